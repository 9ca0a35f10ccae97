/*
 * Shows a three-page ViewPager2 for one catalog: a page keyed "seria", a page keyed "god" and a
 * list page, with the order of the first two taken from the "grup" preference. onCreateView reads
 * name, paws and caseId from the "key" argument and takes the catalog id and title from the
 * injected repository's currentCatalog. It then picks tab titles and the marg1/marg2 grouping
 * values before attaching the adapter. Each page gets a MyObject built from these fields, so they
 * must be set before pages are created. Selecting tab 0 or 1 writes that tab's grouping back to
 * the preference, which takes effect the next time the view is built.
 */
package com.belnolor.coins.features.coins.fragment

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.belnolor.coins.CoinsRepository
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.FragmentRecyclerTabaBinding
import com.belnolor.coins.utils.MyObject
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(Fragment::class)
class SeriaFragmentTab : Hilt_SeriaFragmentTab() {
    private var binding: FragmentRecyclerTabaBinding? = null
    /**
     * Hilt injects this before onCreateView, where currentCatalog is read once.
     */
    @Inject lateinit var coinsRepository: CoinsRepository
    internal lateinit var sPref: SharedPreferences
    internal val GRUP = "grup"
    private var grupPref: String? = null
    /**
     * These defaults apply when the arguments or currentCatalog are missing; onCreateView
     * overwrites them before any page is built.
     */
    private var mName = "all"
    private var mPaws = "all"
    private var mTail = "main"
    private var mCaseId = "1"
    private var mCatalog = "1"
    /**
     * marg1 and marg2 always hold one "seria" and one "god"; which one is in marg1 decides the
     * first page.
     */
    private var marg1 = "seria"
    private var marg2 = "god"

    private fun createSeriaFragment(): Fragment{
        // An mName of "fire" selects the Fire variant here and in the other two factories; any
        // other name uses the standard fragments.
        val rusFragment: Fragment = if (mName == "fire") SeriaFragmentFire() else SeriaFragment1()
        val args = Bundle()
        args.putParcelable("key",
            MyObject(marg1, "mWhiskers", mPaws, mTail, mCaseId, mCatalog)
        )
        rusFragment.arguments = args
        return rusFragment
    }

    private fun createGodFragment(): Fragment{
        val rusFragment: Fragment = if (mName == "fire") SeriaFragmentFire() else SeriaFragment1()
        val args = Bundle()
        args.putParcelable("key",
            MyObject(marg2, "mWhiskers", mPaws, mTail, mCaseId, mCatalog)
        )
        rusFragment.arguments = args
        return rusFragment
    }

    private fun createListFragment(): Fragment{
        val rusFragment: Fragment = if (mName == "fire") AllCoinsFragmentFire() else AllFilterCoinsFragment()
        val args = Bundle()
        // The list page passes "0" where the other pages pass a grouping value.
        args.putParcelable("key",
            MyObject("0", "mWhiskers", mPaws, mTail, mCaseId, mCatalog)
        )
        rusFragment.arguments = args
        return rusFragment
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentRecyclerTabaBinding.inflate(inflater, container, false)
        val rootView: View? = binding?.root
        val args = arguments
        if (args != null) {
            val name = args.getParcelable<MyObject>("key")
            if (name != null) {
                mName = name.name ?: "all"
                mPaws = name.paws ?: "all"
                mCaseId = name.caseId ?: "1"
            }
        }
        
        val cat = coinsRepository.currentCatalog
        // A null currentCatalog gives catid "1" and title "main".
        mCatalog = cat?.catid ?: "1"
        mTail = cat?.catalog ?: "main"

        sPref = PreferenceManager.getDefaultSharedPreferences(this.requireActivity())
        grupPref = sPref.getString(GRUP, "")
        val tabTitle1: String
        val tabTitle2: String
        val isMain = mTail.equals("main")
        // Any value other than "god", including the empty default for an unset preference, puts
        // the series page first. Example: with grup "god", the tabs read year, Series (or
        // NominalView), list, with marg1 "god" and marg2 "seria".
        if (grupPref != "god"){
            // The circulation catalog and the "main" fallback label this tab Series; every other
            // catalog labels it NominalView.
            tabTitle1 = if (mTail.equals(getString(R.string.n_Circulation)) || isMain) {getString(R.string.Series)} else {getString(R.string.NominalView)}
            tabTitle2 = getString(R.string.year)
            marg1 = "seria"
            marg2 = "god"
        } else {
            tabTitle1 = getString(R.string.year)
            tabTitle2 = if (mTail.equals(getString(R.string.n_Circulation)) || isMain) {getString(R.string.Series)} else {getString(R.string.NominalView)}
            marg2 = "seria"
            marg1 = "god"
        }

        // Initialize the adapter and attach it to the ViewPager2
        val pagerAdapter = MyPagerAdapter(requireActivity())
        binding!!.viewpager.adapter = pagerAdapter

        // Connect the TabLayout with the ViewPager2
        TabLayoutMediator(binding!!.tabs, binding!!.viewpager) { tab, position ->
            when (position) {
                0 -> tab.text = tabTitle1
                1 -> tab.text = tabTitle2
                // Position 2 always holds the list page, whatever the preference.
                2 -> tab.text = getString(R.string.mName_3)
            }
        }.attach()
        binding!!.tabs.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                when (tab.position){
                    // This compares tabTitle2 with the year label to learn the current order. When
                    // tab 1 is the year tab, tab 0 holds series, and the reverse. Selecting tab 2
                    // leaves the preference unchanged.
                    0 -> {if (tabTitle2 == getString(R.string.year)) sPref.edit().putString(GRUP, "seria").apply()
                     else sPref.edit().putString(GRUP, "god").apply()}
                    1 -> {if (tabTitle2 == getString(R.string.year)) sPref.edit().putString(GRUP, "god").apply()
                    else sPref.edit().putString(GRUP, "seria").apply()}
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

        })
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared so it is not used after the view is destroyed.
        binding = null
    }

    /**
     * The adapter is tied to this fragment's childFragmentManager and view lifecycle, so its pages
     * are recreated along with the view.
     */
    inner class MyPagerAdapter(activity: FragmentActivity): FragmentStateAdapter(this@SeriaFragmentTab.childFragmentManager, this@SeriaFragmentTab.viewLifecycleOwner.lifecycle) {
        override fun createFragment(position: Int): Fragment {
            // Positions outside 0..2 throw; getItemCount returning 3 keeps the pager within them.
            return when (position) {
                0 -> createSeriaFragment()
                1 -> createGodFragment()
                2 -> createListFragment()
                else -> throw IllegalArgumentException("Invalid fragment position: $position")
            }
        }

        override fun getItemCount(): Int = 3
    }
}
