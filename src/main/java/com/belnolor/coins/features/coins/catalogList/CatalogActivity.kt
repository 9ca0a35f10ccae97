/*
 * Shows a CatalogFragment for one folder, with the folder name from the launching intent as the
 * title. CaseId and mFolderId from the extras are passed to the fragment as the last two MyObject
 * fields. The fragment is added only on first creation. The back press and the up button both
 * return to MainActivity with the same CaseId rather than finishing directly.
 */
package com.belnolor.coins.features.coins.catalogList

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.commit
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.ActivityCatalogBinding
import com.belnolor.coins.features.coins.MainActivity
import com.belnolor.coins.utils.MyObject
import com.belnolor.coins.utils.ThemeUtils
import com.belnolor.coins.utils.applySystemBarsInsets
import dagger.hilt.android.AndroidEntryPoint
import androidx.core.view.WindowCompat

@AndroidEntryPoint
class CatalogActivity : Hilt_CatalogActivity() {

    private lateinit var binding: ActivityCatalogBinding

    private val onBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                back()
            }
        }

    /**
     * These three are set only in onCreate from the intent extras, and back() reuses mCaseId.
     */
    private var mFolderId: String? = null
    private var mFolderName: String? = null
    private var mCaseId: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.onActivityCreateSetTheme(this)
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = ActivityCatalogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        binding.appBarLayout.applySystemBarsInsets(top = true)
        binding.containerView.applySystemBarsInsets(bottom = true)

        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // Extras are read on every creation; the intent is kept when the activity is recreated.
        run {
            // With no extras bundle, each !! throws and is caught. mCaseId then keeps this initial
            // "1", while the folder id and name fall back to "0", so the title reads "0". With a
            // bundle that lacks a key, getString yields null instead.
            var s: String? = "1"
            try {
                s = intent.extras!!.getString("CaseId")
            } catch (ignored: Exception) {
            }
            mCaseId = s
            try {
                s = intent.extras!!.getString("mFolderId")
            } catch (ignored: Exception) {
                s = "0"
            }
            mFolderId = s
            try {
                s = intent.extras!!.getString("mFolderName")
            } catch (ignored: Exception) {
                s = "0"
            }
            mFolderName = s

        }
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        title = mFolderName

        // The fragment and its arguments are built on every creation but only committed on the
        // first. A restored fragment keeps the arguments it was first given.
        val fragment = CatalogFragment()
        val bundle = Bundle()
        val myObject: MyObject = MyObject("", "", "", "", mCaseId, mFolderId)

        bundle.putParcelable("key", myObject)
        fragment.arguments = bundle

        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                add(R.id.container, fragment)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_emply, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {

            android.R.id.home -> {
                back()
                return true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun back() {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("CaseId", mCaseId)
        // With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
        // activities above it, this one included, are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        startActivity(
            intent,
            ActivityOptions.makeCustomAnimation(
                this, android.R.anim.fade_in,
                android.R.anim.fade_out
            ).toBundle()
        )
    }
}
