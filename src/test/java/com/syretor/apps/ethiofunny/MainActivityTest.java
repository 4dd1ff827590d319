/*
 * Robolectric tests that drive MainActivity through likes, sharing, saving, menu-chosen sections,
 * its buttons, ads and notification handling. Most tests seed main.txt or menu.txt with write
 * before launching, because the activity reads them when it starts. Work finishes asynchronously,
 * so each check first polls with waitFor and then asserts on views, started intents or shadowed
 * system services.
 */
package com.syretor.apps.ethiofunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class MainActivityTest extends screens {
    /**
     * Like-count text colours: ACCENT marks a page the signed-in user has liked, WHITE one they
     * have not, as the two like tests show.
     */
    private static final int ACCENT = 0xFFFF4081, WHITE = 0xFFFFFFFF;

    /**
     * The colour is read only after the count text matches, so a stale colour from the previous
     * page cannot pass.
     */
    private void likeShows(MainActivity main, String count, int color) throws Exception {
        waitFor(() -> main.liketext.getText().toString().equals(count));
        assertEquals(color, main.liketext.getCurrentTextColor());
    }

    /**
     * menu.txt must be written before setup, since the section is picked during creation.
     */
    private MainActivity section(String menu) throws Exception {
        write("menu.txt", menu);
        return Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Pages arrive asynchronously; the name read comes from the first page's proname view.
     */
    private String firstPoster(MainActivity main) throws Exception {
        waitFor(() -> main.viewPager.getChildCount() > 0);
        return ((TextView) main.viewPager.getChildAt(0).findViewById(R.id.proname)).getText().toString();
    }

    @Test
    public void likeStateFollowsThePage() throws Exception {
        // Signs in as sara; the record's fields are used as id, name, a flag and a picture file.
        write("main.txt", "2,sara,1,sara.png");
        MainActivity main = launch();
        likeShows(main, "2", ACCENT);
        main.viewPager.setCurrentItem(1);
        likeShows(main, "1", WHITE);
    }

    @Test
    public void likeAndUnlikeSignedIn() throws Exception {
        write("main.txt", "1,abebe,0,abebe.png");
        MainActivity main = launch();
        // Clicking like toggles both values: 2 white becomes 3 accent, and a second click restores
        // 2 white. Page 1 then shows its own state, 1 in accent.
        likeShows(main, "2", WHITE);
        main.findViewById(R.id.like).performClick();
        likeShows(main, "3", ACCENT);
        main.findViewById(R.id.like).performClick();
        likeShows(main, "2", WHITE);
        main.viewPager.setCurrentItem(1);
        likeShows(main, "1", ACCENT);
    }

    @Test
    public void likeSignedOutAsksToLogin() throws Exception {
        // No record is written, so the activity starts signed out.
        MainActivity main = launch();
        main.findViewById(R.id.like).performClick();
        TextView message = shown(main, "you need to login!");
        ((ViewGroup) message.getParent()).getChildAt(1).performClick();
        // Declining to log in leaves the count unchanged at 2.
        assertEquals(".logindivider", started(main));
        assertEquals("2", main.liketext.getText().toString());
    }

    @Test
    public void shareSavesThePictureAndOpensTheChooser() throws Exception {
        MainActivity main = launch();
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // The camera folder is created first because sharing writes imagegodislove.jpg into it
        // before the chooser opens.
        camera.mkdirs();
        main.findViewById(R.id.share).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(new File(camera, "imagegodislove.jpg").length() > 0);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void saveEnqueuesTheDownload() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.saveimg).performClick();
        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // The shadowed DownloadManager records requests, so the test waits for exactly one.
        waitFor(() -> shadowOf(dm).getRequestCount() == 1);
        assertEquals("http://content.example/wide.png", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        // The destination is the public Downloads folder, named from the first id plus "0.jpg".
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), main.ids.get(0) + "0.jpg");
        assertEquals(saved, new File(shadowOf(shadowOf(dm).getRequest(0)).getDestination().getPath()));
        assertEquals("download started godislove", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedRequestOpensTheNoNetworkScreen() throws Exception {
        // With the stub server stopped, loading section 5 fails and opens nowifigodislove instead.
        server.stop();
        MainActivity main = section("5");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(".nowifigodislove", started(main));
    }

    @Test
    public void sectionsByMenuTxt() throws Exception {
        MainActivity main = section("5");
        assertEquals("New Released", main.menutext.getText().toString());
        assertEquals("dawit", firstPoster(main));

        // Menu value 2 shows Most visited while signed out and rewrites menu.txt to "1".
        main = section("2");
        assertEquals("Most visited", main.menutext.getText().toString());
        assertEquals("1", read("menu.txt"));
        assertEquals("abebe", firstPoster(main));

        write("main.txt", "3,dawit,0,dawit.png");
        // The same value 2 gives Subscription once dawit is signed in, with a single page, sara's.
        main = section("2");
        assertEquals("Subscription", main.menutext.getText().toString());
        assertEquals("sara", firstPoster(main));
        assertEquals(1, main.viewPager.getAdapter().getCount());

        // Value 3 hands off to explore and finishes the activity.
        main = section("3");
        assertEquals(".explore", started(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void buttonsOpenTheirScreens() throws Exception {
        MainActivity main = launch();
        assertEquals(View.VISIBLE, main.login.getVisibility());
        main.login.performClick();
        assertEquals(".logindivider", started(main));
        main.subscribe.performClick();
        assertEquals(".explore", started(main));
        main.menutext.performClick();
        assertEquals(".popup", started(main));
        main.findViewById(R.id.pointdown).performClick();
        assertEquals(".popup", started(main));
        // Tapping sara's poster opens profile2 with data 2, which is sara's id in the record used
        // elsewhere.
        findText(main.viewPager, "sara").performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(".profile2", profile.getComponent().getShortClassName());
        assertEquals(2, profile.getIntExtra("data", 0));

        write("main.txt", "1,abebe,0,abebe.png");
        // With a record in main.txt, the login button is hidden.
        assertEquals(View.GONE, launch().login.getVisibility());
    }

    @Test
    public void adsBannerAndInterstitialOnThe17thPageChange() throws Exception {
        MainActivity main = launch();
        assertEquals("Ad", ((TextView) main.findViewById(R.id.bannergodislove)).getText().toString());
        // The pager starts on page 0, so i % 2 alternates 1, 0, 1, ... and each of the 16 calls is
        // a real page change.
        InterstitialAd first = main.adin;
        for (int i = 1; i <= 16; i++) {
            main.viewPager.setCurrentItem(i % 2);
        }
        assertSame(first, main.adin);
        // The 17th change swaps in a new, loaded interstitial.
        main.viewPager.setCurrentItem(1);
        assertNotSame(first, main.adin);
        assertTrue(main.adin.isLoaded());
    }

    @Test
    public void notificationsCancelledOnStartAndResume() throws Exception {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification posted before creation must be gone once onCreate finishes.
        nm.notify(0, new Notification());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        assertEquals(0, shadowOf(nm).size());
        assertEquals("godislovehandler", OneSignal.notificationOpenedHandler.getClass().getSimpleName());
        nm.notify(0, new Notification());
        // Broadcasts are cleared so the badge reset sent by start and resume is the first one
        // recorded, with a count of 0.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        controller.start().resume();
        assertEquals(0, shadowOf(nm).size());
        Intent badge = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(0, badge.getIntExtra("badge_count", -1));
    }
}
