/*
 * Shows one coin's detail screen. onCreate takes the coin ids from the intent or the saved state
 * and reconciles them with the shared CoinsRepository. It then starts two ViewModels whose
 * LiveData feed bindCoinsDetail (summary table, price, local SQLite lookups) and
 * bindCoinsDetailFull (description texts). A ViewPager2 of coin names pages through coinsList;
 * each settled page runs pageChange, which switches the per-coin fields, reloads the model and
 * posts a MessageEvent that the child fragments react to. The list comes either from the
 * repository or from a Firebase query handed over by a sticky MessageEventCoinsList, and menu
 * items and click handlers start sharing, editing, grading, chat, complaints, marketplace search
 * and catalog reloads.
 */
package com.belnolor.coins.features.coins.coinDetail;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.belnolor.coins.CoinsRepository;
import com.belnolor.coins.base.R;
import com.belnolor.coins.base.databinding.ActivityDetailAnimateToolbarBinding;
import com.belnolor.coins.data.CatalogHelper;
import com.belnolor.coins.data.CoinsHelper;
import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.data.local.MyFireDatabaseFull;
import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.data.models.CoinsDetail;
import com.belnolor.coins.features.chat.ChatActivity;
import com.belnolor.coins.features.chat.data.ChatMessage;
import com.belnolor.coins.features.chat.data.ChatMessageExchange;
import com.belnolor.coins.features.chat.DialogExchange;
import com.belnolor.coins.features.coins.SplashScreenActivity;
import com.belnolor.coins.features.coins.adapter.CoinNamePagerAdapter;
import com.belnolor.coins.features.coins.adapter.ViewPagerAdapterImage;
import com.belnolor.coins.features.coins.coinEdit.DetailActivityEdit;
import com.belnolor.coins.features.coins.coinList.ListActivity;
import com.belnolor.coins.utils.MessageEvent;
import com.belnolor.coins.utils.MessageEventCoinsList;
import com.belnolor.coins.utils.MyObject;
import com.belnolor.coins.utils.SentNotification;
import com.belnolor.coins.utils.ThemeUtils;
import com.belnolor.coins.viewModel.ModelCoinsDetail;
import com.belnolor.coins.viewModel.ModelCoinsDetailFull;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.inject.Inject;

import com.belnolor.coins.utils.DialogClickBinder;
import com.belnolor.coins.utils.DialogClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailActivity extends Hilt_DetailActivity {
    private final String LOG_TAG = ("myLogs");
    private CoinNamePagerAdapter mAdapterName;
    private String fsearch;
    /**
     * Catalog id of the coin on screen. It is replaced on every page change, and many branches
     * test it for the "mycatalog" and "draft" markers.
     */
    private String mCatalogId;
    /**
     * mSeria_FB follows cNomerView, since both are filled from the "namecoin" extra or the coin's
     * nomer. historyLink stays "0" until bindCoinsDetailFull copies a dopinfo of "1" or one
     * containing "http" into it.
     */
    private String mSeria_FB, historyLink = "0";
    private FirebaseAnalytics mFirebaseAnalytics;
    private int kolvoView;
    private String nameCatalog;
    /**
     * Opened in onCreate and closed in onDestroy. It serves the coins and mycoinsprim queries and
     * is also used for the delete and update calls in deleteCatalog.
     */
    private SQLiteDatabase mDatabase;
    private DatabaseReference mDatabaseReference;
    /**
     * cNomerView is the coin's nomer, while cNomerViewmd is its full nomerID, which keys the
     * models, the images, the chat channels and the votes.
     */
    private String cNomerView;
    private String cNomerViewmd;
    private String cImg, cUpdate;
    private String cDataView;
    private String cDopView3;
    private String cgod;
    private String cSeriyagrView;
    private String cNominalView;
    private ModelCoinsDetail modelCoins;
    private ModelCoinsDetailFull modelCoinsFull;
    /**
     * Injected and used only after super.onCreate. It holds the current catalog, coin, list and
     * position, shared with the fragments and the other screens.
     */
    @Inject
    CoinsRepository coinsRepository;
    private Catalog catalog;
    private CoinsDetail coinDetail;
    private List<CoinsDetail> coinsList;
    private Query query;
    private final Uri CONTACT_URI = Uri.parse("content://com.sample_dev.coins.provider/coins");
    /**
     * Per-catalog flag read in loadGrup under the key "md" plus the catalog id. It decides whether
     * the md value or dopinfo3 fills cMDView, and whether openMeshok adds cmd to the search.
     */
    private boolean mdPref;
    private final String MD = "md";
    /**
     * wmd is the id suffix left after the nomer (see bindCoinsDetail). cmd holds the coin's md
     * value when mdPref is set, and "0" otherwise.
     */
    private String wmd, cmd;
    /**
     * Becomes true once the pager has reached the starting coin. Before that, pageChange ignores
     * pages, and each bind refreshes the image and the name pager.
     */
    private boolean fest0 = false;
    /**
     * Index of the current coin in coinsList. It is taken from the repository, or found again in
     * preparePageAdapter by matching the uid to cNomerViewmd.
     */
    private int positionC = 0;
    /**
     * Gate for ad refreshes on page change. showAds sets it false, and waitTaskRight sets it back
     * 5000 ms after the load result.
     */
    private boolean adsShow = true;
    /**
     * kolmd counts local rows sharing this coin's nomer and catalog; a value above 1 switches
     * setPriceAndNote and openMeshok to their variant logic.
     */
    private int ikolvo_NO, kolvoViewMD, kolmd;
    private String name, mUid, userUid;
    /**
     * Sentinel that no real page index equals, so the first accepted page in pageChange always
     * counts as new.
     */
    private int currentPosition = 9999;
    private SharedPreferences sPref;
    /**
     * Last image bound by setImage. The sentinel "999" forces a rebuild, and onMessageEvent resets
     * it to that for the same reason.
     */
    private String cImgOld = "999";
    private boolean adsFist = true;
    /**
     * First character of the obverse text, passed to ImageCoinsActivity as the "ActId" extra.
     */
    private char mAversChar;
    private String mCaseId, mActId;
    private String mPrice;
    private Context context;
    private ActivityDetailAnimateToolbarBinding binding;
    /**
     * Kept so each bind can remove the previous listener before adding a new one, so rebinds never
     * stack listeners on the app bar.
     */
    private AppBarLayout.OnOffsetChangedListener mOffsetListener;

    private void back() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate and the layout inflation, so the
        // inflated views pick it up.
        ThemeUtils.onActivityCreateSetTheme(this);
        super.onCreate(savedInstanceState);
        binding = ActivityDetailAnimateToolbarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        context = this;
        // The counter, exchange offers and design rating of the current coin are fragments of
        // their own; they read the coin from the repository.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.kolvoFragmentContainerView, new DetailKolvoFragment())
                    .replace(R.id.ExhageFragmentContainerView, new DetailExhageFragment())
                    .replace(R.id.raitingFragmentContainerView, new DetailRaitingFragment())
                    .commit();
        }
        // The binding field is null when the active layout has no animToolbar. In that case the
        // plain toolbar is used, without the collapsing title or the translucent status bar.
        if (binding.animToolbar != null) {
            setSupportActionBar(binding.animToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            setSupportActionBar(binding.toolbar);
        }
        // On first creation every value comes from the intent extras, so the intent must carry
        // extras. After recreation they come from the keys written in onSaveInstanceState, and
        // "namecoin" fills both cNomerView and mSeria_FB.
        if (savedInstanceState == null) {
            mCaseId = getIntent().getExtras().getString("CaseId");
            mActId = getIntent().getExtras().getString("ActId");
            fsearch = getIntent().getExtras().getString("fsearch", "");
            cNomerView = getIntent().getExtras().getString("namecoin");
            cNomerViewmd = getIntent().getExtras().getString("cNomerViewmd");
            cImg = getIntent().getExtras().getString("img");
            cUpdate = getIntent().getExtras().getString("update");
            mSeria_FB = getIntent().getExtras().getString("namecoin");
            mCatalogId = getIntent().getExtras().getString("catalog");
        } else {
            mCaseId = savedInstanceState.getString("CaseId");
            mActId = savedInstanceState.getString("ActId");
            fsearch = savedInstanceState.getString("fsearch", "");
            cNomerView = savedInstanceState.getString("namecoin");
            cNomerViewmd = savedInstanceState.getString("cNomerViewmd");
            cImg = savedInstanceState.getString("img");
            cUpdate = savedInstanceState.getString("update");
            mSeria_FB = savedInstanceState.getString("namecoin");
            mCatalogId = savedInstanceState.getString("catalog");
        }
        // A caller that names another coin than the repository's current one (news, links,
        // similar coins) leaves stale values there, so they are dropped.
        if (coinsRepository.getCurrentCoins() == null || (cNomerViewmd != null && !cNomerViewmd.equals(coinsRepository.getCurrentCoins().getNomerID()))) {
            coinsRepository.clearAll();
        }
        // Values from the repository win over the extras: its catalog id, coin fields, list and
        // position replace whatever the intent carried.
        catalog = coinsRepository.getCurrentCatalog();
        if (catalog != null) {
            mCatalogId = catalog.getCatid();
        }
        coinDetail = coinsRepository.getCurrentCoins();
        coinsList = coinsRepository.getCoinsList();
        positionC = coinsRepository.getCurrentPosition();
        if (coinDetail != null) {
            cNomerViewmd = coinDetail.getNomerID();
            cImg = coinDetail.getImg();
            cNomerView = coinDetail.getNomer();
            cUpdate = String.valueOf(coinDetail.getUptime());
            mSeria_FB = coinDetail.getNomer();
            name = coinDetail.getName();
        }
        // A link may carry only the coin's id: its catalog is the one of its local row.
        if (mCatalogId == null && cNomerViewmd != null && CoinsHelper.getCoin(cNomerViewmd, this) != null) {
            mCatalogId = CoinsHelper.getCoin(cNomerViewmd, this).getYnall();
        }
        // sPref has to exist before loadGrup reads it. The database has to be open before the
        // first bind queries it.
        mDatabase = new MyFireDatabase(context).getReadableDatabase();
        mDatabaseReference = FirebaseDatabase.getInstance().getReference();
        sPref = PreferenceManager.getDefaultSharedPreferences(context);
        mAdapterName = new CoinNamePagerAdapter();
        setTitle("");
        loadGrup();
        setImage();
        // modelCoins' observer calls modelCoinsFull.loadData. LiveData delivers only once the
        // activity is started, and by then startModelFull has already set modelCoinsFull.
        startModelCoins();
        startModelFull();
        // coinsList comes from the repository and must not be null. If it is empty,
        // preparePageAdapter waits for a Firebase query or loads the single coin directly.
        if (!coinsList.isEmpty()) {
            setPageAdapter();
        } else {
            preparePageAdapter();
        }
        checkAdDisplayNeeded();

    }

    /**
     * Ads need PREMIUM to be 0 and the stored adsDisable time, in milliseconds, to lie in the
     * past. For example, an adsDisable one hour ahead hides the banner for that hour, and user
     * catalogs or an unknown catalog never show it.
     */
    private void checkAdDisplayNeeded() {
        if (sPref.getInt("PREMIUM", 0) == 0 && sPref.getLong("adsDisable", 0) < System.currentTimeMillis()) {
            if (mCatalogId == null || mCatalogId.contains("mycatalog")) {
                binding.bannerAdView.setVisibility(View.GONE);
            } else {
                showAds();
            }
        } else {
            binding.bannerAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Loads a banner into the ad view. adsShow stays false while it loads; pageChange skips ad
     * refreshes until 5000 ms after the load result (waitTaskRight).
     */
    private void showAds() {
        adsShow = false;
        // The sticky banner width is in dp: widthPixels divided by density, then rounded. For
        // example, 1080 px at density 2.625 gives 411.43, rounded to 411.
        binding.bannerAdView.setAdSize(BannerAdSize.stickySize(this, Math.round(getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density)));
        binding.bannerAdView.setAdUnitId(getString(R.string.yandexAdsBanner));
        binding.bannerAdView.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                binding.bannerAdView.setVisibility(View.VISIBLE);
                // Success and failure both start the 5000 ms wait, so adsShow returns to true
                // either way.
                waitTaskRight();
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                waitTaskRight();
                binding.bannerAdView.setVisibility(View.GONE);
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
            public void onImpression(ImpressionData impressionData) {
            }
        });
        binding.bannerAdView.loadAd(new AdRequest.Builder().build());
    }

    private void waitTaskRight() {
        // The no-argument Handler binds to the current thread's looper, which is the main thread
        // here, so the flag changes on the UI thread.
        final Handler handler = new Handler();
        handler.postDelayed(
                () -> adsShow = true, 5000);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

        super.onSaveInstanceState(outState);
        outState.putString("namecoin", cNomerView);
        outState.putString("CaseId", mCaseId);
        outState.putString("ActId", mActId);
        outState.putString("cNomerViewmd", cNomerViewmd);
        outState.putString("img", cImg);
        outState.putString("update", cUpdate);
        outState.putString("namecoin", mSeria_FB);
        outState.putString("catalog", mCatalogId);
        outState.putString("fsearch", fsearch);
    }

    private void startModelCoins() {
        // ViewModelProvider returns the existing instance after recreation, so the factory's id
        // and catalog are used only for the first load. Later coins come in through loadData.
        modelCoins = new ViewModelProvider(this, ModelCoinsDetail.Companion.modelFactoryCoins(this.getApplication(), cNomerViewmd, mCatalogId)).get(ModelCoinsDetail.class);

        // Each delivered coin is bound and priced first. For non-Firebase sources the full
        // description is then requested separately. For the Firebase source it was already bound,
        // so the counter-related views are hidden and the update banner is shown, except in draft
        // catalogs.
        modelCoins.getData().observe(this, coinsD -> {
            bindCoinsDetail(coinsD);
            setPriceAndNote();
            if (coinsD == null || coinsD.getSource() == null || !coinsD.getSource().equals("firebase")) {
                modelCoinsFull.loadData(cNomerViewmd);
            } else {
                hideViewsForPlan();
                if (!mCatalogId.contains("draft")){
                    showUpdateCatalogView();
                }
            }
            // coinDetail is set only once in onCreate. When the screen started without a
            // repository coin, every delivered coin becomes the repository's current coin.
            if (coinDetail == null){
                coinsRepository.replaceCurrentCoins(coinsD);
            }
        });
    }

    private void startModelFull() {
        modelCoinsFull = new ViewModelProvider(this, ModelCoinsDetailFull.Companion.modelFactory(this.getApplication(), cNomerViewmd)).get(ModelCoinsDetailFull.class);

        modelCoinsFull.getData().observe(this, coinsFull -> {

            // For "sqlFullError" in a non-user catalog, the snackbar's OK calls deleteCatalog with
            // pIndi false. That skips the deletion and only navigates to SplashScreenActivity.
            if (coinsFull.getSource().equals("sqlFullError")) {
                if (mCatalogId == null || mCatalogId.contains("mycatalog")) {
                } else {
                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.error_load), Snackbar.LENGTH_INDEFINITE)
                            .setActionTextColor(getResources().getColor(R.color.snackBarAction))
                            .setAction("OK", view -> deleteCatalog(mCatalogId, false))
                            .show();
                }
            } else {
                bindCoinsDetailFull(coinsFull);
            }
        });
    }

    /**
     * Each description view is hidden when its text is empty, and the whole block is hidden when
     * all five are empty. The getters must return non-null strings, or isEmpty throws.
     */
    private void bindCoinsDetailFull(CoinsDetail coinsFull) {
        if (coinsFull != null) {
            binding.cAversView.setVisibility(coinsFull.getAvers().isEmpty() ? View.GONE : View.VISIBLE);
            binding.cReversView.setVisibility(coinsFull.getRevers().isEmpty() ? View.GONE : View.VISIBLE);
            binding.cDopView1.setVisibility(coinsFull.getDopinfo1().isEmpty() ? View.GONE : View.VISIBLE);
            binding.cDopView2.setVisibility(coinsFull.getDopinfo2().isEmpty() ? View.GONE : View.VISIBLE);
            binding.cDopView4.setVisibility(coinsFull.getDopinfo4().isEmpty() ? View.GONE : View.VISIBLE);
            if (coinsFull.getAvers().isEmpty() && coinsFull.getRevers().isEmpty() &&
                    coinsFull.getDopinfo1().isEmpty() && coinsFull.getDopinfo2().isEmpty() &&
                    coinsFull.getDopinfo4().isEmpty()) {
                binding.dOpisaniefullView.setVisibility(View.GONE);
            } else {
                binding.dOpisaniefullView.setVisibility(View.VISIBLE);
            }
            String cAvers = coinsFull.getAvers();
            binding.cAversView.setText(cAvers);
            String cRevers = coinsFull.getRevers();
            binding.cReversView.setText(cRevers);
            String cDopView1 = coinsFull.getDopinfo1();
            binding.cDopView1.setText(cDopView1);
            String cDopView2 = coinsFull.getDopinfo2();
            binding.cDopView2.setText(cDopView2);
            String cDopView4 = coinsFull.getDopinfo4();
            binding.cDopView4.setText(cDopView4);
            if (coinsFull.getDopinfo() != null) {
                // Only a dopinfo of "1" or one containing "http" replaces historyLink. The history
                // button is then hidden for links containing the excluded substring, for "0" or
                // for empty text.
                if (coinsFull.getDopinfo().equals("1") || coinsFull.getDopinfo().contains("http")) {
                    historyLink = coinsFull.getDopinfo();
                    if (historyLink.contains("ucoin") || historyLink.equals("0") || historyLink.isEmpty()) {
                        binding.historyButton.setVisibility(View.GONE);
                    } else {
                        binding.historyButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // User coins (ids containing "mycoins") and coins with an empty obverse get 'A', and
        // others get the first obverse character. Any exception, such as a null coinsFull, falls
        // back to the fixed letter in the catch.
        try {
            if (cNomerViewmd.contains("mycoins") || coinsFull.getAvers().isEmpty()) {
                mAversChar = "A".charAt(0);
            } else {
                mAversChar = coinsFull.getAvers().charAt(0);
            }
        } catch (Exception e) {
            mAversChar = "Р".charAt(0);
        }
        // The album fragment is replaced on every full bind, so it reads the coin that is current
        // at that moment. This also happens when coinsFull is null.
        getSupportFragmentManager().beginTransaction().replace(R.id.albumFragmentContainerView, new DetailAlbumFragment()).commit();
    }

    private void bindCoinsDetail(CoinsDetail coinsD) {
        if (coinsD != null) {
            cNomerView = coinsD.getNomer();
            name = coinsD.getName();
            coinsD.getSeriya();
            cSeriyagrView = coinsD.getSeriyagrup();
            cDataView = coinsD.getData();
            String cTirazhView = coinsD.getTirazh();
            String sMetalView = coinsD.getMetal();
            String cMassaView = coinsD.getMassa();
            String cHimMassaView = coinsD.getHimmassa();
            String cDiamView = coinsD.getDiametr();
            String cTolView = coinsD.getTolchina();
            cNominalView = coinsD.getNominal();
            cgod = coinsD.getGod();
            cDopView3 = coinsD.getDopinfo3();
            String cPart1 = coinsD.getPartner1();
            String cKachestvoView = coinsD.getKachectvo();
            cImg = coinsD.getImg();
            mPrice = coinsD.getPrice();
            nameCatalog = coinsD.getCatName();
            cUpdate = String.valueOf(coinsD.getUptime());
            // A Firebase-sourced coin already carries its description, so it is bound here rather
            // than through modelCoinsFull.
            if ("firebase".equals(coinsD.getSource())) {
                bindCoinsDetailFull(coinsD);
            }
            // Until the pager has reached the starting coin, each bind rebuilds the image and the
            // name pager with the new name and series. After that, pageChange drives the image.
            if (!fest0) {
                setImage();
                setPageAdapter();
            }
            binding.cDataView.setText(cDataView);
            binding.cTirazhView.setText(cTirazhView);
            binding.cMetalView.setText(sMetalView);
            binding.cKachestvoView.setText(cKachestvoView);
            binding.cNominalView.setText(cNominalView);
            binding.cMassaView.setText(cMassaView);
            binding.cDiamView.setText(cDiamView);
            binding.cTolView.setText(cTolView);
            String cNomerViewmd1;

            // With mdPref set, the md value is shown and kept in cmd, falling back to dopinfo3
            // when it is empty. Without it, dopinfo3 is shown and cmd is "0".
            if (mdPref) {
                if (coinsD.getMd().isEmpty()) {
                    binding.cMDView.setText(cDopView3);
                    cmd = "0";
                } else {
                    binding.cMDView.setText(coinsD.getMd());
                    cmd = coinsD.getMd();
                }
            } else {
                binding.cMDView.setText(cDopView3);
                cmd = "0";
                // For the spmd series group, the mintage text is cut to what lies between "- " and
                // ")". For "1000 (Ab - 500)", indexOf("-") is 9, so posStart is 11 and posEnd is
                // 14, giving "500". A missing ")" makes the array size negative, the exception is
                // swallowed, and the full text stays.
                if (cSeriyagrView != null && cSeriyagrView.equals(getString(R.string.spmd))) {
                    try {
                        int posStart = cTirazhView.indexOf("-") + 2;
                        int posEnd = cTirazhView.indexOf(")");
                        char[] imya = new char[posEnd - posStart];
                        cTirazhView.getChars(posStart, posEnd, imya, 0);
                        binding.cTirazhView.setText(new String(imya));
                    } catch (Exception ignored) {
                    }
                }
            }
            // The shown number is limited to the first 9 characters of the id. "123456789012"
            // shows as "123456789", and ids of 8 characters or fewer show whole.
            if (cNomerViewmd.length() > 8) {
                char[] imya = new char[9];
                cNomerViewmd.getChars(0, 9, imya, 0);
                cNomerViewmd1 = new String(imya);
            } else {
                cNomerViewmd1 = cNomerViewmd;
            }
            binding.cNomerView.setText(cNomerViewmd1);
            // The chemical-mass row appears only for a non-empty value other than the placeholder
            // codes "0", "1", "r1" and "r2".
            if (!cHimMassaView.isEmpty() && !cHimMassaView.equals("0") && !cHimMassaView.equals("1") && !cHimMassaView.equals("r1") && !cHimMassaView.equals("r2")) {
                binding.tableRow6a.setVisibility(View.VISIBLE);
                binding.cHimMassaView.setText(cHimMassaView);
            } else {
                binding.tableRow6a.setVisibility(View.GONE);
            }
            // The metal row is hidden only for an empty string; a null value still shows it.
            if (sMetalView == null || !sMetalView.isEmpty()) {
                binding.tableRow4.setVisibility(View.VISIBLE);
            } else {
                binding.tableRow4.setVisibility(View.GONE);
            }
            // The remaining rows are each hidden when their text is empty. These getters must
            // return non-null, since isEmpty is called on them directly.
            if (cMassaView.isEmpty()) {
                binding.tableRow6.setVisibility(View.GONE);
            } else {
                binding.tableRow6.setVisibility(View.VISIBLE);
            }
            if (cTirazhView.isEmpty()) {
                binding.tableRow3.setVisibility(View.GONE);
            } else {
                binding.tableRow3.setVisibility(View.VISIBLE);
            }
            if (cDiamView.isEmpty()) {
                binding.tableRow7.setVisibility(View.GONE);
            } else {
                binding.tableRow7.setVisibility(View.VISIBLE);
            }
            if (cDopView3.isEmpty()) {
                binding.tableRow9.setVisibility(View.GONE);
            } else {
                binding.tableRow9.setVisibility(View.VISIBLE);
            }
            if (cTolView.isEmpty()) {
                binding.tableRow8.setVisibility(View.GONE);
            } else {
                binding.tableRow8.setVisibility(View.VISIBLE);
            }
            if (cKachestvoView.isEmpty()) {
                binding.tableRowKach.setVisibility(View.GONE);
            } else {
                binding.tableRowKach.setVisibility(View.VISIBLE);
            }
            // The quality label is changed only for catalogs 2, 4, 14-1 and 23-1, and row 5 is
            // shown only for catalogs 1, 3, 7 and 5. mCatalogId must be non-null here.
            if (mCatalogId.equals("2") || mCatalogId.equals("4") || mCatalogId.equals("14-1") || mCatalogId.equals("23-1")) {
                binding.dKachestvo.setText(getString(R.string.name_dKachestvo));
            }
            if (mCatalogId.equals("1") || mCatalogId.equals("3") || mCatalogId.equals("7") || mCatalogId.equals("5")) {
                binding.tableRow5.setVisibility(View.VISIBLE);
            } else {
                binding.tableRow5.setVisibility(View.GONE);
            }
            // The partner layout is visible only when partner1 is exactly "0".
            if (!cPart1.equals("0")) {
                binding.LinearLayoutcPart1.setVisibility(View.GONE);
            } else {
                binding.LinearLayoutcPart1.setVisibility(View.VISIBLE);
            }
            // The title shows only when the app bar is fully collapsed, meaning the range plus the
            // offset is 0. With a range of 300 and an offset of -300 the name appears, and any
            // other offset blanks it once, with isShow guarding against repeated blank sets. The
            // range is cached on the first callback.
            if (binding.animToolbar != null) {
                binding.appbar.removeOnOffsetChangedListener(mOffsetListener);
                mOffsetListener = new AppBarLayout.OnOffsetChangedListener() {
                    boolean isShow = true;
                    int scrollRange = -1;

                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        if (scrollRange == -1) {
                            scrollRange = appBarLayout.getTotalScrollRange();
                        }
                        if (scrollRange + verticalOffset == 0) {
                            binding.collapsingToolbar.setTitle(name);
                            isShow = true;
                        } else if (isShow) {
                            binding.collapsingToolbar.setTitle(" ");
                            isShow = false;
                        }
                    }
                };
                binding.appbar.addOnOffsetChangedListener(mOffsetListener);
            } else {
                setTitle(name);
            }
            // wmd is cNomerViewmd with the first match of cNomerView removed, and cNomerView is
            // matched as literal text. Example: cNomerViewmd "A1x", cNomerView "A1"
            // gives wmd "x". plus and minus then rebuild "A1" + "x" = "A1x".
            wmd = cNomerViewmd.replaceFirst(Pattern.quote(cNomerView), "");
            // Counts rows of the local coins table with the same nomer in the same catalog. Both
            // arguments must be non-null, because SQLite selection arguments reject null.
            Cursor cursor = mDatabase.query("coins", null, "nomer= ? AND ynall= ?", new String[]{cNomerView, mCatalogId}, null, null, null);
            cursor.moveToFirst();
            kolmd = cursor.getCount();
            cursor.close();
            // kolmd is also read by setPriceAndNote and openMeshok, so it must be set before they
            // run. The counter itself is DetailKolvoFragment's.
            binding.kolvoFragmentContainerView.setVisibility(View.VISIBLE);

            // The download banner is hidden and the grading button shown on every bind.
            // hideViewsForPlan and showUpdateCatalogView can hide them again afterwards.
            binding.LinearLayoutDownload.setVisibility(View.GONE);
            binding.dtFAB.setVisibility(View.VISIBLE);
            binding.dtFAB.setOnClickListener(this::onGradingClick);
            // Assigned only here, inside the non-null branch. The share menu item and openMeshok
            // read it.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            if (cSeriyagrView != null && cSeriyagrView.equals(getString(R.string.plan))) {
                hideViewsForPlan();
            }
        }
        // The empty branch means nothing is done. Similar coins are shown only for non-user
        // catalogs whose name contains name_par2, and the rating block only for a signed-in mUid
        // other than "0".
        if (mCatalogId == null || mCatalogId.contains("mycatalog") || nameCatalog == null || !nameCatalog.contains(getString(R.string.name_par2))) {
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.similarFragmentContainerView, new DetailSimilarFragment()).commit();
            if (mUid != null && !mUid.equals("0")) {
                binding.raitingFragmentContainerView.setVisibility(View.VISIBLE);
            }
        }
        if (mCatalogId == null || mCatalogId.contains("mycatalog")) {
        } else {
            // When the lang_catalog preference is "en", the description texts and the history
            // button are hidden.
            if (sPref.getString("lang_catalog", getString(R.string.ru)).equals("en")) {
                hideViewsForEnglish();
            }
        }
        // For "sqlError" in a non-user catalog, OK calls deleteCatalog with pIndi true. That drops
        // the coin's catalog rows locally before navigating to the reload.
        if (coinsD != null && "sqlError".equals(coinsD.getSource())) {
            if (mCatalogId == null || mCatalogId.contains("mycatalog")) {
            } else {
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.error_load), Snackbar.LENGTH_INDEFINITE)
                        .setActionTextColor(getResources().getColor(R.color.snackBarAction))
                        .setAction("OK", view -> deleteCatalog(coinsD.getYnall(), true))
                        .show();
            }
        }
        if (mCatalogId.contains("draft")) {
            binding.linearLayoutDraft.setVisibility(View.VISIBLE);
        }
    }

    private void hideViewsForEnglish() {
        binding.cAversView.setVisibility(View.GONE);
        binding.cReversView.setVisibility(View.GONE);
        binding.cDopView1.setVisibility(View.GONE);
        binding.cDopView2.setVisibility(View.GONE);
        binding.cDopView4.setVisibility(View.GONE);
        binding.historyButton.setVisibility(View.GONE);
    }

    /**
     * Hides the counter, the grading button, exchange offers, the partner row and row 5. It is
     * used for plan series and Firebase-sourced coins.
     */
    private void hideViewsForPlan() {
        binding.kolvoFragmentContainerView.setVisibility(View.GONE);
        binding.dtFAB.setVisibility(View.GONE);
        binding.ExhageFragmentContainerView.setVisibility(View.GONE);
        binding.tableRowPart.setVisibility(View.GONE);
        binding.tableRow5.setVisibility(View.GONE);
    }

    private void setPageAdapter() {
        // The one name adapter is reused. setCursor hands it the list plus the current name,
        // series and catalog.
        binding.pagerName.setAdapter(mAdapterName);
        mAdapterName.setCursor(coinsList, name, cSeriyagrView, mCatalogId);
        binding.viewpagerPagerIndicator.attachToViewPager2(binding.pagerName);
        if (coinsList != null) {
            RecyclerView rvOfViewPager2 = (RecyclerView) binding.pagerName.getChildAt(0);
            // A copy is captured, so a later change to positionC does not move this first jump.
            int finalPositionC = positionC;
            // jump to the current coin once the pager has been laid out
            rvOfViewPager2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // setCurrentItem before layout would not land on the page. The listener
                    // removes itself, so the jump happens once per call.
                    rvOfViewPager2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    binding.pagerName.setCurrentItem(finalPositionC, false);
                }
            });
            binding.pagerName.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    // A zero pixel offset means the page has settled, including the first report
                    // after attaching. pageChange filters repeats through currentPosition.
                    if (positionOffsetPixels == 0) {
                        mAdapterName.notifyDataSetChanged();
                        pageChange(position);
                    }
                }
            });
            // ViewPager2 keeps its pages in an inner RecyclerView child. Nested scrolling is
            // turned off on the first one found, and the loop returns after it.
            for (int i = 0; i < binding.pagerName.getChildCount(); i++) {
                View child = binding.pagerName.getChildAt(i);
                if (child instanceof RecyclerView) {
                    ((RecyclerView) child).setNestedScrollingEnabled(false);
                    return;
                }
            }
        }
    }

    /**
     * A new image adapter is built only when cImg is non-empty and differs from the last bound
     * one. Clicks open the full image.
     */
    private void setImage() {
        if (cImg != null && !cImg.isEmpty() && !cImg.equals(cImgOld)) {
            cImgOld = cImg;
            ViewPagerAdapterImage viewPagerAdapterImgge = new ViewPagerAdapterImage(this);
            binding.pager.setAdapter(viewPagerAdapterImgge);
            viewPagerAdapterImgge.setCursor(cNomerViewmd, cImg, cUpdate, mCatalogId);
            viewPagerAdapterImgge.setOnItemClickListener((position, v) -> openImage());
        }
    }

    private void openDialogExchange(String getExchange) {

        DialogExchange dialog = new DialogExchange();
        dialog.show(getSupportFragmentManager(), "DialogExchange");
        Bundle bundle = new Bundle();
        // The object packs the id, name, nomer, exchange mode ("sell" or "0"), case id and catalog
        // for DialogExchange.
        bundle.putParcelable("key", new MyObject(cNomerViewmd, name, cNomerView, getExchange, mCaseId, mCatalogId));
        dialog.setArguments(bundle);
    }

    private void openImage() {
        // Not opened for plan series. cSeriyagrView must be non-null here.
        if (!cSeriyagrView.equals(getString(R.string.plan))) {
            Intent intent = new Intent();
            intent.setClass(context, ImageCoinsActivity.class);
            intent.putExtra("namecoin", name);
            intent.putExtra("CaseId", mCaseId);
            intent.putExtra("ActId", mAversChar + "");
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only setImage is re-run here; the new intent's extras are not read, and setImage does
        // nothing while cImg is unchanged.
        super.onNewIntent(intent);
        Log.d(LOG_TAG, "onNewIntent");
        setImage();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Puts the repository back on this screen's catalog and coin when another screen changed
        // them. The catalog is looked up by id, and the coin is replaced only if the local lookup
        // finds it. Both ids must be non-null.
        if (coinsRepository.getCurrentCatalog() == null || !mCatalogId.equals(coinsRepository.getCurrentCatalog().getCatid())) {
            coinsRepository.setCurrentCatalog(CatalogHelper.getCatalog(mCatalogId, this));
        }
        if (coinsRepository.getCurrentCoins() == null || !cNomerViewmd.equals(coinsRepository.getCurrentCoins().getNomerID())) {
            CoinsDetail coins = CoinsHelper.getCoin(cNomerViewmd, this);
            if (coins != null) {
                coinsRepository.replaceCurrentCoins(coins);
            }
        }
    }

    private void preparePageAdapter() {
        if (query != null) {
            // The query comes from a sticky MessageEventCoinsList. One read turns each child into
            // a CoinsDetail holding name, image, series, year, catalog, id and time, and the pager
            // is built at the end.
            query.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    String[] projection = {"cointsID", "img", "name", "seriyagrup", "nominal", "god", "himmassa", "nomer", "dopinfo7", "dopinfo8", "dopinfo9", "dopinfo12", "mynomer", "nomerID", "mynomerID", "md", "ynall", "kolvo", "grading"};
                    MatrixCursor cursor = new MatrixCursor(projection);
                    startManagingCursor(cursor);
                    coinsList = new ArrayList<>();
                    int i = 0;
                    for (DataSnapshot childDataSnapshot : snapshot.getChildren()) {
                        ChatMessageExchange chatMessageExchange = childDataSnapshot.getValue(ChatMessageExchange.class);
                        CoinsDetail coinsD = new CoinsDetail();
                        String chip = chatMessageExchange.getText();
                        String chip2 = chatMessageExchange.getKolvo();
                        String seriyagrup;
                        // A kolvo text longer than 5 characters is used as the series group;
                        // otherwise the text field is used. A kolvo of "3" therefore yields the
                        // text.
                        if (chip2.length() > 5) {
                            seriyagrup = chip2;
                        } else {
                            seriyagrup = chip;
                        }
                        coinsD.setName(chatMessageExchange.getName());
                        coinsD.setImg(chatMessageExchange.getPhotoUrl());
                        coinsD.setSeriyagrup(seriyagrup);
                        coinsD.setGod(chatMessageExchange.getcity());
                        coinsD.setYnall(chatMessageExchange.getCatalog());
                        coinsD.setNomerID(chatMessageExchange.getuid());
                        coinsD.setUptime(chatMessageExchange.getTimeMessage());
                        // If no uid matches cNomerViewmd, positionC keeps its earlier value.
                        if (chatMessageExchange.getuid().equals(cNomerViewmd)) {
                            positionC = i;
                        }
                        coinsList.add(coinsD);
                        ++i;
                    }
                    setPageAdapter();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    Log.w(LOG_TAG, "preparePageAdapter:onCancelled " + error.getMessage());
                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.error_load), Snackbar.LENGTH_SHORT).show();
                    modelCoins.loadData(cNomerViewmd, mCatalogId);
                }
            });
        } else {
            // Without a query, a known name means the repository coin is available, so the pager
            // is built from the list as it stands. Otherwise the image and the coin data are
            // loaded for the id alone.
            if (name != null) {
                setPageAdapter();
            } else {
                setImage();
                modelCoins.loadData(cNomerViewmd, mCatalogId);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering delivers any pending sticky events at once on the main thread. Unregistering
        // in onStop stops events while the screen is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (mDatabase != null) {
            mDatabase.close();
        }
        super.onDestroy();
    }

    private void openlink(String pLink) {
        Uri myUri = Uri.parse(pLink);
        Intent intent = new Intent(Intent.ACTION_VIEW, myUri);
        startActivity(intent);
    }

    private void pageChange(int position) {
        // The pager first reports page 0. With positionC 3, that report is ignored until the
        // layout jump lands on 3, which sets fest0. With positionC 0, fest0 is set at once.
        if (positionC == 0) fest0 = true;
        if (positionC != 0 && positionC == position) fest0 = true;
        if ((coinsList.size()>0) && fest0 && (position != currentPosition)) {
            // The repository's current coin moves first, so the fragments and onResume see the new
            // coin.
            coinsRepository.setCurrentCoin(position);
            currentPosition = position;
            CoinsDetail coins = coinsList.get(position);
            // Every piece of per-coin state is switched to the new page before anything reloads.
            // setImage and loadData read these fields.
            cNomerViewmd = coins.getNomerID();
            cImg = coins.getImg();
            cUpdate = coins.getUptime() + "";
            mSeria_FB = coins.getNomer();
            mCatalogId = coins.getYnall();
            setImage();
            modelCoins.loadData(cNomerViewmd, mCatalogId);
            // The coinDetail fragments read the new current coin on this event.
            EventBus.getDefault().post(new MessageEvent(""));
            // Ads are refreshed only when no load is pending and the 5000 ms wait has passed.
            if (adsShow) {
                checkAdDisplayNeeded();
            }
        }
    }

    private void loadGrup() {
        // Called once in onCreate, so mdPref and the edit button reflect the starting catalog. The
        // edit button shows for the admin or editor flags and for user catalogs.
        mdPref = sPref.getBoolean("md" + mCatalogId, false);
        userUid = sPref.getString("userUid", "0");
        mUid = sPref.getString("mUid", "0");
        if (sPref.getBoolean("ADM", false) || sPref.getBoolean("EDITOR", false)) {
            binding.edit.setVisibility(View.VISIBLE);
        }
        if (mCatalogId != null && mCatalogId.contains("mycatalog")) {
            binding.edit.setVisibility(View.VISIBLE);
        }
    }

    private void setPriceAndNote() {
        SQLiteDatabase dataBase;
        dataBase = mDatabase;
        // Reads this coin's note row, where kolvo equals the empty string and prim2 is empty or
        // NULL. prim3 is the note and prim4 the price.
        Cursor cursor1 = dataBase.query("mycoinsprim", null, "mynomerID = ? AND kolvo =? AND (prim2 = ? OR prim2 is null)",
                new String[]{cNomerViewmd, "", ""}, null, null, null);
        cursor1.moveToFirst();
        String deCat = null;
        if (cursor1.moveToFirst()) {
            deCat = cursor1.getString(cursor1.getColumnIndexOrThrow("prim3"));
        }
        if (cursor1.getCount() != 0 && (deCat != null) && !deCat.isEmpty()) {
            binding.cPartPrim.setText(deCat);
            binding.tableRowPrim.setVisibility(View.VISIBLE);
        } else {
            // When there is no note the text becomes "...", and the note row's visibility is left
            // as it was.
            binding.cPartPrim.setText("...");
        }
        String deCat2 = null;
        if (cursor1.moveToFirst()) {
            deCat2 = cursor1.getString(cursor1.getColumnIndexOrThrow("prim4"));
        }
        String deCat1 = "";
        boolean sPart1 = false;
        boolean sPart2 = false;
        // Without mdPref, and with more than one variant (kolmd set by the preceding bind), the
        // nomer+"spmd" row supplies a second price in deCat1.
        if (!mdPref && kolmd > 1) {
            Cursor cursor2 = mDatabase.query("mycoinsprim", null, "mynomerID = ? AND kolvo =? AND (prim2 = ? OR prim2 is null)",
                    new String[]{cNomerView + "spmd", "", ""}, null, null, null);
            cursor2.moveToFirst();
            if (cursor2.moveToFirst()) {
                deCat1 = cursor2.getString(cursor2.getColumnIndexOrThrow("prim4"));
                if (cursor2.getCount() != 0 && (deCat1 != null) && !deCat1.isEmpty()) {
                    sPart2 = true;
                }
            }
            cursor2.close();
        }
        if (cursor1.getCount() != 0 && (deCat2 != null) && !deCat2.isEmpty()) {
            sPart1 = true;
        }
        if (sPart1 || sPart2) {
            binding.LinearLayoutcPart0.setVisibility(View.VISIBLE);
            // Two different prices form a range: deCat2 "100" and deCat1 "150" give "100 - 150"
            // plus the currency string. Equal prices show once.
            if (sPart1 && sPart2) {
                if (!deCat2.equals(deCat1)) {
                    binding.cPartPrice1.setText(deCat2 + " - " + deCat1 + " " + getString(R.string.valuta));
                } else {
                    binding.cPartPrice1.setText(deCat2 + " " + getString(R.string.valuta));
                }
            } else if (sPart1 && !sPart2) {
                binding.cPartPrice1.setText(deCat2 + " " + getString(R.string.valuta));
            } else if (!sPart1) {
                binding.cPartPrice1.setText(deCat1 + " " + getString(R.string.valuta));
            }
        } else {
            // Without local prices, mPrice is used. null, empty or "0" hides the block, the proof,
            // price1 and price2 strings are shown as they are, and any other value gets "~ " and
            // the currency, as in "~ 150".
            if ((mPrice == null) || mPrice.isEmpty() || mPrice.equals("0")) {
                binding.LinearLayoutcPart0.setVisibility(View.GONE);
            } else {
                if (!mPrice.equals(getString(R.string.proof)) && !mPrice.equals(getString(R.string.price1))
                        && !mPrice.equals(getString(R.string.price2))) {
                    binding.cPartPrice1.setText("~ " + mPrice + " " + getString(R.string.valuta));
                } else {
                    binding.cPartPrice1.setText(mPrice);
                }
            }
        }
        cursor1.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // User catalogs get the alternate menu, menu_details_2.
        if (mCatalogId != null && mCatalogId.contains("mycatalog")) {
            getMenuInflater().inflate(R.menu.menu_details_2, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_details, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            back();
            return true;
        }
        if (i == R.id.action_share) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "Поделиться");
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "detailActivity");
            // mFirebaseAnalytics is set by bindCoinsDetail, so a coin must have been bound before
            // sharing.
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
            share();
            return true;

        } else if (i == R.id.action_tag) {
            openMeshok();
            return true;

        } else if (i == R.id.action_edit) {
            buttotEdit();
            return true;
        } else if (i == R.id.action_complain) {
            complainVoid();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.message != null) {
            if (!event.message.isEmpty()) {
                userUid = event.message;
            }
        }
        cImgOld = "999";
        setImage();
        // Clears every sticky event, of all types, once this one is handled.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventCoinsList event) {
        Log.w(LOG_TAG, "onMessageEvent ");
        // Only a list event with no message and a query triggers the pager rebuild.
        if ((event.message==null) && (event.query!=null)) {
            query = event.query;
            preparePageAdapter();
        }
        EventBus.getDefault().removeAllStickyEvents();
    }

    public void updateButton(View view) {
        // The all_in_catalog name and catalog ids 0 to 4 open the store page. Every other catalog
        // starts the in-app update through startUpdate.
        if (nameCatalog != null && nameCatalog.equals(getString(R.string.all_in_catalog))) {
            Uri myUri = Uri.parse("market://details?id=com.sample_dev.coins");
            Intent intent = new Intent(Intent.ACTION_VIEW, myUri);
            startActivity(intent);
        } else {
            switch (mCatalogId) {
                case "0":
                case "1":
                case "2":
                case "3":
                case "4":
                    Uri myUri = Uri.parse("market://details?id=com.sample_dev.coins");
                    Intent intent = new Intent(Intent.ACTION_VIEW, myUri);
                    startActivity(intent);
                    break;
                default:
                    startUpdate();
                    break;
            }
        }
    }

    private void showUpdateCatalogView() {
        binding.kolvoFragmentContainerView.setVisibility(View.GONE);
        binding.LinearLayoutDownload.setVisibility(View.VISIBLE);
    }

    /**
     * With pIndi true and a non-user catalog, the catalog's rows are removed from both databases.
     * Rows with dopinfo10 of "new" or "edited" are kept, and so are rows whose dopinfo10 is NULL,
     * since a comparison with NULL is never true in SQL.
     */
    private void deleteCatalog(String pCatId, boolean pIndi) {

        if (pIndi && mCatalogId != null && !mCatalogId.contains("mycatalog")) {
            mDatabase.delete("coins", "ynall = ? AND dopinfo10 != ? AND dopinfo10 != ?", new String[]{pCatId, "new", "edited"});
            MyFireDatabaseFull dbHelper = new MyFireDatabaseFull(context);
            SQLiteDatabase mDatabase2 = dbHelper.getReadableDatabase();
            mDatabase2.delete("coins", "ynall = ? AND dopinfo10 != ? AND dopinfo10 != ?", new String[]{pCatId, "new", "edited"});
            dbHelper.close();
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            ContentValues cv = new ContentValues();

            // Built-in catalogs also reset "uptime1" and become download 1 and visible. Other
            // catalogs become download 2 and hidden, and every branch sets the catalog's own
            // uptime to "0".
            if (pCatId.equals(getString(R.string.Coin)) || pCatId.equals(getString(R.string.coin2)) ||
                    pCatId.equals(getString(R.string.coin3)) || pCatId.equals(getString(R.string.coin4)) ||
                    pCatId.equals(getString(R.string.coin5)) || pCatId.equals(getString(R.string.coin6)) ||
                    pCatId.equals(getString(R.string.coin7)) || pCatId.contains("mycatalog")) {
                Log.d("myLogs", "errorCatalog  else1 ");
                editor.putString("uptime1", "0");
                editor.putString("uptime" + pCatId, "0");
                editor.apply();
                cv.put("download", "1");
                cv.put("visidle", "1");
            } else {
                Log.d("myLogs", "errorCatalog  if1 ");
                editor.putString("uptime" + pCatId, "0");
                editor.apply();
                cv.put("download", "2");
                cv.put("visidle", "0");
            }
            mDatabase.update("catalog", cv, "catid=?", new String[]{pCatId});
        }
        // Built-in catalogs return to the main splash flow. Any other catalog is sent to the
        // Download flow with its id in "Down".
        if (pCatId.equals(getString(R.string.Coin)) || pCatId.equals(getString(R.string.coin2)) ||
                pCatId.equals(getString(R.string.coin3)) || pCatId.equals(getString(R.string.coin4)) ||
                pCatId.equals(getString(R.string.coin5)) || pCatId.equals(getString(R.string.coin6)) ||
                pCatId.equals(getString(R.string.coin7))) {
            Log.d("myLogs", "errorCatalog  else2 ");
            Intent intent = new Intent();
            intent.setClass(context, SplashScreenActivity.class);
            intent.putExtra("nav", "main");
            intent.putExtra("Down", "main");
            intent.putExtra("catname", "main");
            startActivity(intent);
        } else {
            Log.d("myLogs", "errorCatalog  if2 ");
            Intent intent = new Intent();
            intent.setClass(context, SplashScreenActivity.class);
            intent.putExtra("nav", "Download");
            intent.putExtra("catname", getString(R.string.all_catalog));
            intent.putExtra("Down", pCatId);
            startActivity(intent);
        }
    }

    public void image(View view) {
        openImage();
    }

    private void onGradingClick(View view) {
        openGradingActivity();
    }

    private void openGradingActivity() {
        Intent intent = new Intent();
        intent.setClass(this, GradingActivity.class);
        intent.putExtra("CaseId", mCaseId);
        intent.putExtra("ActId", mActId);
        intent.putExtra("md", cDopView3);
        intent.putExtra("cmd", cmd);
        // NO_HISTORY keeps GradingActivity out of the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void historyButton(View view) {
        // A dopinfo link opens in a viewer. Otherwise DialogHistory gets the coin's id, name,
        // nomer, activity and case ids.
        if (historyLink.contains("http")) {
            openlink(historyLink);
        } else {
            DialogHistory dialog = new DialogHistory();
            dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.AlertDialogTheme);
            dialog.show(getSupportFragmentManager(), "dlg1");
            Bundle bundle = new Bundle();
            bundle.putParcelable("key", new MyObject(cNomerViewmd, name, cNomerView, mActId, mCaseId, "1"));
            dialog.setArguments(bundle);
        }
    }

    public void partner2(View view) {
        // Only catalog "1" opens the exchange dialog in sell mode; every other catalog goes to the
        // marketplace search.
        if (mCatalogId.equals("1")) {
            openDialogExchange("sell");
        } else {
            openMeshok();
        }
    }

    public void chatButton(View view) {
        openDialogExchange("0");
    }

    public void draftButton1(View view) {
        // Needs a signed-in user. It posts a chat message to the coin's channel and writes +1
        // under voteDraft for the coin and mUid, so a repeat vote overwrites the same node.
        String mUsername = FirebaseAuth.getInstance().getCurrentUser().getDisplayName();
        String mPhotoUrl = sPref.getString("mPhotoUrl", "0");
        String mess = mUsername + " оценил \uD83D\uDC4D";
        ChatMessage chatMessage = new ChatMessage(mess, mUsername, mUid, mPhotoUrl, "0", null);
        mDatabaseReference.child("messages").child("channel" + cNomerViewmd).push()
                .setValue(chatMessage);
        mDatabaseReference.child("FireCoins").child("voteDraft").child(cNomerViewmd).child(mUid).setValue(1);
    }

    public void draftButton2(View view) {
        // Same as draftButton1, but it stores -1, which replaces any earlier vote by the same
        // mUid.
        String mUsername = FirebaseAuth.getInstance().getCurrentUser().getDisplayName();
        String mPhotoUrl = sPref.getString("mPhotoUrl", "0");
        String mess = mUsername + " оценил \uD83D\uDC4E";
        ChatMessage chatMessage = new ChatMessage(mess, mUsername, mUid, mPhotoUrl, "0", null);
        mDatabaseReference.child("messages").child("channel" + cNomerViewmd).push()
                .setValue(chatMessage);
        mDatabaseReference.child("FireCoins").child("voteDraft").child(cNomerViewmd).child(mUid).setValue(-1);
    }

    public void draftButton4(View view) {
        String uUid = "";
        // The chat uid is the coin id. For "mycoins" ids it is prefixed with the user's mUid.
        if (cNomerViewmd.startsWith("mycoins")) {
            uUid = sPref.getString("mUid", "0");
        }
        Intent intent = new Intent();
        intent.setClass(context, ChatActivity.class);
        intent.putExtra("namecoin", name);
        intent.putExtra("cNomerViewmd", "channel");
        intent.putExtra("CaseId", mCaseId);
        intent.putExtra("catalog", "");
        intent.putExtra("m_unred", "0");
        intent.putExtra("mAutEditText", "");
        intent.putExtra("uid", uUid + cNomerViewmd);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void complainVoid() {
        // Two fixed labels. The chosen label reaches sentComplain through onComplainItemSelected.
        final String[] listItems = new String[]{"Нарушение", "Ошибка"};
        complainListDialog(listItems);
    }

    private void complainListDialog(String[] listItems) {
        MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme);
        alert.setTitle(getString(R.string.answer_listener_ya));
        alert.setItems(listItems, new DialogClickListener(15, this, listItems));
        alert.setNegativeButton(getString(R.string.close), DetailActivity::cancelComplainDialog);
        alert.show();
    }

    public static void onComplainItemSelected(DetailActivity activity, String[] listItems, DialogInterface dialog, int which) {
        activity.sentComplain(listItems[which]);
    }

    private static void cancelComplainDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void sentComplain(String pName) {
        MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme);
        alert.setTitle(pName);
        // The free-text field is handed to DialogClickBinder, so the positive button can read it
        // when sending.
        final EditText edittext = new EditText(this);
        edittext.setHint("Опишите проблему");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.leftMargin = 10;
        edittext.setLayoutParams(lp);
        alert.setView(edittext);
        alert.setPositiveButton(getString(R.string.send_feedback), new DialogClickBinder(this, pName, edittext, 16, false));
        alert.setNegativeButton(getString(R.string.close), DetailActivity::cancelSentComplainDialog);
        alert.show();
    }

    public static void sendComplaint(DetailActivity activity, String pName, EditText edittext, DialogInterface dialog, int id) {
        activity.sendComplainMessage(pName, edittext, dialog, id);
    }

    private void sendComplainMessage(String pName, EditText edittext, DialogInterface dialog, int id) {
        // The message combines the complaint type, coin name, catalog name, a page link with
        // catalog and coin ids, and the typed text.
        String mess = pName + ". Монета: " + name + ". Каталог: " + nameCatalog
                + " (http://catalog-site.example/?catalog=" + mCatalogId + "&coins_md=" + cNomerViewmd
                + "). Текст: " + edittext.getText();
        String mUsername = FirebaseAuth.getInstance().getCurrentUser().getDisplayName();
        String mPhotoUrl = sPref.getString("mPhotoUrl", "0");
        ChatMessage chatMessage = new ChatMessage(mess, mUsername, mUid, mPhotoUrl, "0", null);
        // The message goes to the catalog's chat channel, a channel notification and an admin
        // notification.
        mDatabaseReference.child("messages").child("channel" + mCatalogId).push().setValue(chatMessage);
        SentNotification.sendToChannel(nameCatalog, "channel" + mCatalogId, mess, this);
        SentNotification.sendNotificationToAdmin(mess);
        Snackbar.make(findViewById(android.R.id.content), getString(2132017416), Snackbar.LENGTH_SHORT).show();
    }

    private static void cancelSentComplainDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    public void edit(View view) {
        buttotEdit();
    }

    private void buttotEdit() {
        final Intent intent = new Intent();
        intent.setClass(context, DetailActivityEdit.class);
        intent.putExtra("cNomerViewmd", cNomerViewmd);
        intent.putExtra("mCatalog", mCatalogId);
        intent.putExtra("ActId", "detAct");
        intent.putExtra("CaseId", mCaseId);
        intent.putExtra("fsearch", fsearch);
        // NO_HISTORY keeps the editor out of the back stack. The catalog id travels under
        // "mCatalog".
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        overridePendingTransition(R.anim.fragment_open_enter, R.anim.fragment_close_exit);
    }

    private void share() {

        // The short link wraps a page link carrying the catalog and coin ids. On success a text
        // share of "name: link" is started; a failure is only logged.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse("http://catalog-site.example/?catalog=" + mCatalogId + "&coins_md=" + cNomerViewmd))
                .setDomainUriPrefix("https://share-link.example")
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder()
                                .setMinimumVersion(158)
                                .build())
                .setIosParameters(
                        new DynamicLink.IosParameters.Builder("sample-dev.Coins")
                                .setAppStoreId("APP_STORE_ID")
                                .build())
                .setGoogleAnalyticsParameters(
                        new DynamicLink.GoogleAnalyticsParameters.Builder()
                                .setSource("app")
                                .build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle(name)
                                .setDescription(getString(R.string.ShareMess))
                                .build())
                .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        Uri shortLink = task.getResult().getShortLink();
                        Intent sendIntent = new Intent();
                        String msg = name + ": " + shortLink;
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
                        sendIntent.setType("text/plain");

                        startActivity(sendIntent);
                    } else {
                        Log.w(LOG_TAG, "DynamicLink:onFailure Error");
                    }
                });
    }

    private void startUpdate() {
        Intent intent = new Intent(this, ListActivity.class);
        intent.putExtra("parent","update");
        intent.putExtra("CaseId","cat");
        intent.putExtra("nameseria", getString(R.string.delete_serii));
        intent.putExtra("namenominal", "all");
        // The repository's current catalog is set before ListActivity starts, so the list reads
        // this catalog.
        coinsRepository.createCurrentCatalog(mCatalogId, getString(R.string.delete_serii));
        startActivity(intent);
    }

    private void openMeshok() {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "Партнер_meshok");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "detailActivity");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        Uri myUri;
        // The search joins name and year with an encoded space. Only coins with several variants
        // and mdPref also add cmd; for example, name "X" and year "2000" give "X%202000".
        if (kolmd > 1) {
            if (mdPref) {
                myUri = Uri.parse("https://meshok.net/?partner=PARTNER_ID&search=" + name + "%20" + cgod + "%20" + cmd);
            } else {
                myUri = Uri.parse("https://meshok.net/?partner=PARTNER_ID&search=" + name + "%20" + cgod);
            }
        } else {
            myUri = Uri.parse("https://meshok.net/?partner=PARTNER_ID&search=" + name + "%20" + cgod);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, myUri);
        startActivity(intent);
    }
}
