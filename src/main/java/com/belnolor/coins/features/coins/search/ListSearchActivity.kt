/*
 * Shows search results for a query, choosing the result fragment from the intent's "caller" extra
 * and putting it in the container with a MyObject argument that carries "mSearch" plus the query.
 * While the user types in the toolbar SearchView, each change longer than two characters cancels
 * the pending run and schedules handleSearchIntent after searchDelay. A submit instead records the
 * query in SearchHistoryManager and runs it at once. Each run saves a system search suggestion and
 * swaps in a new fragment. A MessageEventFilter on EventBus opens a contextual action mode whose
 * clicks go as command strings to CoinsListViewModel, and SearchFragmentTab reports its page
 * through onTabChanged.
 */
package com.belnolor.coins.features.coins.search

import android.app.SearchManager
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.SearchRecentSuggestions
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.SearchView
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import com.belnolor.coins.CoinsRepository
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.ActivityListFrSearchBinding
import com.belnolor.coins.features.coins.catalogList.CatalogFragmentL
import com.belnolor.coins.features.coins.coinList.AllFilterCoinsFragment
import com.belnolor.coins.utils.MessageEventFilter
import com.belnolor.coins.utils.MyObject
import com.belnolor.coins.utils.ThemeUtils
import com.belnolor.coins.utils.applySystemBarsInsets
import com.belnolor.coins.viewModel.CoinsListViewModel
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ListSearchActivity : Hilt_ListSearchActivity() {
    /**
     * Only read in this class: it is passed as the last MyObject argument to the coin and tab
     * fragments.
     */
    private var catalogId: String = ""

    @Inject
    lateinit var coinsRepository: CoinsRepository
    /**
     * Set by onTabChanged and passed in createTabFragment, so a replaced tab fragment opens on the
     * page the user last chose.
     */
    private var lastTabIndex = 0
    /**
     * Only "MainActivity", "AddActivity", "ListActivity" or a value containing "mSearch" selects a
     * fragment; any other value, or a missing extra, leaves the container empty both at onCreate
     * and on search.
     */
    private var caller: String? = ""
    private lateinit var mViewModel: CoinsListViewModel
    private lateinit var binding: ActivityListFrSearchBinding
    private lateinit var searchView: androidx.appcompat.widget.SearchView
    private lateinit var historyManager: SearchHistoryManager
    /**
     * Bound to the main looper so the delayed search, and the fragment transaction it commits, run
     * on the UI thread.
     */
    private val searchHandler = Handler(Looper.getMainLooper())
    private var searchRunnable: Runnable? = null
    /**
     * Milliseconds between the last qualifying keystroke and the search: 50 unless the caller is
     * MainActivity, where onCreate raises it to 600.
     */
    private var searchDelay = 50L
    /**
     * Until the first search, fragments built here receive "mSearch%" as their query.
     */
    private var incomingQuery = "%"
    /**
     * Non-null only while a contextual mode is open; onDestroyActionMode clears it.
     */
    private var actionMode: ActionMode? = null
    /**
     * Item1 returns true and keeps the mode open; items 2 to 5 finish the mode after their
     * command, which then also sends "actionModeOff" from onDestroyActionMode.
     */
    private val callback: ActionMode.Callback = object : ActionMode.Callback {
        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            val itemId = item.itemId
            if (itemId == R.id.item1) {
                mViewModel.onActionModeItemClicked("selectAll")
                return true
            } else if (itemId == R.id.item2) {
                mViewModel.onActionModeItemClicked("actionModeHide")
                mode.finish()
            } else if (itemId == R.id.item3) {
                mViewModel.onActionModeItemClicked("actionModePlus")
                mode.finish()
            } else if (itemId == R.id.item4) {
                mViewModel.onActionModeItemClicked("actionModeMinus")
                mode.finish()
            }

            else if (itemId == R.id.item5) {
                mViewModel.onActionModeItemClicked("actionModeAddTag")
                mode.finish()
            }
            return false
        }


        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.menuInflater.inflate(R.menu.context, menu)
            return true
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            actionMode = null
            // Sent whether the mode ended from an item click, from onMessageEvent or from the user
            // closing it.
            mViewModel.onActionModeItemClicked("actionModeOff")
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            // Item2 and item6 are taken out of the inflated context menu, so the item2 branch
            // above is not reachable from this menu.
            menu.removeItem(R.id.item2)
            menu.removeItem(R.id.item6)
            return false
        }
    }
    /**
     * Back always closes the screen, the same as the toolbar home button in onOptionsItemSelected.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            back()
        }
    }

    private fun back(){
        finish()
    }
     /**
      * Puts the prefixed query in the first MyObject field and leaves the other five empty.
      */
     private fun createCatalogFragment(): Fragment{
         val fragment: Fragment = CatalogFragmentL()
         val myObject = MyObject(("mSearch" + incomingQuery),"","","","","")
         val bundle = Bundle()
         bundle.putParcelable("key",myObject)
         fragment.setArguments(bundle)
         return fragment
     }
    private fun createCoinsFragment(): Fragment{
        val fragment: Fragment = AllFilterCoinsFragment()
        val myObject = MyObject("no","no","mSearch" + incomingQuery,"0","1",catalogId)
        val bundle = Bundle()
        bundle.putParcelable("key",myObject)
        fragment.setArguments(bundle)
        return fragment
    }

    /**
     * Builds the query from caller, not from incomingQuery, so every search from an "mSearch"
     * caller passes the same arguments whatever was typed.
     */
    private fun createCoinsFragment2(): Fragment{
        val fragment: Fragment = AllFilterCoinsFragment()
        val myObject = MyObject("no","no","mSearch" + caller,"0","1",catalogId)
        val bundle = Bundle()
        bundle.putParcelable("key",myObject)
        fragment.setArguments(bundle)
        return fragment
    }
    /**
     * Besides building the fragment, it hides textView4 each time it is called.
     */
    private fun createTabFragment(): Fragment {
        val fragment = SearchFragmentTab()
        val binding = binding
        binding.textView4.visibility = View.GONE
        val myObject = MyObject("no","no","mSearch" + incomingQuery,"",lastTabIndex.toString(),catalogId)
        val bundle = Bundle()
        bundle.putParcelable("key",myObject)
        fragment.setArguments(bundle)
        return fragment
    }

    /**
     * Runs on submit and on every debounced keystroke. Each run saves a suggestion and replaces
     * the fragment in the container with a new one.
     */
    fun handleSearchIntent(query: String) {
        // Only incomingQuery is trimmed; the title and the saved suggestion keep the raw text.
        incomingQuery = query.trim().toString()
        title = query
        // Mode 1 is the queries-only suggestion mode; the authority and mode must match those the
        // provider was set up with.
        val suggestions = SearchRecentSuggestions(
            this,
            "com.belnolor.coins.MySuggestionProvider",
            1
        )
        suggestions.saveRecentQuery(query, null)
        // Same caller dispatch as in onCreate, rebuilt with the new query.
        if(caller.equals("MainActivity")){
            setFragment(createTabFragment())
        }else{
            if(caller.equals("AddActivity")){
                setFragment(createCatalogFragment())
            }else{
                if(caller.equals("ListActivity")){
                    setFragment(createCoinsFragment())
                }else if(caller?.contains("mSearch") == true){
                    setFragment(createCoinsFragment2())
                }
            }
        }
    }
    /**
     * Called only on submit, so debounced typing never adds to the history.
     */
    fun performSearch(query: String) {
        if (query.isBlank()) return

        historyManager.addQuery(query)
        Log.d("Search", "Ищу: $query")
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.onActivityCreateSetTheme( this)
        // The theme is set before super.onCreate and before inflation, so the views get it.
        super.onCreate(savedInstanceState)
        // Lets content draw behind the system bars; the app bar takes the insets back a few lines
        // below.
        WindowCompat.setDecorFitsSystemWindows(this.window, false)
        binding = ActivityListFrSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.appBarLayout.applySystemBarsInsets(true)
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        caller = intent.getStringExtra("caller")
        historyManager = SearchHistoryManager(this)
        // Opened with no catalog (from the main screen or the store), the coins of all catalogs are searched.
        if (coinsRepository.getCurrentCatalog() == null) coinsRepository.createCurrentCatalog("all", "")
        if(caller.equals("MainActivity")){
            // From the main screen, typing waits 600 ms so that fewer searches run.
            searchDelay = 600L
           setFragment(createTabFragment())
        }else{
            if(caller.equals("AddActivity")){
                setFragment(createCatalogFragment())
            }else{
                if(caller.equals("ListActivity")){
                    setFragment(createCoinsFragment())
                }else if(caller?.contains("mSearch") == true){
                    setFragment(createCoinsFragment2())
                }
            }
        }


        // Created last; the view model is only used later, from the action mode and
        // onMessageEvent.
        mViewModel = ViewModelProvider(this)[CoinsListViewModel::class.java]
    }


    fun setFragment(fragment: Fragment) {
        // A debounced search may run after the screen has stopped and saved its state. A recreated
        // screen puts a new fragment in the container anyway, so the saved state may miss this one.
        supportFragmentManager.commit(allowStateLoss = true) {
            replace(
                com.belnolor.coins.base.R.id.container,
                fragment,
                null
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        val searchItem = menu.findItem(R.id.menu_search)
        searchView = searchItem.actionView as androidx.appcompat.widget.SearchView
        val searchManager = getSystemService(SEARCH_SERVICE) as SearchManager
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        searchView.findViewById<EditText>(androidx.appcompat.R.id.search_src_text).setTextColor(Color.LTGRAY)
        // A screen opened with an "mSearch" caller already shows results, so the field stays
        // collapsed; otherwise it is expanded and focused for typing.
        if(caller?.contains("mSearch") == true){
            searchView.clearFocus()
        }else{
            searchItem.expandActionView()
            searchView.requestFocus()
        }
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                query?.let {
                    // Returning true consumes the submit, so the SearchView does not fire its own
                    // search intent.
                    if (it.isEmpty()) return true
                     performSearch(it)
                     handleSearchIntent(it)
                    searchView.clearFocus()

                }
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // отменяем старый запуск, если он ещё не сработал
                searchRunnable?.let { searchHandler.removeCallbacks(it) }
                // Example: "ab" cancels the pending run and schedules nothing, "abc" searches
                // after searchDelay; clearing the field leaves the last results in place.
                if (!(newText.isNullOrEmpty())) {
                    if (newText.length > 2){
                        // The runnable captures this text, so a later keystroke must cancel it
                        // rather than update it.
                        searchRunnable = Runnable { handleSearchIntent(newText) }
                        searchHandler.postDelayed(searchRunnable!!, searchDelay)
                    }
                }
                return true
            }
        })
        return true
    }
    override fun onStart() {
        super.onStart()
        // Events arrive only between onStart and onStop, while the screen is visible.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDestroy() {
        // A search still waiting for its delay is dropped with the screen.
        searchRunnable?.let { searchHandler.removeCallbacks(it) }
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventFilter: MessageEventFilter) {
        // An open mode is closed first, which sends "actionModeOff" before the new mode starts.
        actionMode?.finish()
        // Throws if the framework does not start the mode.
        actionMode = startSupportActionMode(callback)!!
        mViewModel.updateCollapseAppBar()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                back()

                return true
            }

        }
        return super.onOptionsItemSelected(item)
    }
    /**
     * Called by SearchFragmentTab when its pager page changes.
     */
    fun onTabChanged(position: Int) {
        lastTabIndex = position
    }

}
