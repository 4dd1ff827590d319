/*
 * Robolectric tests for signing in (logindivider), the own profile screen and editing it
 * (editpro). Each test seeds main.txt as the signed-in record, drives the screen, then asserts on
 * toasts, dialogs, started activities and what main.txt holds afterwards. The editor helper opens
 * editpro through the profile's edit button, so it receives the record exactly as profile passes
 * it.
 */
package com.syretor.apps.ethiofunny;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Signing in (logindivider), the own profile (profile) and editing it (editpro). */
public class signinTest extends screens {
    /**
     * Returns as soon as the click is made; callers wait for the asynchronous outcome themselves.
     */
    private logindivider login(String name, String password) {
        logindivider activity = Robolectric.setupActivity(logindivider.class);
        activity.name.setText(name);
        activity.password.setText(password);
        activity.findViewById(R.id.loginbtn).performClick();
        return activity;
    }

    /** editpro, opened from the own profile, whose picture is the given file on the server. */
    private editpro editor(String picture) throws Exception {
        // The record's fourth field names the profile picture that editpro loads from the server.
        write("main.txt", "1,abebe,0," + picture);
        profile own = Robolectric.setupActivity(profile.class);
        own.findViewById(R.id.profileedit).performClick();
        return follow(own);
    }

    /**
     * Sets the name and presses save without waiting; the outcome shows up later as a dialog or
     * the activity finishing.
     */
    private static void save(editpro edit, String name) {
        ((EditText) edit.findViewById(R.id.editproname)).setText(name);
        edit.findViewById(R.id.editprosave).performClick();
    }

    private editpro editName(String name) throws Exception {
        final editpro edit = editor("abebe.png");
        // Saving sends the current picture again, so the test waits until allimg has loaded;
        // editproShowsTheFailedSave covers the case where it never loads.
        waitFor(() -> edit.allimg != null);
        save(edit, name);
        return edit;
    }

    @Test
    public void signInWithRightAndWrongPasswords() throws Exception {
        logindivider wrong = login("sara", "nope");
        // A wrong password only shows a toast and starts no activity.
        waitFor(() -> "wrong name or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(wrong).getNextStartedActivity());

        logindivider right = login("sara", "sara1234");
        waitFor(() -> right.isFinishing());
        assertEquals(".MainActivity", started(right));
        // A good login stores sara's record in main.txt, and profileinfo.getinfo(0) returns its
        // first field.
        assertEquals("2,sara,1,sara.png", read("main.txt"));
        assertEquals("2", new profileinfo().getinfo(0));
    }

    @Test
    public void profileShowsTheRecordAndSignsOut() throws Exception {
        write("main.txt", "3,dawit,0,dawit.png");
        profile own = Robolectric.setupActivity(profile.class);
        shown(own, "dawit");
        own.findViewById(R.id.profileedit).performClick();
        Intent edit = shadowOf(own).getNextStartedActivity();
        // The edit intent carries the record split on commas into four strings.
        assertArrayEquals(new String[]{"3", "dawit", "0", "dawit.png"}, edit.getStringArrayExtra("data"));
        own.findViewById(R.id.profilelogout).performClick();
        // Signing out replaces the record with "logedout", so MainActivity's loginchecker then
        // returns false.
        assertEquals("logedout", read("main.txt"));
        assertEquals(".MainActivity", started(own));
        assertEquals(false, Robolectric.setupActivity(MainActivity.class).loginchecker());
    }

    @Test
    public void editproSavesANewNameThatProfileShows() throws Exception {
        editpro edit = editName("abebech");
        // The first save asks for READ_EXTERNAL_STORAGE; denying it with request code 101 brings
        // up the dialog.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(edit).getLastRequestedPermission().requestedPermissions[0]);
        edit.onRequestPermissionsResult(101, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        dialogSays("you need to allow the app");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        edit.findViewById(R.id.editprosave).performClick();
        waitFor(() -> edit.isFinishing());
        // After the permission is granted, a second save finishes editpro and stores the new name
        // with the uploaded picture name.
        assertEquals("1,abebech,0,upload1.png", read("main.txt"));
        shown(follow(edit), "abebech");
    }

    @Test
    public void editproRefusesABadNameAndShowsTheServersRefusal() throws Exception {
        // The permission is granted up front so each save goes straight to validation and upload.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        editName("abe-be");
        dialogSays("the name is unvaild");
        editpro edit = editName("dawit");
        dialogSays("the name is taken");
        // A refused name keeps editpro open and leaves main.txt unchanged.
        assertEquals(false, edit.isFinishing());
        assertEquals("1,abebe,0,abebe.png", read("main.txt"));
    }

    @Test
    public void editproShowsTheFailedSave() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // the current picture, which a save sends again, could not be fetched
        editpro edit = editor("missing.png");
        save(edit, "abebech");
        dialogSays("there was error uploading the image");
        // After a failed save the progress dialog is dismissed, both when the picture was never
        // fetched and when the server is down.
        assertFalse(edit.progress.isShowing());

        final editpro offline = editor("abebe.png");
        waitFor(() -> offline.allimg != null);
        server.stop();
        save(offline, "abebech");
        dialogSays("there was error uploading the image");
        assertFalse(offline.progress.isShowing());
        assertEquals("1,abebe,0,abebe.png", read("main.txt"));
    }

    @Test
    public void editproShowsThePickedPicture() throws Exception {
        final editpro edit = editor("abebe.png");
        edit.findViewById(R.id.editproimg).performClick();
        Uri picked = Uri.fromFile(new File("stubs/server/pictures/tall.png").getAbsoluteFile());
        // Returns a picked file URI to the picker request editpro started, then waits for the
        // image view to show a bitmap 200 pixels wide.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        waitFor(() -> edit.proimg.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) edit.proimg.getDrawable()).getBitmap().getWidth() == 200);
    }
}
