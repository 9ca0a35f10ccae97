/*
 * Hosts one of three settings fragments in a shared list layout, picked from the "parent" intent
 * extra, and routes back and toolbar-home navigation to match. A null parent or "Main" shows
 * SettingsFragment and returns to MainActivity. "editAccess" shows EditAccessFragment and simply
 * finishes. Any other value shows SettingsCatalogFragment, titled with the repository's current
 * catalog name, and returns to ListActivity with the same extras.
 */
package com.belnolor.coins.features.settings

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.core.view.WindowCompat
import com.belnolor.coins.CoinsRepository
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.ActivityListFrBinding
import com.belnolor.coins.features.coins.MainActivity
import com.belnolor.coins.features.coins.coinList.ListActivity
import com.belnolor.coins.utils.ThemeUtils
import com.belnolor.coins.utils.applySystemBarsInsets
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SettingsActivity : Hilt_SettingsActivity() {
    private lateinit var binding: ActivityListFrBinding


    /**
     * These defaults are overwritten in onCreate; catalogName becomes null if the repository has
     * no current catalog.
     */
    private var catalogName : String? = "all"
    private var mParent : String? = "parent"
    private var mCaseId: String? = "1"

    @Inject
    lateinit var coinsRepository: CoinsRepository


    /**
     * Registered in onCreate so system back follows the same route as the toolbar home button.
     */
    private val onBackPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                back()
            }
        }
    private fun back() {
        // mParent is null when the intent carried no extras at all, which lands here.
        if(mParent==null||mParent=="Main") {
            val intent = Intent(this, MainActivity::class.java)
            // CLEAR_TOP removes activities above an existing MainActivity in the task; this
            // activity does not call finish itself.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            val options = ActivityOptions.makeCustomAnimation(this, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
            startActivity(intent, options.toBundle())
        }else {
            if(mParent=="editAccess"){
                finish()
            }else {
                // Reopens the list with the same CaseId and parent, and the catalog name under
                // "nameseria".
                val intent = Intent(this, ListActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.putExtra("CaseId", mCaseId)
                intent.putExtra("parent", mParent)
                intent.putExtra("nameseria", catalogName)
                val options = ActivityOptions.makeCustomAnimation(this, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                startActivity(intent, options.toBundle())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so inflated views pick it up.
        ThemeUtils.onActivityCreateSetTheme(this)

        super.onCreate(savedInstanceState)
        // Edge to edge, so insets are applied by hand: top to the app bar, bottom to the
        // coordinator layout.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = ActivityListFrBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.appBarLayout.applySystemBarsInsets(top = true)
        binding.coordinatorLayout.applySystemBarsInsets(bottom = true)

        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // Во время создания активити определимся, для какой серии просматривать побрые
        // Read on every create: a recreated screen (night mode, rotation) picks its fragment again.
        try {
            // Without extras both become null; with extras but no key they fall back to "1" and
            // "parent".
            mCaseId = intent.extras?.getString("CaseId", "1")
            mParent = intent.extras?.getString("parent", "parent")
        } catch (ex: Exception) {
            // An empty CaseId with parent "parent" leads to the catalog settings branch.
            mCaseId = ""
            mParent = "parent"
        }
        catalogName = coinsRepository.getCurrentCatalog()?.catalog

        // The same three-way choice as back(), so each screen returns to the place that opened it.
        if(mParent==null||mParent=="Main") {
            title = getString(R.string.title_pref)

            val settingsFragment = SettingsFragment()
            // replace swaps out any fragment the system restored into the container on recreation.
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, settingsFragment, null)
                .commit()
        }else {
            if(mParent=="editAccess"){
                title = catalogName
                val editAccessFragment = EditAccessFragment()
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.container, editAccessFragment, null)
                    .commit()
            }else {

                title = catalogName

                val settingsCatalogFragment = SettingsCatalogFragment()
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.container, settingsCatalogFragment, null)
                    .commit()
            }
        }
    }



    /**
     * Returning true shows the menu inflated from menu_emply.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_emply, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {


        // Only the home button is handled here; every other item goes to the superclass.
        when (item.itemId) {
            android.R.id.home -> {
                back()
                return true
            }

        }

        return super.onOptionsItemSelected(item)
    }

}
