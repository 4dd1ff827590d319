package com.syretor.apps.ethiofunny;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page change: the leaving page fades and shrinks while the next one slides over it.
 */
public class animgodislove implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        if (position <= 0 || position > 1) {
            page.setAlpha(1);
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        } else {
            float scale = 1 - 0.25f * position;
            page.setAlpha(1 - position);
            page.setTranslationX(page.getWidth() * -position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
