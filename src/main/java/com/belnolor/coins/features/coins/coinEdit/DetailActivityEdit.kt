/*
 * Hosts the coin add/edit screen and switches between a step-by-step ViewPager2 wizard and a
 * single edit fragment in a container view. onCreate reads the case, catalog and cNomerViewmd
 * extras, then chooses the wizard or the editor; with cNomerViewmd "0" the stored "wizart" flag
 * decides. A popup mode menu lets the user switch to the editor, the wizard or the import screen
 * at any time. Back and toolbar home first step the wizard back a page; on the first page they
 * store coinsDetail in the repository and finish. A ViewModel loads the coin list for the case and
 * catalog, copies it into the repository and posts a "notifyChange" event.
 */
package com.belnolor.coins.features.coins.coinEdit

import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import com.belnolor.coins.utils.MenuItemClickListener
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.belnolor.coins.CoinsRepository
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.ActivityStepFormBinding
import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.utils.MessageEvent
import com.belnolor.coins.utils.MyObject
import com.belnolor.coins.utils.ThemeUtils
import com.belnolor.coins.utils.applySystemBarsInsets
import com.belnolor.coins.viewModel.ModelCoinsDetailList
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import android.preference.PreferenceManager
import androidx.core.view.WindowCompat

/**
 * Hilt injects coinsRepository during super.onCreate, so the field must not be touched before that
 * call.
 */
@AndroidEntryPoint
class DetailActivityEdit : Hilt_DetailActivityEdit() {

    private val LOG_TAG = "myLogs"

    @Inject
    lateinit var coinsRepository: CoinsRepository

    private lateinit var binding: ActivityStepFormBinding
    /**
     * "0" selects menu_edit and lets the "wizart" preference pick the mode; any other value opens
     * the editor with the plain menu.
     */
    private var cNomerViewmd: String? = null
    private var mCatalogId: String? = null
    private var mCaseId: String? = null

    private var sharedPreferences: SharedPreferences? = null
    /**
     * Freshly created in onCreate and written to the repository when the screen is left from page
     * 0.
     */
    lateinit var coinsDetail: CoinsDetail

    /**
     * Enabled from the start, so system back never finishes the activity directly and always goes
     * through onBackPressed1.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            onBackPressed1()
        }
    }

    private fun startViewModel() {
        val viewModel = ViewModelProvider(this)[ModelCoinsDetailList::class.java]
        viewModel.data.observe(this) { data ->
            coinsRepository.replaceCoinsList(data)
            EventBus.getDefault().post(MessageEvent("notifyChange"))
        }
        // The !! operators throw if the intent lacked CaseId or mCatalog, so this must run after
        // those fields are read in onCreate.
        viewModel.notifyChange(null, mCatalogId!!, null, mCaseId!!, null, null)
    }

    fun goToNextPage() {
        // ViewPager2 clamps out-of-range indexes, so calling this on the last page leaves it
        // there.
        binding.viewPager.setCurrentItem(binding.viewPager.currentItem + 1)
    }

    fun goToLastPage() {
        // With no adapter this falls back to 0; with a five-page adapter it selects index 4.
        val lastPageIndex = binding.viewPager.adapter?.itemCount?.minus(1) ?: 0
        binding.viewPager.setCurrentItem(lastPageIndex)
    }

    fun goToPreviousPage() {
        binding.viewPager.setCurrentItem(binding.viewPager.currentItem - 1)
    }


     override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the inflated views pick it up.
        ThemeUtils.onActivityCreateSetTheme(this)
        super.onCreate(savedInstanceState)
         // Drawing goes edge to edge, which is why the app bar and coordinator take system bar
         // insets on the next lines.
         WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = ActivityStepFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.appBarLayout.applySystemBarsInsets(true)
        binding.coordinatorLayout.applySystemBarsInsets(bottom = true)
         onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        sharedPreferences = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), MODE_PRIVATE)
        // extras!! throws if the activity was started without extras.
        mCaseId = intent.extras!!.getString("CaseId")
        mCatalogId = intent.extras!!.getString("mCatalog")
        cNomerViewmd = intent.extras!!.getString("cNomerViewmd")
        // Created before getIntentcNomerViewmd, which reads its name for the title.
        coinsDetail  = CoinsDetail()

        // For example, with cNomerViewmd "0" and "wizart" true the wizard opens; with "wizart"
        // false or missing, the editor opens with the same extras.
        if (cNomerViewmd == "0") {
            // "wizart" remembers whether the step-by-step wizard was the last chosen mode
            if (sharedPreferences != null && sharedPreferences!!.getBoolean("wizart", false)) {
                getIntentcNomerViewmd(null)
            } else {
                mCaseId = intent.extras!!.getString("CaseId")
                mCatalogId = intent.extras!!.getString("mCatalog")
                getIntentcNomerViewmd(intent.extras!!.getString("cNomerViewmd"))
            }

        } else {
            mCaseId = intent.extras!!.getString("CaseId")
            mCatalogId = intent.extras!!.getString("mCatalog")
            getIntentcNomerViewmd(intent.extras!!.getString("cNomerViewmd"))
        }

        // Runs last because it dereferences mCatalogId and mCaseId.
        startViewModel()
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        // The menu is chosen from cNomerViewmd as it stands when the menu is created.
        if (cNomerViewmd == "0") {
            menuInflater.inflate(R.menu.menu_edit, menu)
        } else {
            menuInflater.inflate(R.menu.menu_emply, menu)
        }
        return true
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Toolbar home behaves like system back: previous wizard page, or save and close on page
        // 0.
        if (item.itemId == android.R.id.home) {
            if (binding.viewPager.currentItem == 0) {
                back()
            } else {
                goToPreviousPage()
            }
            return true
        }

        if (item.itemId == R.id.action_mode) {
            showModeMenu()
            return true
        }

        return super.onOptionsItemSelected(item)

    }

    private fun back() {
        // The current coinsDetail is handed to the repository before the activity closes.
        coinsRepository.replaceCurrentCoins(coinsDetail)
        finish()
    }

    fun onBackPressed1() {
        if (binding.viewPager.currentItem == 0) {
            back()
            return
        }
        goToPreviousPage()
    }

    private fun getIntentcNomerViewmd(cNomerViewmd1: String?) {
        // Null means wizard mode. Swiping is disabled, so pages change only through goToNextPage,
        // goToPreviousPage and goToLastPage. One offscreen page keeps each neighbouring step
        // alive.
        if (cNomerViewmd1 == null) {
            Log.e(LOG_TAG, "intent == null ")
            title = getString(R.string.new_coin)
            binding.viewPager.adapter = StepPagerAdapter(this)
            binding.viewPager.isUserInputEnabled = false
            binding.viewPager.offscreenPageLimit = 1

            binding.container.visibility = View.GONE
            binding.viewPager.visibility = View.VISIBLE

        } else {

            // Editor mode stores the given value, then swaps the pager for the container fragment.
            cNomerViewmd = cNomerViewmd1
            title = coinsDetail.name
            binding.viewPager.visibility = View.GONE
            binding.container.visibility = View.VISIBLE
            selectEditFragment()
        }
    }

    private fun importCSVFragment() {
        binding.viewPager.visibility = View.GONE
        binding.container.visibility = View.VISIBLE
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        val loginFragment: Fragment = ImportCoinsFragment()
        // replace drops whichever fragment the container held, including the editor.
        transaction.replace(R.id.container, loginFragment)
        transaction.commit()
    }

    private fun openEditor() {
        // Storing false makes the next start with cNomerViewmd "0" open the editor.
        sharedPreferences?.edit()?.putBoolean("wizart", false)?.apply()
        mCaseId = intent.extras!!.getString("CaseId")
        mCatalogId = intent.extras!!.getString("mCatalog")
        getIntentcNomerViewmd(intent.extras!!.getString("cNomerViewmd"))
    }

    private fun openWizard() {
        // Storing true makes the next start with cNomerViewmd "0" open the wizard.
        sharedPreferences?.edit()?.putBoolean("wizart", true)?.apply()
        getIntentcNomerViewmd(null)
    }

    private fun selectEditFragment() {
        val fragment: Fragment = DetailEditFragment()
        val args = Bundle()
        // The editor receives its ids as a MyObject under "key", with three fixed "0" values.
        val myObject = MyObject(cNomerViewmd, "0", "0", "0", mCaseId, mCatalogId)
        args.putParcelable("key", myObject)
        fragment.arguments = args
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction.replace(R.id.container, fragment)
        transaction.commit()
    }

    private fun showModeMenu(){
        // The popup anchors to the toolbar's mode action, and its item ids 1 to 3 are the ones
        // onModeMenuItemClick maps.
        val anchor = findViewById<View>(R.id.action_mode)
        val popupMenu = PopupMenu(this, anchor)
        val menu = popupMenu.menu
        menu.add(0, 1, 0,"Редактор" )
        menu.add(0, 2, 0,"Мастер" )
        menu.add(0, 3, 0,"Импорт" )

        popupMenu.setOnMenuItemClickListener(MenuItemClickListener(this, 0))
        popupMenu.show()

    }

    companion object {
        @JvmStatic
        fun onModeMenuItemClick(activity: DetailActivityEdit, item: MenuItem): Boolean {
            // Unknown ids do nothing, yet the click is still reported as handled.
            when (item.itemId) {
                1 -> activity.openEditor()
                2 -> activity.openWizard()
                3 -> activity.importCSVFragment()
            }
            return true
        }
    }



}
