/*
 * Hosts the app's main screen: it picks a phone or tablet layout, wires the drawer and bottom bar
 * to one dispatcher, and swaps the catalog, profile and news fragments into a single container.
 * The drawer, the bottom bar, the back press and restored state all reach the screen through
 * selectFragment, which turns a menu id into a route key via menuMap and then either replaces the
 * fragment or starts another activity. mBottomPosition records the current screen; it is saved
 * across recreation and decides both the back behaviour and which toolbar icons show. onCreate
 * also hands off to a splash screen for database upgrades and daily Drive backup, handles incoming
 * links, offers Play Store updates and watches the view model to drive the news and chat badges.
 */
package com.belnolor.coins.features.coins

import android.annotation.SuppressLint
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.belnolor.coins.CoinsRepository
import com.belnolor.coins.base.R
import com.belnolor.coins.data.local.AllCoinsDatabase
import com.belnolor.coins.features.backup.GDriveActivity
import com.belnolor.coins.features.chat.ChatActivity
import com.belnolor.coins.features.coins.catalogList.AddActivity
import com.belnolor.coins.features.coins.catalogList.CatalogFragment
import com.belnolor.coins.features.coins.coinDetail.DetailActivity
import com.belnolor.coins.features.coins.coinList.AllFilterCoinsFragment
import com.belnolor.coins.features.coins.coinList.ListActivity
import com.belnolor.coins.features.coins.search.SearchHelper
import com.belnolor.coins.features.news.NewsFragment
import com.belnolor.coins.features.profile.BillingActivity
import com.belnolor.coins.features.profile.ProfileFragment
import com.belnolor.coins.features.quiz.QuizActivity
import com.belnolor.coins.features.settings.SettingsActivity
import com.belnolor.coins.features.settings.WebviewActivity
import com.belnolor.coins.utils.FestiveUiHelper
import com.belnolor.coins.utils.InsetsHelper
import com.belnolor.coins.utils.MyObject
import com.belnolor.coins.utils.ThemeUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import com.belnolor.coins.features.coins.search.SearchMenuItemClickListener

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    private val LOG_TAG = "myLogs"
    /**
     * True when the layout has no drawer (tablet), in which case the bottom bar is never looked up
     * and drawer closing and badges are skipped.
     */
    private var mTwoPane: Boolean = false
    private lateinit var mNavigationView: NavigationView
    private lateinit var mBottomNavigationView: BottomNavigationView
    /**
     * Holds either the literal 1 (main catalog) or the R.id of the profile or news item, so that
     * passing it back to selectFragment through menuMap reopens the same screen.
     */
    private var mBottomPosition: Int = 1
    private var updateLauncher: ActivityResultLauncher<IntentSenderRequest>? = null
    private var drawerLayout: DrawerLayout? = null
    private lateinit var mViewModel: MainViewModel
    /**
     * Kept as a string because it is sent as the "m_unred" extra to ChatActivity;
     * updateMessageBadge sets it to "1" or "0".
     */
    private var unreadCount = "0"
    /**
     * Null until onCreateOptionsMenu runs, so showMainIcons does nothing before then.
     */
    private var mainMenu: android.view.Menu? = null
    /**
     * Set when onCreate opened a screen from a link, so that the next onResume skips clearing the
     * repository once.
     */
    private var linkOpened = false

    @Inject
    lateinit var coinsRepository: CoinsRepository

    private lateinit var sPref: SharedPreferences

    /**
     * Shared by every drawer item; the lambda's Boolean result tells NavigationView whether to
     * show the item as selected.
     */
    private val mOnNavigationItemSelectedListener =
        NavigationView.OnNavigationItemSelectedListener { item ->
            if (item.itemId == R.id.item_pref || item.itemId == R.id.item_help) {
                // Settings and help open other activities, so their items are unchecked to keep
                // the highlight on the current screen.
                item.isChecked = false
            }
            selectFragment(item.itemId)
            if (!mTwoPane)
                drawerLayout!!.closeDrawer(Gravity.START)
            // Returns false for settings and help, which leaves them unselected; any other item is
            // shown as selected.
            !(item.itemId == R.id.item_pref || item.itemId == R.id.item_help)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        (ThemeUtils.onActivityCreateSetTheme(this))
        super.onCreate(savedInstanceState)
        // The window draws behind the system bars; InsetsHelper then pads the app bar at the top
        // and the root layout at the bottom.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContentView(R.layout.activity_main)

        // exit() restarts this activity with LOGOUT set, so the new instance finishes at once and
        // the app closes.
        if (intent.getBooleanExtra("LOGOUT", false)) {
            finish()
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        // Trigger easter egg on toolbar click
        toolbar.setOnClickListener {
            FestiveUiHelper.showHolidayEasterEgg(this)
        }

        drawerLayout = findViewById(R.id.navigation_drawer_layout)

        // All back presses go to onBackPressed1, which either closes the app or returns to the
        // main catalog.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        InsetsHelper.applyTop(findViewById<View>(R.id.appBarLayout))

        // Mobile interface
        if (findViewById<View>(R.id.navigation_drawer_layout) != null) {
            mTwoPane = false
            drawerLayout = findViewById(R.id.navigation_drawer_layout)
            InsetsHelper.applyBottom(drawerLayout!!)

            // Tablet interface
        } else {
            mTwoPane = true
            supportActionBar!!.setDisplayHomeAsUpEnabled(false)
            InsetsHelper.applyBottom(findViewById<View>(R.id.linearLayout))
        }

        sPref = PreferenceManager.getDefaultSharedPreferences(this)

        // Navigation Drawer
        // Set up navigation menu
        mNavigationView = findViewById(R.id.navigation_view)
        mNavigationView.setNavigationItemSelectedListener(mOnNavigationItemSelectedListener)

        if (!mTwoPane) {
            // Set up bottom navigation menu
            mBottomNavigationView = findViewById(R.id.bottom_navigation)

            // Show/Hide News menu item
            val locale = resources.configuration.locale
            val newsItem = mBottomNavigationView.menu.findItem(R.id.item_news)
            // The news tab is visible only when the device language is Russian.
            if ("ru" != locale.language) {
                newsItem.isVisible = false
            } else {
                newsItem.isVisible = true
            }

            mBottomNavigationView.setOnItemSelectedListener { item ->
                selectFragment(item.itemId)
                true
            }
        }

        updateDatabaseIfNecessary()

        // On a fresh start the main catalog (position 1) is shown; after recreation the saved
        // position is restored.
        if (savedInstanceState == null) {
            // select the default type
            mBottomPosition = 1
        } else {
            mBottomPosition =
                savedInstanceState.getInt(SELECTED_NAVIGATION_DRAWER_POSITION_I)
        }

        selectFragment(mBottomPosition)

        // in hide mode, offer to return to normal mode
        if (sPref.getString("hide", "0") != "0") {
            if (!mTwoPane)
                mBottomNavigationView.visibility = View.GONE
            val snackbar =
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.return_normal_mode), Snackbar.LENGTH_INDEFINITE)
            snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.colorAccent))
            snackbar.setAction(getString(R.string.yes)) { returnToNormalMode() }
            snackbar.show()
        }

        // Links are handled only on a fresh start, so a rotation does not open the same detail or
        // catalog screen again.
        if (savedInstanceState == null) linkOpened = handleDynamicLink()

        runAutoBackupOnChanges()
        checkPlayStoreUpdate()

        // Registered during onCreate, as the Activity Result API requires, and kept in a field so
        // that startPlayStoreUpdate can launch the flow later.
        updateLauncher = registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) { result ->
            onUpdateResult(result)
        }

        mViewModel =
            ViewModelProvider(this)[MainViewModel::class.java]

        // Each emission shows or hides the news badge; dataChat does the same for the chat badge.
        mViewModel.dataNews.observe(this) { aBoolean: Boolean ->
            updateNewsBadge(aBoolean)
        }

        mViewModel.dataChat.observe(this) { aBoolean: Boolean ->
                updateMessageBadge(aBoolean)
        }

        FirebaseAnalytics.getInstance(this)
    }

    /**
     * Run App update verification
     */
    private fun checkPlayStoreUpdate() {
        // The Play query runs asynchronously, and the snackbar appears only when an update is
        // available and an immediate update is allowed.
        val appUpdateManager = AppUpdateManagerFactory.create(this)

        val update = appUpdateManager.appUpdateInfo

        update.addOnSuccessListener { result ->

            if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                val options = AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE)

                if (result.isUpdateTypeAllowed(options)) {
                    val snackbar =
                        Snackbar.make(findViewById(android.R.id.content), getString(R.string.update_available), Snackbar.LENGTH_INDEFINITE)
                    snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.colorAccent))
                    snackbar.setAction(
                        getString(R.string.Update)
                    ) {
                        // The snackbar action passes the fetched info on, so the flow starts only
                        // when the user taps Update.
                        startPlayStoreUpdate(appUpdateManager, result)
                    }
                    snackbar.show()
                }
            }
        }
    }

    private val onBackPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressed1()
            }
        }

    /**
     * Close app on this activity
     */
    private fun exit() {
        // CLEAR_TOP finishes this instance and anything above it, NO_HISTORY keeps the new one off
        // the back stack, and the LOGOUT extra makes the new one finish in onCreate.
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.putExtra("LOGOUT", true)
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Returns true when it started another screen; onCreate stores that in linkOpened. Query
     * parameters of the intent URI win over extras with the same key, and a coin number wins over
     * a catalog id. For example, ?catalog=5&coins_md=12 opens the detail screen for coin 12 in
     * catalog 5, while ?catalog=5 alone opens the list for catalog 5.
     */
    private fun handleDynamicLink(): Boolean {
        // Handle incoming Intent (standard Intent or Deeplink)
        val data = intent.data
        val bundle = intent.extras

        var catalogId: String? = null
        var coinNum: String? = null

        // 1. Try to get from standard Intent data
        if (data != null) {
            catalogId = data.getQueryParameter("catalog")
            coinNum = data.getQueryParameter("coins_md")
        }

        // 2. Try to get from extras
        if (bundle != null) {
            if (catalogId == null) catalogId = bundle.getString("catalog")
            if (coinNum == null) coinNum = bundle.getString("coins_md")
        }

        if (coinNum != null) {
            openDetailActivity(coinNum, catalogId)
            return true
        }

        if (catalogId != null) {
            openCatalog(catalogId)
            return true
        }

        // Billing and Drive links are matched by substring anywhere in the URI, and this activity
        // is finished after opening them.
        if (data != null && data.toString().contains("billing")) {
            openBillingActivity()
            finish()
            return true
        }

        if (data != null && data.toString().contains("gdrive")) {
            openGDriveActivity()
            finish()
            return true
        }

        return false
    }

    private fun helpButton() {
        val intent = Intent(this, WebviewActivity::class.java)
        intent.putExtra("mdFileUrl", "https://collector-app.example/help/")
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

    }

    /**
     * Only position 1 counts as the main screen; from the profile or news, back returns to the
     * main catalog first.
     */
    private fun onBackPressed1() {
        // on the main screen, close the app
        if (mBottomPosition == 1) {
            exit()
            // on other screens, return on the main screen
        } else {
            // On phones, setting selectedItemId fires the bottom bar listener, which calls
            // selectFragment; tablets have no bottom bar, so the call is made directly.
            if (mTwoPane) selectFragment(R.id.item_all) else mBottomNavigationView.selectedItemId = R.id.item_all
        }
    }

    private fun openAddCatalogActivity() {
        val intent = Intent(this, AddActivity::class.java)
        intent.putExtra("CaseId", "1")
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    private fun openBillingActivity() {
        startActivity(Intent(this, BillingActivity::class.java))
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }

    private fun openCatalog(catalog: String) {
        val intent = Intent(this, ListActivity::class.java)
        intent.putExtra("parent", "cat")
        intent.putExtra("CaseId", "cat")
        intent.putExtra("nameseria", "")
        intent.putExtra("catalog", catalog)

        // Set the new current catalog
        coinsRepository.createCurrentCatalog(catalog, "")

        startActivity(intent)
        overridePendingTransition(R.anim.right_in, R.anim.left_out)
    }

    private fun openDetailActivity(coinId: String, catalog: String?) {
        val intent = Intent(this, DetailActivity::class.java)
        intent.putExtra("catalog", catalog)
        intent.putExtra("cNomerViewmd", coinId)
        startActivity(intent)
    }

    private fun openGDriveActivity() {
        startActivity(Intent(this, GDriveActivity::class.java))
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }

    private fun openLink(link: String) {
        val address = Uri.parse(link)
        val intent = Intent(Intent.ACTION_VIEW, address)
        startActivity(intent)
    }

    private fun openSettingsActivity() {
        val intent = Intent(this, SettingsActivity::class.java)
        // Sends the current position, which can be 1 or a menu item id.
        intent.putExtra("CaseId", mBottomPosition)
        intent.putExtra("parent", "Main")
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    private fun returnToNormalMode() {
        // The flag is written before the restart, so the new instance reads "0" and shows neither
        // the snackbar nor a hidden bottom bar.
        sPref.edit().putString("hide", "0").apply()
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    private fun runAutoBackupOnChanges() {
        // Automatic save settings to GoogleDrive
        val timeNow = System.currentTimeMillis()
        val isAutoBackup = sPref.getBoolean("gDrive", false)
        val endTime = sPref.getLong("gDriveUpdate", 1919980800000L)

        // 86400000 ms is one day (24 × 60 × 60 × 1000), so the backup runs at most once per day
        // after the stored time, and only when auto backup is enabled.
        if (isAutoBackup && timeNow - endTime > 86400000) {
            val intent = Intent(this, SplashScreenActivity::class.java)
            intent.putExtra("nav", "saveGDrive")
            intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            startActivity(intent)
        }
    }

    /**
     * Resolves the id through menuMap; an id that is not in the map becomes null and falls back to
     * "1", the main catalog. For example, R.id.item_stat maps to "101" and shows the profile. Each
     * call builds all four fragments, but only the one for the chosen branch is committed.
     */
    private fun selectFragment(fragmentId: Int) {
        var transaction =
            supportFragmentManager.beginTransaction()
        val allFilterCoinFragment = AllFilterCoinsFragment()
        val catalogFragment = CatalogFragment()
        val profileFragment = ProfileFragment()
        val newsFragment = NewsFragment()

        val fragmentKey = menuMap[fragmentId]

        // Branches that start an activity leave mBottomPosition and the container unchanged, so
        // back still behaves as it did for the screen underneath.
        when (fragmentKey?: "1") {
            "1" -> {
                mBottomPosition = 1
                FestiveUiHelper.setFestiveTitle(this,this, R.string.title_section1)
                showMainIcons(true)
                transaction.replace(R.id.container, catalogFragment, null)
                transaction.commit()
                val mAutEditText = Bundle()
                // The arguments are set on the fragment after commit is called; commit only
                // schedules the transaction, so the fragment is not yet attached at this point.
                mAutEditText.putParcelable("key", MyObject("0", "0", "all", "main", "", "0"))
                catalogFragment.arguments = mAutEditText
            }
            "201" -> {
                startActivity(Intent(this, QuizActivity::class.java))
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
            "102" -> openSettingsActivity()
            "104" -> {
                mNavigationView.menu.getItem(2).isChecked = true
                setTitle(R.string.title_section2)
                showMainIcons(true)
                transaction.replace(R.id.container, allFilterCoinFragment, null)
                transaction.commit()
                val mAutEditText1 = Bundle()
                mAutEditText1.putParcelable("key", MyObject("0", "0", "in_collection", "main", "", "1"))
                allFilterCoinFragment.arguments = mAutEditText1
            }
            "101" -> {
                mBottomPosition = R.id.item_stat
                setTitle(R.string.profile)
                showMainIcons(false)
                transaction.replace(R.id.container, profileFragment, null)
                transaction.commit()
            }
            "106" -> openLink("https://t.me/collector_channel")
            "107" -> helpButton()
            "108" -> {
                mBottomPosition = R.id.item_news
                // Opening the news tab clears its badge right away.
                updateNewsBadge(false)
                setTitle("Новости")
                showMainIcons(false)
                transaction.replace(R.id.container, newsFragment, null)
                transaction.commit()
            }
            "cashback" -> {
                transaction.replace(R.id.container, catalogFragment, null)
                transaction.commit()
                val mAutEditText = Bundle()
                mAutEditText.putParcelable("key", MyObject("0", "0", "all", "main", "", "0"))
                catalogFragment.arguments = mAutEditText
            }
            "103" -> openAddCatalogActivity()
            "100" -> {
                val intent = Intent(this, ChatActivity::class.java)
                intent.putExtra("m_unred", unreadCount)
                intent.putExtra("cNomerViewmd", "0")
                intent.putExtra("catalog", "0")
                intent.putExtra("uid", "0")
                intent.putExtra("namecoin", getString(R.string.t_message))
                intent.putExtra("mAutEditText", "")
                startActivity(intent)
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
            "105" -> openLink(getString(R.string.adslink))
            else -> {
                Log.w("Navigation", "Unknown or null fragmentId: $fragmentKey")
            }
        }
    }

    private fun showMainIcons(show: Boolean) {
        // When the menu is not inflated yet, this returns early; onCreateOptionsMenu applies the
        // same rule once it runs.
        val menu = mainMenu ?: return
        menu.findItem(R.id.menu_search).isVisible = show
        menu.findItem(R.id.action_add).isVisible = show
    }

    /**
     * Start App update installation
     */
    private fun startPlayStoreUpdate(appUpdateManager: AppUpdateManager, appUpdateInfo: AppUpdateInfo?) {
        val launcher = updateLauncher
        val options = AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE)
        // Needs both the update info and the registered launcher; if either is missing, nothing
        // starts.
        if (appUpdateInfo != null && launcher != null) {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, launcher, options)
        }
    }

    override fun onCreateOptionsMenu(menu: android.view.Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        mainMenu = menu
        // Search and add are hidden on the profile and news screens and shown everywhere else.
        showMainIcons(mBottomPosition != R.id.item_stat && mBottomPosition != R.id.item_news)

        menu.findItem(R.id.menu_search).setOnMenuItemClickListener(SearchMenuItemClickListener(this, 1))
        
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Reached only through the home button, which is disabled in two-pane mode.
                drawerLayout!!.openDrawer(Gravity.START)
                true
            }

            R.id.action_settings -> {
                openSettingsActivity()
                true
            }

            R.id.action_add -> {
                openAddCatalogActivity()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /*
     * Update DB (If it necessary)
     */
    private fun updateDatabaseIfNecessary() {
        // A stored value of 0, or one lower than the bundled database version, sends the user to
        // the splash screen to upgrade. For example, a stored 3 against version 4 starts the
        // splash screen and finishes this activity.
        val dbVersionPreference = sPref.getInt("prevDbVersion", 0)
        val dateRelease = AllCoinsDatabase.DATABASE_VERSION


       if (dateRelease > dbVersionPreference) {

           val intent = Intent(this, SplashScreenActivity::class.java)
           intent.putExtra("nav", "main")
           intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
           startActivity(intent)
           finish()
       }
    }

    @SuppressLint("VisibleForTests")
    private fun updateNewsBadge(unreadCount: Boolean) {
        if (!mTwoPane) {
            // getOrCreateBadge creates the badge on first use; afterwards only its visibility and
            // colour change.
            val badge = mBottomNavigationView.getOrCreateBadge(R.id.item_news)

            // Update badge visibility
            badge.isVisible = unreadCount

            if (unreadCount) {
                val color = ContextCompat.getColor(this, R.color.colorAccent)
                badge.backgroundColor = color
            }
        }
    }

    @SuppressLint("VisibleForTests")
    private fun updateMessageBadge(unreadCount: Boolean) {
        if (!mTwoPane) {
            val badge = mBottomNavigationView.getOrCreateBadge(R.id.t_message)

            // Update badge visibility
            badge.isVisible = unreadCount
            // Keeps the string sent to ChatActivity in step with the badge: "0" when hidden, "1"
            // when shown.
            if (!unreadCount) this.unreadCount = "0"

            if (unreadCount == true) {
                this.unreadCount = 1.toString()
                val color = ContextCompat.getColor(this, R.color.colorAccent)
                badge.backgroundColor = color
            }
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // Written after super so that the saved position sits in the same bundle that onCreate and
        // onRestoreInstanceState read.
        savedInstanceState.putInt(SELECTED_NAVIGATION_DRAWER_POSITION_I, mBottomPosition)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        try {
            // Missing keys default to 1. If selectFragment throws here, the fallback resets to the
            // main catalog.
            mBottomPosition = savedInstanceState.getInt(SELECTED_NAVIGATION_DRAWER_POSITION_I, 1)
            selectFragment(mBottomPosition)
        } catch (e: Exception) {
            mBottomPosition = 1
            selectFragment(R.id.item_all)
        }
    }

    override fun onResume() {
        super.onResume()
        // The repository is cleared every time this screen returns to the foreground, but not
        // while the screen that a link opened is about to read the catalog the link set.
        if (linkOpened) linkOpened = false else coinsRepository.clearAll()
    }

    companion object {
        @JvmStatic
        fun onSearchMenuItemClick(activity: MainActivity, item: MenuItem): Boolean {
            SearchHelper.startSearch(activity)
            return true
        }

        /**
         * Maps navigation ids to route keys for selectFragment. The literal 1 appears as a key so
         * that the default mBottomPosition resolves to the main catalog just as R.id.item_all
         * does.
         */
        private val menuMap = mapOf(
            1 to "1",
            R.id.item_all to "1",
            R.id.item_news to "108",
            R.id.item_pref to "102",
            R.id.item_myads to "105",
            R.id.item_help to "107",
            R.id.item_stat to "101",
            R.id.catalog_all to "103",
            R.id.t_message to "100",
            R.id.item_quiz to "201",
            R.id.item_Telegram to "106"
        )

        /**
         * Bundle key under which mBottomPosition survives recreation.
         */
        private const val SELECTED_NAVIGATION_DRAWER_POSITION_I = "selected_navigation_drawer_positionI"

        // The result of the update flow is not handled
        private fun onUpdateResult(result: ActivityResult) {
        }
    }
}
