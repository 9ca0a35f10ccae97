/*
 * Shows one region's catalogs as a list and decides what tapping a row does. The parent passes a
 * category through arguments, and onResume asks CatalogListViewModel to reload "allCatalog" for
 * it. The observer stores each delivered list in catalogList and hands the same list to the
 * adapter, so click positions line up with the rows. Taps then open ListActivity, launch or find
 * another app by package, show a new-catalog dialog, or open the splash screen. Creating the view
 * must come before onStart, which registers the keyboard helper built during view setup.
 */
package com.belnolor.coins.features.coins.catalogList

import com.belnolor.coins.utils.DialogClickListener
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnolor.coins.CoinsRepository
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.FragmentRecyclerBinding
import com.belnolor.coins.data.CatalogHelper
import com.belnolor.coins.data.models.Catalog
import com.belnolor.coins.features.coins.SplashScreenActivity
import com.belnolor.coins.features.coins.adapter.CatalogLoadAdapter
import com.belnolor.coins.features.coins.adapter.DividerItemDecorationEndSpace
import com.belnolor.coins.features.coins.coinList.ListActivity
import com.belnolor.coins.utils.DialogViewHelper
import com.belnolor.coins.utils.KeyboardUtils
import com.belnolor.coins.utils.KeyboardVisibilityHelper
import com.belnolor.coins.utils.MyObject
import com.belnolor.coins.viewModel.CatalogListViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import com.google.android.material.dialog.MaterialAlertDialogBuilder

@AndroidEntryPoint
class CatalogFragmentL : Hilt_CatalogFragmentL() {
    private val LOG_TAG = "myLogs"
    /**
     * Holds the view binding only between onCreateView and onDestroyView; after that it is null,
     * which is why most view access goes through ?.
     */
    private var binding: FragmentRecyclerBinding? = null
    private var mLayoutManager: RecyclerView.LayoutManager? = null
    private var sPref: SharedPreferences? = null
    private lateinit var mAdapter: CatalogLoadAdapter
    private var catalogList: List<Catalog>? = null
    /**
     * Category read from the "key" argument; stays null if the argument is absent, and is passed
     * as-is to every reload.
     */
    private var mCat: String? = null
    private lateinit var mViewModel: CatalogListViewModel
    private lateinit var keyboardHelper: KeyboardVisibilityHelper

    @Inject
    lateinit var coinsRepository: CoinsRepository

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRecyclerBinding.inflate(inflater, container, false)
        sPref = PreferenceManager.getDefaultSharedPreferences(requireActivity())
        // If "key" is missing, obj!! throws and the empty catch swallows it, so the fragment still
        // builds with mCat null.
        try {
            val args = getArguments()
            if (args != null) {
                val obj = args.getParcelable<MyObject>("key")
                mCat = obj!!.name
            }
        } catch (e: Exception) {
        }
        mLayoutManager = LinearLayoutManager(getActivity())
        binding?.myRecyclerView?.setLayoutManager(mLayoutManager)
        val dividerHeightDp = 140
        // Converts 140 dp to pixels for the bottom space after the list: density 2.0 gives 280 px,
        // density 3.0 gives 420 px.
        val dividerHeightInPixels = (dividerHeightDp * getResources().getDisplayMetrics().density).toInt()
        binding?.myRecyclerView?.addItemDecoration(DividerItemDecorationEndSpace(dividerHeightInPixels))
        setAdapter()
        startViewModel()
        // Pull-to-refresh only hides the spinner; it does not reload, since data reloads happen in
        // onResume.
        binding?.swipeRefreshLayout?.setOnRefreshListener { binding?.swipeRefreshLayout?.setRefreshing(false) }
        return binding!!.root
    }

    private fun setAdapter() {
        val listener: CatalogLoadAdapter.ClickListener = object : CatalogLoadAdapter.ClickListener {
            // Order decides routing. Category "u2" wins over every catid test. Other catids open
            // the list unless they contain "belnolor" or equal "mycatalogNew". Anything left goes
            // to parseTask only when its url is a ucoin table link.
            override fun onItemClick(position: Int, v: View) {
                // The position indexes the list last delivered by the observer in startViewModel.
                val catalog = catalogList!![position]
                coinsRepository.setCurrentCatalog(catalog)
                val catid = catalog.catid
                val download = catalog.download
                var link = catalog.url
                var cat = catalog.category
                if (cat == "u2") {
                    parseTask(catid, link)
                } else {
                    if (getActivity() != null && catid.contains("belnolor") == false && catid != "mycatalogNew") {
                        openListActivity(catalog)
                    } else {
                        if (catid.contains("belnolor")) {
                            val pm = requireActivity().getPackageManager()
                            // Here catid is used as an application package name; when it is
                            // installed its launcher intent is started in a new task.
                            val launchIntent = pm.getLaunchIntentForPackage(catid)
                            if (launchIntent != null) {
                                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(launchIntent)
                            } else {
                                val uri = Uri.parse("market://details?id=$catid")
                                val downloadApp = Intent(Intent.ACTION_VIEW, uri)
                                startActivity(downloadApp)
                            }
                        } else {
                            if (catid == "mycatalogNew") {
                                createNewCatalog()
                            } else {
                                if (link.contains("https://ru.ucoin.net/table")) {
                                    parseTask(catid, link)
                                }
                            }
                        }
                    }
                }
            }

            override fun onItemLongClick(position: Int, v: View) {
            }

            override fun onButtonClick(position: Int, v: View) {
                val catalog = catalogList!![position]
                // The row is marked visible before it is stored as the current catalog.
                catalog.visible = "1"
                coinsRepository.setCurrentCatalog(catalog)
                val catid = catalog.catid
                // Unlike onItemClick, which routes on category "u2", the button routes on catid
                // containing "user2".
                if (catid.contains("user2")) {
                    val link = catalog.url
                    parseTask(catid, link)
                } else {
                    openListActivity(catalog)
                }
            }
        }
        mAdapter = CatalogLoadAdapter(listener)
        binding?.myRecyclerView?.setAdapter(mAdapter)
        KeyboardUtils.hideKeyboardOnScroll(binding?.myRecyclerView!!, requireActivity())
        // Created here rather than in onStart because it needs the RecyclerView, which exists only
        // after the view is inflated.
        keyboardHelper = KeyboardVisibilityHelper(this@CatalogFragmentL, binding?.myRecyclerView!!)
    }

    private fun createNewCatalog() {
        val builder = MaterialAlertDialogBuilder(requireActivity(), R.style.DialogLight)
        builder.setTitle(R.string.catalog_name)
        val et = AutoCompleteTextView(requireActivity())
        val container = DialogViewHelper.wrapWithDialogMargins(requireActivity(), et)
        builder.setView(container)
        builder
            .setPositiveButton(getString(R.string.save), DialogClickListener(14, this, et))
            .setNegativeButton(getString(R.string.cancel)) { dialog, which -> }
        builder.create().show()
    }


    private fun startViewModel() {
        mViewModel = ViewModelProvider(this).get(CatalogListViewModel::class.java)
        // Observed against the fragment view's lifecycle. Clicks index into
        // catalogList, so it and the adapter cursor must stay the same list.
        mViewModel.data.observe(viewLifecycleOwner, Observer<List<Catalog>> { cursor: List<Catalog>? ->
            this.catalogList = cursor
            mAdapter.setCursor(catalogList)
        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the fragment, so the list reloads each time it becomes visible
        // again.
        mViewModel.notifyChange("allCatalog", mCat)
    }

    private fun openListActivity(catalog: Catalog) {
        val nameFull = catalog.catalog
        // Strips the fixed prefix literal: a name made of that prefix followed by "Euro" becomes
        // "Euro".
        val nameShort = nameFull.replace("Создать каталог: ", "")
        val catalogID = catalog.catid
        val intent = Intent(requireActivity(), ListActivity::class.java)
        // ListActivity receives "cat" as both parent and CaseId, plus the short name and the
        // catalog id.
        intent.putExtra("parent", "cat")
        intent.putExtra("CaseId", "cat")
        intent.putExtra("nameseria", nameShort)
        intent.putExtra("catalog", catalogID)
        startActivity(intent)
        requireActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out)
    }

    // Both arguments are currently unused; the splash screen is always opened for "u2"
    private fun parseTask(catalogID: String, url: String) {
        val intent = Intent()
        intent.setClass(requireActivity(), SplashScreenActivity::class.java)
        // NO_HISTORY keeps the splash screen out of the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.putExtra("nav", "u2")
        startActivity(intent)
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so keyboard callbacks are active only while the
        // fragment is started.
        keyboardHelper.register()
    }

    override fun onStop() {
        super.onStop()
        keyboardHelper.unregister()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }


    companion object {
        @JvmStatic
        fun onSaveNewCatalog(fragment: CatalogFragmentL, et: AutoCompleteTextView, dialog: DialogInterface, which: Int) {
            with(fragment) {
                // The id is the current time in milliseconds, so a time of 12345 ms gives
                // "mycatalog12345" on the table-link path.
                val catalogID = "" + System.currentTimeMillis()
                val url = et.text.toString()
                if (url.contains("https://ru.ucoin.net/table/")) {
                    val catalogId = "mycatalog" + catalogID
                    parseTask(catalogId, et.text.toString())
                } else {

                    // Any other text is treated as a catalog name, saved through CatalogHelper,
                    // and the list is reloaded for the same category.
                    CatalogHelper.createNewCatalog(et.text.toString(), requireContext())
                    mViewModel.notifyChange("allCatalog", mCat)
                }
            }
        }
    }
}
