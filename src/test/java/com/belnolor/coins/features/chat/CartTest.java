/*
 * Exercises CartActivity for one seller's cart as seen by the signed-in buyer, with accounts made
 * by ChatTests and data in the Firebase Realtime Database. inCart writes the seller's listing
 * under exchange/user, the buyer's cart entry under exchange/userCart and the seller's entry under
 * exchange/userCartList; each test opens the cart, acts through its views, menu and dialogs, and
 * reads the resulting paths back. Totals are checked on the priceText view, and how often the cart
 * copies a price is counted from "priceTotal" lines in the myLogs log tag.
 */
package com.belnolor.coins.features.chat;

import com.belnolor.coins.features.coins.AppScreens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** A buyer's cart of one seller (CartActivity / CartFragment), as the profile's cart list opens it. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /** The seller lists the coin for sale and the buyer puts count of it into his cart, as the exchange screens write them. */
    private static void inCart(String buyer, String seller, String nomerId, String price, long count) {
        // One listing object serves as the seller's sale and as the cart-list entry; only the cart
        // entry carries the count.
        ChatMessageExchange sale = new ChatMessageExchange(nomerId, "Minsk", " ", price, "Sam", seller, null, "sell", "or", 0, -1);
        // A null price writes no listing at all, which is how a withdrawn coin is set up.
        if (price != null) FirebaseDatabase.getInstance().getReference("exchange/user/" + seller + "/" + nomerId).setValue(sale);
        // The cart entry always has a price, "90 ₽" when there is no listing, so only the missing
        // listing differs.
        FirebaseDatabase.getInstance().getReference("exchange/userCart/" + buyer + "/" + seller + "/" + nomerId)
                .setValue(new ChatMessageExchange(nomerId, "Minsk", " ", price == null ? "90 ₽" : price, "Sam", seller, null, "sell", "or", count, -2));
        FirebaseDatabase.getInstance().getReference("exchange/userCartList/" + buyer + "/" + seller).setValue(sale);
    }

    private static Intent cartOf(String seller) {
        // The extras name the seller; "CaseId" "cart" is the case the tests open.
        return new Intent(RuntimeEnvironment.getApplication(), CartActivity.class)
                .putExtra("userName", "Sam").putExtra("userUid", seller).putExtra("CaseId", "cart");
    }

    private static CartActivity cart(String seller) {
        CartActivity activity = Robolectric.buildActivity(CartActivity.class, cartOf(seller)).setup().get();
        // Lets the database reads finish so the total and list are filled when the activity is
        // returned.
        ChatTests.idle();
        return activity;
    }

    private static String total(CartActivity cart) {
        return ((TextView) cart.findViewById(R.id.priceText)).getText().toString();
    }

    /** How often the cart's total has gone through the price of the coin nomerId, as its log shows. */
    private static long priceLogs(String nomerId) {
        // Counts log messages in the "myLogs" tag that begin with "priceTotal " and the coin id.
        return ShadowLog.getLogsForTag("myLogs").stream().filter(log -> log.msg.startsWith("priceTotal " + nomerId)).count();
    }

    /** Send, the delivery address, then the confirmation. */
    private static void order(CartActivity cart, String address) {
        cart.findViewById(R.id.sendButton).performClick();
        ChatTests.idle();
        // Types the address into the open dialog; the two presses accept it and then the
        // confirmation.
        ChatTests.typeInDialog(address);
        ChatTests.press(DialogInterface.BUTTON_POSITIVE);
        ChatTests.press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void orderingTheCartCreatesTheOrderForBothAndTellsTheSellerInTheChat() {
        String sam = ChatTests.signUpAndKeep("Sam");
        // The account signed up second stays signed in and acts as the buyer, while the cart is
        // opened for the first, the seller.
        String bob = ChatTests.signUpAndKeep("Bob");
        inCart(bob, sam, "or1-01", "150 ₽", 2);
        CartActivity cart = cart(sam);
        assertEquals("Корзина", cart.getTitle().toString());
        // Two coins at 150 ₽ give the total 300 ₽.
        assertEquals(cart.getString(R.string.Total) + ": 300 ₽", total(cart));

        order(cart, "Main st 1");

        Map<String, Object> bought = (Map<String, Object>) ChatTests.read("exchange/userOrderBuyerActive/" + bob);
        assertEquals(1, bought.size());
        // The single key under the buyer's active orders is the new order's id, used below for the
        // seller's and per-coin paths.
        String order = bought.keySet().iterator().next();
        Map<String, Object> summary = (Map<String, Object>) bought.get(order);
        assertEquals("created", summary.get("text"));
        assertEquals("Main st 1", summary.get("city"));
        // The summary keeps the address in city and the total as the bare number "300".
        assertEquals("300", summary.get("kolvo"));
        assertEquals("Bob", ChatTests.read("exchange/userOrderSellerActive/" + sam + "/" + order + "/name"));
        assertEquals("150 ₽", ChatTests.read("exchange/userOrder/" + bob + "/" + order + "/or1-01/kolvo"));
        // Ordering removes both the buyer's cart for this seller and the seller's entry in the
        // cart list.
        assertNull(ChatTests.read("exchange/userCart/" + bob + "/" + sam));
        assertNull(ChatTests.read("exchange/userCartList/" + bob + "/" + sam));
        // The chat node key is the seller's uid followed by the buyer's; its message links to the
        // buyer's order path in imgUrl.
        Map<String, Map<String, Object>> chat = (Map<String, Map<String, Object>>) ChatTests.read("messages/" + sam + bob);
        assertEquals("userOrder/" + bob + "/" + order, chat.values().iterator().next().get("imgUrl"));
        Intent next = Shadows.shadowOf(cart).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        // The chat is then opened with the seller's uid.
        assertEquals(sam, next.getStringExtra("uid"));
    }

    @Test
    public void aSignedInBuyerWhoseUidIsNotStoredYetSeesHisCart() {
        String sam = ChatTests.signUp("Sam");
        String bob = ChatTests.signUp("Bob"); // signed in, no mUid stored
        inCart(bob, sam, "or5-01", "150 ₽", 2);
        CartActivity cart = cart(sam);
        assertEquals(cart.getString(R.string.Total) + ": 300 ₽", total(cart));
    }

    @Test
    public void aCoinNoLongerForSaleBlocksTheOrder() {
        String sam = ChatTests.signUpAndKeep("Sam");
        String bob = ChatTests.signUpAndKeep("Bob");
        inCart(bob, sam, "or2-01", null, 1); // the seller has withdrawn it
        CartActivity cart = cart(sam);
        // With no listing behind it, opening the cart writes "0" as the coin's price.
        assertEquals("0", ChatTests.read("exchange/userCart/" + bob + "/" + sam + "/or2-01/kolvo"));

        order(cart, "Main st 1");
        // A zero-priced coin makes ordering show the Remove_missing_coins toast and write no
        // active order.
        assertEquals(cart.getString(R.string.Remove_missing_coins), ShadowToast.getTextOfLatestToast());
        assertNull(ChatTests.read("exchange/userOrderBuyerActive/" + bob));
    }

    @Test
    public void plusAndMinusChangeTheCountAndMinusAtOneRemovesTheCoin() throws Exception {
        String sam = ChatTests.signUpAndKeep("Sam");
        String bob = ChatTests.signUpAndKeep("Bob");
        inCart(bob, sam, "or3-01", "40 ₽", 1);
        CartActivity cart = cart(sam);
        RecyclerView list = cart.findViewById(R.id.messageRecyclerView);
        // Waits until the single cart row has been bound.
        AppScreens.idleUntil(() -> list.getChildCount() == 1);

        list.getChildAt(0).findViewById(R.id.plus_cart).performClick();
        // One plus takes the count from 1 to 2, so 2 × 40 gives 80 ₽.
        AppScreens.idleUntil(() -> total(cart).endsWith(": 80 ₽"));
        // The count is kept in timeOnline and read back as a Long.
        assertEquals(2L, ChatTests.read("exchange/userCart/" + bob + "/" + sam + "/or3-01/timeOnline"));

        // From 2 the first minus lowers the count without a dialog; at 1 the second minus asks for
        // confirmation.
        list.getChildAt(0).findViewById(R.id.minus_cart).performClick();
        ChatTests.idle();
        list.getChildAt(0).findViewById(R.id.minus_cart).performClick();
        ChatTests.idle();
        ChatTests.press(DialogInterface.BUTTON_NEGATIVE); // cancel keeps the coin
        assertEquals(1L, ChatTests.read("exchange/userCart/" + bob + "/" + sam + "/or3-01/timeOnline"));
        // At 1 again, confirming removes the coin, and since it was the last one the seller's
        // whole cart node goes.
        list.getChildAt(0).findViewById(R.id.minus_cart).performClick();
        ChatTests.idle();
        ChatTests.press(DialogInterface.BUTTON_POSITIVE);
        assertNull(ChatTests.read("exchange/userCart/" + bob + "/" + sam));
    }

    @Test
    public void aPriceChangeIsCopiedAsOftenAfterCountChangesAsBefore() throws Exception {
        String sam = ChatTests.signUpAndKeep("Sam");
        String bob = ChatTests.signUpAndKeep("Bob");
        inCart(bob, sam, "or5-01", "40 ₽", 1);
        CartActivity cart = cart(sam);
        RecyclerView list = cart.findViewById(R.id.messageRecyclerView);
        AppScreens.idleUntil(() -> list.getChildCount() == 1);
        // Cleared so only logs caused by the price change are counted.
        ShadowLog.clear();
        FirebaseDatabase.getInstance().getReference("exchange/user/" + sam + "/or5-01/kolvo").setValue("50 ₽");
        AppScreens.idleUntil(() -> total(cart).endsWith(": 50 ₽"));
        // Baseline: how many times one price change is copied while the count is 1.
        long before = priceLogs("or5-01");

        list.getChildAt(0).findViewById(R.id.plus_cart).performClick();
        AppScreens.idleUntil(() -> total(cart).endsWith(": 100 ₽"));
        list.getChildAt(0).findViewById(R.id.plus_cart).performClick();
        // Two plus clicks take the count to 3, so the total goes 100 ₽ then 150 ₽.
        AppScreens.idleUntil(() -> total(cart).endsWith(": 150 ₽"));
        ShadowLog.clear();
        FirebaseDatabase.getInstance().getReference("exchange/user/" + sam + "/or5-01/kolvo").setValue("60 ₽");
        // With count 3, the new 60 ₽ price gives 180 ₽; the copies logged must equal the baseline,
        // not grow with the count changes in between.
        AppScreens.idleUntil(() -> total(cart).endsWith(": 180 ₽"));
        assertEquals(before, priceLogs("or5-01"));
    }

    @Test
    public void aLeftCartNoLongerFollowsTheSellersPrices() {
        String sam = ChatTests.signUpAndKeep("Sam");
        String bob = ChatTests.signUpAndKeep("Bob");
        inCart(bob, sam, "or6-01", "150 ₽", 1);
        // The controller is kept so the activity can be paused, stopped and destroyed.
        ActivityController<CartActivity> controller = Robolectric.buildActivity(CartActivity.class, cartOf(sam)).setup();
        ChatTests.idle();
        controller.pause().stop().destroy();

        ShadowLog.clear();
        FirebaseDatabase.getInstance().getReference("exchange/user/" + sam + "/or6-01/kolvo").setValue("200 ₽");
        ChatTests.idle();
        // After destruction a seller's price change is neither logged nor written, so the cart
        // entry keeps 150 ₽.
        assertEquals(0, priceLogs("or6-01"));
        assertEquals("150 ₽", ChatTests.read("exchange/userCart/" + bob + "/" + sam + "/or6-01/kolvo"));
    }

    @Test
    public void leavingTheCartBeforeTheOrderIsAnsweredLeavesTheCartAsItWas() {
        String sam = ChatTests.signUpAndKeep("Sam");
        String bob = ChatTests.signUpAndKeep("Bob");
        inCart(bob, sam, "or7-01", "150 ₽", 1);
        ActivityController<CartActivity> controller = Robolectric.buildActivity(CartActivity.class, cartOf(sam)).setup();
        ChatTests.idle();
        controller.get().findViewById(R.id.sendButton).performClick();
        ChatTests.idle();
        ChatTests.typeInDialog("Main st 1");
        ChatTests.press(DialogInterface.BUTTON_POSITIVE);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Exactly one main-looper task runs before the activity is torn down.
        Shadows.shadowOf(Looper.getMainLooper()).runOneTask(); // the order is sent
        controller.pause().stop().destroy(); // and the buyer leaves before the answer

        ChatTests.idle();
        // With the activity gone, no active order is written and the cart keeps its coin and
        // price.
        assertNull(ChatTests.read("exchange/userOrderBuyerActive/" + bob));
        assertEquals("150 ₽", ChatTests.read("exchange/userCart/" + bob + "/" + sam + "/or7-01/kolvo"));
    }

    @Test
    public void orderingACartWhoseLastCoinWasRemovedSendsNoOrder() throws Exception {
        String sam = ChatTests.signUpAndKeep("Sam");
        String bob = ChatTests.signUpAndKeep("Bob");
        inCart(bob, sam, "or8-01", "40 ₽", 1);
        CartActivity cart = cart(sam);
        RecyclerView list = cart.findViewById(R.id.messageRecyclerView);
        AppScreens.idleUntil(() -> list.getChildCount() == 1);
        // Minus at count 1, then confirming, empties the cart before the order attempt.
        list.getChildAt(0).findViewById(R.id.minus_cart).performClick();
        ChatTests.idle();
        ChatTests.press(DialogInterface.BUTTON_POSITIVE);
        assertNull(ChatTests.read("exchange/userCart/" + bob + "/" + sam));

        order(cart, "Main st 1");
        // Ordering an empty cart shows the error toast and sends no chat message.
        assertEquals(cart.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertNull(ChatTests.read("messages/" + sam + bob));
    }

    @Test
    public void clearingTheCartRemovesItAndCloses() {
        String sam = ChatTests.signUpAndKeep("Sam");
        String bob = ChatTests.signUpAndKeep("Bob");
        inCart(bob, sam, "or4-01", "40 ₽", 1);
        CartActivity cart = cart(sam);
        // Clear from the menu, then confirm; the cart and its list entry are removed and the
        // activity finishes.
        Shadows.shadowOf(cart).clickMenuItem(R.id.menu_clear);
        ChatTests.press(DialogInterface.BUTTON_POSITIVE);
        assertNull(ChatTests.read("exchange/userCart/" + bob + "/" + sam));
        assertNull(ChatTests.read("exchange/userCartList/" + bob + "/" + sam));
        assertTrue(cart.isFinishing());
    }
}
