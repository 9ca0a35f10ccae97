package com.belnolor.coins.features.coins.coinList

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.FragmentRecyclerBinding
import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.features.coins.adapter.CoinsAdapter
import com.belnolor.coins.features.coins.adapter.DividerItemDecorationEndSpace
import com.belnolor.coins.features.coins.adapter.PreCachingLayoutManager
import com.belnolor.coins.features.coins.coinDetail.DetailActivity
import com.belnolor.coins.utils.MyObject
import com.belnolor.coins.viewModel.ModelCoinsServRecycler
import dagger.hilt.android.AndroidEntryPoint

/**
 * The cloud tab of the search: the coins that the server finds for the query. The "key" argument
 * holds the query as "mSearch" + text (paws), the catalog id and the case id. Tapping a row opens
 * the coin, or its link when its id is one.
 */
@AndroidEntryPoint
class AllCoinsFragmentServ : Hilt_AllCoinsFragmentServ() {

    private var binding: FragmentRecyclerBinding? = null
    private lateinit var mViewModel: ModelCoinsServRecycler
    private lateinit var mAdapter: CoinsAdapter
    private var searchText: String? = null
    private var catalogId = "0"
    private var mCaseId = "0"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentRecyclerBinding.inflate(inflater, container, false)
        this.binding = binding
        arguments?.getParcelable<MyObject>("key")?.let {
            searchText = it.paws
            catalogId = it.catalog ?: "0"
            mCaseId = it.caseId ?: "0"
        }
        binding.myRecyclerView.layoutManager = PreCachingLayoutManager(requireActivity())
        binding.myRecyclerView.addItemDecoration(DividerItemDecorationEndSpace(240))
        mAdapter = CoinsAdapter(object : CoinsAdapter.ClickListener {
            override fun onButtonClick(position: Int, view: View) = openCoinDetail(position)
            override fun onButtonLongClick(position: Int, view: View) {}
            override fun onItemClick(position: Int, view: View) = openCoinDetail(position)
            override fun onItemLongClick(position: Int, view: View) {}
            override fun onChipClick(position: Int, view: View) {}
        })
        binding.myRecyclerView.adapter = mAdapter
        binding.swipeRefreshLayout.setOnRefreshListener { binding.swipeRefreshLayout.isRefreshing = false }

        mViewModel = ViewModelProvider(this)[ModelCoinsServRecycler::class.java]
        mViewModel.data.observe(viewLifecycleOwner) { onLoadFinished(it) }
        mViewModel.notifyChange(null, arrayOf(), catalogId, null, "1", searchText, "0")
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun onLoadFinished(list: List<CoinsDetail>) {
        val binding = binding ?: return
        binding.progressBar5.visibility = View.GONE
        mAdapter.setCursor(list, null, false)
        binding.empty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        binding.empty.text = getString(R.string.nothing_found)
    }

    private fun openCoinDetail(position: Int) {
        if (activity == null || position < 0) return
        // The view model's list is the one the adapter shows; the coin becomes the current one.
        val coin = mViewModel.setAndGetCoin(position)
        val nomerId = coin.nomerID.orEmpty()
        if (nomerId.contains("http")) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(nomerId)))
        } else {
            val intent = Intent(requireActivity(), DetailActivity::class.java)
            intent.putExtra("cNomerViewmd", nomerId)
            intent.putExtra("catalog", coin.ynall)
            intent.putExtra("CaseId", mCaseId)
            startActivity(intent)
            requireActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out)
        }
    }
}
