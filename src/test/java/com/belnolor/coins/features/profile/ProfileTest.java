/*
 * Starts a backend server in a temporary folder for each test, marks the catalogue as set up, and
 * signs users in through FirebaseAuth. Tests seed catalogue, coin and collection rows into the
 * local database, then open MainActivity and switch its bottom bar to the profile item. The
 * profile loads asynchronously, so tests poll with AppScreens.idleUntil before checking views,
 * started intents and values read back through Screens.read. tearDown signs out and stops the
 * server, so no account or server carries into the next test.
 */
package com.belnolor.coins.features.profile;

import com.belnolor.coins.features.coins.AppScreens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.base.R;
import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.features.coins.MainActivity;
import com.belnolor.coins.features.coins.coinList.ListActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.database.FirebaseDatabase;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

/** The profile as the main screen's bottom bar opens it: counts, charts, the name and the orders. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The rule deletes the folder after each test, so each server starts from an empty root.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The server gets a "server" folder of its own under the rule's folder.
        server = AppScreens.startServer(folder.newFolder("server"));
        // The catalogue is set up already, so the launcher shows the main screen.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("prevDbVersion", Integer.MAX_VALUE).commit();
    }

    @After
    public void tearDown() {
        // Signing out first means the next test, which may expect no user, starts signed out.
        FirebaseAuth.getInstance().signOut();
        AppScreens.stopServer(server);
    }

    private FirebaseUser signIn(String email, String name) {
        // getResult is read at once, so the task must already be complete when it returns; an
        // unfinished task makes getResult throw.
        FirebaseUser user = FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1").getResult().getUser();
        // A null name leaves the account without a display name, which the name-prompt test
        // depends on.
        if (name != null) user.updateProfile(new UserProfileChangeRequest.Builder().setDisplayName(name).build());
        return user;
    }

    /** A visible catalogue with the given coins, the first `owned` of them in the collection. */
    private void catalog(String catid, int coins, int owned) {
        // Stores the coin count in prim and the owned count in catver as strings, with visidle
        // "1".
        SQLiteDatabase db = new MyFireDatabase(context).getWritableDatabase();
        ContentValues catalog = new ContentValues();
        catalog.put("catid", catid);
        catalog.put("aid", catid);
        catalog.put("catalog", "Catalog " + catid);
        catalog.put("visidle", "1");
        catalog.put("prim", "" + coins);
        catalog.put("catver", "" + owned);
        db.insertOrThrow("catalog", null, catalog);
        // Coins are named catid-i and linked to the catalogue by ynall. For example,
        // catalog("cf1", 3, 2) gives cf1-0, cf1-1 and cf1-2, with the first two in mycoins at
        // kolvo 1.
        for (int i = 0; i < coins; i++) {
            ContentValues coin = new ContentValues();
            coin.put("nomerID", catid + "-" + i);
            coin.put("nomer", catid + "-" + i);
            coin.put("seriyagrup", "Series");
            coin.put("ynall", catid);
            db.insertOrThrow("coins", null, coin);
            if (i < owned) {
                ContentValues mine = new ContentValues();
                mine.put("mynomer", catid + "-" + i);
                mine.put("mynomerID", catid + "-" + i);
                mine.put("kolvo", 1);
                db.insertOrThrow("mycoins", null, mine);
            }
        }
    }

    private ActivityController<MainActivity> openProfile() {
        // setup runs create, start and resume. Selecting item_stat then acts like a tap on the
        // bottom bar, and idling lets the profile attach.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.item_stat);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theProfileCountsTheCollectionAndDrawsItsCatalogue() throws Exception {
        signIn("counts@example.org", "Collector");
        // One catalogue with three coins, two of them owned.
        catalog("cf1", 3, 2);
        ContentValues offered = new ContentValues();
        offered.put("dopinfo8", "1");
        // Sets dopinfo8 "1" on cf1-0 alone; the profile is expected to show 1 in exchanhe.
        new MyFireDatabase(context).getWritableDatabase().update("coins", offered, "nomerID = ?", new String[]{"cf1-0"});

        MainActivity main = openProfile().get();
        // The counts arrive asynchronously. Asserting right after opening could see the empty
        // initial text.
        AppScreens.idleUntil(() -> text(main, R.id.kolvo).equals("2") && text(main, R.id.exchanhe).equals("1"));

        // The display name, a line break, then the email in parentheses.
        assertEquals("Collector\n(counts@example.org)", text(main, R.id.userName));
        PieChart pie = main.findViewById(R.id.piechart);
        assertEquals(View.VISIBLE, pie.getVisibility());
        // With a single catalogue the pie chart shows and the bar chart stays hidden; the next
        // test covers several catalogues.
        assertEquals(View.GONE, main.findViewById(R.id.chart).getVisibility());
        // The centre shows the owned count, 2, and the description shows the catalogue name.
        assertEquals("2", pie.getCenterText().toString());
        assertEquals("Catalog cf1", pie.getDescription().getText());

        main.findViewById(R.id.statButton).performClick();
        // This intent, with CaseId "stat", is the one ListActivity is built from below.
        Intent stat = shadowOf(main).getNextStartedActivity();
        assertEquals("stat", stat.getStringExtra("CaseId"));

        // The statistics of the first catalogue in the spinner, counted from the collection. The view-model
        // factory that the screen's default factory shares keeps the Application of an earlier test: drop it.
        AppScreens.dropStatic("androidx.lifecycle.ViewModelProvider$AndroidViewModelFactory", "sInstance");
        // Dropping sInstance first makes the factory that the screen asks for bind to this test's
        // application.
        ListActivity list = Robolectric.buildActivity(ListActivity.class, stat).setup().get();
        // The spinner reports its first catalogue on layout, which needs the frame clock to move.
        AppScreens.idleUntil(() -> {
            // Each poll moves the clock by 20 ms, which lets the spinner lay out and report its
            // catalogue.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // styext6 shows all three coins of cf1. styext8, styext2 and the pie centre show the
            // two owned.
            return text(list, R.id.styext6).equals("3");
        });
        assertEquals("2", text(list, R.id.styext8));
        assertEquals("2", text(list, R.id.styext2));
        assertEquals("2", ((PieChart) list.findViewById(R.id.piechart)).getCenterText().toString());
    }

    @Test
    public void severalCataloguesGiveOneStackedBarEachAndTheirTotal() throws Exception {
        signIn("bars@example.org", "Bars");
        // pb1 has four coins with one owned; pb2 has two coins, both owned.
        catalog("pb1", 4, 1);
        catalog("pb2", 2, 2);

        MainActivity main = openProfile().get();
        BarChart chart = main.findViewById(R.id.chart);
        // The chart data is set asynchronously, so reading it before it exists would throw a
        // NullPointerException.
        AppScreens.idleUntil(() -> chart.getData() != null);

        // One stacked entry for each of the two catalogues.
        assertEquals(2, chart.getData().getDataSets().get(0).getEntries().size());
        BarEntry first = chart.getData().getDataSets().get(0).getEntries().get(0);
        // pb1's bar stacks 1 owned on top of 3 missing (4 - 1).
        assertEquals(1f, first.getYVals()[0], 0f);
        assertEquals(3f, first.getYVals()[1], 0f);
        // The total owned across both catalogues is 1 + 2 = 3.
        AppScreens.idleUntil(() -> text(main, R.id.kolvo).equals("3"));
    }

    @Test
    public void anEmptyNameIsIgnoredAndAGivenOneIsSaved() throws Exception {
        // Signed in without a name, so opening the profile brings up the name prompt.
        FirebaseUser user = signIn("noname@example.org", null);
        ActivityController<MainActivity> controller = openProfile();

        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming with the field still empty must change neither the account nor the server
        // record.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(user.getDisplayName());
        assertNull(Screens.read("users/" + user.getUid() + "/userName"));

        // The profile asks again on its next return while the account has no name.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // An identity check, so a prompt left over from before cannot pass as the new one.
        assertTrue(again != prompt);
        // The assertion fails if AppScreens.type returns false, which stops the test before the
        // click.
        assertTrue(AppScreens.type(again.getWindow().getDecorView(), "Ann"));
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Ann", user.getDisplayName());
        assertEquals("Ann", Screens.read("users/" + user.getUid() + "/userName"));
        // The name shown on the profile updates without reopening the screen.
        assertEquals("Ann", text(controller.get(), R.id.userName));
    }

    /** Without a photo the profile shows the default picture, and the account gets no photo address. */
    @Test
    public void anAccountWithoutAPhotoKeepsNoPhotoAddress() throws Exception {
        FirebaseUser user = signIn("nophoto@example.org", "Plain");
        ImageView photo = openProfile().get().findViewById(R.id.img_profile_pic);
        AppScreens.idleUntil(() -> photo.getDrawable() != null); // the retry with the account's photo has run
        // The account had no photo, and it must still have none after the profile has loaded its
        // picture.
        assertNull(user.getPhotoUrl());
    }

    @Test
    public void signedOutTheProfileOffersTheLogin() throws Exception {
        // No signIn call here, and tearDown signed the last account out, so the profile opens
        // signed out.
        MainActivity main = openProfile().get();
        TextView login = main.findViewById(R.id.buttonEdit);
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals(main.getString(R.string.login), login.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.userName).getVisibility());

        login.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The class is compared by its name as a string.
        assertEquals("com.belnolor.coins.features.chat.AuthorizationActivity", next.getComponent().getClassName());
        assertEquals("dialogUser", next.getStringExtra("ActId"));
    }

    @Test
    public void theOrdersShowTheCartTheOrderStatusAndTheClosedOrdersCard() throws Exception {
        FirebaseUser user = signIn("orders@example.org", "Buyer");
        Map<String, Object> seller = new HashMap<>();
        seller.put("name", "Seller");
        seller.put("uid", "seller-uid");
        // The cart entry sits under exchange/userCartList/<buyer>/seller-uid.
        FirebaseDatabase.getInstance().getReference("exchange/userCartList/" + user.getUid() + "/seller-uid").setValue(seller);
        Map<String, Object> order = new HashMap<>();
        order.put("name", "Seller");
        order.put("uid", "seller-uid");
        order.put("text", "paid");
        order.put("timeMessage", 42L);
        FirebaseDatabase.getInstance().getReference("exchange/userOrderBuyerActive/" + user.getUid() + "/o1").setValue(order);
        // The same order map is written to both the active and the closed lists, so both the order
        // list and the closed-orders card have data.
        FirebaseDatabase.getInstance().getReference("exchange/userOrderBuyerClose/" + user.getUid() + "/o0").setValue(order);

        MainActivity main = openProfile().get();
        // The order list shows only after the data arrives; the cart and the closed card are
        // checked once it is visible.
        AppScreens.idleUntil(() -> main.findViewById(R.id.orderBuyerList).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, main.findViewById(R.id.cartList).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.cardOrderClose).getVisibility());
        RecyclerView orders = main.findViewById(R.id.orderBuyer_recycler_view);
        // Text "paid" on the order is shown as the status_paid string in the row's time field.
        assertEquals(main.getString(R.string.status_paid),
                ((TextView) orders.getChildAt(0).findViewById(R.id.timeTextView)).getText().toString());

        RecyclerView cart = main.findViewById(R.id.cart_recycler_view);
        // Tapping the first cart row starts the cart screen for that seller.
        cart.getChildAt(0).findViewById(R.id.linearLayout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("cart", next.getStringExtra("CaseId"));
        assertEquals("seller-uid", next.getStringExtra("userUid"));
    }

    /** The edit screen as the profile's pencil opens it. */
    private ProfileEditActivity openEdit() {
        MainActivity main = openProfile().get();
        main.findViewById(R.id.image_edit).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileEditActivity.class.getName(), edit.getComponent().getClassName());
        // The edit activity is built from the captured intent, so it gets whatever extras the
        // profile passed.
        return Robolectric.buildActivity(ProfileEditActivity.class, edit).setup().get();
    }

    @Test
    public void theEditScreenIgnoresAnEmptyNameSavesAGivenOneAndLogsOut() throws Exception {
        FirebaseUser user = signIn("edit@example.org", "Old");
        ProfileEditActivity edit = openEdit();
        EditText name = edit.findViewById(R.id.textView_edit);
        assertEquals("Old", name.getText().toString());

        // A name made only of spaces counts as empty: the display name stays "Old" and nothing is
        // written to the server.
        name.setText("  ");
        edit.findViewById(R.id.buttonSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Old", user.getDisplayName());
        assertNull(Screens.read("users/" + user.getUid() + "/userName"));

        name.setText("Bob");
        edit.findViewById(R.id.buttonSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bob", user.getDisplayName());
        assertEquals("Bob", Screens.read("users/" + user.getUid() + "/userName"));

        // Logging out clears the current user and finishes the edit screen.
        edit.findViewById(R.id.buttonLogOut).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aStatusOfOnesOwnIsForPremiumUsers() throws Exception {
        FirebaseUser user = signIn("status@example.org", "Status");
        ProfileEditActivity edit = openEdit();
        ((EditText) edit.findViewById(R.id.textView_otziv)).setText("Collector of coins");

        // Without PREMIUM set, saving a status shows a dialog. Its positive button opens
        // BillingActivity, and no status is written.
        edit.findViewById(R.id.buttonSave).performClick();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BillingActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertNull(Screens.read("users/" + user.getUid() + "/userStatus"));

        // With PREMIUM 2, the positive button of the latest dialog saves the status to
        // users/<uid>/userStatus.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("PREMIUM", 2).commit();
        edit.findViewById(R.id.buttonSave).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Collector of coins", Screens.read("users/" + user.getUid() + "/userStatus"));
    }
}
