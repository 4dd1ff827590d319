/*
 * Tests the section menu: which item menu.txt highlights, what each item opens and writes to
 * menu.txt when signed in or out, and the picture picker that leads to postimg.
 */
package com.syretor.apps.ethiofunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class popupTest extends screens {
    /**
     * The highlight colour is the same accent that MainActivityTest uses for liked posts.
     */
    private int accent = 0xFFFF4081;

    private int color(popup menu, int id) {
        return ((TextView) menu.findViewById(id)).getCurrentTextColor();
    }

    /** Opens the menu, taps the item and tells the screen it opened. */
    private String tap(int id) {
        popup menu = Robolectric.setupActivity(popup.class);
        menu.findViewById(id).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        // An empty string means the tap started nothing.
        return next == null ? "" : next.getComponent().getShortClassName();
    }

    @Test
    public void highlightsTheSectionThatMenuTxtHolds() throws Exception {
        popup menu = Robolectric.setupActivity(popup.class);
        // With no menu.txt, most visited is the highlighted default.
        assertEquals(accent, color(menu, R.id.mostvisted));
        write("menu.txt", "5");
        menu = Robolectric.setupActivity(popup.class);
        assertEquals(accent, color(menu, R.id.newrealsegodislove));
        assertEquals(false, color(menu, R.id.mostvisted) == accent);
    }

    @Test
    public void itemsSignedOut() throws Exception {
        // Tapping most visited, the section already current, starts nothing.
        assertEquals("", tap(R.id.mostvisted));
        // Choosing new released stores 5 and reopens the feed.
        assertEquals(".MainActivity", tap(R.id.newrealsegodislove));
        assertEquals("5", read("menu.txt"));
        assertEquals(".MainActivity", tap(R.id.mostvisted));
        assertEquals("1", read("menu.txt"));
        assertEquals(".explore", tap(R.id.explore));
        assertEquals("3", read("menu.txt"));
        // When signed out, subscriptions and profile open login and leave menu.txt at 3.
        assertEquals(".logindivider", tap(R.id.subs));
        assertEquals(".logindivider", tap(R.id.profile));
        assertEquals("3", read("menu.txt"));
    }

    @Test
    public void itemsSignedIn() throws Exception {
        // When signed in, subscriptions store 2 and the profile item opens the user's own profile.
        write("main.txt", "1,abebe,0,abebe.png");
        assertEquals(".MainActivity", tap(R.id.subs));
        assertEquals("2", read("menu.txt"));
        assertEquals(".profile", tap(R.id.profile));
    }

    @Test
    public void fabPicksAPictureForPostimg() throws Exception {
        popup menu = Robolectric.setupActivity(popup.class);
        menu.findViewById(R.id.fab).performClick();
        // The fab asks for a picture; returning a content URI must start postimg with that URI as
        // "urigodislove" and a "check" extra.
        Intent pick = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(menu).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent post = shadowOf(menu).getNextStartedActivity();
        assertEquals(".postimg", post.getComponent().getShortClassName());
        assertEquals("content://media/1", post.getStringExtra("urigodislove"));
        assertTrue(post.hasExtra("check"));
    }
}
