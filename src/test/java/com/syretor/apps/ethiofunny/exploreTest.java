/*
 * Robolectric tests for the channel explorer against the fixture server's seeded data. The default
 * seed yields three channels, and a replacement seed with no channels yields the placeholder row.
 */
package com.syretor.apps.ethiofunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

public class exploreTest extends screens {
    @Test
    public void listsTheChannelsAndOpensOne() throws Exception {
        explore activity = Robolectric.setupActivity(explore.class);
        ListView list = (ListView) activity.findViewById(R.id.explorelist);
        waitFor(() -> list.getChildCount() == 3);
        assertNotNull(findText(list, "abebe"));
        assertNotNull(findText(list, "dawit"));
        // Tapping a channel opens profile2 with its id, 2 for sara.
        findText(list, "sara").performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(".profile2", profile.getComponent().getShortClassName());
        assertEquals(2, profile.getIntExtra("data", 0));
    }

    @Test
    public void noChannelsShowsThePlaceholderRow() throws Exception {
        // serve switches the fixture to this seed before the activity requests the list, so the
        // response is empty and the placeholder is shown.
        File seed = File.createTempFile("seed", ".txt");
        Files.write(seed.toPath(), "# nobody\n".getBytes());
        serve(seed);
        explore activity = Robolectric.setupActivity(explore.class);
        shown(activity, "no channels yet");
    }
}
