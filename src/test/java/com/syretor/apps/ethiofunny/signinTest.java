package com.syretor.apps.ethiofunny;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Signing in (logindivider), the own profile (profile) and editing it (editpro). */
public class signinTest extends screens {
    private logindivider login(String name, String password) {
        logindivider activity = Robolectric.setupActivity(logindivider.class);
        activity.name.setText(name);
        activity.password.setText(password);
        activity.findViewById(R.id.loginbtn).performClick();
        return activity;
    }

    private editpro editName(String name) throws Exception {
        write("main.txt", "1,abebe,0,abebe.png");
        profile own = Robolectric.setupActivity(profile.class);
        own.findViewById(R.id.profileedit).performClick();
        final editpro edit = follow(own);
        waitFor(() -> edit.allimg != null);
        ((EditText) edit.findViewById(R.id.editproname)).setText(name);
        edit.findViewById(R.id.editprosave).performClick();
        return edit;
    }

    @Test
    public void signInWithRightAndWrongPasswords() throws Exception {
        logindivider wrong = login("sara", "nope");
        waitFor(() -> "wrong name or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(wrong).getNextStartedActivity());

        logindivider right = login("sara", "sara1234");
        waitFor(() -> right.isFinishing());
        assertEquals(".MainActivity", started(right));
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
        assertArrayEquals(new String[]{"3", "dawit", "0", "dawit.png"}, edit.getStringArrayExtra("data"));
        own.findViewById(R.id.profilelogout).performClick();
        assertEquals("logedout", read("main.txt"));
        assertEquals(".MainActivity", started(own));
        assertEquals(false, Robolectric.setupActivity(MainActivity.class).loginchecker());
    }

    @Test
    public void editproSavesANewNameThatProfileShows() throws Exception {
        editpro edit = editName("abebech");
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(edit).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        edit.findViewById(R.id.editprosave).performClick();
        waitFor(() -> edit.isFinishing());
        assertEquals("1,abebech,0,upload1.png", read("main.txt"));
        shown(follow(edit), "abebech");
    }

    @Test
    public void editproRefusesABadNameAndShowsTheServersRefusal() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        editName("abe-be");
        dialogSays("the name is unvaild");
        editpro edit = editName("dawit");
        dialogSays("the name is taken");
        assertEquals(false, edit.isFinishing());
        assertEquals("1,abebe,0,abebe.png", read("main.txt"));
    }
}
