package com.syretor.apps.ethiofunny;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class profile2Test extends screens {
    private profile2 open(int id) {
        return Robolectric.buildActivity(profile2.class, new Intent().putExtra("data", id)).setup().get();
    }

    @Test
    public void subscribingBringsTheirPostsToSubscription() throws Exception {
        write("main.txt", "1,abebe,0,abebe.png");
        profile2 sara = open(2);
        shown(sara, "sara");
        shown(sara, "1 subscribers");
        sara.findViewById(R.id.profile2subscribe).performClick();
        // The server keeps subscriptions as a set of "viewer target" pairs and answers with the
        // new count, so 1 becomes 2 here.
        shown(sara, "2 subscribers");

        write("menu.txt", "2");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The subscription feed keeps only posts whose poster the viewer (user 1) follows, so a
        // single page is expected.
        waitFor(() -> main.viewPager.getChildCount() == 1);
        assertEquals("Subscription", main.menutext.getText().toString());
        shown(main, "sara");
    }

    @Test
    public void subscribeSignedOutOpensLogin() throws Exception {
        profile2 dawit = open(3);
        shown(dawit, "dawit");
        dawit.findViewById(R.id.profile2subscribe).performClick();
        assertEquals(".logindivider", started(dawit));
    }
}
