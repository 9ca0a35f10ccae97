/*
 * Shows a carousel of coins similar to the coin currently held in CoinsRepository, and opens a
 * coin's detail screen when one is tapped. On every resume the fragment reads the repository's
 * current coin, asks ModelCoinsSimilar to load matches for it, and observes the model's result.
 * That result decides whether cardView4 is shown with a freshly built carousel or hidden. A tap
 * clears the repository and starts DetailActivity for the tapped coin.
 */
package com.belnolor.coins.features.coins.coinDetail

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.belnolor.coins.CoinsRepository
import com.belnolor.coins.base.databinding.FragmentDetailSimilarBinding
import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.features.coins.adapter.CarouselAdapter
import com.belnolor.coins.viewModel.ModelCoinsSimilar
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(Fragment::class)
class DetailSimilarFragment : Hilt_DetailSimilarFragment() {
    private val LOG_TAG = "myLogs"
    /**
     * Copy of the repository's current coin, refreshed on each resume; null means nothing is
     * loaded.
     */
    private var coinDetail: CoinsDetail? = null
    private lateinit var binding: FragmentDetailSimilarBinding

    @Inject
    lateinit var coinsRepository: CoinsRepository

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDetailSimilarBinding.inflate(inflater, container, false)
        Log.e("Similar","DetailSimilarFragment")
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        startSimilarCoins()
    }

    private fun startSimilarCoins() {
        coinDetail = coinsRepository.currentCoins
        // With no current coin no model is created, so the card keeps whatever visibility it
        // already had.
        if (coinDetail == null) return
        // A provider scoped to this fragment returns the same ModelCoinsSimilar on later resumes,
        // so loadData runs again on the existing model.
        val model = ViewModelProvider(this)[ModelCoinsSimilar::class.java]
        model.getData().observe(this, ::showSimilarCoins)
        model.loadData(coinDetail!!)
    }

    private fun showSimilarCoins(coins : List<CoinsDetail>) {

        // Results that arrive while the fragment is not attached to its activity are dropped.
        if (isAdded) {
            if (coins.isNotEmpty()) {
                addItemsToCarousel(coins)

                binding.cardView4.visibility = View.VISIBLE
            } else {
                binding.cardView4.visibility = View.GONE
                Log.d(LOG_TAG, "startSimilarCoins cursor =null")
            }

        }
    }
    /**
     * A new CarouselAdapter is created and attached for every non-empty result, replacing any
     * earlier one, and the list is then submitted to it.
     */
    private fun addItemsToCarousel(coins: List<CoinsDetail>) {
        val adapterRecyclerView = CarouselAdapter()
        binding.carouselRecyclerView.adapter = adapterRecyclerView
        binding.carouselRecyclerView.setInfinite(true)
        binding.carouselRecyclerView.setFlat(true)
        binding.carouselRecyclerView.setIsScrollingEnabled(true)
        adapterRecyclerView.setOnItemClickListener(object :
            CarouselAdapter.ClickListener {
            override fun onItemClick(coin: CoinsDetail, view: View) {
                startDetail(coin.nomerID, coin.ynall)
            }

            override fun onItemLongClick(quote: CoinsDetail, view: View) {
            }
        })
        adapterRecyclerView.submitList(coins)
    }


    /**
     * The new DetailActivity is identified only by the extras: CaseId "1", the coin's ynall as
     * catalog and its nomerID as cNomerViewmd. Either value may be null and is passed as is.
     */
    private fun startDetail(nomerId: String?, catalog: String?) {
        coinsRepository.clearAll()
        val intent = Intent(requireActivity(), DetailActivity::class.java)
        intent.putExtra("CaseId", "1")
        intent.putExtra("catalog", catalog)
        intent.putExtra("cNomerViewmd", nomerId)
        startActivity(intent)
    }

}
