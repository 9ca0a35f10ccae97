package com.belnolor.coins.features.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.FragmentRecyclerTabaBinding
import com.belnolor.coins.utils.MyObject
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class ChatFragmentTab : Fragment() {

    private var mName = "all"
    private var mWhiskers = "0"
    private var mPaws = "all"
    private var imgFileName : String = "main"
    private var mCaseId = "0"
    private var mUnread: String? = "1"
    private lateinit var binding: FragmentRecyclerTabaBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate and bind the layout
        binding = FragmentRecyclerTabaBinding.inflate(inflater, container, false)
        val view = binding.root
        // Defaults above stay in place when there are no arguments or no "key" parcel.
        arguments?.let { args ->
            args.getParcelable<MyObject>("key")?.let { myObj ->
                mName = myObj.name
                mWhiskers = myObj.whiskers
                mPaws = myObj.paws
                imgFileName = myObj.tail
                mUnread = myObj.catalog
                mCaseId = "${myObj.caseId}"
            }
        }
        var title = getString(R.string.contacts)
        if (mUnread != null) {
            // Only the exact string "1" adds the marker; null or any other value keeps the plain
            // title.
            if (mUnread == "1") {
                // Prefix the contacts tab with a marker when there are unread messages
                title = String(Character.toChars(128312)) + " " + getString(R.string.contacts)
            }
        }
        // The adapter is bound to the host activity, so page fragments belong to the activity's
        // fragment manager.
        val adapter = MyPagerAdapter(requireActivity())
        binding.viewpager.adapter = adapter
        // Mediator for linking tabs and ViewPager2
        TabLayoutMediator(binding.tabs, binding.viewpager) { tab: TabLayout.Tab, position ->
            when (position) {
                0 -> tab.text = getString(R.string.general_chat)
                1 -> tab.text = title
            }
        }.attach()
        return view
    }

    // Adapter class for ViewPager2
    inner class MyPagerAdapter(fragment: FragmentActivity) : FragmentStateAdapter(fragment) {

        /**
         * Must match the positions handled in createFragment and the tab mediator; position 0 is
         * general chat, 1 contacts.
         */
        override fun getItemCount(): Int = 2

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> createChatFragment()
                1 -> createUserFragment()
                else -> throw IllegalArgumentException("Invalid fragment position: $position")
            }
        }
    }

    private fun createChatFragment(): Fragment {
        return ChatFragment().apply {
            arguments = Bundle().apply {
                // The last field is always "1" here, whatever mUnread held.
                putParcelable("key", MyObject(mName, mWhiskers, mPaws, imgFileName, mCaseId, "1"))
            }
        }
    }

    private fun createUserFragment(): Fragment {
        return ChatFragmentUser().apply {
            arguments = Bundle().apply {
                // Only the case id is carried over; the other fields are empty.
                putParcelable("key", MyObject("", "","","",mCaseId, "1"))
            }
        }
    }
}
