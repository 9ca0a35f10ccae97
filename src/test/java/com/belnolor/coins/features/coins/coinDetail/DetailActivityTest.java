/*
 * Checks what DetailActivity shows and stores. The screen is opened either through the main screen
 * and a catalogue's list, or directly with the DetailScreens rule's openCoin. Every test begins
 * with AppScreens.firstStart. Local effects are read back through the coin, collection and album
 * helpers, and cloud data is seeded and read through the Firebase Realtime Database and the value
 * helper. Counters, chips, offers, ratings and history are awaited with idleUntil before any
 * assertion on them.
 */
package com.belnolor.coins.features.coins.coinDetail;

import com.belnolor.coins.features.coins.AppScreens;
import static com.belnolor.coins.features.coins.coinDetail.DetailScreens.copies;
import static com.belnolor.coins.features.coins.AppScreens.idleUntil;
import static com.belnolor.coins.features.coins.coinDetail.DetailScreens.ownCatalogue;
import static com.belnolor.coins.features.coins.coinDetail.DetailScreens.ownCoin;
import static com.belnolor.coins.features.coins.coinDetail.DetailScreens.row;
import static com.belnolor.coins.features.coins.coinDetail.DetailScreens.started;
import static com.belnolor.coins.features.coins.coinDetail.DetailScreens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.base.R;
import com.belnolor.coins.data.AlbumHelper;
import com.belnolor.coins.data.CoinsHelper;
import com.belnolor.coins.data.CollectionHelper;
import com.belnolor.coins.databaseUpdate.CoinsEditHelper;
import com.belnolor.coins.data.models.CoinsDetail;
import com.belnolor.coins.features.chat.data.ChatMessageExchange;
import com.belnolor.coins.features.coins.MainActivity;
import com.belnolor.coins.features.coins.coinList.ListActivity;
import com.google.android.material.chip.Chip;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The coin screen as a news item or a link opens it: its counter, album chips, exchange offers and history. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * openCoin gives back an ActivityController, so a test can also pause and resume the screen it
     * opened.
     */
    @Rule public DetailScreens app = new DetailScreens();

    /** From the main screen, the catalogue "Монеты СССР" and in its list the coin "Рубль Ленин", tapped. */
    private static ListActivity leninRoubleTapped() throws Exception {
        // Returns the list rather than the detail screen, so each caller builds DetailActivity
        // itself from the intent the list started.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> row(home.getWindow().getDecorView(), "Монеты СССР") != null);
        Shadows.shadowOf(home).getNextStartedActivity(); // the setup screen's own start
        row(home.getWindow().getDecorView(), "Монеты СССР").performClick();
        // After the catalogue row is tapped, started picks the list's intent from the main
        // screen's started activities.
        ListActivity list = Robolectric.buildActivity(ListActivity.class, started(home, ListActivity.class)).setup().get();
        idleUntil(() -> row(list.getWindow().getDecorView(), "Рубль Ленин") != null);
        row(list.getWindow().getDecorView(), "Рубль Ленин").performClick();
        return list;
    }

    /**
     * Null until some dialog has been shown, which the dialog() != null waits rely on.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aCoinTappedInItsCataloguesListOpensWithItsFields() throws Exception {
        AppScreens.firstStart();
        ListActivity list = leninRoubleTapped();

        // The date field reaching 1970 is taken as the sign that the coin's fields are filled;
        // then metal and nominal are checked.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, started(list, DetailActivity.class)).setup().get();
        idleUntil(() -> ((TextView) detail.findViewById(R.id.cDataView)).getText().toString().equals("1970"));
        assertEquals("Медь", ((TextView) detail.findViewById(R.id.cMetalView)).getText().toString());
        assertEquals("1 рубль", ((TextView) detail.findViewById(R.id.cNominalView)).getText().toString());
    }

    @Test
    public void plusAndMinusCountTheCoinInTheCollection() throws Exception {
        AppScreens.firstStart();
        // Coin 5111-0001 of catalogue 1 opens with date 12.04.2001, and its counter settles at 0.
        DetailActivity detail = app.openCoin("1", "5111-0001").get();
        assertEquals("12.04.2001", ((TextView) detail.findViewById(R.id.cDataView)).getText().toString());
        TextView count = detail.findViewById(R.id.kolvoView);
        idleUntil(() -> count.getText().toString().equals("0"));

        // copies lists each stored copy as prim1/prim2=kolvo. A copy with neither field set reads
        // null/null=1 after one plus and null/null=2 after the second.
        detail.findViewById(R.id.plusbutton).performClick();
        idleUntil(() -> copies("5111-0001").equals(List.of("null/null=1")));
        assertEquals("1", count.getText().toString());
        detail.findViewById(R.id.plusbutton).performClick();
        idleUntil(() -> copies("5111-0001").equals(List.of("null/null=2")));

        // After two minus presses no copy row is left at all, and the counter reads 0.
        detail.findViewById(R.id.minusbutton).performClick();
        detail.findViewById(R.id.minusbutton).performClick();
        assertTrue(copies("5111-0001").isEmpty());
        assertEquals("0", count.getText().toString());
    }

    /** Plus on an own catalogue's coin whose number holds a bracket counts the copy under that coin's number. */
    @Test
    public void plusCountsACoinWhoseNumberHoldsABracket() throws Exception {
        AppScreens.firstStart();
        // ownCatalogue creates a user catalogue and ownCoin a coin in it. Both saveCoin and
        // saveCoinFull store the coin before the screen opens it under its ynall.
        CoinsDetail own = ownCoin("K-1(a)", "Копейка", "1961", ownCatalogue("Мои копейки"));
        CoinsEditHelper.saveCoin(own, RuntimeEnvironment.getApplication());
        CoinsEditHelper.saveCoinFull(own, RuntimeEnvironment.getApplication());
        DetailActivity detail = app.openCoin(own.getYnall(), "K-1(a)").get();
        detail.findViewById(R.id.plusbutton).performClick();
        // The copy is stored under "K-1(a)" exactly, brackets included.
        idleUntil(() -> copies("K-1(a)").equals(List.of("null/null=1")));
    }

    @Test
    public void minusTakesNothingFromNoneAndSendsGradedCopiesToTheGradingScreen() throws Exception {
        AppScreens.firstStart();
        ActivityController<DetailActivity> controller = app.openCoin("1", "5111-0002");
        DetailActivity detail = controller.get();
        // Minus on a coin with no copies starts no activity and leaves the counter at 0.
        detail.findViewById(R.id.minusbutton).performClick();
        assertNull(Shadows.shadowOf(detail).getNextStartedActivity());
        assertEquals("0", ((TextView) detail.findViewById(R.id.kolvoView)).getText().toString());

        // A graded copy, as the grading screen stores it.
        ContentValues graded = new ContentValues();
        // All three number columns carry the coin number. prim1 and prim2 are the two fields
        // copies prints before "=", and kolvo 1 is the count.
        graded.put("mynomer", "5111-0002");
        graded.put("mynomerID", "5111-0002");
        graded.put("mynomerID2", "5111-0002");
        graded.put("prim1", "ММД");
        graded.put("prim2", "UNC");
        graded.put("kolvo", "1");
        graded.put("yn", "1");
        CollectionHelper.insertMyProvider(graded, detail);
        // The screen is paused and resumed after the insert, and the counter is then awaited at 1.
        controller.pause().resume();
        TextView count = detail.findViewById(R.id.kolvoView);
        idleUntil(() -> count.getText().toString().equals("1"));

        // Minus on this copy starts GradingActivity, and the copy stays as ММД/UNC=1.
        detail.findViewById(R.id.minusbutton).performClick();
        started(detail, GradingActivity.class);
        assertEquals(List.of("ММД/UNC=1"), copies("5111-0002"));
    }

    @Test
    public void theCoinGoesIntoANewAlbumAndOutAgainThroughItsChips() throws Exception {
        AppScreens.firstStart();
        DetailActivity detail = app.openCoin("2", "5211-0001").get();
        // The album chips live in the fragment at albumFragmentContainerView. The add chip is
        // tagged addTag, and each album chip is tagged with its album's id.
        View album = detail.getSupportFragmentManager().findFragmentById(R.id.albumFragmentContainerView).getView();
        idleUntil(() -> album.findViewWithTag("addTag") != null);

        album.findViewWithTag("addTag").performClick();
        idleUntil(() -> dialog() != null);
        assertEquals(1, dialog().getListView().getAdapter().getCount()); // no albums yet: only "new album"
        // Picking entry 0, typing "Space" and pressing the positive button creates one album
        // holding the coin.
        Shadows.shadowOf(dialog().getListView()).performItemClick(0);
        idleUntil(() -> AppScreens.type(dialog().getWindow().getDecorView(), "Space"));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !dialog().isShowing());

        List<CoinsDetail> albums = AlbumHelper.INSTANCE.loadAlbumsOfCoin("5211-0001", detail);
        assertEquals(1, albums.size());
        // The album's id is the ynall of the loaded album, and its chip is looked up by that tag.
        String albumId = albums.get(0).getYnall();
        idleUntil(() -> album.findViewWithTag(albumId) != null);
        Chip chip = album.findViewWithTag(albumId);
        assertEquals("Space", chip.getText().toString());

        // The chip's close icon asks for confirmation. After the positive button the coin belongs
        // to no album and the chip is gone.
        chip.performCloseIconClick();
        idleUntil(() -> dialog().getButton(DialogInterface.BUTTON_POSITIVE) != null);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !dialog().isShowing());
        assertTrue(AlbumHelper.INSTANCE.loadAlbumsOfCoin("5211-0001", detail).isEmpty());
        assertNull(album.findViewWithTag(albumId));
    }

    @Test
    public void aSavedSellersOfferShowsWithTheOfferCountAndGoesIntoTheCart() throws Exception {
        AppScreens.firstStart();
        // mUid is the viewing buyer and userUid is seller7. The offer is stored under the coin and
        // seller7, while the cached childrenCount is seeded at 3.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("mUid", "buyer7").putString("userUid", "seller7").commit();
        FirebaseDatabase.getInstance().getReference("exchange/coins/5211-0002/seller7").setValue(new ChatMessageExchange(
                "5211-0002", "Minsk", "fine", "150 ₽", "Seller", "seller7", null, "sell", "2", 1, System.currentTimeMillis()));
        FirebaseDatabase.getInstance().getReference("exchange/coinsInfo/5211-0002/childrenCount").setValue(3);

        DetailActivity detail = app.openCoin("2", "5211-0002").get();
        // The exchange fragment shows the first offer in include2 and the offer count in the
        // chatButton label.
        View exchange = detail.getSupportFragmentManager().findFragmentById(R.id.ExhageFragmentContainerView).getView();
        View offer = exchange.findViewById(R.id.include2);
        Button chat = exchange.findViewById(R.id.chatButton);
        // The cached count 3 is checked against the one offer stored and corrected.
        idleUntil(() -> chat.getText().toString().equals(detail.getString(R.string.exchange) + " (1)"));
        assertEquals(1L, value("exchange/coinsInfo/5211-0002/childrenCount"));
        assertEquals(View.VISIBLE, offer.getVisibility());
        assertEquals("Seller", ((TextView) offer.findViewById(R.id.userTextView)).getText().toString());
        assertEquals("Minsk", ((TextView) offer.findViewById(R.id.msgTextView)).getText().toString());

        // Adding to the cart writes the offer under userCart/buyer7/seller7/5211-0002, with the
        // price string in its kolvo field, and writes seller7 into userCartList. The button then
        // reads in_cart.
        Button cart = offer.findViewById(R.id.add_to_cart);
        assertEquals(View.VISIBLE, cart.getVisibility());
        cart.performClick();
        idleUntil(() -> cart.getText().toString().equals(detail.getString(R.string.in_cart)));
        assertEquals("150 ₽", ((Map<?, ?>) value("exchange/userCart/buyer7/seller7/5211-0002")).get("kolvo"));
        assertEquals("seller7", ((Map<?, ?>) value("exchange/userCartList/buyer7/seller7")).get("uid"));
    }

    /** The user's own offer stored in the exchange is kept in the coin's row when the coin's screen opens. */
    @Test
    public void theUsersOwnStoredOfferIsKeptWithTheCoin() throws Exception {
        AppScreens.firstStart();
        // mUid equals the offer's uid here, so the offer is the user's own, and its price ends up
        // in the coin's dopinfo8.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("mUid", "seller7").commit();
        FirebaseDatabase.getInstance().getReference("exchange/coins/5211-0002/seller7").setValue(new ChatMessageExchange(
                "5211-0002", "Minsk", "fine", "150 ₽", "Seller", "seller7", null, "sell", "2", 1, System.currentTimeMillis()));
        DetailActivity detail = app.openCoin("2", "5211-0002").get();
        idleUntil(() -> "150 ₽".equals(CoinsHelper.getCoin("5211-0002", detail).getDopinfo8()));
    }

    /** Stored design votes show their average on the coin's screen. */
    @Test
    public void storedDesignVotesShowTheirAverage() throws Exception {
        AppScreens.firstStart();
        // Three votes of 3, 5 and 4 average (3+5+4)/3 = 4.0, shown with one decimal through
        // rate_design2.
        FirebaseDatabase.getInstance().getReference("FireCoins/voteDesign/5111-0001").setValue(Map.of("rater1", 3, "rater2", 5, "rater3", 4));
        DetailActivity detail = app.openCoin("1", "5111-0001").get();
        TextView average = detail.findViewById(R.id.nameDesign);
        idleUntil(() -> average.getText().toString().equals(detail.getString(R.string.rate_design2, String.format("%.1f", 4f))));
    }

    @Test
    public void inAnAppCatalogueTheDesignVoteIsShownAndAveragedAndSimilarCoinsOpenTheirScreen() throws Exception {
        AppScreens.firstStart();
        Context context = RuntimeEnvironment.getApplication();
        // rater9 is the current user, and the own coin me-1 is saved only through saveCoinFull.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("mUid", "rater9").commit();
        // A coin of the user's own catalogue with a like name, saved as the editor saves it.
        String mine = ownCatalogue("Мой космос");
        CoinsDetail own = ownCoin("me-1", "Гагарин 60 лет", "2021", mine);
        CoinsEditHelper.saveCoinFull(own, context);
        FirebaseDatabase.getInstance().getReference("FireCoins/voteDesign/5111-0001").setValue(Map.of("rater1", 3, "rater2", 5));

        DetailActivity detail = app.openCoin("1", "5111-0001").get();
        // The test waits for the similar-coins fragment to attach, then expects the rating
        // fragment to be visible for this catalogue.
        idleUntil(() -> detail.getSupportFragmentManager().findFragmentById(R.id.similarFragmentContainerView) != null);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.raitingFragmentContainerView).getVisibility());
        RatingBar stars = detail.findViewById(R.id.ratingBar2);
        // Setting 4 stars stores 4 under rater9 and shows rate_design_you. The average node then
        // holds text 4.0, from (3+5+4)/3, and name "3", the three votes.
        stars.setRating(4);
        assertEquals(detail.getString(R.string.rate_design_you, "4"), ((TextView) detail.findViewById(R.id.textDesign)).getText().toString());
        assertEquals(4.0, ((Number) value("FireCoins/voteDesign/5111-0001/rater9")).doubleValue(), 0);
        idleUntil(() -> value("FireCoins/voteDesignAvg/5111-0001") != null);
        Map<?, ?> average = (Map<?, ?>) value("FireCoins/voteDesignAvg/5111-0001");
        assertEquals(String.format("%.1f", 4f), average.get("text"));
        assertEquals("3", average.get("name"));

        RecyclerView similar = detail.findViewById(R.id.carousel_recycler_view);
        idleUntil(() -> similar.getChildCount() > 0);
        // The first similar coin is me-1, opened with its number in cNomerViewmd and its own
        // catalogue's id in catalog.
        similar.getChildAt(0).performClick();
        Intent next = started(detail, DetailActivity.class);
        assertEquals("me-1", next.getStringExtra("cNomerViewmd"));
        assertEquals(mine, next.getStringExtra("catalog"));
    }

    /** Paging from a coin the user rated to one he did not rate shows no vote and stores none for it. */
    @Test
    public void pagingFromARatedCoinToAnUnratedOneStoresNoVoteForIt() throws Exception {
        AppScreens.firstStart();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("mUid", "rater8").commit();
        ListActivity list = leninRoubleTapped();
        List<CoinsDetail> coins = AppScreens.repository().getCoinsList();
        int at = AppScreens.repository().getCurrentPosition();
        // Takes the next coin, or the previous one when the tapped coin is last; with 5 coins and
        // at = 4, other is 3.
        int other = at + 1 < coins.size() ? at + 1 : at - 1;
        // The vote is seeded only for the tapped coin.
        FirebaseDatabase.getInstance().getReference("FireCoins/voteDesign/" + coins.get(at).getNomerID() + "/rater8").setValue(4);

        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, started(list, DetailActivity.class)).setup().get();
        RatingBar stars = detail.findViewById(R.id.ratingBar2);
        // The stars show the stored 4 before paging.
        idleUntil(() -> stars.getRating() == 4f);
        ((androidx.viewpager2.widget.ViewPager2) detail.findViewById(R.id.pagerName)).setCurrentItem(other, false);
        // Paging makes the neighbour the current coin. Its stars must drop to 0, and no vote node
        // may exist for it afterwards.
        idleUntil(() -> coins.get(other).getNomerID().equals(AppScreens.repository().getCurrentCoins().getNomerID()) && stars.getRating() == 0f);
        assertNull(value("FireCoins/voteDesign/" + coins.get(other).getNomerID()));
    }

    /** With too few coins of a like name, the similar coins are those that share the last long word of the name. */
    @Test
    public void similarCoinsFallBackToTheLastLongWordOfTheName() throws Exception {
        AppScreens.firstStart();
        // For coin 5111-0002, the first similar coin shown must be this own coin, me-2.
        CoinsDetail own = ownCoin("me-2", "Воинская доблесть", "2021", ownCatalogue("Мои награды"));
        CoinsEditHelper.saveCoinFull(own, RuntimeEnvironment.getApplication());
        DetailActivity detail = app.openCoin("1", "5111-0002").get(); // "Города воинской славы"
        RecyclerView similar = detail.findViewById(R.id.carousel_recycler_view);
        idleUntil(() -> similar.getChildCount() > 0);
        similar.getChildAt(0).performClick();
        assertEquals("me-2", started(detail, DetailActivity.class).getStringExtra("cNomerViewmd"));
    }

    @Test
    public void aComplaintAboutTheCoinGoesToItsCataloguesChannelAndIsConfirmed() throws Exception {
        AppScreens.firstStart();
        // A signed-in user is created with an address made unique by nanoTime.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("critic" + System.nanoTime() + "@example.com", "secret1");
        DetailActivity detail = app.openCoin("2", "5211-0001").get();
        // The complaint item shows a list of reasons; entry 1 is picked, text is typed and sent. A
        // snackbar confirms, and messages/channel2 then holds the text.
        Shadows.shadowOf(detail).clickMenuItem(R.id.action_complain);
        Shadows.shadowOf(dialog().getListView()).performItemClick(1);
        idleUntil(() -> AppScreens.type(dialog().getWindow().getDecorView(), "wrong year"));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> detail.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        // The confirmation string is looked up by name at run time through getIdentifier rather
        // than through R.
        assertEquals(detail.getString(detail.getResources().getIdentifier("detail_complaint_sent", "string", detail.getPackageName())),
                ((TextView) detail.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertTrue(String.valueOf(value("messages/channel2")).contains("wrong year"));
    }

    @Test
    public void theHistoryComesFromTheCloudOnceAndIsThenKeptLocally() throws Exception {
        AppScreens.firstStart();
        // Coin 5411-0001 of catalogue 4 has no history node at first, so the dialog tagged dlg1
        // shows error_nodata.
        DetailActivity detail = app.openCoin("4", "5411-0001").get();
        detail.findViewById(R.id.historyButton).performClick();
        idleUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("dlg1") != null);
        View history = detail.getSupportFragmentManager().findFragmentByTag("dlg1").getView();
        idleUntil(() -> ((TextView) history.findViewById(R.id.histoty1)).getText().toString().equals(detail.getString(R.string.error_nodata)));
        history.findViewById(R.id.btnOk).performClick();
        // Each opening waits until the previous dlg1 is gone, so findFragmentByTag then returns
        // the new dialog.
        idleUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("dlg1") == null);

        // Once the cloud node holds entries a and b, the next opening shows a in histoty1 and b in
        // histoty2, with the coin's name as title.
        FirebaseDatabase.getInstance().getReference("HistoryCoins/5411-0001").setValue(Map.of("a", "Minted in Astana", "b", "Issued 2012"));
        detail.findViewById(R.id.historyButton).performClick();
        idleUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("dlg1") != null);
        View second = detail.getSupportFragmentManager().findFragmentByTag("dlg1").getView();
        idleUntil(() -> ((TextView) second.findViewById(R.id.histoty2)).getText().toString().equals("Issued 2012"));
        assertEquals("Снежный барс", ((TextView) second.findViewById(R.id.title)).getText().toString());
        second.findViewById(R.id.btnOk).performClick();

        // The cloud copy is gone, the kept one still shows.
        FirebaseDatabase.getInstance().getReference("HistoryCoins/5411-0001").removeValue();
        // After the node is removed, the third opening still shows entry a, which proves the
        // screen kept its own copy.
        idleUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("dlg1") == null);
        detail.findViewById(R.id.historyButton).performClick();
        idleUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("dlg1") != null);
        assertEquals("Minted in Astana", ((TextView) detail.getSupportFragmentManager().findFragmentByTag("dlg1").getView()
                .findViewById(R.id.histoty1)).getText().toString());
    }
}
