/*
 * Builds a tabbed pager of regional catalog lists, one CatalogFragmentL page per tab. The
 * "lang_catalog" preference chooses the set and order of tabs: seven when it is "ru", six
 * otherwise. dataList is the single source for the tab titles, the page count and each page's
 * category argument, so all three stay in step. The list is rebuilt each time the view is created.
 */
package com.belnolor.coins.features.coins.catalogList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.FragmentRecyclerCatTabBinding
import com.belnolor.coins.data.models.Catalog
import com.belnolor.coins.utils.MyObject
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import androidx.preference.PreferenceManager

class CatalogFragmentTab : Fragment(){

    private var binding: FragmentRecyclerCatTabBinding? = null
    /**
     * Field shared by the pager adapter and the tab titles; index i here is both tab i and page i.
     */
    private val dataList: MutableList<Catalog> = ArrayList()
    private var lang: String = "ru"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRecyclerCatTabBinding.inflate(inflater, container, false)
        val root: View = binding?.getRoot()!!

        // Falls back to the app's R.string.lang resource when the preference is not set.
        lang = PreferenceManager.getDefaultSharedPreferences(requireActivity()).getString("lang_catalog", getString(R.string.lang)).toString()

        // Add data items to the list
        dataList.clear()
        // The list is cleared first because onCreateView can run again on the same instance, and
        // without it the tabs would repeat.
        populateDataList()

        val adapter = MyPagerAdapter(requireActivity())
        // The adapter is set before the mediator attaches, because attach reads the adapter's item
        // count to build the tabs.
        binding!!.viewpager.adapter = adapter
        TabLayoutMediator(
            binding?.tabs!!, binding?.viewpager!!
        ) { tab: TabLayout.Tab, position: Int -> tab.setText(dataList[position].catalog) }
            .attach()

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    // Adapter class for managing the fragments in the ViewPager2
    inner class MyPagerAdapter(fragmentActivity: FragmentActivity) :
        FragmentStateAdapter(childFragmentManager, viewLifecycleOwner.lifecycle) {
        override fun createFragment(position: Int): Fragment {
            return createCatalogFragmentL(position)
        }

        override fun getItemCount(): Int {
            // Gives 7 pages for "ru" and 6 for any other language.
            return dataList.size
        }
    }

    // Helper method to create a new CatalogFragmentL for a given position
    private fun createCatalogFragmentL(position: Int): Fragment {
        val catalog = dataList[position]
        val catalogFragmentL = CatalogFragmentL()
        val args = Bundle()
        // Each page gets its category wrapped in MyObject under "key", which CatalogFragmentL
        // reads as mCat. For example, page 0 gets "1" for "ru" but "3" otherwise.
        args.putParcelable("key", MyObject(catalog.category))
        catalogFragmentL.setArguments(args)
        return catalogFragmentL
    }

    private fun populateDataList() {
        // Only "ru" gets the Russia tab; other languages start with West Europe and use a
        // different order of regions.
        if (lang == "ru") {
            dataList.add(Catalog(catalog = getString(R.string.Russia), category = "1"))
            dataList.add(Catalog(catalog = getString(R.string.East_Europe), category = "2"))
            dataList.add(Catalog(catalog = getString(R.string.West_Europe), category = "3"))
            dataList.add(Catalog(catalog = getString(R.string.Asia), category = "4"))
            dataList.add(Catalog(catalog = getString(R.string.America), category = "7"))
            dataList.add(Catalog(catalog = getString(R.string.Other), category = "8"))
            dataList.add(Catalog(catalog = getString(R.string.my_catalog), category = "6"))
        } else {
            dataList.add(Catalog(catalog = getString(R.string.West_Europe), category = "3"))
            dataList.add(Catalog(catalog = getString(R.string.East_Europe), category = "2"))
            dataList.add(Catalog(catalog = getString(R.string.America), category = "7"))
            dataList.add(Catalog(catalog = getString(R.string.Asia), category = "4"))
            dataList.add(Catalog(catalog = getString(R.string.Other), category = "8"))
            dataList.add(Catalog(catalog = getString(R.string.my_catalog), category = "6"))
        }
    }
}
