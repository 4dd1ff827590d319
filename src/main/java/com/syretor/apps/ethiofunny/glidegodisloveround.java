/*
 * Glide transformation that delegates to godislovecircle.circle, so Glide and Picasso produce the
 * same circle; unlike the Picasso path, it does not recycle the source bitmap.
 */
package com.syretor.apps.ethiofunny;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Crops a picture that Glide loads to a circle.
 */
public class glidegodisloveround extends BitmapTransformation {
    public glidegodisloveround(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return godislovecircle.circle(toTransform);
    }

    /**
     * Cache key for the transformed result.
     */
    @Override
    public String getId() {
        return "glidegodisloveround";
    }
}
