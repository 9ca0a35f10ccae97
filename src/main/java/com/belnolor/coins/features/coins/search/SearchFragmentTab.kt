/*
 * Shows search results in a ViewPager2 with tabs: catalogs, coins, and for the "ru" catalog
 * language a third page of AllCoinsFragmentServ. onCreateView reads the query, catalog and start
 * page from the MyObject argument and builds the adapter. A String posted on EventBus while the
 * fragment is started swaps the query and bumps the adapter's generation, so every page is rebuilt
 * with it. Page selections are sent to a hosting ListSearchActivity.
 */
package com.belnolor.coins.features.coins.search

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.FragmentSearchTabBinding
import com.belnolor.coins.features.coins.catalogList.CatalogFragmentL
import com.belnolor.coins.features.coins.coinList.AllCoinsFragmentServ
import com.belnolor.coins.features.coins.coinList.AllFilterCoinsFragment
import com.belnolor.coins.utils.MyObject
import com.google.android.material.tabs.TabLayoutMediator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchFragmentTab: Fragment(){

    private lateinit var binding: FragmentSearchTabBinding
    private lateinit var adapter: MyPagerAdapter
    /**
     * Used when the argument is missing or null.
     */
    private var catalogId = "1"
    private var incomingQuery =""
    private var lastTab = 0
    /**
     * Inner, so createFragment reads the fragment's current incomingQuery and catalogId at the
     * moment each page is built.
     */
    inner class MyPagerAdapter(
        fragmentActivity: FragmentActivity,
        private val isRussian: Boolean
    ) : FragmentStateAdapter(fragmentActivity) {
        /**
         * Generation number folded into item ids; refreshFragments raises it.
         */
        private var updateCounter = 0
        override fun getItemCount(): Int = if (isRussian) 3 else 2

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> createCatalogFragment()
                1 -> createCoinsFragment()
                2 -> createCoinsServFragment()
                else -> throw IllegalArgumentException("Invalid fragment position: $position")
            }
        }
        override fun getItemId(position: Int): Long {
            // Example: after two refreshes page 1 has id 201.
            return updateCounter * 100L + position
        }

        override fun containsItem(itemId: Long): Boolean {
            val position = (itemId % 100).toInt()
            // For id 101 after two refreshes, 101 / 100 = 1 is not 2, so the old fragment is
            // treated as gone and a new one is created for position 1.
            return itemId / 100 == updateCounter.toLong() && position in 0 until itemCount
        }

        @SuppressLint("NotifyDataSetChanged")
        fun refreshFragments() {
            // Changing the generation changes every id, so notifyDataSetChanged replaces all
            // pages, not just rebinds them.
            updateCounter++
            notifyDataSetChanged()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSearchTabBinding.inflate(inflater, container, false)
        arguments?.let {
            val myObjects = it.getParcelable<MyObject>("key")
            if (myObjects != null) {
                incomingQuery = myObjects.paws
                catalogId = myObjects.catalog
                // A missing caseId gives page 0; a non-numeric one throws NumberFormatException.
                lastTab = myObjects.caseId?.toInt() ?: 0
            }
        }
        setAdapter()
        return binding.root
    }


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
        val myObject = MyObject("no","no",("mSearch" + incomingQuery),"0","1",catalogId)
        val bundle = Bundle()
        bundle.putParcelable("key",myObject)
        fragment.setArguments(bundle)

        return fragment
    }
    private fun createCoinsServFragment(): Fragment{
        val fragment: Fragment = AllCoinsFragmentServ()
        val myObject = MyObject("no","no","mSearch" + incomingQuery,"0","1",catalogId)
        val bundle = Bundle()
        bundle.putParcelable("key",myObject)
        fragment.setArguments(bundle)
        return fragment
    }

    /**
     * Any String posted on the bus refreshes every page. incomingQuery takes the string without a
     * leading "mSearch".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED")
    fun onMessageEvent(query: String) {
       // Example: "mSearchabc" becomes "abc"; a string without the prefix is kept whole.
       incomingQuery = query.removePrefix("mSearch")
        adapter.refreshFragments()
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    fun setAdapter() {
        val currentLang = PreferenceManager.getDefaultSharedPreferences(requireActivity())
            .getString("lang_catalog", requireActivity().getString(R.string.lang))
        // A null preference value compares false, giving two pages.
        val isRussian = "ru".equals(currentLang)
        adapter = MyPagerAdapter(requireActivity(),isRussian)
        binding.viewpager.adapter = adapter
        // Set after the adapter is attached, so the page exists when it is selected.
        binding.viewpager.setCurrentItem(lastTab)
        TabLayoutMediator(binding.tabs, binding.viewpager) { tab, position ->
            when (position) {
                0 -> tab.setText(getString(R.string.Caralogs))
                1 -> tab.setText(getString(R.string.coins) +"\uD83D\uDCF1")
                // Position 2 is only reached when the adapter has three pages.
                2 -> tab.setText(getString(R.string.coins) +"☁")
            }
        }.attach()
        binding.viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val activity = activity
                // The safe cast means any other host activity is simply not told.
                val listSearchActivity = activity as? ListSearchActivity
                listSearchActivity?.onTabChanged(position)
            }
        })
    }

}
