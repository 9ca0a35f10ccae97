/*
 * Builds a tabbed catalog screen: onCreateView reads the catalog language preference, fills
 * dataList with region entries and hands it to a ViewPager2 adapter, and a TabLayoutMediator
 * labels the tabs. The adapter's page count and each page's fragment both come from dataList, so
 * populateDataList must run before the adapter is attached. Each page is a CatalogFragmentL that
 * receives its entry's category, wrapped in MyObject, under the "key" argument.
 */
package com.belnolor.coins.features.coins.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.FragmentRecyclerCatTabBinding
import com.belnolor.coins.data.models.Catalog
import com.belnolor.coins.utils.MyObject
import com.google.android.material.tabs.TabLayoutMediator

class CatalogFragmentTab : Fragment() {
    private var binding: FragmentRecyclerCatTabBinding? = null
    private var dataList: MutableList<Catalog> = ArrayList()
    private var lang: String = "ru"

    /**
     * Indexes dataList by pager position, so position must be below dataList.size; getItemCount
     * returns that size, which keeps the pager in range.
     */
    private fun createCatalogFragmentL(position: Int): Fragment {
        val data = dataList[position]
        val rusFragment: Fragment = CatalogFragmentL()
        val args = Bundle()
        args.putParcelable("key", MyObject(data.category))
        rusFragment.arguments = args
        return rusFragment
    }

    private fun populateDataList() {
        // With lang "ru" the list has seven entries, starting with R.string.Russia. Any other
        // value gives six entries without it, in a different order, so the same tab position maps
        // to a different catid depending on the preference.
        val catalogList: MutableList<Catalog> = if (lang == "ru") {
            mutableListOf(
                Catalog(catalog = getString(R.string.Russia), catid = "1"),
                Catalog(catalog = getString(R.string.East_Europe), catid = "2"),
                Catalog(catalog = getString(R.string.West_Europe), catid = "3"),
                Catalog(catalog = getString(R.string.Asia), catid = "4"),
                Catalog(catalog = getString(R.string.America), catid = "7"),
                Catalog(catalog = getString(R.string.Other), catid = "8"),
                Catalog(catalog = getString(R.string.my_catalog), catid = "6")
            )
        } else {
            mutableListOf(
                Catalog(catalog = getString(R.string.West_Europe), catid = "3"),
                Catalog(catalog = getString(R.string.East_Europe), catid = "2"),
                Catalog(catalog = getString(R.string.America), catid = "7"),
                Catalog(catalog = getString(R.string.Asia), catid = "4"),
                Catalog(catalog = getString(R.string.Other), catid = "8"),
                Catalog(catalog = getString(R.string.my_catalog), catid = "6")
            )
        }
        // Clears first, so each call replaces whatever dataList already held.
        dataList.clear()
        dataList.addAll(catalogList)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRecyclerCatTabBinding.inflate(inflater, container, false)
        val rootView: View = binding!!.root

        val sPref = PreferenceManager.getDefaultSharedPreferences(this.requireActivity())
        // The default comes from the R.string.lang_catalog resource, and only the exact text "ru"
        // selects the seven-entry list.
        lang = sPref.getString("lang_catalog", getString(R.string.lang_catalog)).toString()
        populateDataList()

        // The adapter works through childFragmentManager and the view lifecycle, so its pages
        // belong to this fragment's view and go away with it.
        val myPagerAdapter = MyPagerAdapter(requireActivity())
        binding!!.viewpager.adapter = myPagerAdapter
        // Titles read dataList at the same positions the adapter uses, which keeps each tab label
        // matched to its page.
        TabLayoutMediator(binding!!.tabs, binding!!.viewpager) { tab, position ->
            tab.text = dataList[position].catalog
        }.attach()

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped once the view is gone; the !! uses in onCreateView rely on it
        // having just been set there.
        binding = null
    }

    /**
     * This is an inner class so that it can read dataList and call createCatalogFragmentL on the
     * enclosing fragment.
     */
    inner class MyPagerAdapter(activity: FragmentActivity): FragmentStateAdapter(childFragmentManager, viewLifecycleOwner.lifecycle) {
        override fun createFragment(position: Int): Fragment {
            return createCatalogFragmentL(position)
        }

        override fun getItemCount(): Int = dataList.size
    }
}
