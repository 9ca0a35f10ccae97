package com.belnolor.coins.features.coins.activity;

import helpers.AppUtils;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.belnolor.coins.CoinsRepository;
import com.belnolor.coins.R;
import com.belnolor.coins.features.backup.GDriveActivity;
import com.belnolor.coins.features.chat.ChatActivity;
import com.belnolor.coins.features.coins.fragment.AllFilterCoinsFragment;
import com.belnolor.coins.features.coins.fragment.CatalogFragment1;
import com.belnolor.coins.features.profile.BillingActivity;
import com.belnolor.coins.features.profile.ProfileFragment;
import com.belnolor.coins.features.quiz.QuizActivity;
import com.belnolor.coins.features.settings.SettingsActivity;
import com.belnolor.coins.utils.MyObject;
import com.belnolor.coins.utils.ThemeUtils;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.Date;
import java.util.Objects;

import javax.inject.Inject;

/**
 * Hilt injects coinsRepository during super.onCreate, so it is usable from then on.
 */
@AndroidEntryPoint
public class MainActivity extends Hilt_MainActivity {
    @Inject
    CoinsRepository coinsRepository;

    private final String LOG_TAG = "myLogs";
    private SharedPreferences sPref;
    /**
     * Unread chat flag as a string, where "1" means unread. It is loaded from "unred" and updated
     * by the database listener.
     */
    private String m_unred;
    /**
     * Current selectFragment key, saved across recreation. "1" is the collection.
     */
    private String mBottomPosition = "1";
    private FirebaseAnalytics mFirebaseAnalytics;
    private Boolean mTwoPane;
    private DrawerLayout drawerLayout;
    private NavigationView mNavigationView;
    private BottomNavigationView mBottomNavigationView;
    /**
     * Every drawer item routes through selectFragment. The drawer is closed only in single-pane
     * layouts.
     */
    private final NavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new NavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == R.id.nav_collection) {
                openFragment(MainActivity.this, "1");
                if (!isTwoPane(MainActivity.this)) {
                    getDrawerLayout(MainActivity.this).closeDrawer(GravityCompat.START);
                }
                return true;
            } else if (id == R.id.nav_chat) {
                openFragment(MainActivity.this, "100");
                if (!isTwoPane(MainActivity.this)) {
                    getDrawerLayout(MainActivity.this).closeDrawer(GravityCompat.START);
                }
                return true;
            } else if (id == R.id.nav_profile) {
                openFragment(MainActivity.this, "101");
                if (!isTwoPane(MainActivity.this)) {
                    getDrawerLayout(MainActivity.this).closeDrawer(GravityCompat.START);
                }
                return true;
            } else if (id == R.id.nav_settings) {
                item.setChecked(false);
                openFragment(MainActivity.this, "102");
                if (!isTwoPane(MainActivity.this)) {
                    getDrawerLayout(MainActivity.this).closeDrawer(GravityCompat.START);
                }
                return false;
            } else if (id == R.id.nav_add_catalog) {
                openFragment(MainActivity.this, "103");
                if (!isTwoPane(MainActivity.this)) {
                    getDrawerLayout(MainActivity.this).closeDrawer(GravityCompat.START);
                }
                return true;
            } else if (id == R.id.nav_quiz) {
                openFragment(MainActivity.this, "201");
                if (!isTwoPane(MainActivity.this)) {
                    getDrawerLayout(MainActivity.this).closeDrawer(GravityCompat.START);
                }
                return true;

            } else if (id == R.id.nav_chanel) {
                openFragment(MainActivity.this, "105");
                if (!isTwoPane(MainActivity.this)) {
                    getDrawerLayout(MainActivity.this).closeDrawer(GravityCompat.START);
                }
                return true;

            } else if (id == R.id.nav_tgChanel) {
                openFragment(MainActivity.this, "106");
                if (!isTwoPane(MainActivity.this)) {
                    getDrawerLayout(MainActivity.this).closeDrawer(GravityCompat.START);
                }
                return true;

            }
            // Unknown ids are still reported as handled.
            return true;
        }
    };

    /**
     * Attached only in single-pane layouts, where the bottom bar exists.
     */
    private final BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationBottonItemSelectedListener = item -> onBottomItemSelected(this, item);

    @SuppressWarnings("deprecation")
    private void updateFirebaseOnlineStatus() {
        // "0" means no user id is stored. Then no presence, unread or premium listeners are
        // attached.
        String mUid = getPreferences(this).getString("mUid", "0");
        m_unred = getPreferences(this).getString("unred", "0");
        if (!mUid.equals("0")) {
            FirebaseCrashlytics.getInstance().setUserId(mUid);
            FirebaseDatabase database = FirebaseDatabase.getInstance();
            DatabaseReference ref = database.getReference();
            ref.child("userRead")
                    .child(mUid)
                    .child("unread")
                    .addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // A null value leaves the badge and the stored "unred" at their last
                            // values. "1" shows the chat badge. Any other value hides the badge if
                            // one was ever created. Only single-pane layouts have the bottom bar.
                            if (dataSnapshot.getValue() != null) {
                                setUnread(MainActivity.this, Objects.requireNonNull(dataSnapshot.getValue()).toString());
                                if (!isTwoPane(MainActivity.this)) {
                                    if (getUnread(MainActivity.this).equals("1")) {
                                        BadgeDrawable badge = getBottomNavigationView(MainActivity.this).getOrCreateBadge(R.id.nav_chat);
                                        badge.setBackgroundColor(MainActivity.this.getResources().getColor(R.color.colorSecondary));
                                        badge.setVisible(true);
                                    }
                                    else{
                                        BadgeDrawable badge = getBottomNavigationView(MainActivity.this).getBadge(R.id.nav_chat);
                                        if (badge != null) {
                                            badge.setVisible(false);
                                        }
                                    }
                                }

                                // Stored so the next launch starts from the last known unread
                                // value before this listener fires. selectFragment passes it on to
                                // ChatActivity.
                                SharedPreferences.Editor ed = getPreferences(MainActivity.this).edit();
                                ed.putString("unred", getUnread(MainActivity.this));
                                ed.apply();
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });
            final DatabaseReference connectedRef = database.getReference(".info/connected");
            final DatabaseReference myConnectionsRef = database.getReference("users/" + mUid + "/connections");

            final DatabaseReference lastOnlineRef = database.getReference("/users/" + mUid + "/online");


            connectedRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    boolean connected = snapshot.getValue(Boolean.class);
                    // These onDisconnect handlers run once on the server when the client drops.
                    // That is why they are registered again on every reconnect.
                    if (connected) {
                        myConnectionsRef.push();
                        // when I disconnect, remove the connection flag
                        myConnectionsRef.onDisconnect().removeValue();
                        // when I disconnect, update the last time I was seen online
                        lastOnlineRef.onDisconnect().setValue(ServerValue.TIMESTAMP);
                        // Written after the onDisconnect handlers, so cleanup is already armed
                        // when the flag appears.
                        myConnectionsRef.setValue(Boolean.TRUE);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                }
            });

            // Client clock time is written on start. The onDisconnect handler later replaces it
            // with server time.
            database.getReference().child("users").child(mUid).child("online").setValue(new Date().getTime());

            ref.child("users")
                    .child(mUid)
                    .child("boosty")
                    .addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // Any non-null value sets PREMIUM to 6. Removing the node does not
                            // reset it here.
                            if (dataSnapshot.getValue() != null) {
                                SharedPreferences.Editor ed = getPreferences(MainActivity.this).edit();
                                ed.putInt("PREMIUM", 6);
                                ed.apply();
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });
        }
    }

    private void logEventFirebaseAnalytics(String id, String contentType) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    private void openBillingActivity() {
        Intent mIntent = new Intent();
        mIntent.setClass(this , BillingActivity.class);
        startActivity(mIntent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    private void openLink(String link){
        Uri webpage = Uri.parse(link);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(intent);
    }

    private void openSettingsActivity(){
        Intent mIntent = new Intent();
        mIntent.setClass(this, SettingsActivity.class);
        mIntent.putExtra("CaseId", mBottomPosition);
        mIntent.putExtra("parent", "Main");
        mIntent.putExtra("namenominal","");
        startActivity(mIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void openAddCatalogActivity(){
        Intent mIntent = new Intent();
        mIntent.setClass(this, AddActivity.class);
        mIntent.putExtra("CaseId", "1");
        startActivity(mIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * "1" collection, "101" profile and "104" catalog replace the fragment in R.id.container.
     * "100" chat, "102" settings, "103" add and "201" quiz start activities. "105" and "106" open
     * links. Unknown keys do nothing. Only "1" and "101" update mBottomPosition, so back press and
     * restore ignore the others.
     */
    private void selectFragment(String position) {
        Fragment fragment = new AllFilterCoinsFragment();
        Fragment catalogFragment = new CatalogFragment1();
        Fragment profileFragment = new ProfileFragment();

        // Set here as well as at the end of onCreate, because onCreate calls selectFragment first
        // and the analytics calls below need a non-null instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        switch (position) {
            case "1": {// COLLECTION
                mBottomPosition = "1";
                setTitle(R.string.menu_title_collection);
                fragmentTransaction.replace(R.id.container, catalogFragment);
                // commit() only schedules the transaction, so arguments set right after it still
                // reach the fragment before it is attached.
                fragmentTransaction.commit();
                Bundle bundleM = new Bundle();
                bundleM.putParcelable("key", new MyObject("0", "0", "all", "main", "", "0"));
                catalogFragment.setArguments(bundleM);
                break;
            }
            case "100": { // EXCHANGE/CHAT
                logEventFirebaseAnalytics(MainActivity.this.getString(R.string.label_menu_chat), "\u0441atalog");
                Intent mIntent = new Intent();
                mIntent.setClass(MainActivity.this, ChatActivity.class);
                mIntent.putExtra("m_unred", m_unred);
                mIntent.putExtra("CaseId", "0");
                mIntent.putExtra("cNomerViewmd", "0");
                mIntent.putExtra("catalog", "0");
                mIntent.putExtra("uid", "0");
                mIntent.putExtra("namecoin", MainActivity.this.getString(R.string.label_menu_chat));
                mIntent.putExtra("nomcoin", MainActivity.this.getString(R.string.label_menu_chat));
                mIntent.putExtra("mAutEditText", "");
                startActivity(mIntent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
            case "101": {// PROFILE
                mBottomPosition = "101";
                logEventFirebaseAnalytics(MainActivity.this.getString(R.string.menu_title_profile) , "\u0441atalog");
                setTitle(R.string.menu_title_profile);
                fragmentTransaction.replace(R.id.container, profileFragment);
                fragmentTransaction.commit();
                break;
            }
            case "102":
                logEventFirebaseAnalytics(MainActivity.this.getString(R.string.menu_title_settings) + "_nav", MainActivity.this.getString(R.string.menu_title_settings));
                openSettingsActivity();

                break;
            case "103":
                openAddCatalogActivity();
                break;
            case "104": {
                // Marks the third drawer item as checked for the catalog screen.
                mNavigationView.getMenu().getItem(2).setChecked(true);
                logEventFirebaseAnalytics(MainActivity.this.getString(R.string.label_menu_catalog), "\u0441atalog");
                setTitle(R.string.label_menu_catalog);
                fragmentTransaction.replace(R.id.container, fragment);
                fragmentTransaction.commit();
                Bundle bundleM = new Bundle();
                bundleM.putParcelable("key", new MyObject("0", "0", "in_collection", "main", position, "1"));
                fragment.setArguments(bundleM);
                break;
            }
            case "105":
                    openLink(getString(R.string.label_chanel_link));
                    break;
            case "106":
                    openLink("https://t.me/example_channel");
                    break;
            case "201": {
                logEventFirebaseAnalytics("quiz", "\u0441atalog");
                Intent mIntent = new Intent();
                mIntent.setClass(MainActivity.this, QuizActivity.class);
                startActivity(mIntent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("selected_navigation_drawer_position", mBottomPosition);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle inState) {
        // selectFragment runs again here, after onCreate already ran it with the same saved key.
        // Any failure falls back to the collection.
        super.onRestoreInstanceState(inState);
        try {
            mBottomPosition = inState.getString("selected_navigation_drawer_position", "1");
            selectFragment(mBottomPosition );
        } catch (Exception e) {
            mBottomPosition = "1";
            selectFragment(mBottomPosition);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears repository state on every return to this screen. openCatalog fills it just before
        // starting ListActivity.
        coinsRepository.clearAll();
    }

    @Override
    public void onBackPressed() {
        // Back from the collection leaves through exit(). From any other position it relaunches
        // with CaseId "1" and CLEAR_TOP, returning to the collection.
        if (mBottomPosition.equals("1")) {
            exit();
        } else {
            Intent mIntent = new Intent();
            mIntent.setClass(MainActivity.this, MainActivity.class);
            mIntent.putExtra("CaseId", "1");
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mIntent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

    }

    private void exit() {
        Intent mIntent = new Intent();
        mIntent.setClass(this, MainActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        mIntent.putExtra("LOGOUT", true);
        startActivity(mIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated views use
        // it.
        ThemeUtils.onActivityCreateSetTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Intent intent = getIntent();
        boolean logOutFlag = intent.getBooleanExtra("LOGOUT", false);
        // finish() does not return, so the rest of onCreate still runs on an instance that is
        // closing. The LOGOUT extra comes from exit(), which relaunches this activity with
        // CLEAR_TOP so a back press from the collection ends on an instance that finishes itself.
        if(logOutFlag){
            finish();
        }
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        // Two-pane is inferred from the layout: only a layout without drawer_layout counts as
        // two-pane. Then mBottomNavigationView stays null, so its uses are guarded by isTwoPane.
        if (findViewById(R.id.drawer_layout) != null) {
            mTwoPane = false;
            drawerLayout = findViewById(R.id.drawer_layout);
        } else {
            mTwoPane = true;
        }
        sPref = PreferenceManager.getDefaultSharedPreferences(this);
        mNavigationView = findViewById(R.id.nav_view);
        mNavigationView.setNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        if (!mTwoPane) {
            mBottomNavigationView = findViewById(R.id.bottom_navigation);
            mBottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationBottonItemSelectedListener);

        }
        // A fresh start takes CaseId from the launch intent, defaulting to "1". A recreation takes
        // the key that onSaveInstanceState always writes.
        if (savedInstanceState == null) {
            if (getIntent().getExtras() != null){
                mBottomPosition = getIntent().getExtras().getString("CaseId", "1");
            }
        } else {
            mBottomPosition = savedInstanceState.getString("selected_navigation_drawer_position");
        }

        Menu menu = mNavigationView.getMenu();
        if (mBottomPosition.equals("1")) {
            menu.getItem(0).setChecked(true);
        } else {
            menu.getItem(0).setChecked(false);
        }
        selectFragment(mBottomPosition);
        // Any "hide" value other than "0" hides the bottom bar and shows an indefinite snackbar
        // whose action restores normal mode.
        String hideTmp = getPreferences(this).getString("hide", "0");
        if (!hideTmp.equals("0")){
            if (!mTwoPane) {
                mBottomNavigationView.setVisibility(View.GONE);
            }
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.msg_hide_status_bar), Snackbar.LENGTH_INDEFINITE)
                    .setActionTextColor(getResources().getColor(R.color.colorSecondary))
                    .setAction(getString(R.string.msg_return_normal_mode), v -> returnToNormalMode())
                    .show();
        }

        handleIntent(getIntent());

        if (savedInstanceState == null) parseDynamicLink();
        updateDatabaseIfNecessary();
        runAutoBackupOnChanges();
        updateFirebaseOnlineStatus();
        checkPlayStoreUpdate();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

    }

    @Override
    public void onNewIntent(Intent intent) {
        // setIntent is not called, so getIntent() keeps returning the launching intent. Only
        // search actions are taken from the new intent, and dynamic links are read from the first
        // intent alone.
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            // The mode 1 must match the mode the suggestion provider is configured with.
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this,
                    "com.example.coins.MySuggestionProvider", 1);
            suggestions.saveRecentQuery(query, null);
            // The same search intent is redirected, so its original extras, including the query,
            // travel along with the added ones.
            intent.setClass(this, ListSearchActivity.class);
            intent.putExtra("query_search", query);
            intent.putExtra("nav", "main");
            intent.putExtra("catalog", "all");
            intent.putExtra("CaseId", mBottomPosition);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        } else if (id == R.id.action_settings) {
            logEventFirebaseAnalytics(MainActivity.this.getString(R.string.menu_title_settings) + "_bar", MainActivity.this.getString(R.string.menu_title_settings));
            openSettingsActivity();
            return true;
        } else if (id == R.id.action_add) {
            openAddCatalogActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Search setup is wrapped so a missing action view or text field does not keep the menu
        // from showing. True is returned either way.
        try {
            // Associate searchable configuration with the SearchView
            SearchManager searchManager =
                    (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView =
                    (SearchView) menu.findItem(R.id.action_search).getActionView();
            searchView.setSearchableInfo(
                    searchManager.getSearchableInfo(getComponentName()));
            View texView = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
            EditText searchPlate = (EditText) texView;
            searchPlate.setTextColor(Color.LTGRAY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    private void runAutoBackupOnChanges(){
        long currentTime = AppUtils.currentTimeMillis();
        long oldTime  = getPreferences(MainActivity.this).getLong("gDriveUpdate", 1919980800000L);
        // 1000 * 60 * 60 * 24 = 86,400,000 ms, one day, which fits in an int. Backup starts only
        // when "gDrive" is enabled and more than a day has passed since "gDriveUpdate", which is
        // not written here.
        if(getPreferences(MainActivity.this).getBoolean("gDrive", false) && currentTime - oldTime > 1000 * 60 * 60 * 24) {
            Intent mIntent = new Intent();
            mIntent.setClass(MainActivity.this, SplashScreenActivity.class);
            mIntent.putExtra("nav", "saveGDrive");
            mIntent.putExtra("Down", "main");
            mIntent.putExtra("catname", "main");
            startActivity(mIntent);
        }
    }

    private void updateDatabaseIfNecessary(){
        int prevVersion = getPreferences(MainActivity.this).getInt("prevDbVersion",0);
        // Any stored "prevDbVersion" below 559 starts the splash screen, including 0 when the key
        // is missing. The key is not written here, so this repeats on every creation until it
        // holds 559 or more.
        if (559 > prevVersion) {
            Intent mIntent = new Intent();
            mIntent.setClass(MainActivity.this, SplashScreenActivity.class);
            mIntent.putExtra("nav", "main");
            mIntent.putExtra("Down", "main");
            mIntent.putExtra("catname", "main");
            startActivity(mIntent);
        }
    }

    private void parseDynamicLink(){
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(this, data -> handleDynamicLink(this, data))
                .addOnFailureListener(this, e -> onDynamicLinkFailed(this, e));
    }

    /**
     * Reads the data URI of getIntent() rather than the passed link data. Patterns are tried in
     * order: coins_md, then catalog=, then billing, then gdrive. A link matching none of them does
     * nothing.
     */
    private void handleDynamicLinkData(PendingDynamicLinkData pendingDynamicLinkData) {
        Intent intent = getIntent();
        final Uri appLinkData = intent.getData();
        if (appLinkData != null) {
           String str = AppUtils.getUriString("", appLinkData);
            if (str.contains("coins_md")) {
                    String link = str;
                    link = link.replaceFirst(
                            "^http://collector-site.example/*", "");
                    // The offsets 10 and 9 are the lengths of "&coins_md=" and "?catalog=", so
                    // "?catalog=euro&coins_md=42&utm_source=x" yields coins_md "42" here and
                    // catalog "euro" below. The coins_md value runs up to "&utm_source" or,
                    // without it, to the end of the link.
                    int indexStart = link.indexOf("&coins_md=") + 10;
                    int indexEnd = link.indexOf("&utm_source");
                    if (indexEnd == -1){
                        indexEnd = link.length();
                    }
                    char[] charsTmp4 = new char[indexEnd - indexStart];
                    link.getChars(indexStart, indexEnd, charsTmp4, 0);
                    String cNomerTmp = new String(charsTmp4);

                    // The catalog value ends where "&coins_md=" starts, so this form of link needs
                    // catalog before coins_md.
                    indexStart = link.indexOf("?catalog=") + 9;
                    indexEnd = link.indexOf("&coins_md=");
                    charsTmp4 = new char[indexEnd - indexStart];
                    link.getChars(indexStart, indexEnd, charsTmp4, 0);
                    String catalogTmp = new String(charsTmp4);

                openDetailActivity(cNomerTmp, catalogTmp);
            } else if (str.contains("catalog=")) {
                    String link = str;
                    link = link.replaceFirst(
                            "^http://collector-site.example/*", "");
                    int indexEnd = link.indexOf("&utm_source");
                    if (indexEnd == -1){
                        indexEnd = link.length();
                    }
                    int indexStart = link.indexOf("?catalog=") + 9;
                    char[] charsTmp4 = new char[indexEnd - indexStart];
                    link.getChars(indexStart, indexEnd, charsTmp4, 0);
                    String nameSeria = new String(charsTmp4);
                    openCatalog(nameSeria, "");
            } else if(str.contains("billing")){
                openBillingActivity();
            } else if(str.contains("gdrive")){
                openGDriveActivity();
            }

        }
    }

    private void openDetailActivity(String cNomerTmp, String catName) {
        Intent mIntent = new Intent();
        mIntent.setClass(this, DetailActivity.class);
        mIntent.putExtra("namecoin", catName);
        mIntent.putExtra("CaseId", mBottomPosition);
        mIntent.putExtra("ActId", "0");
        mIntent.putExtra("catalog", catName);
        mIntent.putExtra("cNomerViewmd", cNomerTmp);
        startActivity(mIntent);
    }

    private void openGDriveActivity(){
        Intent mIntent = new Intent();
        mIntent.setClass(this , GDriveActivity.class);
        startActivity(mIntent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    private void openCatalog(String parent, String nameSeria){
        Intent mIntent = new Intent();
        mIntent.setClass(this, ListActivity.class);
        mIntent.putExtra("parent", "cat");
        mIntent.putExtra("CaseId", "cat");
        mIntent.putExtra("nameseria", nameSeria);
        mIntent.putExtra("namenominal", "all");
        // Built before the list screen starts. It is cleared again in onResume when the user comes
        // back.
        coinsRepository.createCurrentCatalog(parent, nameSeria);
        startActivity(mIntent);
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    private void returnToNormalMode(){
        SharedPreferences.Editor ed = getPreferences(MainActivity.this).edit();
        ed.putString("hide", "0");
        // commit() writes synchronously, so the relaunched activity already reads "hide" as "0".
        ed.commit();
        Intent mIntent = new Intent();
        mIntent.setClass(this, MainActivity.class);
        mIntent.putExtra("CaseId", "1");
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void checkPlayStoreUpdate(){
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(MainActivity.this);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> showUpdateSnackbar(MainActivity.this, appUpdateManager, info));
    }

    private void logDynamicLinkFailure(@NonNull Exception e){
        Log.w(LOG_TAG, "getDynamicLink:onFailure", e);
    }

    private void onReturnClick(View view){
            returnToNormalMode();
    }

    /**
     * Always returns true, so the tapped item is shown as selected even when nothing opens.
     * Unknown ids do nothing.
     */
    private boolean handleBottomItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.nav_collection) {
            selectFragment("1");
            return true;
        } else if (id == R.id.nav_chat) {
            selectFragment("100");
            return true;
        } else if (id == R.id.nav_profile) {
            selectFragment("101");
        }
        return true;
    }

    private void showUpdateSnackbarIfAvailable(AppUpdateManager appUpdateManager, AppUpdateInfo appUpdateInfo) {
        // Offered only when an update exists and the immediate flow is allowed. The snackbar stays
        // until acted on.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {

            Snackbar.make(findViewById(android.R.id.content), getString(R.string.updateMessage),
                            Snackbar.LENGTH_INDEFINITE)
                    .setActionTextColor(getResources().getColor(R.color.colorSecondary))
                    .setAction(getString(R.string.label_update), view -> onUpdateActionClicked(this, appUpdateManager, appUpdateInfo, view))
                    .show();
        }
    }


    /**
     * These static helpers let the listeners and lambdas above reach this activity's private
     * state.
     */
    public static String getUnread(MainActivity mainActivity) {
        return mainActivity.m_unred;
    }

    public static SharedPreferences getPreferences(MainActivity mainActivity) {
        return mainActivity.sPref;
    }

    public static BottomNavigationView getBottomNavigationView(MainActivity mainActivity) {
        return mainActivity.mBottomNavigationView;
    }

    public static void setUnread(MainActivity mainActivity, String m_unred) {
        mainActivity.m_unred = m_unred;
    }

    public static Boolean isTwoPane(MainActivity mainActivity) {
        return mainActivity.mTwoPane;
    }

    public static void openFragment(MainActivity mainActivity, String key) {
        mainActivity.selectFragment(key);
    }

    public static DrawerLayout getDrawerLayout(MainActivity mainActivity) {
        return mainActivity.drawerLayout;
    }

    public static boolean onBottomItemSelected(MainActivity mainActivity, MenuItem menuItem) {
        return mainActivity.handleBottomItemSelected(menuItem);
    }

    public static void onReturnToNormalClicked(MainActivity mainActivity, View view) {
        mainActivity.onReturnClick(view);
    }

    public static void onDynamicLinkFailed(MainActivity mainActivity, Exception e) {
        mainActivity.logDynamicLinkFailure(e);
    }

    public static void handleDynamicLink(MainActivity mainActivity, PendingDynamicLinkData pendingDynamicLinkData) {
        mainActivity.handleDynamicLinkData(pendingDynamicLinkData);
    }

    public static void onUpdateActionClicked(MainActivity mainActivity, AppUpdateManager appUpdateManager, AppUpdateInfo appUpdateInfo, View view) {
        mainActivity.handleUpdateAction(appUpdateManager, appUpdateInfo, view);
    }

    // Click handler of the update snackbar action.
    private void handleUpdateAction(AppUpdateManager appUpdateManager, AppUpdateInfo appUpdateInfo, View view) {
        startPlayStoreUpdate(appUpdateManager, appUpdateInfo);
    }

    private void startPlayStoreUpdate(AppUpdateManager appUpdateManager, AppUpdateInfo appUpdateInfo) {
        try {
            // 258 is the request code under which the update flow reports back to this activity.
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    this,
                    258);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    public static void showUpdateSnackbar(MainActivity mainActivity, AppUpdateManager appUpdateManager, AppUpdateInfo appUpdateInfo) {
        mainActivity.showUpdateSnackbarIfAvailable(appUpdateManager, appUpdateInfo);
    }
}
