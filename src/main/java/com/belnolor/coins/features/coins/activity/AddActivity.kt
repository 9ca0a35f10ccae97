/*
 * Hosts the catalogue screens in R.id.container, starting with CatalogFragmentTab. A search intent
 * with a query is saved to recent suggestions and swaps in CatalogFragmentL, given a MyObject
 * built from CatalogIdFactory.create("mSearch", query), with the query as title. The options menu
 * links its SearchView to this activity's searchable configuration. Its recent item opens
 * CatalogFragmentL with "test" as the first MyObject value. The up button, the fab and system back
 * all just finish the activity.
 */
package com.belnolor.coins.features.coins.activity

import android.app.SearchManager
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.SearchRecentSuggestions
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.ActivityAddBinding
import com.belnolor.coins.features.coins.fragment.CatalogFragmentL
import com.belnolor.coins.features.coins.fragment.CatalogFragmentTab
import com.belnolor.coins.utils.MyObject
import com.belnolor.coins.utils.ThemeUtils
import dagger.hilt.android.AndroidEntryPoint
import helpers.CatalogIdFactory

@AndroidEntryPoint
class AddActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAddBinding

    public override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.onActivityCreateSetTheme(this)
        super.onCreate(savedInstanceState)

        binding = ActivityAddBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        binding.fab.setOnClickListener { back() }

        // Get actionbar
        val actionBar = supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)

        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, CatalogFragmentTab())
        transaction.commit()

        // Verify the intent is a search.
        if (Intent.ACTION_SEARCH == intent.action) {
            if (intent.getStringExtra(SearchManager.QUERY) != null) {
                handleIntent(intent)
            }
        }
    }

    // Get the intent, and check which fragment
    private fun handleIntent(intent: Intent) {
        // The action is checked again here, so any other intent is ignored.
        if (Intent.ACTION_SEARCH == intent.action) {
            val query = intent.getStringExtra(SearchManager.QUERY)

            val suggestions = SearchRecentSuggestions(
                this,
                "com.belnolor.coins.MySuggestionProvider", 1
            )
            suggestions.saveRecentQuery(query, null)

            val transaction = supportFragmentManager.beginTransaction()
            val catalogFragment = CatalogFragmentL()
            transaction.replace(R.id.container, catalogFragment)
            transaction.commit()

            // Passing a Bundle Data
            val dataPass = Bundle()
            dataPass.putParcelable(
                "key", MyObject(
                    CatalogIdFactory.create("mSearch", query), "", "", "", "", ""
                )
            )
            // commit() only schedules the transaction, so arguments set right after it are in
            // place before the fragment is created.
            catalogFragment.arguments = dataPass

            title = query
        }
    }

    @Suppress("DEPRECATION")
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(2131689483, menu)

        // Associate searchable configuration with the SearchView
        try {
            val searchManager =
                getSystemService(SEARCH_SERVICE) as SearchManager
            val searchView = menu.findItem(R.id.action_search).actionView as SearchView
            searchView.setSearchableInfo(
                searchManager
                    .getSearchableInfo(componentName)
            )
            // The query field inside the AppCompat SearchView is looked up by its library id so
            // its text color can be set to light gray.
            val id = androidx.appcompat.R.id.search_src_text
            val textView = searchView.findViewById<View>(id) as EditText
            textView.setTextColor(Color.LTGRAY)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here.
        val itemId = item.itemId
        if (itemId == android.R.id.home) {
            back()
            return true
        }

        if (itemId == R.id.action_recent) {
            val transaction = supportFragmentManager.beginTransaction()
            val catalogFragment = CatalogFragmentL()
            transaction.replace(R.id.container, catalogFragment)
            transaction.commit()

            // Passing a Bundle Data
            val dataPass = Bundle()
            // Unlike a search, this passes the fixed first value "test" and leaves the title
            // unchanged.
            dataPass.putParcelable("key", MyObject("test", "", "", "", "", ""))
            catalogFragment.arguments = dataPass

            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * As a property initializer this callback exists before onCreate registers it, even though it
     * is declared below. Being enabled, it takes over every system back press.
     */
    private val onBackPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                back()
            }
        }

    private fun back() {
        finish()
    }
}
