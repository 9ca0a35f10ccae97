/*
 * Robolectric tests that drive the order screen, CartActivity, with the CaseId extra naming the
 * Firebase list under "exchange" to show. Each test seeds one order with ordered(), which writes
 * an active copy for the buyer and one for the seller under the same key. The tests then act as
 * either side through open() and step(), moving between the two users with ChatTests.switchTo.
 * They check that every change lands on both copies, and that closing an order moves it to the
 * Close lists and removes the Active ones.
 */
package com.belnolor.coins.features.chat;

import com.belnolor.coins.features.coins.AppScreens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.base.R;
import com.belnolor.coins.features.chat.data.ChatMessageExchange;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** One order between a buyer and a seller (CartActivity / OrderFragment) and the closed orders (OrderListFragment). */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * Uids returned by ChatTests.signUpAndKeep; they are path segments under exchange and
     * messages, and stay null until ordered() runs.
     */
    private String sam;
    private String bob;
    /**
     * The order's key in all four lists, and also its time field once parsed back; a clock of 1000
     * ms gives "-1000". JUnit builds a new instance for each test, so each test gets its own key.
     */
    private final String order = String.valueOf(-System.currentTimeMillis());

    @After
    public void signOut() {
        // Runs after each test so the next test does not start with this test's FirebaseAuth user
        // signed in.
        FirebaseAuth.getInstance().signOut();
    }

    /** Bob's order from Sam as the cart leaves it: one copy for each of them. */
    private void ordered() {
        // Bob signs up last; tests that open the buyer's side without calling ChatTests.switchTo
        // depend on this order of calls.
        sam = ChatTests.signUpAndKeep("Sam");
        bob = ChatTests.signUpAndKeep("Bob");
        // Long.parseLong of the key, so the stored time is the same negative number as the key.
        long time = Long.parseLong(order);
        // Each copy names the other side: Bob's copy holds "Sam" and sam, and Sam's copy holds
        // "Bob" and bob. The tests show that the first field is the status text, and that the 300
        // is the goods sum, which a 200 delivery price turns into the 500 checked later.
        FirebaseDatabase.getInstance().getReference("exchange/userOrderBuyerActive/" + bob + "/" + order)
                .setValue(new ChatMessageExchange("created", "Main st 1", "", "300", "Sam", sam, null, "sell", "", 1, time));
        FirebaseDatabase.getInstance().getReference("exchange/userOrderSellerActive/" + sam + "/" + order)
                .setValue(new ChatMessageExchange("created", "Main st 1", "", "300", "Bob", bob, null, "sell", "", 1, time));
    }

    /** The order as the profile's order lists open it, for the signed-in side. */
    private CartActivity open(String caseId, String otherName) {
        // The "userUid" extra carries the order key, not a user's uid, and CaseId is the list
        // segment that the screen reads the order from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartActivity.class)
                .putExtra("userName", otherName).putExtra("userUid", order).putExtra("CaseId", caseId);
        // setup() takes the activity through create, start and resume; idle then lets the database
        // listeners deliver the order before callers read the screen.
        CartActivity activity = Robolectric.buildActivity(CartActivity.class, intent).setup().get();
        ChatTests.idle();
        return activity;
    }

    private static String status(CartActivity order) {
        return ((TextView) order.findViewById(R.id.status)).getText().toString();
    }

    /**
     * Idles between the click and the press so that the confirmation dialog is showing when its
     * positive button is pressed.
     */
    private void step(CartActivity screen) {
        screen.findViewById(R.id.buttonAction1).performClick();
        ChatTests.idle();
        ChatTests.press(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Both copies must hold equal values, and the seller's value is returned; two nulls also pass,
     * so callers compare the result to a non-null value.
     */
    private Object both(String field) {
        Object seller = ChatTests.read("exchange/userOrderSellerActive/" + sam + "/" + order + "/" + field);
        assertEquals(seller, ChatTests.read("exchange/userOrderBuyerActive/" + bob + "/" + order + "/" + field));
        return seller;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theSellerTakesTheOrderThroughPaymentAndSendingAndTheBuyersReceiptClosesIt() {
        // Seller steps: "created" to "prepar" to "paid", then a tracking number, then "sent". The
        // buyer's single confirmation then closes the order as "delivered".
        ordered();
        ChatTests.switchTo(sam);
        CartActivity seller = open("userOrderSellerActive", "Bob");
        assertEquals(seller.getString(R.string.status_created), status(seller));
        step(seller);
        assertEquals("prepar", both("text"));
        assertEquals(seller.getString(R.string.status_prepar), status(seller));
        step(seller);
        assertEquals("paid", both("text"));

        // The tracking dialog's text is stored in the "catalog" field of both copies.
        seller.findViewById(R.id.tracking).performClick();
        ChatTests.typeInDialog("RA123456789");
        ChatTests.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("RA123456789", both("catalog"));

        step(seller);
        assertEquals("sent", both("text"));
        // The message from the seller, Sam, is read from bob followed by sam. The cancel test
        // reads a message from Bob at sam followed by bob, so the other side's uid comes first.
        Map<String, Map<String, Object>> chat = (Map<String, Map<String, Object>>) ChatTests.read("messages/" + bob + sam);
        // Only the first message is checked; with an order key of "-1000" it must contain
        // "N-1000".
        assertTrue(chat.values().iterator().next().get("text").toString().contains("N" + order));

        ChatTests.switchTo(bob);
        CartActivity buyer = open("userOrderBuyerActive", "Sam");
        assertEquals(buyer.getString(R.string.status_sent), status(buyer));
        step(buyer);
        // Closing writes the status to both Close lists and removes both Active copies.
        assertEquals("delivered", ChatTests.read("exchange/userOrderBuyerClose/" + bob + "/" + order + "/text"));
        assertEquals("delivered", ChatTests.read("exchange/userOrderSellerClose/" + sam + "/" + order + "/text"));
        assertNull(ChatTests.read("exchange/userOrderBuyerActive/" + bob + "/" + order));
        assertNull(ChatTests.read("exchange/userOrderSellerActive/" + sam + "/" + order));
    }

    @Test
    public void aSignedInBuyerWhoseUidIsNotStoredYetSeesTheOrder() {
        ordered();
        // Without a stored "mUid" the buyer's screen must still load the order for the signed-in
        // user.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("mUid").commit();
        CartActivity buyer = open("userOrderBuyerActive", "Sam");
        assertEquals(buyer.getString(R.string.status_created), status(buyer));
    }

    @Test
    public void onlyTheSellerSetsTheDeliveryPriceOfANewOrder() {
        ordered();
        CartActivity buyer = open("userOrderBuyerActive", "Sam");
        buyer.findViewById(R.id.deliverySum).performClick();
        ChatTests.idle();
        // Robolectric resets ShadowDialog between tests, so null means that the buyer's click
        // opened no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        ChatTests.switchTo(sam);
        CartActivity seller = open("userOrderSellerActive", "Bob");
        seller.findViewById(R.id.deliverySum).performClick();
        ChatTests.typeInDialog("200");
        ChatTests.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("200", both("comment"));
        // The total adds the new delivery price to the seller copy's sum: 300 + 200 gives "500 ₽".
        assertEquals(seller.getString(R.string.sumText) + " 500 ₽", ((TextView) seller.findViewById(R.id.sumText)).getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aCancelledOrderIsClosedForBothWithTheReasonInTheChat() {
        ordered();
        CartActivity buyer = open("userOrderBuyerActive", "Sam");
        buyer.findViewById(R.id.cancelButton).performClick();
        ChatTests.typeInDialog("Changed my mind");
        ChatTests.press(DialogInterface.BUTTON_POSITIVE);

        // A cancellation by the buyer closes the order in both Close lists and writes the reason,
        // after "Причина: ", at the end of the message to the seller.
        assertEquals("canceled", ChatTests.read("exchange/userOrderBuyerClose/" + bob + "/" + order + "/text"));
        assertEquals("canceled", ChatTests.read("exchange/userOrderSellerClose/" + sam + "/" + order + "/text"));
        assertNull(ChatTests.read("exchange/userOrderSellerActive/" + sam + "/" + order));
        Map<String, Map<String, Object>> chat = (Map<String, Map<String, Object>>) ChatTests.read("messages/" + sam + bob);
        assertTrue(chat.values().iterator().next().get("text").toString().endsWith("Причина: Changed my mind"));
    }

    @Test
    public void cancellingAnOrderTheSellerHasAlreadyCancelledShowsAnError() {
        ordered();
        // The buyer's screen is opened before the seller cancels, so it still shows the order as
        // active when its cancel is pressed.
        CartActivity buyer = open("userOrderBuyerActive", "Sam");
        ChatTests.switchTo(sam);
        CartActivity seller = open("userOrderSellerActive", "Bob");
        seller.findViewById(R.id.cancelButton).performClick();
        ChatTests.typeInDialog("Sold out");
        ChatTests.press(DialogInterface.BUTTON_POSITIVE);

        buyer.findViewById(R.id.cancelButton).performClick();
        ChatTests.typeInDialog("Changed my mind");
        ChatTests.press(DialogInterface.BUTTON_POSITIVE);
        // The buyer's late cancel shows the error toast and leaves the Close copy as "canceled"
        // rather than rewriting it.
        assertEquals("Ошибка", ShadowToast.getTextOfLatestToast());
        assertEquals("canceled", ChatTests.read("exchange/userOrderBuyerClose/" + bob + "/" + order + "/text"));
    }

    @Test
    public void theClosedOrdersListOpensAnOrder() throws Exception {
        ordered();
        // Only the buyer's Close copy is written, so the bought list must show exactly one row.
        FirebaseDatabase.getInstance().getReference("exchange/userOrderBuyerClose/" + bob + "/" + order)
                .setValue(new ChatMessageExchange("delivered", "Main st 1", "", "300", "Sam", sam, null, "sell", "", 1, Long.parseLong(order)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartActivity.class) // as the profile's order card opens it
                .putExtra("userName", "userName").putExtra("userUid", "userUid").putExtra("CaseId", "userOrderList");
        CartActivity list = Robolectric.buildActivity(CartActivity.class, intent).setup().get();
        RecyclerView bought = list.findViewById(R.id.orderBuyer_recycler_view);
        // The list fills asynchronously, so this waits, for at most 20 s, until the row exists.
        AppScreens.idleUntil(() -> bought.getChildCount() == 1);
        View row = bought.getChildAt(0);
        assertEquals("Sam", ((TextView) row.findViewById(R.id.userTextView)).getText().toString());
        row.performClick();

        // A click on the row starts CartActivity with the buyer's Close list and the order key in
        // "userUid", the same extras open() uses.
        Intent next = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals("userOrderBuyerClose", next.getStringExtra("CaseId"));
        assertEquals(order, next.getStringExtra("userUid"));
        CartActivity closed = Robolectric.buildActivity(CartActivity.class, next).setup().get();
        ChatTests.idle();
        assertEquals(closed.getString(R.string.status_delivered), status(closed));
    }
}
