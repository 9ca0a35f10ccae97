/*
 * Hosts catalog fragments in R.id.container under a toolbar, and the fab, the up button and the
 * back press all close the activity. A fresh start adds CatalogFragmentTab. A search intent also
 * records the query in recent suggestions and adds a CatalogFragmentL whose MyObject carries
 * "mSearch" followed by the query. The addCat1 menu item adds a CatalogFragmentL carrying "test".
 * These fragments are added on top of what the container already holds, with no back stack entry.
 */
package com.belnolor.coins.features.coins.catalogList

import android.app.SearchManager
import android.content.Intent
import android.os.Bundle
import android.provider.SearchRecentSuggestions
import android.view.Menu
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.commit
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.ActivityAddBinding
import com.belnolor.coins.features.coins.search.SearchHelper
import com.belnolor.coins.utils.MyObject
import com.belnolor.coins.utils.ThemeUtils
import com.belnolor.coins.utils.applySystemBarsInsets
import com.belnolor.coins.utils.applySystemBarsMarginBottom
import dagger.hilt.android.AndroidEntryPoint
import androidx.core.view.WindowCompat
import com.belnolor.coins.features.coins.search.SearchMenuItemClickListener

@AndroidEntryPoint
class AddActivity : Hilt_AddActivity() {

    private lateinit var binding: ActivityAddBinding

    /**
     * Enabled from the start, so every system back press goes to back().
     */
    private val onBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                back()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so the inflated views pick it up.
        ThemeUtils.onActivityCreateSetTheme(this)
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = ActivityAddBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        binding.appBarLayout.applySystemBarsInsets(top = true)
        binding.fab.applySystemBarsMarginBottom()

        binding.fab.setOnClickListener { back() }
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        // On recreation the FragmentManager restores its fragments, so adding again here would
        // duplicate them.
        if (savedInstanceState == null) supportFragmentManager.commit {
            add(R.id.container, CatalogFragmentTab())

        }

        if (Intent.ACTION_SEARCH == intent.action && intent.getStringExtra(SearchManager.QUERY) != null) {
            // After recreation only the title is restored from the query, so the suggestion is not
            // saved twice and no second search fragment is added.
            if (savedInstanceState == null) handleIntent(intent) else title = intent.getStringExtra(SearchManager.QUERY)
        }
    }

    private fun back() {
        finish()
    }

    @Suppress("DEPRECATION")
    private fun handleIntent(intent: Intent) {
        if (Intent.ACTION_SEARCH == intent.action) {
            val query = intent.getStringExtra(SearchManager.QUERY)
            // The authority and mode passed here must match those of the registered suggestion
            // provider.
            val suggestions = SearchRecentSuggestions(
                this,
                "com.belnolor.coins.MySuggestionProvider",
                1
            )

            suggestions.saveRecentQuery(query, null)
            val fragment = CatalogFragmentL()
            val bundle = Bundle()
            val myObject =
                MyObject("mSearch" + query, "", "", "", "", "")
            bundle.putParcelable("key", myObject)
            fragment.arguments = bundle
            supportFragmentManager.commit {
                add(R.id.container, fragment)
            }
            title = query
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.menu_add, menu)
        val menuItem = menu.findItem(R.id.menu_search)
        // onOptionsItemSelected has no branch for menu_search, so search clicks are handled only
        // through this listener.
        menuItem.setOnMenuItemClickListener(SearchMenuItemClickListener(this, 2))

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {

            R.id.addCat1 -> {
                val fragment = CatalogFragmentL()
                val bundle = Bundle()
                val myObject =
                    MyObject("test", "", "", "", "", "")
                bundle.putParcelable("key", myObject)
                fragment.arguments = bundle

                supportFragmentManager.commit {
                    add(R.id.container, fragment)
                }

                true
            }

            android.R.id.home -> {
                back()

                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        /**
         * Static entry point that starts a search through SearchHelper and returns true to mark
         * the click handled.
         */
        @JvmStatic
        fun onSearchMenuItemClick(activity: AddActivity, item: MenuItem): Boolean {
            SearchHelper.startSearch(activity)
            return true
        }
    }
}
