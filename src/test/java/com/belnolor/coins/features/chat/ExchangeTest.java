/*
 * Tests the exchange screens: offers are made through DetailActivity's exchange dialog, carts and
 * reviews through DialogExchangeUser. Results are checked under exchange/, userRewiews/ and users/
 * in the database and in the local coins table. Each offer test first stores a local coin with
 * ChatTests.coin and signs up collectors through collector, which stores mUid and PREMIUM before
 * any screen opens. Other users' sales, carts and messages are often written straight to the
 * database, then a screen is opened as the second user and the test idles until its list catches
 * up. Each test uses its own catalog and coin ids (ex1 to ex5), so local rows and exchange nodes
 * of one test never match another's.
 */
package com.belnolor.coins.features.chat;

import com.belnolor.coins.features.coins.AppScreens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.base.R;
import com.belnolor.coins.features.chat.data.ChatMessage;
import com.belnolor.coins.features.chat.data.ChatMessageExchange;
import com.belnolor.coins.features.coins.coinDetail.DetailActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The exchange market: offers of a coin (DialogExchange), a user's list and cart (DialogExchangeUser), reviews. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {

    /**
     * Signs out after every test, so the next signUp starts clean.
     */
    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /** Signs up a collector of the given level as the sign-in screen leaves him (mUid stored). */
    private static String collector(String name, int premium) {
        String uid = ChatTests.signUp(name);
        // commit() writes synchronously, so mUid and PREMIUM are stored before the next screen is
        // built; PREMIUM 0 stops a sale in the sale test and 4 lets it through.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("mUid", uid).putInt("PREMIUM", premium).commit();
        return uid;
    }

    /** The offers of a coin, opened by the exchange button of its detail screen. */
    private static View offers(String catalogId, String nomerId) {
        // CaseId is empty, the coin id goes under "cNomerViewmd" and the catalog id under
        // "catalog".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("CaseId", "").putExtra("cNomerViewmd", nomerId).putExtra("catalog", catalogId);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        ChatTests.idle();
        // Calls the button handler directly with a null view; the idle lets the dialog fragment
        // tagged "DialogExchange" attach before it is looked up.
        detail.chatButton(null);
        ChatTests.idle();
        Fragment dialog = detail.getSupportFragmentManager().findFragmentByTag("DialogExchange");
        // requireView throws if the dialog's view is not created yet, so the idle above is needed.
        return dialog.requireView();
    }

    /**
     * The city goes into msgEditText and the price into priceText; a wish passes an empty price.
     */
    private static void offer(View offers, String city, String price) {
        ((EditText) offers.findViewById(R.id.msgEditText)).setText(city);
        ((EditText) offers.findViewById(R.id.priceText)).setText(price);
        // Each click writes or withdraws an offer, and the idle lets the writes finish.
        offers.findViewById(R.id.sendButton).performClick();
        ChatTests.idle();
    }

    /** The user screen of another collector, as a chat message or an offer opens it. */
    private static DialogExchangeUser userScreen(String me, String uid, String name) {
        // The viewed user's name goes under "Text1", the viewer under "Text2", an empty "Text6",
        // and the viewed uid under "Text9".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogExchangeUser.class)
                .putExtra("Text1", name).putExtra("Text2", me).putExtra("Text6", "").putExtra("Text9", uid);
        DialogExchangeUser activity = Robolectric.buildActivity(DialogExchangeUser.class, intent).setup().get();
        ChatTests.idle();
        return activity;
    }

    @Test
    public void aWishOfferedOnACoinIsListedForTheCoinAndTheUserAndASecondTapWithdrawsIt() {
        ChatTests.coin("ex1", "ex1-01", "Lynx");
        String sam = collector("Sam", 0);
        View offers = offers("ex1", "ex1-01");
        // With no radio button chosen the offer is stored as "wish", so no price is needed.
        offer(offers, "Minsk", "");

        // One offer is written in three places: under the coin, under the user, and the coin's
        // childrenCount, which becomes 1.
        assertEquals("wish", ChatTests.read("exchange/coins/ex1-01/" + sam + "/exchange"));
        assertEquals("Minsk", ChatTests.read("exchange/coins/ex1-01/" + sam + "/city"));
        assertEquals("Sam", ChatTests.read("exchange/user/" + sam + "/ex1-01/name"));
        assertEquals(1L, ChatTests.read("exchange/coinsInfo/ex1-01/childrenCount"));
        // The local coin row keeps the offer kind in dopinfo8.
        assertEquals("wish", ChatTests.coinColumn("ex1-01", "dopinfo8"));
        // The send button now reads remove_offer, so a second tap withdraws the offer.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.remove_offer),
                ((TextView) offers.findViewById(R.id.sendButton)).getText().toString());

        offers.findViewById(R.id.sendButton).performClick();
        ChatTests.idle();
        // Withdrawing removes both nodes, takes childrenCount from 1 back to 0 and empties
        // dopinfo8.
        assertNull(ChatTests.read("exchange/coins/ex1-01/" + sam));
        assertNull(ChatTests.read("exchange/user/" + sam + "/ex1-01"));
        assertEquals(0L, ChatTests.read("exchange/coinsInfo/ex1-01/childrenCount"));
        assertEquals("", ChatTests.coinColumn("ex1-01", "dopinfo8"));
    }

    @Test
    public void aSaleNeedsAPriceAndACollectorsLevel() {
        ChatTests.coin("ex2", "ex2-01", "Wolf");
        String sam = collector("Sam", 0);
        View offers = offers("ex2", "ex2-01");
        // Choosing sell shows the price field.
        offers.findViewById(R.id.radioButtonSell).performClick();
        assertEquals(View.VISIBLE, offers.findViewById(R.id.priceText).getVisibility());
        offer(offers, "Minsk", "");
        // An empty price only shows this toast; the Russian text is matched as the code writes it.
        assertEquals("Укажите цену", ShadowToast.getTextOfLatestToast());
        offer(offers, "Minsk", "150");
        // At PREMIUM 0 a priced sale opens a dialog instead of writing, so the coin's node stays
        // empty.
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the premium offer instead of a sale
        assertNull(ChatTests.read("exchange/coins/ex2-01"));

        // Raising PREMIUM to 4 and opening a new offers dialog lets the same sale through.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("PREMIUM", 4).commit();
        offers = offers("ex2", "ex2-01");
        offers.findViewById(R.id.radioButtonSell).performClick();
        offer(offers, "Minsk", "150");
        assertEquals("sell", ChatTests.read("exchange/user/" + sam + "/ex2-01/exchange"));
        // The typed "150" is stored as "150 ₽" both in the database and in dopinfo8.
        assertEquals("150 ₽", ChatTests.read("exchange/coins/ex2-01/" + sam + "/kolvo"));
        assertEquals("150 ₽", ChatTests.coinColumn("ex2-01", "dopinfo8"));
    }

    @Test
    public void aCoinForSaleOnAUsersListGoesIntoTheCart() throws Exception {
        ChatTests.coin("ex3", "ex3-01", "Fox");
        // Sam, at level 4, puts the coin up for 90; Bob then signs up, so mUid and the current
        // user are Bob.
        String sam = collector("Sam", 4);
        View offers = offers("ex3", "ex3-01");
        offers.findViewById(R.id.radioButtonSell).performClick();
        offer(offers, "Minsk", "90");
        String bob = collector("Bob", 0);

        DialogExchangeUser samsList = userScreen(bob, sam, "Sam");
        RecyclerView list = samsList.findViewById(R.id.messageRecyclerView);
        // Waits for the single row of Sam's sale.
        AppScreens.idleUntil(() -> list.getChildCount() == 1);
        TextView button = list.getChildAt(0).findViewById(R.id.add_to_cart);
        assertEquals(samsList.getString(R.string.add_to_cart), button.getText().toString());
        button.performClick();
        ChatTests.idle();

        // The cart entry sits under exchange/userCart/<bob>/<sam>/<coin> with the price copied;
        // its timeOnline reads 1.
        assertEquals("90 ₽", ChatTests.read("exchange/userCart/" + bob + "/" + sam + "/ex3-01/kolvo"));
        assertEquals(1L, ChatTests.read("exchange/userCart/" + bob + "/" + sam + "/ex3-01/timeOnline"));
        // The seller also gets an entry with his name under userCartList.
        assertEquals("Sam", ChatTests.read("exchange/userCartList/" + bob + "/" + sam + "/name"));
        // The same button now reads in_cart.
        assertEquals(samsList.getString(R.string.in_cart), button.getText().toString());
    }

    /** A sale stored without a price still goes into the cart. */
    @Test
    public void aSaleWithoutAPriceGoesIntoTheCart() throws Exception {
        ChatTests.coin("ex4", "ex4-01", "Bear");
        String sam = collector("Sam", 4);
        // The fourth constructor argument, which holds the price in the next test, is null here,
        // so the sale has no price.
        FirebaseDatabase.getInstance().getReference("exchange/user/" + sam + "/ex4-01").setValue(new ChatMessageExchange(
                "ex4-01", "Minsk", "", null, "Sam", sam, "", "sell", "ex4", 1, -System.currentTimeMillis()));
        String bob = collector("Bob", 0);

        DialogExchangeUser samsList = userScreen(bob, sam, "Sam");
        RecyclerView list = samsList.findViewById(R.id.messageRecyclerView);
        AppScreens.idleUntil(() -> list.getChildCount() == 1);
        TextView button = list.getChildAt(0).findViewById(R.id.add_to_cart);
        button.performClick();
        ChatTests.idle();

        // Only the cart entry's name is checked: a missing price must not stop the write.
        assertEquals("Sam", ChatTests.read("exchange/userCart/" + bob + "/" + sam + "/ex4-01/name"));
        assertEquals(samsList.getString(R.string.in_cart), button.getText().toString());
    }

    /** A row of the user's list that is reused for another sale shows only that sale's cart state. */
    @Test
    public void aReusedRowShowsTheCartStateOfItsOwnSale() throws Exception {
        String sam = collector("Sam", 4);
        for (String id : new String[]{"ex5-01", "ex5-02", "ex5-03"}) ChatTests.coin("ex5", id, "Elk " + id);
        long now = System.currentTimeMillis();
        // The sales get the values -now+1 and -now+2 as their last argument, and ex5-03 later gets
        // -now, the lowest of the three.
        FirebaseDatabase.getInstance().getReference("exchange/user/" + sam + "/ex5-01").setValue(new ChatMessageExchange(
                "ex5-01", "Minsk", "", "50 ₽", "Sam", sam, "", "sell", "ex5", 1, -now + 1));
        FirebaseDatabase.getInstance().getReference("exchange/user/" + sam + "/ex5-02").setValue(new ChatMessageExchange(
                "ex5-02", "Minsk", "", "60 ₽", "Sam", sam, "", "sell", "ex5", 1, -now + 2));
        String bob = collector("Bob", 0);
        DialogExchangeUser samsList = userScreen(bob, sam, "Sam");
        RecyclerView list = samsList.findViewById(R.id.messageRecyclerView);
        // Waits until the adapter holds both sales and at least one row is bound.
        AppScreens.idleUntil(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);

        // Sam withdraws the first sale and offers another coin, which takes its row.
        FirebaseDatabase.getInstance().getReference("exchange/user/" + sam + "/ex5-01").removeValue();
        // Removing ex5-01 drops the adapter to one item; the extra idle lets the layout settle
        // before the next write.
        AppScreens.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        ChatTests.idle();
        FirebaseDatabase.getInstance().getReference("exchange/user/" + sam + "/ex5-03").setValue(new ChatMessageExchange(
                "ex5-03", "Minsk", "", "70 ₽", "Sam", sam, "", "sell", "ex5", 1, -now));
        AppScreens.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // Scrolls to the top and idles, so the rows after the insert are bound.
        list.scrollToPosition(0);
        ChatTests.idle();
        // Bob puts the withdrawn coin into his cart from the coin's own offers.
        FirebaseDatabase.getInstance().getReference("exchange/userCart/" + bob + "/" + sam + "/ex5-01").setValue(new ChatMessageExchange(
                "ex5-01", "Minsk", "", "50 ₽", "Sam", sam, "", "sell", "ex5", 1, -now));
        ChatTests.idle();

        // Every bound row must still read add_to_cart; a reused row must not keep the cart state
        // of the sale it showed before.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(samsList.getString(R.string.add_to_cart),
                    ((TextView) list.getChildAt(i).findViewById(R.id.add_to_cart)).getText().toString());
        }
    }

    /**
     * Tapping textView16 opens the reviews dialog tagged "DialogExchangeReviews"; returns its view
     * after the idle.
     */
    private static View reviews(DialogExchangeUser screen) {
        screen.findViewById(R.id.textView16).performClick();
        ChatTests.idle();
        return screen.getSupportFragmentManager().findFragmentByTag("DialogExchangeReviews").requireView();
    }

    @Test
    public void onlyAUserWhoChattedCanReviewAndTheReviewCountsOnTheProfile() throws Exception {
        String sam = collector("Sam", 0);
        String bob = collector("Bob", 0);
        View form = reviews(userScreen(bob, sam, "Sam"));
        // Bob has not chatted with Sam yet, so the review send button is disabled.
        assertFalse(form.findViewById(R.id.sendButton2).isEnabled());

        // Pushes a message into Sam's copy of their chat; a fresh user screen is opened so the
        // reviews check sees it.
        FirebaseDatabase.getInstance().getReference("messages/" + sam + bob).push()
                .setValue(new ChatMessage("Deal?", "Sam", sam, "0", "1", null));
        DialogExchangeUser screen = userScreen(bob, sam, "Sam");
        form = reviews(screen);
        assertTrue(form.findViewById(R.id.sendButton2).isEnabled());
        // sendButton reveals the review form in linearLayout3.
        form.findViewById(R.id.sendButton).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.linearLayout3).getVisibility());
        ((RatingBar) form.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) form.findViewById(R.id.comEditText)).setText("Fast and friendly");
        form.findViewById(R.id.sendButton2).performClick();
        ChatTests.idle();

        // A rating of 4 is stored as the string "4.0" under userRewiews/<sam>/<bob>, with the
        // comment and the reviewer's name.
        assertEquals("4.0", ChatTests.read("userRewiews/" + sam + "/" + bob + "/kolvo"));
        assertEquals("Fast and friendly", ChatTests.read("userRewiews/" + sam + "/" + bob + "/comment"));
        assertEquals("Bob", ChatTests.read("userRewiews/" + sam + "/" + bob + "/name"));
        // One review takes reviewsCountI to -1; the count is kept negative, and the label reads
        // reviews followed by " (1)".
        assertEquals(-1L, ChatTests.read("users/" + sam + "/reviewsCountI"));
        assertEquals(screen.getString(R.string.reviews) + " (1)",
                ((TextView) screen.findViewById(R.id.textView16)).getText().toString());
    }

    private static String shownMessage() {
        // Reads the message text of the last dialog shown, from android.R.id.message.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aLongStatusIsShownWholeWhenTappedOnTheUserScreenAndTheReviews() {
        String sam = collector("Sam", 0);
        String bob = collector("Bob", 0);
        // Twelve copies of a 19-character phrase make a 228-character status.
        String status = "Coins of the world ".repeat(12);
        FirebaseDatabase.getInstance().getReference("users/" + sam).updateChildren(
                java.util.Map.of("userName", "Sam", "userStatus", status, "online", System.currentTimeMillis()));
        DialogExchangeUser screen = userScreen(bob, sam, "Sam");
        // Tapping onlineView shows the whole status in a dialog.
        screen.findViewById(R.id.onlineView).performClick();
        ChatTests.idle();
        assertEquals(status, shownMessage());

        TextView cut = reviews(screen).findViewById(R.id.userStatus);
        // The reviews view shows the status cut short; tapping it shows all 228 characters.
        assertTrue(cut.getText().length() < status.length());
        cut.performClick();
        ChatTests.idle();
        assertEquals(status, shownMessage());
    }
}
