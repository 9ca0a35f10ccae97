/*
 * Drives ChatActivity through intents, clicks on its send button, menu items and confirmation
 * dialogs, then reads back the database paths the screen writes. Each test signs up fresh accounts
 * through ChatTests, so uids differ per test, and signIn switches the current user between the two
 * sides of a conversation. Private chats are opened with openChat and the main-menu screen with
 * openFromMainMenu. The main looper is idled after each action so pending callbacks and writes
 * finish before the assertions run.
 */
package com.belnolor.coins.features.chat;

import com.belnolor.coins.features.coins.AppScreens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.base.R;
import com.belnolor.coins.features.chat.data.ChatMessageInvert;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Map;

/** Private chats of ChatActivity / ChatFragment as the contact list opens them. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * Runs after every test, so the next test's signUp starts with no user left signed in.
     */
    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /** The chat of me with other, opened as ChatFragmentUser opens a conversation. */
    private static ChatActivity openChat(String me, String other, String otherName) {
        // My uid goes under "cNomerViewmd", the other uid under "uid" and his name under
        // "namecoin", with catalog and mAutEditText empty; the contacts test checks that a tapped
        // contact row builds the same two uid extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("namecoin", otherName)
                .putExtra("cNomerViewmd", me)
                .putExtra("catalog", "")
                .putExtra("mAutEditText", "")
                .putExtra("uid", other);
        // setup() takes the activity through create, start and resume, so its views exist; the
        // idle lets the first database reads land before the caller asserts.
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ChatTests.idle();
        return activity;
    }

    /**
     * Only fills the input; sending is a separate click on sendButton.
     */
    private static void type(ChatActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.msgEditText)).setText(text);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> only(String path) {
        // An empty node makes read return null, so this line throws a NullPointerException instead
        // of failing the size assertion below.
        Map<String, Object> messages = (Map<String, Object>) ChatTests.read(path);
        // A message count other than one fails, with the whole node printed.
        assertEquals(String.valueOf(messages), 1, messages.size());
        // The child's key is ignored; only the single message's fields are returned.
        return (Map<String, Object>) messages.values().iterator().next();
    }

    @Test
    public void aMessageGoesToBothCopiesOfTheChatAndMarksItUnreadForTheOther() {
        // Ann signs up last and stays the current user, so she is the one who sends.
        String bob = ChatTests.signUp("Bob");
        String ann = ChatTests.signUp("Ann");
        ChatActivity activity = openChat(ann, bob, "Bob");
        assertEquals("Bob", activity.getTitle().toString());

        type(activity, "Hello Bob");
        activity.findViewById(R.id.sendButton).performClick();
        ChatTests.idle();

        // Each side has its own copy, keyed by both uids with the owner first: messages/<ann><bob>
        // is Ann's and messages/<bob><ann> is Bob's.
        assertEquals("Hello Bob", only("messages/" + ann + bob).get("text"));
        // The sender's copy gets unread "0" and the receiver's gets "1".
        assertEquals("0", only("messages/" + ann + bob).get("unread"));
        assertEquals("1", only("messages/" + bob + ann).get("unread"));
        // Bob's contact entry for Ann gets her name and unread "1", and Bob's counter under
        // userRead is set as well.
        assertEquals("Ann", ChatTests.read("user/" + bob + "/" + ann + "/name"));
        assertEquals("1", ChatTests.read("user/" + bob + "/" + ann + "/unread"));
        assertEquals("1", ChatTests.read("userRead/" + bob + "/unread"));
        // The input is cleared after a successful send.
        assertEquals("", ((EditText) activity.findViewById(R.id.msgEditText)).getText().toString());
    }

    @Test
    public void sendStaysDisabledOnBlankText() {
        String bob = ChatTests.signUp("Bob");
        String ann = ChatTests.signUp("Ann");
        ChatActivity activity = openChat(ann, bob, "Bob");
        assertFalse(activity.findViewById(R.id.sendButton).isEnabled());
        // Text made only of spaces and a newline still counts as blank; any visible character
        // enables the button.
        type(activity, "  \n ");
        assertFalse(activity.findViewById(R.id.sendButton).isEnabled());
        type(activity, "hi");
        assertTrue(activity.findViewById(R.id.sendButton).isEnabled());
    }

    @Test
    public void openingTheChatMarksTheMessageReadAndTheSenderSeesTheTick() throws Exception {
        String bob = ChatTests.signUp("Bob");
        String ann = ChatTests.signUp("Ann");
        ChatActivity annChat = openChat(ann, bob, "Bob");
        type(annChat, "Are you there?");
        annChat.findViewById(R.id.sendButton).performClick();
        ChatTests.idle();

        // Switches the current user to Bob, so the next screen acts on his side.
        ChatTests.signIn(bob);
        openChat(bob, ann, "Ann");
        // Opening Bob's side moves unread on his copy from "1" to "2"; idleUntil polls because the
        // update can need several looper turns.
        AppScreens.idleUntil(() -> "2".equals(only("messages/" + bob + ann).get("unread")));
        // The same "2" is mirrored into Bob's contact entry and his userRead counter.
        assertEquals("2", ChatTests.read("user/" + bob + "/" + ann + "/unread"));
        assertEquals("2", ChatTests.read("userRead/" + bob + "/unread"));

        ChatTests.signIn(ann);
        ChatActivity again = openChat(ann, bob, "Bob");
        // Ann's copy also reaches "2" once Bob has read the message.
        AppScreens.idleUntil(() -> "2".equals(only("messages/" + ann + bob).get("unread")));
        RecyclerView list = again.findViewById(R.id.messageRecyclerView);
        // The one row's time text ends with the check mark only after the "2" is seen; endsWith is
        // used because the time text itself varies.
        AppScreens.idleUntil(() -> list.getChildCount() == 1
                && ((TextView) list.getChildAt(0).findViewById(R.id.timeTextView)).getText().toString().endsWith("✔"));
    }

    @Test
    public void aBlockedUserCannotWriteToTheOneWhoBlockedHim() {
        String bob = ChatTests.signUp("Bob");
        String ann = ChatTests.signUp("Ann");
        ChatActivity annChat = openChat(ann, bob, "Bob");
        // clickMenuItem fires the options item as if it had been chosen; the confirmation then
        // needs its positive button.
        Shadows.shadowOf(annChat).clickMenuItem(R.id.block);
        ChatTests.press(DialogInterface.BUTTON_POSITIVE);
        // The block is kept under the blocker: users/<ann>/block/<bob> holds Bob's uid.
        assertEquals(bob, ChatTests.read("users/" + ann + "/block/" + bob));

        ChatTests.signIn(bob);
        ChatActivity bobChat = openChat(bob, ann, "Ann");
        type(bobChat, "Why?");
        bobChat.findViewById(R.id.sendButton).performClick();
        ChatTests.idle();
        // While the block stands, Bob's send writes neither copy, so both paths read null.
        assertNull(ChatTests.read("messages/" + bob + ann));
        assertNull(ChatTests.read("messages/" + ann + bob));

        // Ann lifts the block on her device (as her chat's Unblock does): his next message is sent.
        FirebaseDatabase.getInstance().getReference("users/" + ann + "/block/" + bob).setValue(null);
        // The idle lets the removal take effect before Bob sends again from the same screen.
        ChatTests.idle();
        type(bobChat, "Thanks");
        bobChat.findViewById(R.id.sendButton).performClick();
        ChatTests.idle();
        // Only one message is now in Ann's copy, so the earlier refused send left nothing behind.
        assertEquals("Thanks", only("messages/" + ann + bob).get("text"));
    }

    @Test
    public void aComplaintAboutTheOtherUserIsQueuedForTheAdmin() {
        String bob = ChatTests.signUp("Bob");
        String ann = ChatTests.signUp("Ann");
        ChatActivity annChat = openChat(ann, bob, "Bob");
        // Opens the complaint menu item and confirms it.
        Shadows.shadowOf(annChat).clickMenuItem(R.id.complaint);
        ChatTests.press(DialogInterface.BUTTON_POSITIVE);

        @SuppressWarnings("unchecked")
        Map<String, Map<String, Object>> queued = (Map<String, Map<String, Object>>) ChatTests.read("notifications/admin");
        boolean found = false;
        // The loop accepts any queued entry, so other entries under the same node do not affect
        // the result.
        for (Map<String, Object> n : queued.values()) {
            // The body must name both users with their uids; the Russian wording is matched as the
            // code writes it.
            found |= n.get("body").toString().contains("Жалоба на Bob (" + bob + ") от Ann (" + ann + ")");
        }
        assertTrue(String.valueOf(queued), found);
    }

    /** The chat screen as the main menu opens it (its "100" entry). */
    private static ChatActivity openFromMainMenu(String unread) {
        // "0" is passed for cNomerViewmd, catalog and uid, with the R.string.t_message title;
        // "m_unred" carries the unread flag, which is "1" in the test that checks the marked
        // contacts tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("m_unred", unread)
                .putExtra("cNomerViewmd", "0")
                .putExtra("catalog", "0")
                .putExtra("uid", "0")
                .putExtra("namecoin", RuntimeEnvironment.getApplication().getString(R.string.t_message))
                .putExtra("mAutEditText", "");
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ChatTests.idle();
        return activity;
    }

    /**
     * Returns the first attached fragment of the given type, so a test can reach a tab page's
     * views.
     */
    private static <T extends Fragment> T page(ChatActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        // Fails with the type's simple name when no fragment of that type is attached.
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void fromTheMainMenuTheGeneralChatTakesMessagesAndTheContactsTabIsMarkedUnread() {
        ChatTests.signUp("Ann");
        // The flag "1" makes the contacts tab label start with the marker code point and a space.
        ChatActivity activity = openFromMainMenu("1");
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(activity.getString(R.string.general_chat), tabs.getTabAt(0).getText().toString());
        // 128312 is the decimal form of 0x1F538, the same code point the contact row's unread view
        // shows in the next test.
        assertEquals(new String(Character.toChars(128312)) + " " + activity.getString(R.string.contacts),
                tabs.getTabAt(1).getText().toString());

        View general = page(activity, ChatFragment.class).requireView();
        // nanoTime makes the text unique, so the search below finds this message even if the node
        // holds older ones.
        String text = "Hello all " + System.nanoTime();
        ((EditText) general.findViewById(R.id.msgEditText)).setText(text);
        general.findViewById(R.id.sendButton).performClick();
        ChatTests.idle();

        @SuppressWarnings("unchecked")
        Map<String, Map<String, Object>> common = (Map<String, Map<String, Object>>) ChatTests.read("messages/0"); // R.string.lang is "ru"
        boolean found = false;
        // Every message is checked, since the node may hold more than this one.
        for (Map<String, Object> message : common.values()) found |= text.equals(message.get("text"));
        assertTrue(found);
    }

    @Test
    public void theContactsTabListsConversationsAndItsButtonOpensTheUserList() throws Exception {
        String bob = ChatTests.signUp("Bob");
        // reviewsCountI is stored as -2 and the contact list later shows "2", so the row shows the
        // count's magnitude.
        FirebaseDatabase.getInstance().getReference("users/" + bob).updateChildren(
                Map.of("name", "Bob", "uid", bob, "reviewsCountI", -2));
        String ann = ChatTests.signUp("Ann");
        // Ann gets a contact entry for Bob carrying "See you", his name, his uid and "1", with no
        // message node behind it.
        FirebaseDatabase.getInstance().getReference("user/" + ann + "/" + bob)
                .setValue(new ChatMessageInvert("See you", "Bob", bob, null, "1"));
        ChatActivity activity = openFromMainMenu("0");
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        ChatTests.idle();

        RecyclerView list = page(activity, ChatFragmentUser.class).requireView().findViewById(R.id.messageRecyclerView);
        AppScreens.idleUntil(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.userTextView)).getText().toString());
        // The unread view holds the marker code point followed by one space.
        assertEquals(new String(Character.toChars(0x1F538)) + " ", ((TextView) row.findViewById(R.id.unreadTextView)).getText().toString());
        row.performClick();
        // getNextStartedActivity returns the intent the click asked for, without starting
        // anything.
        Intent chat = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ann, chat.getStringExtra("cNomerViewmd"));
        assertEquals(bob, chat.getStringExtra("uid"));

        // The floating button's intent has uid "contact", and the test builds a ChatActivity from
        // that same intent.
        page(activity, ChatFragmentUser.class).requireView().findViewById(R.id.myFAB).performClick();
        Intent users = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("contact", users.getStringExtra("uid"));
        ChatActivity contacts = Robolectric.buildActivity(ChatActivity.class, users).setup().get();
        RecyclerView people = contacts.findViewById(R.id.messageRecyclerView);
        // A one-element array lets the lambda record the row; rows are matched by the uid text,
        // since the user list can hold other users too.
        View[] bobRow = new View[1];
        AppScreens.idleUntil(() -> {
            for (int i = 0; i < people.getChildCount(); i++) {
                TextView uid = people.getChildAt(i).findViewById(R.id.uidView);
                if (bob.equals(uid.getText().toString())) bobRow[0] = people.getChildAt(i);
            }
            return bobRow[0] != null;
        });
        // reveiw_num is formatted with "2", the magnitude of the stored -2.
        assertEquals(activity.getString(R.string.reveiw_num, "2"),
                ((TextView) bobRow[0].findViewById(R.id.msgTextView)).getText().toString());
        // Tapping a user opens DialogExchangeUser with his uid under "Text9".
        bobRow[0].performClick();
        Intent profile = Shadows.shadowOf(contacts).getNextStartedActivity();
        assertEquals(DialogExchangeUser.class.getName(), profile.getComponent().getClassName());
        assertEquals(bob, profile.getStringExtra("Text9"));
    }
}
