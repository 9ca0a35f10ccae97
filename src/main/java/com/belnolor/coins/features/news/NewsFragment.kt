/*
 * Hosts the news list screen: builds the RecyclerView with NewsAdapter, observes
 * NewsViewModel.data for the view's lifetime, and pushes each non-null list into the adapter. The
 * same list is kept in coinsList so a click's list index, already corrected for ad rows by the
 * adapter, can be resolved to an item. That item's nomerID and ynall are then sent to
 * DetailActivity. binding exists only between onCreateView and onDestroyView, and the methods that
 * run outside that window check it for null.
 */
package com.belnolor.coins.features.news

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belnolor.coins.CoinsRepository
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.FragmentRecyclerNewsBinding
import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.features.coins.adapter.DividerItemDecorationEndSpace
import com.belnolor.coins.features.coins.adapter.PreCachingLayoutManager
import com.belnolor.coins.features.coins.coinDetail.DetailActivity
import com.belnolor.coins.features.profile.AdsHelper

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint
class NewsFragment : Hilt_NewsFragment() {

    @Inject
    lateinit var coinsRepository: CoinsRepository
    private val LOG_TAG = "myLogs"

    /**
     * Null after onDestroyView. The helpers called from onCreateView use binding!! because it is
     * set first there.
     */
    private var binding: FragmentRecyclerNewsBinding? = null
    private lateinit var mLayoutManager: RecyclerView.LayoutManager

    private lateinit var mAdapter: NewsAdapter
    private lateinit var mViewModel: NewsViewModel
    /**
     * Holds the last non-null list passed to the adapter, in the same order, so click indices from
     * NewsAdapter index it directly.
     */
    private var coinsList: List<CoinsDetail>? = null


    /**
     * Shows the list and hides the empty view, and does nothing once the view is gone.
     */
    private fun notEmply() {
        if (binding != null) {
            binding!!.myRecyclerView.visibility = View.VISIBLE
            binding!!.empty.visibility = View.GONE
        }
    }

    private fun openDetail(nomerId: String?, catalog: String?) {
        if (activity != null) {
            val intent = Intent(requireActivity(), DetailActivity::class.java)
            intent.putExtra("catalog", catalog)
            intent.putExtra("cNomerViewmd", nomerId)
            startActivity(intent)
            requireActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out)
        }
    }

    private fun setAdapter() {
        val adapterClick: NewsAdapter.ClickListener = object : NewsAdapter.ClickListener {
            override fun onButtonClick(position: Int, view: View) {
                // position is a list index from NewsAdapter.getDataPosition. Clicks on ad rows
                // never reach this listener.
                val answer = coinsList!![position]
                openDetail(answer.nomerID, answer.ynall)
            }
        }

        mAdapter = NewsAdapter(adapterClick)
        // Read once per view creation. A change to the ads setting while the view exists is not
        // seen here.
        mAdapter.setAdsEnabled(!AdsHelper.isAdsDisabled(requireContext()))
        binding!!.myRecyclerView.adapter = mAdapter
    }


    private fun setRecyclerViewLayoutManager() {
        // The layout manager and an end-space divider of 240 are set on the RecyclerView.
        mLayoutManager = PreCachingLayoutManager(requireActivity())
        val itemDecoration = DividerItemDecorationEndSpace(240)
        binding!!.myRecyclerView.addItemDecoration(itemDecoration)
        binding!!.myRecyclerView.layoutManager = mLayoutManager
    }

    private fun startViewModel() {
        // The view is the lifecycle owner here, so updates stop when this fragment's view is gone.
        // onLoadFinished still checks binding.
        mViewModel.data.observe(viewLifecycleOwner) { list -> onLoadFinished(list) }
    }

    /**
     * The adapter is created before observing, so the first emitted list always finds mAdapter
     * initialized.
     */
    private fun updateUi() {
        setAdapter()
        startViewModel()
    }

    /**
     * binding must be assigned first, because setRecyclerViewLayoutManager and updateUi both
     * dereference it with binding!!.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentRecyclerNewsBinding.inflate(inflater, container, false)
        val rootView = binding!!.root
        mLayoutManager = LinearLayoutManager(requireActivity())
        setRecyclerViewLayoutManager()
        // Refresh only stops the spinner and does not request new data.
        binding!!.swipeRefreshLayout.setOnRefreshListener { binding!!.swipeRefreshLayout.isRefreshing = false }
        // The ViewModel is scoped to this fragment, so it and its data outlive view recreation
        // while the fragment stays.
        mViewModel = ViewModelProvider(this)[NewsViewModel::class.java]
        updateUi()
        return rootView
    }



    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Null lists are ignored. Otherwise the list is stored for click lookup, the progress bar is
     * hidden, the adapter is given a copy, the list scrolls back to the top, and the empty view is
     * replaced by the list.
     */
    fun onLoadFinished(listCoins: List<CoinsDetail>?) {
        if (listCoins == null) return
        coinsList = listCoins
        if (binding != null) binding!!.progressBar5.visibility = View.GONE
        mAdapter.setCursor(listCoins)
        binding?.myRecyclerView?.scrollToPosition(0)
        notEmply()
    }

}
