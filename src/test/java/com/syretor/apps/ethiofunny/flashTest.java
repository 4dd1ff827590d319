/*
 * Robolectric tests for the launch path: the feed download into data.txt, the layouts chosen for
 * wide and tall posts, the offline branch, refresh and an empty feed.
 */
package com.syretor.apps.ethiofunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

public class flashTest extends screens {
    @Test
    public void launchShowsTheFeedWideAndTall() throws Exception {
        MainActivity main = launch();
        // data.txt keeps the raw feed: each post starts with "--++" and its fields are separated
        // by ",,,"; abebe's post, carrying 400 then 200, is the one expected to be wide.
        assertTrue(read("data.txt").startsWith("--++1,,,abebe,,,1-1,,,wide.png,,,400,,,200,,,abebe.png--++2,,,sara"));
        assertEquals("Most visited", main.menutext.getText().toString());
        int seen = 0;
        // Only the pages the pager has built are checked; seen must reach 2, which proves both
        // layouts were found.
        for (int i = 0; i < main.viewPager.getChildCount(); i++) {
            View page = main.viewPager.getChildAt(i);
            String name = ((TextView) page.findViewById(R.id.proname)).getText().toString();
            if (name.equals("abebe")) {
                // A wide post uses the layout without pleasegodhelpmeplease, and a tall post has
                // it.
                assertNull("wide post in fragment_blank", page.findViewById(R.id.pleasegodhelpmeplease));
                seen++;
            } else if (name.equals("sara")) {
                assertNotNull("tall post in tallest", page.findViewById(R.id.pleasegodhelpmeplease));
                seen++;
            }
        }
        assertEquals(2, seen);
        assertEquals(View.GONE, main.findViewById(R.id.nodata).getVisibility());
        assertEquals(View.GONE, main.progress.getVisibility());
    }

    @Test
    public void offlineLaunchOpensNowifi() throws Exception {
        offline();
        assertEquals(".nowifigodislove", started(Robolectric.setupActivity(flash.class)));
    }

    @Test
    public void refreshReloadsTheFeedThroughFlash() throws Exception {
        MainActivity main = launch();
        // A stale data.txt proves that refresh fetched the feed again instead of reusing the file.
        write("data.txt", "--++9,,,old,,,9-9,,,old.png,,,1,,,1,,,old.png");
        main.findViewById(R.id.refreshgodislove).performClick();
        assertTrue(main.isFinishing());
        // Two hops: refresh starts flash, and flash starts the feed again.
        follow(follow(main));
        assertTrue(read("data.txt").startsWith("--++1,,,abebe"));
    }

    @Test
    public void noPostsShowsTheNodataPanel() throws Exception {
        File seed = File.createTempFile("seed", ".txt");
        // A seed with a user but no posts leaves the pager empty and shows the nodata panel.
        Files.write(seed.toPath(), "user 1 abebe abebe123 abebe.png\n".getBytes());
        serve(seed);
        MainActivity main = follow(Robolectric.setupActivity(flash.class));
        waitFor(() -> main.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ViewGroup) main.viewPager).getChildCount());
    }
}
