/*
 * Checks, under Robolectric with Firebase Auth and Realtime Database, which users
 * AccessRightsHelper grants publishing rights for a catalogue. The answers() helper runs
 * checkAccess, drains the main looper so that posted callbacks run, and collects every answer. The
 * test then steps through four cases: nobody signed in, a fresh user, that user listed as an
 * editor, and a catalogue whose author is that user.
 */
package com.belnolor.coins.features.coins.coinEdit;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;

import com.belnolor.coins.data.models.Catalog;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Who may publish a catalogue's changes to the server; everyone else sends them as a draft. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccessRightsHelperTest {

    @After
    public void signOut() {
        // Signing out after each test keeps the user created inside a test from still being
        // current in the next one.
        FirebaseAuth.getInstance().signOut();
    }

    private static List<Boolean> answers(Catalog catalog) {
        List<Boolean> answers = new ArrayList<>();
        new AccessRightsHelper(catalog).checkAccess(answers::add);
        // Callbacks posted to the main looper only run when it is idled. Expecting a one-element
        // list therefore also checks that each check answers exactly once.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return answers;
    }

    @Test
    public void theAuthorAndTheListedEditorsHaveAccessOthersNot() {
        Catalog catalog = new Catalog();
        catalog.setCatid("30-9");
        catalog.setAuthorUid("author");
        // With nobody signed in, the author uid alone grants nothing.
        assertEquals(Collections.singletonList(false), answers(catalog));

        FirebaseAuth.getInstance().createUserWithEmailAndPassword("editor" + System.nanoTime() + "@example.com", "secret1");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // A signed-in user who is neither the author nor a listed editor is refused.
        assertEquals(Collections.singletonList(false), answers(catalog));

        // Writing the user's uid under FireCatalog/editor/30-9/<uid>/uid lists them as an editor
        // of catalogue 30-9.
        FirebaseDatabase.getInstance().getReference("FireCatalog/editor/30-9/" + uid + "/uid").setValue(uid);
        assertEquals(Collections.singletonList(true), answers(catalog));

        Catalog own = new Catalog();
        own.setCatid("user17");
        own.setAuthorUid(uid);
        // A catalogue whose author uid is the current user's is granted without any editor entry.
        assertEquals(Collections.singletonList(true), answers(own));
    }
}
