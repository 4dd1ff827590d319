package com.syretor.apps.ethiofunny;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class popupTest extends screens {
    private int accent = 0xFFFF4081;

    private int color(popup menu, int id) {
        return ((TextView) menu.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void highlightsTheSectionThatMenuTxtHolds() throws Exception {
        popup menu = Robolectric.setupActivity(popup.class);
        assertEquals(accent, color(menu, R.id.mostvisted));
        write("menu.txt", "5");
        menu = Robolectric.setupActivity(popup.class);
        assertEquals(accent, color(menu, R.id.newrealsegodislove));
        assertEquals(false, color(menu, R.id.mostvisted) == accent);
    }
}
