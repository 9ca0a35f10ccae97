/*
 * Exercises the inline email form of AuthorizationActivity against FirebaseAuth: a new address
 * creates an account, accepts a name, stores the uid under "mUid" and opens ChatActivity;
 * malformed input shows field errors; a wrong password reveals a reset button; signing out clears
 * the stored uid and returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP. ChatTests supplies
 * looper idling, dialog button presses, database reads and pre-made accounts. Every test ends with
 * a sign-out so the next one starts signed out.
 */
package com.belnolor.coins.features.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import com.belnolor.coins.base.R;
import com.belnolor.coins.features.coins.MainActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

/** Sign-in through the inline email form of AuthorizationActivity (no Play services here). */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationActivityTest {

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    private static AuthorizationActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorizationActivity.class);
        intent.putExtra("ActId", "dialogUser"); // as the profile screen opens it
        return Robolectric.buildActivity(AuthorizationActivity.class, intent).setup().get();
    }

    @Test
    public void aNewEmailCreatesAnAccountNamesItAndOpensTheChat() throws Exception {
        // Six hex characters of a random UUID make the address new on every run, so signing in
        // must create an account.
        String email = "ann" + UUID.randomUUID().toString().substring(0, 6) + "@mail.example";
        AuthorizationActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.LinearLayoutEmail).getVisibility());
        ((EditText) activity.findViewById(R.id.EditTextEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.EditTextPassword)).setText("secret1");
        activity.findViewById(R.id.sign_in_button).performClick();
        // Lets the sign-up answer arrive and the name dialog appear before it is pressed.
        ChatTests.idle();

        ChatTests.press(DialogInterface.BUTTON_POSITIVE); // the name a new account is asked for

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The expected display name is the part of the address before '@', accepted without typing
        // anything.
        assertEquals(email.substring(0, email.indexOf('@')), FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(uid, prefs.getString("mUid", null));
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        // The activity finishes once the chat is started.
        assertTrue(activity.isFinishing());

        open(); // signed in now: the profile is written
        ChatTests.idle();
        // Reopening while signed in writes the profile, whose userName matches the display name.
        assertEquals(email.substring(0, email.indexOf('@')), ChatTests.read("users/" + uid + "/userName"));
    }

    /**
     * Sets both fields, presses sign in and idles, so field errors or the auth answer are in place
     * when it returns.
     */
    private static void fill(AuthorizationActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.EditTextEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.EditTextPassword)).setText(password);
        activity.findViewById(R.id.sign_in_button).performClick();
        ChatTests.idle();
    }

    private static CharSequence error(AuthorizationActivity activity, int layout) {
        // The error text of the TextInputLayout with that id, null when the field is accepted.
        return ((TextInputLayout) activity.findViewById(layout)).getError();
    }

    @Test
    public void theFormWantsADotAndAnAtInTheEmailAndSixCharactersOfPassword() {
        AuthorizationActivity activity = open();
        // An address without a dot is rejected; the next one lacks '@'. "a.b@c" has both and
        // passes, while the five-character password is refused.
        fill(activity, "ann@mailexample", "secret1");
        assertEquals("Неверный Email", error(activity, R.id.TextInputLayoutEmail));
        fill(activity, "ann.mail.example", "secret1");
        assertEquals("Неверный Email", error(activity, R.id.TextInputLayoutEmail));
        fill(activity, "a.b@c", "12345");
        assertNull(error(activity, R.id.TextInputLayoutEmail));
        assertEquals("Не менее 6 символов", error(activity, R.id.TextInputLayoutPassword));
        // No attempt gets past validation, so nobody is signed in.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void aWrongPasswordOffersAResetAndTheRightOneSignsIn() {
        String uid = ChatTests.signUp("Ann");
        // signUp leaves the new account signed in; signing out makes the form start empty for the
        // same address.
        FirebaseAuth.getInstance().signOut();
        AuthorizationActivity activity = open();
        fill(activity, ChatTests.email(uid), "wrong-password");
        assertEquals("Пароль неверен", error(activity, R.id.TextInputLayoutPassword));
        // A wrong password keeps the user signed out and shows the forgot button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.forgot_button).getVisibility());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        activity.findViewById(R.id.forgot_button).performClick();
        ChatTests.idle();
        // The reset message names the address from the email field.
        assertEquals("Письмо отправлено на " + ChatTests.email(uid), ShadowToast.getTextOfLatestToast());

        // The correct password signs in as the same uid and opens the chat.
        fill(activity, ChatTests.email(uid), ChatTests.PASSWORD);
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals(ChatActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signingOutForgetsTheUserAndReturnsToTheMainScreen() {
        ChatTests.signUp("Ann");
        AuthorizationActivity activity = open();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Stores the uid by hand so sign-out has a stored value to remove.
        prefs.edit().putString("mUid", FirebaseAuth.getInstance().getCurrentUser().getUid()).commit();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_out_button).getVisibility());

        activity.findViewById(R.id.sign_out_button).performClick();
        ChatTests.idle();

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(prefs.getString("mUid", null));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_in_button).getVisibility());
        Intent main = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen is started with FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
