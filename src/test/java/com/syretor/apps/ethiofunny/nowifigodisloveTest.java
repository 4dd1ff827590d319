/*
 * Tests the retry button of the no-network screen, both offline and online.
 */
package com.syretor.apps.ethiofunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

public class nowifigodisloveTest extends screens {
    private void retry(nowifigodislove activity) {
        // The retry button is the second child of the layout's root view.
        ViewGroup box = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        box.getChildAt(1).performClick();
    }

    @Test
    public void retryOfflineSaysNoConnection() throws Exception {
        nowifigodislove activity = Robolectric.setupActivity(nowifigodislove.class);
        // Going offline after setup means only the retry sees no connection; the screen stays open
        // and shows a message.
        screens.offline();
        retry(activity);
        screens.shown(activity, "no connection!");
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void retryOnlineOpensTheFeed() {
        nowifigodislove activity = Robolectric.setupActivity(nowifigodislove.class);
        retry(activity);
        // An online retry opens MainActivity and closes this screen.
        assertEquals(".MainActivity", screens.started(activity));
        assertTrue(activity.isFinishing());
    }
}
