package com.syretor.apps.ethiofunny;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class postimgTest extends screens {
    /** Picks the tall seed picture in popup and follows to postimg. */
    private postimg pick() throws Exception {
        popup menu = Robolectric.setupActivity(popup.class);
        menu.findViewById(R.id.addeme).performClick();
        // The chooser's intent is taken off popup's started list and answered as a gallery would,
        // with a file URI. follow then waits for popup to start postimg and builds it with that
        // intent.
        Uri picked = Uri.fromFile(new File("stubs/server/pictures/tall.png").getAbsoluteFile());
        shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        return follow(menu);
    }

    @Test
    public void uploadedPictureLeadsNewReleased() throws Exception {
        // main.txt holds the signed-in record as id,name,subscribers,picture, so user 3 becomes
        // the poster.
        write("main.txt", "3,dawit,0,dawit.png");
        final postimg post = pick();
        post.findViewById(R.id.postimgupload).performClick();
        // waitFor runs the main looper, so the background upload's answer is delivered and postimg
        // can finish.
        waitFor(() -> post.isFinishing());

        write("menu.txt", "5");
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> main.pagerAdapter != null);
        // 3-4 is the server's path for poster 3 and post id 4. The 200 and 400 are tall.png's
        // size, which the server reads from the uploaded image.
        assertEquals("3-4", main.paths.get(0));
        assertEquals("200", main.pagerAdapter.widths.get(0));
        assertEquals("400", main.pagerAdapter.heights.get(0));
    }

    @Test
    public void signedOutSendsToLogin() throws Exception {
        postimg post = pick();
        post.findViewById(R.id.postimgupload).performClick();
        // started reads the next intent at once, so logindivider must be started during the click
        // itself.
        assertEquals(".logindivider", started(post));
    }
}
