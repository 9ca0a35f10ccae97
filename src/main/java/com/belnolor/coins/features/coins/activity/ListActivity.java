/*
 * Shows one coin catalog as a screen whose content fragment (plain list, filtered list, tabs,
 * group list, fire variants or statistics) is chosen from the "parent", "CaseId" and "nameseria"
 * extras and from the current catalog held by the injected repository. The toolbar menu is built
 * to match that case, and its items store filter or sort preferences and rebuild the fragment; the
 * search view and search intents open a separate search screen. A view model checks eligible
 * catalogs for updates, and static entry points that receive the activity as a parameter turn
 * dialog clicks and update results into dialogs, snackbars or screen changes. EventBus, registered
 * only between onStart and onStop, brings action-mode, filter and update requests in and sends
 * selection and refresh commands out to fragments. A banner ad is loaded after the first layout
 * unless the preferences mark premium, ads are disabled until a later time, or the catalog is a
 * "mycatalog" one.
 */
package com.belnolor.coins.features.coins.activity;

import helpers.AppUtils;

import callbacks.CatalogDataObserver;
import callbacks.DetailClickListener;
import callbacks.DialogItemListener;

import listeners.ActivityClickListener;
import listeners.CancelClickListener;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.belnolor.coins.Application;
import com.belnolor.coins.CoinsRepository;
import com.belnolor.coins.R;
import com.belnolor.coins.base.databinding.ActivityChatBinding;
import com.belnolor.coins.data.CoinsHelper;
import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.databaseUpdate.UpdateDatabaseModel;
import com.belnolor.coins.features.coins.fragment.AllCoinsFragmentFire;
import com.belnolor.coins.features.coins.fragment.AllFilterCoinsFragment;
import com.belnolor.coins.features.coins.fragment.SeriaFragmentGrup2;
import com.belnolor.coins.features.coins.fragment.SeriaFragmentGrupFire;
import com.belnolor.coins.features.coins.fragment.SeriaFragmentTab;
import com.belnolor.coins.features.profile.StatisticsFragment;
import com.belnolor.coins.features.settings.SettingsActivity;
import com.belnolor.coins.utils.MessageEvent;
import com.belnolor.coins.utils.MessageEventFilter;
import com.belnolor.coins.utils.MyObject;
import com.belnolor.coins.utils.ThemeUtils;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

@SuppressLint("NonConstantResourceId")
@AndroidEntryPoint
public class ListActivity extends Hilt_ListActivity {
    /**
     * Source of the current catalog read in onCreate, written back when an update completes, and
     * asked to clear its coin list on every resume.
     */
    @Inject
    CoinsRepository coinsRepository;
    /**
     * Catalog shown on this screen; taken from the repository in onCreate and reloaded through
     * CoinsHelper by id when its name is empty, then handed to the update view model.
     */
    private Catalog catalog;
    private final String LOG_TAG = "myLogs";

    /**
     * Default shared preferences; assigned in onCreate and used by the sort, filter and option
     * handlers for the FILTER and SORT keys and by the ad and FAB checks for the PREMIUM,
     * adsDisable, ADM and EDITOR keys.
     */
    private SharedPreferences sPref;
    /**
     * Taken from the catalog in onCreate; onCreateOptionsMenu replaces a null value with "1".
     */
    private String mCatalogId;
    private String mCatalogName;
    /**
     * Read from the "CaseId" extra (default "1") or from saved state (default ""); values such as
     * "fire", "cat", "stat" and "Overlap" change routing, menus and back handling.
     */
    private String mCaseId;
    /**
     * Decides which fragment selectFragment0 installs; read from the "parent" extra or from saved
     * state, with the default "parent", which matches no routing case.
     */
    private String mParent;
    /**
     * Series name used as the screen title and as a group argument; selectFragment0 resets it to
     * "0" for the "profile" parent.
     */
    private String mSeria;
    /**
     * Preference key for the list filter; the menu writes "all", "in_collection", "exchange",
     * "in_ex_coins" or "none" under it.
     */
    private final String FILTER = "coins_filter";
    private final String SORT = "sort";
    /**
     * Stays null until the first global layout of the container loads the banner.
     */
    private BannerAdView mBannerAd = null;
    /**
     * Created only when checkUpdateCatalog's conditions pass; the "updateFireCheckNow" event calls
     * into it.
     */
    private UpdateDatabaseModel modelUpdate;
    private ActivityChatBinding binding;
    /**
     * Non-null while the contextual action mode is shown; onDestroyActionMode sets it back to
     * null, so the "actionMode" event can toggle it.
     */
    private ActionMode actionMode;

    //region mycatalog
    private void addCoin() {
        // Opens the coin editor for a new coin in the current catalog, passing the catalog and
        // case ids together with fixed markers.
        Intent intent = new Intent();

        intent.setClass(ListActivity.this, DetailActivityEdit.class);

        intent.putExtra("cNomerViewmd", "0");
        intent.putExtra("mCatalog", mCatalogId);
        intent.putExtra("ActId", "detAct");
        intent.putExtra("CaseId", mCaseId);
        intent.putExtra("fsearch", "");

        // With NO_HISTORY the editor is not kept in the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        overridePendingTransition(2130772022, 2130772000);
    }

    private void back() {
        // A screen opened from the splash parent brings MainActivity forward instead of finishing.
        if (mParent != null && mParent.equals("splesh")) {
            backtoMain();
        } else {
            // For the "Overlap" case the stored filter is reset to "all"; commit writes
            // synchronously, so the value is saved before finish() runs.
            if (mCaseId != null && mCaseId.equals("Overlap")) {
                sPref = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor ed = sPref.edit();
                ed.putString(FILTER, "all");
                ed.commit();
            }
            finish();

        }
    }

    private void backtoMain() {
        // Only starts MainActivity; with CLEAR_TOP, any activities above an existing MainActivity
        // in the task are removed, but this activity does not finish itself here.
        final Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    //region proverka obnovlenia
    private void checkUpdateCatalog() {
        // Update checks run only when all three values are non-null, the parent is not splash,
        // Overlap or SeriaFragmentFire, the catalog id is not "1"–"4", "all" or a "mycatalog" id,
        // and the case is not "fire"; any other combination skips the check and leaves modelUpdate
        // null.
        if(mParent !=null && mCaseId != null && mCatalogId!=null){
            if (!mParent.equals("splesh")
                && !mParent.equals("Overlap")
                && !mCatalogId.equals("1")
                && !mCatalogId.equals("2")
                && !mCatalogId.equals("3")
                && !mCatalogId.equals("4")
                && !mCatalogId.equals("all")
                && !mCatalogId.contains("mycatalog")
                && !mCaseId.equals("fire")
                && !mParent.equals("SeriaFragmentFire")) {

                ViewModelProvider.Factory modelFactoryUpdateDatabase =
                        UpdateDatabaseModel.Companion.modelFactoryUpdateDatabase(
                            this.getApplication(),
                            catalog,
                            "url",
                            "updateFire");

                // The provider is scoped to this activity, so the same model instance survives a
                // configuration change, and observing with this as lifecycle owner removes the
                // observer when the activity is destroyed.
                modelUpdate =
                        new ViewModelProvider(this, modelFactoryUpdateDatabase).get(UpdateDatabaseModel.class);

                // attach an observer to the returned LiveData
                modelUpdate.getData().observe(this, new CatalogDataObserver(this, 3));
            }
        }
    }
    //endregion

    private BannerAdSize getAdSize() {

        // Determine the screen width (less decorations) to use for the ad width.
        // If the ad hasn't been laid out, default to the full screen width.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The container width is 0 before the first layout, which is why the banner is loaded from
        // a global layout listener; if it is still 0, the full screen width is used.
        int adWidthPixels = binding.containerView.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = displayMetrics.widthPixels;
        }

        // Converts pixels to density-independent units, e.g. 1080 px at density 2.75 gives 392.7,
        // rounded to 393.
        int adWidth = Math.round(adWidthPixels / displayMetrics.density);

        // Get the sticky banner size for this width.
        return BannerAdSize.stickySize(this, adWidth);
    }

    private void handleIntent(Intent intent) {
        // Handles search intents delivered through onNewIntent by retargeting the same intent to
        // ListSearchActivity. Unlike onQueryTextSubmit, it does not add the "catalog" extra and
        // does not skip an empty query.
        String action = intent.getAction();
        if (Intent.ACTION_SEARCH.equals(action)) {
            String query = intent.getStringExtra("query");

            Log.d(LOG_TAG, "fmy handleIntent " + query);

            intent.setClass(ListActivity.this, ListSearchActivity.class);
            intent.putExtra("query_search", query);
            intent.putExtra("nav", "list");
            intent.putExtra("CaseId", mCaseId);

            startActivity(intent);
            overridePendingTransition(2130772022, 2130772000);
        }
    }

    //region OnClickListenerAlertDialod
    public static void onUpdFromUClick(@NotNull ListActivity listActivity, String name, View view) {
        // Opens the splash screen in "u2Upd" mode for this catalog id, passing the catalog name
        // received from the snackbar action.
        Intent intent = new Intent();
        intent.setClass(listActivity, SplashScreenActivity.class);
        intent.putExtra("nav", "u2Upd");
        intent.putExtra("Down", listActivity.mCatalogId);
        intent.putExtra("catname", name);
        listActivity.startActivity(intent);
    }
    public static void onSortItemClick(@NotNull ListActivity listActivity, String[] sortIds, DialogInterface dialog, int item) {
        // sortIds is parallel to the displayed sort names, so the clicked index selects the
        // matching sort id; the index must fall within that array.
        listActivity.setSort(sortIds[item]);
    }
    private void openListDialog(String[] result) {
        // Every element of the result array, including the first message string, is listed as a
        // dialog item; the items have no click handler, and only the OK button reacts.
        MaterialAlertDialogBuilder adb = new MaterialAlertDialogBuilder(this, 2132082997);
        adb.setItems(result, null);
        adb.setPositiveButton("OK", new CancelClickListener(2));
        adb.show();
    }
    public static void onSortCancelClick(@NotNull DialogInterface dialog, int item) {
        // Only cancels the sort dialog; the stored sort is not changed.
        dialog.cancel();
    }
    public static void onUpdateCatalogResult(@NotNull ListActivity listActivity, String[] result) {
        // Dispatches on the first element of an update result. The literal message case opens the
        // list dialog, "updateSplesh" offers a full download, "updateComplete" saves the catalog,
        // and "updFromU" reads the catalog name from the second element; any other value is
        // ignored.
        switch (result[0]) {
            case "Добавлены новые монеты. Проверьте их":
                listActivity.openListDialog(result);
                break;
            case "updateSplesh":
                listActivity.updateSpleshActivity();
                break;
            case "updateComplete":
                // Sets the catalog's web flag to "0" and stores it back as the current catalog
                // before the notifyChange event tells subscribers to redraw.
                listActivity.catalog.setWeb("0");
                listActivity.coinsRepository.setCurrentCatalog(listActivity.catalog);
                // обновим данные на экране
                EventBus.getDefault().post(new MessageEvent("notifyChange"));
                listActivity.updateComplete();
                break;
            case "updFromU":
                listActivity.updFromU(result[1]);
                break;
        }
    }
    public static void onListDialogCancel(@NotNull DialogInterface dialog, int item) {
        // Closing the new-coins list also sends notifyChange, so subscribers redraw after the user
        // has seen the added coins.
        EventBus.getDefault().post(new MessageEvent("notifyChange"));
        dialog.cancel();
    }
    public static void onUpdateSplashClick(@NotNull ListActivity listActivity, View view){
        // Starts the splash screen in "Download" mode for the current catalog id, using the series
        // name as the catalog name.
        Intent intent = new Intent();
        intent.setClass(listActivity, SplashScreenActivity.class);
        intent.putExtra("nav", "Download");
        intent.putExtra("catname", listActivity.mSeria);
        intent.putExtra("Down", listActivity.mCatalogId);
        listActivity.startActivity(intent);
    }
    //endregion
    public static void onAddCoinActionClick(@NotNull ListActivity listActivity, View view) {listActivity.addCoin();}
    /**
     * Both the action and the FAB entry point lead to the same new-coin editor.
     */
    public static void onAddCoinFabClick(@NotNull ListActivity listActivity, View view) {listActivity.addCoin();}
    private BannerAdView loadBannerAd(BannerAdSize adSize) {

        // Reuses the banner view from the layout rather than creating one, sets its size and ad
        // unit, and starts the request.
        BannerAdView adView = binding.bannerAdView;
        adView.setAdSize(adSize);
        adView.setAdUnitId(getString(2132018083));

        adView.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                // If the activity was already destroyed when loading finished, the stored banner
                // is destroyed instead of being kept.
                if (isDestroyed() && mBannerAd != null) {
                    mBannerAd.destroy();
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onLeftApplication() {
            }

            @Override
            public void onReturnedToApplication() {
            }

            @Override
            public void onImpression(@Nullable ImpressionData impressionData) {
            }

        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        return adView;
    }

    private void selectFragment0() {
        // Routing table from mParent to a content fragment. A null or unrecognised parent leaves
        // the content view empty, and setSort calls this again to rebuild the current fragment.
        if (mParent == null) return;
        switch (mParent) {
            case "Select":  selectFragmentList("0", "main", "Select", ""); break;
            case "SeriaFragmentFire": selectFragmentFire(mSeria, mCaseId); break;
            case "Statistic": selectStatistic(); break;
            case "splesh":
            case "cat":
            case "update": selectFragmentcat(); break;
            case "profile":
                // The profile view always starts at group "0", showing only coins in the
                // collection.
                mSeria = "0";
                selectFragmentList("0", "in_collection", mCatalogName, mCaseId ); break;
            case "Overlap":
            case "SeriaFragment1": selectFragmentList(mSeria, "all", mCatalogName, mCaseId ); break;
            case "SeriaFragmentGrup2":
                String catalog = mCatalogId;
                // For the "ads1" catalog, selectFragmentcat matches this same parent and installs
                // the plain list; other catalogs get the tab fragment for the current series.
                if (!catalog.equals("ads1")) {
                    selectFragmentTab(mSeria);
                } else {
                    selectFragmentcat();
                }
                break;
            case "FilterFragment": selectFragmentFilter(null, null); break;
        }
    }

    private void selectFragmentFilter(String selection, String[] selectionArgs){
        // Replaces the content with a filtered list. selection and selectionArgs come from a
        // MessageEventFilter, or are both null when the parent is "FilterFragment".
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        AllFilterCoinsFragment fragment = new AllFilterCoinsFragment();
        fragmentTransaction.replace(R.id.content_view, fragment);
        fragmentTransaction.commit();

        // commit only schedules the transaction on the main thread, so arguments set right after
        // it on the same thread are in place before the fragment is created.
        Bundle bundle = new Bundle();
        MyObject object = new MyObject("0", "all", mParent, mSeria, "", "mCatalogId");

        bundle.putParcelable("key", object);
        bundle.putString("selection", selection);
        bundle.putStringArray("selectionArgs", selectionArgs);
        fragment.setArguments(bundle);
    }

    private void selectFragmentFire(String idGrup, String mCaseId){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        AllCoinsFragmentFire listFragment = new AllCoinsFragmentFire();
        fragmentTransaction.replace(R.id.content_view, listFragment);
        fragmentTransaction.commit();

        Bundle bundle = new Bundle();
        // The selectFragment0 route passes the series as the group id and the case id, while
        // selectFragmentcat passes "0" and an empty case.
        bundle.putParcelable("key", new MyObject(idGrup, "sNominal", "Paws", "Tail", mCaseId, "mCatalogId"));
        listFragment.setArguments(bundle);
    }

    private void selectFragmentGrup2() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        SeriaFragmentGrup2 listFragment = new SeriaFragmentGrup2();
        fragmentTransaction.replace(R.id.content_view, listFragment);
        fragmentTransaction.commit();
    }

    private void selectFragmentGrupFire() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        SeriaFragmentGrupFire listFragment = new SeriaFragmentGrupFire();
        fragmentTransaction.replace(R.id.content_view, listFragment);
        fragmentTransaction.commit();
    }

    /**
     * The second parameter carries a mode such as "main", "all", "in_collection" or a parent name,
     * and the parameters shadow the fields of the same names.
     */
    private void selectFragmentList(String idGrup, String fSort, String mCatalogName, String mCaseId){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        AllFilterCoinsFragment listFragment = new AllFilterCoinsFragment();
        fragmentTransaction.replace(R.id.content_view, listFragment);
        fragmentTransaction.commit();

        Bundle bundle = new Bundle();
        bundle.putParcelable("key", new MyObject(idGrup, "fNominal", fSort, mCatalogName, mCaseId, "mCatalogId"));
        listFragment.setArguments(bundle);
    }

    private void selectFragmentTab(String idGrup){
        String caseId;

        // The tab fragment receives "fire" only for the fire case and "0" for every other case.
        if(!mCaseId.equals("fire")) {
            caseId = "0";
        }else{
            caseId = "fire";
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        SeriaFragmentTab listFragment = new SeriaFragmentTab();
        fragmentTransaction.replace(R.id.content_view, listFragment);
        fragmentTransaction.commit();

        Bundle bundle = new Bundle();
        bundle.putParcelable("key", new MyObject(caseId, "0", mParent, "mSeria", idGrup, "mCatalogId"));
        listFragment.setArguments(bundle);
    }

    private void selectFragmentcat() {
        // Example: id "25-1" with case "0" gives the list fragment in "main" mode; "30-9" with
        // case "fire" gives SeriaFragmentGrupFire; an unlisted id such as "7-3" gives the tab
        // fragment. Ids containing "tag" or "draft" skip the switch and go straight to the list or
        // fire fragment.
        if(mCatalogId != null ) {
            // "ads1" also appears in the switch below, so it reaches the group fragments when the
            // parent is anything other than SeriaFragmentGrup2.
            if (mCatalogId.equals("ads1") && (mParent.equals("SeriaFragmentGrup2"))) {
                selectFragmentList("0", mParent, mSeria, mCaseId);
            } else if (!mCatalogId.contains("tag") && !mCatalogId.contains("draft")) {
                switch (mCatalogId) {
                    case "b4":
                    case "11-1":
                    case "15-5":
                    case "16-1":
                    case "20-1":
                    case "25-1":
                    case "25-2":
                    case "33-2":
                    case "52-2":
                    case "newCoins":
                        if (mCaseId.equals("fire")) {
                            selectFragmentFire("0", "");
                        } else {
                            selectFragmentList("0", "main", mSeria, "");
                        }
                        break;
                    case "t1":
                    case "8-1":
                    case "10-7":
                    case "10-9":
                    case "10-r":
                    case "17-1":
                    case "27-1":
                    case "28-2":
                    case "30-5":
                    case "30-9":
                    case "ads1":
                    case "test":
                    case "30-11":
                    case "30-12":
                        if (mCaseId.equals("fire")) {
                            selectFragmentGrupFire();
                        } else {
                            selectFragmentGrup2();
                        }
                        break;
                    default: selectFragmentTab("");
                }
            } else {
                if (mCaseId.equals("fire")) {
                    selectFragmentFire("0", "");
                } else {
                    selectFragmentList("0", "main", mSeria, "");
                }
            }
        }
    }

    private void selectStatistic() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        StatisticsFragment listFragment = new StatisticsFragment();
        fragmentTransaction.replace(R.id.content_view, listFragment);
        fragmentTransaction.commit();
    }

    private void setSort(String sort) {
        // The sort id is written synchronously before selectFragment0 rebuilds the content with a
        // new fragment.
        SharedPreferences.Editor editor = sPref.edit();
        editor.putString(SORT, sort);
        editor.commit();
        selectFragment0();
    }

    private void showSortMenu() {
        final String[] sortName;
        final String[] sortIds;

        MaterialAlertDialogBuilder adb = new MaterialAlertDialogBuilder(this, 2132082997);
        adb.setTitle(getResources().getString(2132017975));

        // The names and ids come from two resource arrays that must stay in the same order and
        // length, since the clicked index is used to look up the id.
        sortName = getResources().getStringArray(2130903050);
        sortIds = getResources().getStringArray(2130903051);
        adb.setItems(sortName, new DialogItemListener(this, sortIds, 7));
        adb.setNegativeButton(getString(2132017351), new CancelClickListener(1));

        adb.show();
    }

    private void updFromU(String name) {

        // The indefinite snackbar stays until the user acts on it or it is dismissed; its action
        // passes the catalog name on to the update entry point.
        Snackbar snackbar = Snackbar
                .make(findViewById(android.R.id.content),
                        "Проверить обновление?",
                        Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(getResources().getColor(2131099771))
                .setAction("Да", new DetailClickListener(this, name, 3));
        snackbar.show();
    }

    private void updateComplete() {

        Snackbar snackbar;
        snackbar = Snackbar
                .make(findViewById(android.R.id.content),
                        getString(2132018073),
                        Snackbar.LENGTH_SHORT);
        snackbar.show();
    }

    private void updateSpleshActivity() {

        // Offers a full catalog download through the splash screen and stays visible until acted
        // on.
        Snackbar snackbar = Snackbar
                .make(findViewById(android.R.id.content),
                        getString(2132018072),
                        Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(getResources().getColor(2131099771))
                .setAction(getString(2132017228), new ActivityClickListener(this, 2));

        snackbar.show();
    }

    //endregion

    @Override
    public void onBackPressed() {
        // After the default back handling, back() either brings MainActivity forward for the
        // splash parent or resets the Overlap filter and finishes.
        super.onBackPressed();
        back();
    }

    /**
     * The theme is applied before super.onCreate and before any view is inflated so the layout
     * uses it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        ThemeUtils.onActivityCreateSetTheme(this);

        super.onCreate(savedInstanceState);
        binding = ActivityChatBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);

        // A fresh start needs intent extras; a recreated activity uses its saved state instead,
        // with an empty default for the case id.
        if (savedInstanceState == null) {
            mCaseId = getIntent().getExtras().getString("CaseId", "1");
            mParent = getIntent().getExtras().getString("parent", "parent");
            mSeria = getIntent().getExtras().getString("nameseria", "0");
        }

        if (savedInstanceState != null) {
            mCaseId = savedInstanceState.getString("CaseId", "");
            mSeria = savedInstanceState.getString("nameseria", "0");
            mParent = savedInstanceState.getString("parent", "parent");

        }

        // A catalog with an empty name is looked up again by id through CoinsHelper; a missing
        // catalog sends the user to MainActivity.
        catalog = coinsRepository.getCurrentCatalog();
        if (catalog != null) {
            mCatalogId = catalog.getCatid();
            mCatalogName = catalog.getCatalog();
            if(mCatalogName.isEmpty()){
                catalog = CoinsHelper.getCatalog(mCatalogId, this);
                mCatalogName = catalog.getCatalog();
            }
        } else {
                // backtoMain only starts MainActivity and does not finish this one, so this
                // screen is finished here and the rest of onCreate is skipped.
                backtoMain();
                finish();
                return;
        }

        if(mCatalogId == null) backtoMain();

        setTitle(mSeria);

        // Assigned after routing, but before the ad, FAB, menu and sort code that reads it.
        sPref = PreferenceManager.getDefaultSharedPreferences(this);

        selectFragment0();

        //если купил премиум ad не нужна
        if (sPref.getInt("PREMIUM", 0) == 0
            && sPref.getLong("adsDisable", 0) < AppUtils.currentTime()
            && mCatalogId!=null
            && !mCatalogId.contains("mycatalog")) {

            binding.containerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // The listener removes itself on its first callback, so the banner loads
                    // exactly once and with the container's measured width.
                    @Override
                    public void onGlobalLayout() {
                        // Ensure we only call loadBanner once by removing the layout listener
                        binding.containerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        mBannerAd = loadBannerAd(getAdSize());
                    }
                });

            // Also asks the application to preload its deferred native ad when none is held yet.
            Application application = (Application) getApplication();
            //проверка и установка отложенной рекламы
            if (application.returnNativeAd() == null) {
                application.loadAdYandex();
            }
        }

        /**
         * обновление каталогов
         * */
        checkUpdateCatalog();

        // The add-coin FAB is shown for "mycatalog" catalogs and otherwise only when the ADM or
        // EDITOR preference is true.
        if(mCatalogId != null && mCatalogId.contains("mycatalog")){
            binding.myFAB.setVisibility(View.VISIBLE);
            binding.myFAB.setOnClickListener((View view) -> addCoin());
        }else{
            if(sPref.getBoolean("ADM", false)
                    || sPref.getBoolean("EDITOR", false)) {
                binding.myFAB.setVisibility(View.VISIBLE);
                binding.myFAB.setOnClickListener((View view) ->
                    addCoin());
            }
        }
    }

    /**
     * Chooses the menu by case. "cat" for a non-tag catalog gets the search menu; "stat", "fire",
     * "ads1" and the SeriaFragmentFire and profile parents share one resource; tag catalogs get
     * another; everything else gets the default. A null case inflates nothing but still shows an
     * empty menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        /**
         * загрузка меню из xml файла
         * */

        if (mCatalogId == null) {
            mCatalogId = "1";
        }

        if (mCaseId != null) {
            Log.d(LOG_TAG, "fmy mCaseId " + mCaseId);
            if(mCaseId.equals("cat") && !mCatalogId.contains("tag")) {
                getMenuInflater().inflate(2131689480, menu);
                // If setting up the search view fails, the exception is only printed, and the
                // inflated menu is still shown.
                try {
                    SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
                    MenuItem searchItem = menu.findItem(R.id.action_search);
                    SearchView searchView = (SearchView) searchItem.getActionView();
                    searchView.setSearchableInfo(searchManager
                            .getSearchableInfo(getComponentName()));

                    EditText editText = searchView.findViewById(R.id.search_src_text);
                    editText.setTextColor(Color.LTGRAY);

                    searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
                        @Override
                        public boolean onSuggestionSelect(int position) {
                            return false;
                        }

                        // A tapped suggestion's "suggest_text_1" column fills the search box
                        // without submitting, and returning true stops the default handling.
                        @SuppressLint("Range")
                        public boolean onSuggestionClick(int position) {
                            Cursor cursor = (Cursor) searchView.getSuggestionsAdapter().getItem(position);
                            String txt = cursor.
                                    getString(cursor.getColumnIndex(
                                            "suggest_text_1"));

                            searchView.setQuery(txt, false);
                            return true;
                        }
                    });

                    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        // Empty queries are ignored; otherwise the search screen opens with the
                        // query, the catalog id and the case id.
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            Log.d(LOG_TAG, "fmy onQueryTextSubmit " + query);
                            if (!query.isEmpty()) {
                                Intent intent = new Intent();

                                intent.setClass(getApplicationContext(), ListSearchActivity.class);
                                intent.putExtra("query_search", query);
                                intent.putExtra("nav", "list");
                                intent.putExtra("catalog", mCatalogId);
                                intent.putExtra("CaseId", mCaseId);

                                startActivity(intent);
                                overridePendingTransition(2130772022, 2130772000);
                            }
                            return true;
                        }

                        // Returning true consumes text changes, so typing does nothing until the
                        // query is submitted.
                        public boolean onQueryTextChange(String newText) {
                            return true;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if(mCaseId.equals("stat")){
                getMenuInflater().inflate(2131689490, menu);
            } else if(mCaseId.equals("fire")
                    || mCatalogId.equals("ads1")
                    || (mParent!=null && mParent.equals("SeriaFragmentFire"))
                    || (mParent!=null && mParent.equals("profile"))){
                getMenuInflater().inflate(2131689490, menu);
            } else if(mCatalogId.contains("tag")){
                getMenuInflater().inflate(2131689481, menu);
            } else
                getMenuInflater().inflate(2131689496, menu);
        }
        return true;
    }

    // Called when a MessageEventFilter is posted (on the UI thread)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventFilter event) {
        // "actionMode" toggles the contextual mode on or off, and "filter" rebuilds the list with
        // the event's selection. "updateFireCheckNow" calls into modelUpdate, which is only set
        // when checkUpdateCatalog created it; other messages are ignored.
        switch (event.message){
            case "actionMode":
                if (null == actionMode) {
                    actionMode = startSupportActionMode(callback);
                } else {
                    actionMode.finish();
                }
                break;
            case "updateFireCheckNow":
                modelUpdate.checkUpdateCatalog(true, mCatalogId);
                break;
            case "filter": selectFragmentFilter(event.selection, event.selectionArgs);
                break;
            default:
                break;
        }
    }

    /**
     * A search intent delivered to this running activity is passed on to the search screen.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Each filter item rebuilds the list for the current series with that filter and saves the
     * same value under FILTER, so selectFragment0 and back() see the user's choice.
     */
    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        SharedPreferences.Editor ed = sPref.edit();

        switch (item.getItemId()) {
            case android.R.id.home:
                back();
                return true;
            // The filter item only posts "filter_list"; whichever subscriber handles it may answer
            // with a MessageEventFilter that comes back through onMessageEvent.
            case R.id.action_filter: EventBus.getDefault().post(new MessageEvent("filter_list")); return true;
            case R.id.itAll:
                selectFragmentList(mSeria, "all", mCatalogName, mCaseId );
                ed.putString(FILTER, "all");
                ed.commit();
                return true;
            case R.id.itInCollection:
                selectFragmentList(mSeria, "in_collection", mCatalogName, mCaseId );
                ed.putString(FILTER, "in_collection");
                ed.commit();
                return true;
            case R.id.itExchange:
                selectFragmentList(mSeria, "exchange", mCatalogName, mCaseId );
                ed.putString(FILTER, "exchange");
                ed.commit();
                return true;
            case R.id.itInExCoins:
                selectFragmentList(mSeria, "in_ex_coins", mCatalogName, mCaseId );
                ed.putString(FILTER, "in_ex_coins");
                ed.commit();
                return true;
            case R.id.itNone:
                selectFragmentList(mSeria, "none", mCatalogName, mCaseId );
                ed.putString(FILTER, "none");
                ed.commit();
                return true;
            case R.id.action_sort:
                showSortMenu();
                return true;
            // Settings receives the case id and parent of this screen.
            case R.id.action_settings:
                Intent intent = new Intent();
                intent.setClass(this, SettingsActivity.class);
                intent.putExtra("CaseId", mCaseId);
                intent.putExtra("parent", mParent);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The repository's coin list is cleared every time the screen comes to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        coinsRepository.clearListCoins();

    }

    /**
     * For the profile parent the current title is saved instead of mSeria, since routing reset
     * mSeria to "0". Example: title "Sport", mSeria "0" saves "Sport" as nameseria.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("catalog", mCatalogId);
        outState.putString("CaseId", mCaseId);
        outState.putString("nameseria", "profile".equals(mParent) ? getTitle().toString() : mSeria);
        outState.putString("parent", mParent);
    }

    /**
     * Registered only while started, so events posted while this screen is stopped are not
     * delivered here.
     */
    @Override
    public void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters before the superclass stops, mirroring the registration in onStart.
     */
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private final ActionMode.Callback callback = new ActionMode.Callback() {
        // The contextual menu's actions are sent as EventBus messages to subscribers.
        @Override
        public boolean onCreateActionMode(@NonNull ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(2131689475, menu);
            return true;
        }

        // "Select all" keeps the mode open, while the tag, hide, plus and minus actions post their
        // message and then close the mode; the method returns false for all but select all.
        @Override
        public boolean onActionItemClicked(ActionMode mode, @NotNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_action_select_all: EventBus.getDefault().post(new MessageEvent("selectAll")); return true;
                case R.id.menu_action_add_tag: EventBus.getDefault().post(new MessageEvent("actionModeAddTag"));
                    actionMode.finish();
                    break;
                case R.id.menu_action_hide: EventBus.getDefault().post(new MessageEvent("actionModeHide"));
                    actionMode.finish();
                    break;
                case R.id.menu_action_plus: EventBus.getDefault().post(new MessageEvent("actionModePlus"));
                    actionMode.finish();
                    break;
                case R.id.menu_action_min: EventBus.getDefault().post(new MessageEvent("actionModeMinus"));
                    actionMode.finish();
                    break;
            }
            return false;
        }

        // Clearing the field lets the next "actionMode" event start a new mode, and
        // "actionModeOff" tells subscribers that selection has ended.
        @Override
        public void onDestroyActionMode(@NonNull ActionMode mode) {
            actionMode = null;
            EventBus.getDefault().post(new MessageEvent("actionModeOff"));
        }

        // For tag catalogs the fifth menu item (index 4) gets another title, so the action menu
        // must hold at least five items; returning false reports that the menu was not changed.
        @Override
        public boolean onPrepareActionMode(@NonNull ActionMode mode, Menu menu) {
            if(mCatalogId!= null && mCatalogId.contains("tag")){
                //заменить команда
                MenuItem groupItem = menu.getItem(4);
                groupItem.setTitle(2132017502);
            }
            return false;
        }
    };
}
