package com.syretor.apps.ethiofunny;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class popupTest {
    private int accent = 0xFFFF4081;

    private int color(popup menu, int id) {
        return ((TextView) menu.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void highlightsTheSectionThatMenuTxtHolds() throws Exception {
        popup menu = Robolectric.setupActivity(popup.class);
        assertEquals(accent, color(menu, R.id.mostvisted));
        RuntimeEnvironment.getApplication().openFileOutput("menu.txt", Context.MODE_PRIVATE).write("5".getBytes());
        menu = Robolectric.setupActivity(popup.class);
        assertEquals(accent, color(menu, R.id.newrealsegodislove));
        assertEquals(false, color(menu, R.id.mostvisted) == accent);
    }
}
