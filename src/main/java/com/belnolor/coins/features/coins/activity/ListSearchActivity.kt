/*
 * Hosts a search result list and a contextual action mode that reports its actions to the list
 * over EventBus. On first creation it takes the repository's current catalog id, or creates an all
 * catalog for the query, and puts an AllFilterCoinsFragment built from the intent extras into
 * list_search. While started, it listens on the default EventBus, and a MessageEventFilter with
 * message actionMode opens or closes the action mode. Item clicks in that mode go out as
 * MessageEvent strings, and closing the mode posts actionModeOff. Back and the home item only
 * finish the activity.
 */
package com.belnolor.coins.features.coins.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.view.ActionMode
import androidx.fragment.app.Fragment
import com.belnolor.coins.CoinsRepository
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.ActivityListFrSearchBinding
import com.belnolor.coins.features.coins.fragment.AllFilterCoinsFragment
import com.belnolor.coins.utils.MessageEvent
import com.belnolor.coins.utils.MessageEventFilter
import com.belnolor.coins.utils.MyObject
import com.belnolor.coins.utils.ThemeUtils
import dagger.hilt.android.AndroidEntryPoint
import helpers.CatalogIdFactory
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AndroidEntryPoint
class ListSearchActivity : Hilt_ListSearchActivity() {

    private lateinit var binding: ActivityListFrSearchBinding

    @Inject lateinit var coinsRepository: CoinsRepository

    private val LOG_TAG = "myLogs"

    /**
     * Non-null only while a mode started by onMessageEvent is open; onDestroyActionMode clears it.
     */
    private var actionMode: ActionMode? = null

    private val callback: ActionMode.Callback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            val inflater = mode.menuInflater
            inflater.inflate(R.menu.menu_listview, menu)
            return true
        }

        // Removes hide_coins from the menu that onCreateActionMode inflated.
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            menu.removeItem(R.id.hide_coins)
            return false
        }

        // select_all leaves the mode open. Each other handled item posts its own event and then
        // finishes the mode, which runs onDestroyActionMode and so also posts actionModeOff.
        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            when (item.itemId){
                R.id.select_all -> {
                    EventBus.getDefault().post(MessageEvent("selectAll"))
                    return true }
                R.id.plus_coins -> {
                    EventBus.getDefault().post(MessageEvent("actionModePlus"))
                    mode.finish()
                    return false
                }
                R.id.hide_coins -> {
                    EventBus.getDefault().post(MessageEvent("actionModeHide"))
                    mode.finish()
                    return false
                }
                R.id.minus_coins -> {
                    EventBus.getDefault().post(MessageEvent("actionModeMinus"))
                    mode.finish()
                    return false
                }
                R.id.note_coins -> {
                    EventBus.getDefault().post(MessageEvent("actionModeAddTag"))
                    mode.finish()
                    return false
                }
            }
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode?) {
            actionMode = null
            EventBus.getDefault().post(MessageEvent("actionModeOff"))
        }
    }

    @SuppressLint("WrongConstant")
    public override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.onActivityCreateSetTheme(this)
        super.onCreate(savedInstanceState)
        binding = ActivityListFrSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        // The callback property is set during construction, so it exists here even though it is
        // declared below. Tying it to this lifecycle owner makes it handle back presses only while
        // the activity is started.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // On recreation the fragment manager restores the fragment with its saved arguments, so
        // the transaction runs only on first creation.
        if (savedInstanceState == null) {
            val mSearch = intent.getStringExtra("query_search")
            val mNav = intent.getStringExtra("nav")
            val mCaseId = intent.getStringExtra("CaseId")
            val mCatalog: String

            val currentCatalog = coinsRepository.currentCatalog
            // An existing current catalog is used as it is. Otherwise one is created with id all
            // for the query, and a missing query extra is templated into the text null.
            mCatalog = if (currentCatalog != null) {
                currentCatalog.catid
            } else {
                coinsRepository.createCurrentCatalog("all", "$mSearch")
                "all"
            }

            val currentCatalog2 = coinsRepository.currentCatalog
            // Relies on the repository holding a current catalog after the branch above; !! throws
            // if it is still null.
            Log.d("onResume", "ListSearchActivity " + currentCatalog2!!.catid)

            title = mSearch

            val ft = supportFragmentManager.beginTransaction()
            val fragment: Fragment = AllFilterCoinsFragment()
            val bundle2 = Bundle()
            // The fragment gets the query through CatalogIdFactory, plus nav, case id and the
            // resolved catalog id, in one MyObject parcel under key.
            bundle2.putParcelable(
                "key",
                MyObject("no", "no", CatalogIdFactory.create("mSearch", mSearch), mNav, mCaseId, mCatalog)
            )
            fragment.arguments = bundle2
            ft.replace(R.id.list_search, fragment).commit()
        }
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_with_filter, menu)
        return true
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            back()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Register in onStart and unregister in onStop, so events posted while the activity is stopped
     * never reach onMessageEvent.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * Runs on the main thread. A second actionMode message finishes the open mode;
     * onDestroyActionMode also sets the field to null, so both paths leave it empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEventFilter) {
        if (event.message == "actionMode") {
            actionMode = if (actionMode == null) {
                startSupportActionMode(callback)
            } else {
                actionMode!!.finish()
                null
            }
        }
    }

    @SuppressLint("WrongConstant")
    private val onBackPressedCallback : OnBackPressedCallback =
        object : OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                back()
            }
        }

    private fun back() {
        finish()
    }

}
