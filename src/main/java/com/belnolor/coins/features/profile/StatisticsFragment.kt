/*
 * Shows statistics for one catalog at a time: a spinner to pick the catalog, a pie of collected
 * against missing coins, count texts and price totals. ModelStatistic exposes three LiveData
 * streams: the catalog list, the statistic for one catalog and the price figures. Each stream is
 * observed with a StatisticsFragmentObserver that gets this fragment and a distinct code 0, 1 or
 * 2. The companion forwarders hand results to the private handlers. loadCatalog fills the spinner,
 * and choosing an item calls loadStatistic. showStatistic fills the texts and the chart, then
 * calls loadPrice, whose result goes to updatePriceInfo.
 */
package com.belnolor.coins.features.profile

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.StatBinding
import com.belnolor.coins.data.models.Catalog
import com.belnolor.coins.viewModel.CoinsListViewModel
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF
import dagger.hilt.android.AndroidEntryPoint
import kotlin.math.abs

@AndroidEntryPoint
class StatisticsFragment : Hilt_StatisticsFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. Every handler reads it with !!, which
     * assumes the view still exists.
     */
    private var binding: StatBinding? = null
    private lateinit var statisticViewModel: ModelStatistic

    /**
     * Id of the catalog shown most recently. It is "1" until the first statistic arrives and is
     * passed on by showCoinsWithoutPrice.
     */
    private var currentCatalogId = "1"

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = StatBinding.inflate(inflater, container, false)
        statisticViewModel = ViewModelProvider(this)[ModelStatistic::class.java]
        // Observe catalog list
        statisticViewModel.catalog.observe(viewLifecycleOwner, StatisticsFragmentObserver(this, 0))
        // Called after the catalog observer is registered, so the spinner is filled from the
        // delivered list.
        statisticViewModel.loadCatalog()
        // Observe statistics and price data
        statisticViewModel.statistic.observe(viewLifecycleOwner, StatisticsFragmentObserver(this, 1))
        statisticViewModel.priceStat.observe(viewLifecycleOwner, StatisticsFragmentObserver(this, 2))
        binding!!.styextSum3.setOnClickListener { showCoinsWithoutPrice() }
        return binding!!.root
    }

    // The view model's results reach the screen through StatisticsFragmentObserver.
    companion object {
        @JvmStatic
        fun applyCatalogSpinner(fragment: StatisticsFragment, catalogs: List<Catalog>) = fragment.setupCatalogSpinner(catalogs)

        @JvmStatic
        fun applyStatistic(fragment: StatisticsFragment, stat: Array<String>) = fragment.showStatistic(stat)

        @JvmStatic
        fun applyPriceInfo(fragment: StatisticsFragment, value: Array<String>) = fragment.updatePriceInfo(value)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * catalogIds and catList are filled in step, so spinner position i maps to catalogIds[i]. A
     * Spinner usually reports its initial selection as well, which loads the first catalog's
     * statistic without a tap.
     */
    private fun setupCatalogSpinner(catalogs: List<Catalog>) {
        val catalogIds: MutableList<String> = ArrayList()
        val catList: MutableList<String> = ArrayList()
        for (element in catalogs) {
            catalogIds.add(element.catid)
            catList.add(element.catalog)
        }
        val adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_item,
            catList
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding!!.spinner.setAdapter(adapter)
        binding!!.spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                val catId = catalogIds[i]
                statisticViewModel.loadStatistic(catId)
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        })
    }

    /**
     * Expects at least six strings: id, label, collected, total, hidden, summary. Positions 2 to 4
     * must parse as integers, or toInt throws NumberFormatException.
     */
    private fun showStatistic(stat: Array<String>) {
        val catalogId = stat[0] // Catalog ID
        val firstItemLabel = stat[1]
        val collectedCount = stat[2].toInt() // Number of collected coins
        val totalCount = stat[3].toInt() // Total count
        val hiddenCount = stat[4].toInt() // Hidden coins count
        val itemSummary = stat[5]

        // Saved here so that the no-price action targets the catalog currently on screen.
        currentCatalogId = catalogId
        updateCatalogSpecificUI(catalogId,firstItemLabel)
        binding!!.styext2.text = itemSummary
        binding!!.styext6.text = totalCount.toString()
        binding!!.styext8.text = collectedCount.toString()

        setupPieChart(catalogId, collectedCount, totalCount)
        updateHiddenCoinsInfo(hiddenCount)
        // Called last: it resets the price widgets and asks for prices for this catalog.
        loadPriceInfo(catalogId)
    }

    /**
     * value[0] is the count of coins with an unknown price, value[1] is the price sum and value[2]
     * is the count of coins without a price. A widget is shown only when its value is not "0".
     * Otherwise it stays as loadPriceInfo left it, hidden.
     */
    private fun updatePriceInfo(value: Array<String>) {
        if (value[1] != "0") {
            binding!!.stcardView4.visibility = View.VISIBLE
            binding!!.styextSum1.text = value[1]
        }
        if (value[0] != "0") {
            binding!!.styextSum2.visibility = View.VISIBLE
            binding!!.styextSum2.text = getString(R.string.unknown_price) + " " + value[0] + " " + getString(R.string.pcs)
        }
        if (value[2] != "0") {
            binding!!.styextSum3.visibility = View.VISIBLE
            binding!!.styextSum3.text = getString(R.string.no_price) + " " + value[2] + " " + getString(R.string.pcs)
        }
    }

    /**
     * Catalog "1" is always amber. Any other id picks a palette entry from its string hash, so the
     * same id gets the same color on every call.
     */
    private fun getCatalogColor(catalogId: String): Int {
        return if ("1" == catalogId) {
            Color.parseColor("#ffc107")
        } else {
            CatalogColorPalette.colors[abs(catalogId.hashCode()) % CatalogColorPalette.colors.size]
        }
    }

    /**
     * Draws collected against missing slices in percent mode. For example, 12 of 40 gives slices
     * of 12 and 28, shown as 30% and 70%, with "12" in the center.
     */
    private fun setupPieChart(catalogId: String, collectedCount: Int, totalCount: Int) {
        val catColors = intArrayOf(
                getCatalogColor(catalogId),
                Color.parseColor("#9e9e9e")
        )
        val entries: MutableList<PieEntry> = ArrayList()
        entries.add(PieEntry(collectedCount.toFloat(), getString(R.string.collected_coins_1)))
        entries.add(PieEntry((totalCount - collectedCount).toFloat(), getString(R.string.no_coins)))
        val dataSet = PieDataSet(entries, "")
        dataSet.setSliceSpace(3f)
        dataSet.setSelectionShift(5f)
        dataSet.setDrawValues(true)
        val colors = ArrayList<Int>()
        for (color in catColors) {
            colors.add(color)
        }
        dataSet.setColors(colors)
        dataSet.setIconsOffset(MPPointF(0f, 40f))
        val pieData = PieData(dataSet)
        val evf = PercentFormatter(binding!!.piechart)
        pieData.setValueFormatter(evf)
        pieData.setValueTextSize(11f)
        pieData.notifyDataChanged()
        binding!!.piechart.setData(pieData)
        binding!!.piechart.setUsePercentValues(true)
        binding!!.piechart.setDrawEntryLabels(false)
        binding!!.piechart.setCenterText(collectedCount.toString())
        binding!!.piechart.setCenterTextSize(26f)
        binding!!.piechart.description.setEnabled(false)
        binding!!.piechart.setDragDecelerationFrictionCoef(0.95f)
        binding!!.piechart.setCenterTextColor(ContextCompat.getColor(requireContext(), R.color.primaryTextColor))
        binding!!.piechart.setDrawRoundedSlices(true)
        binding!!.piechart.setDrawHoleEnabled(true)
        // The hole and the ring around it use the window background color, so the center blends
        // with the screen.
        binding!!.piechart.setHoleColor(ContextCompat.getColor(requireContext(), R.color.windowBackground))
        binding!!.piechart.setTransparentCircleColor(ContextCompat.getColor(requireContext(), R.color.windowBackground))
        binding!!.piechart.legend.setTextColor(ContextCompat.getColor(requireContext(), R.color.primaryTextColor))
        binding!!.piechart.setTransparentCircleAlpha(110)
        binding!!.piechart.setHoleRadius(58f)
        binding!!.piechart.setTransparentCircleRadius(61f)
        binding!!.piechart.setDrawCenterText(true)
        binding!!.piechart.highlightValues(null)
        binding!!.piechart.notifyDataSetChanged()
        binding!!.piechart.invalidate()
    }

    /**
     * The hidden-coins line appears only for a positive count, and a new statistic hides any count
     * left over from the last one.
     */
    private fun updateHiddenCoinsInfo(hiddenCount: Int) {
        if (hiddenCount > 0) {
            binding!!.hidetext.visibility = View.VISIBLE
            binding!!.hidetext.text =
                    getString(R.string.hide_coins) + " " + hiddenCount + " " + getString(R.string.pcs)
        } else {
            binding!!.hidetext.visibility = View.GONE
        }
    }

    /**
     * Only catalogs "1" and "2" show the extra row with firstItemLabel. All others hide it.
     */
    private fun updateCatalogSpecificUI(catalogId: String,firstItemLabel: String ) {
        if ("1" == catalogId || "2" == catalogId) {
            binding!!.LinearLayout3.visibility = View.VISIBLE
            binding!!.styext4.text = firstItemLabel
        } else {
            binding!!.LinearLayout3.visibility = View.GONE
        }
    }

    /**
     * Hides every price widget and shows "..." in the sum before the request. updatePriceInfo then
     * re-shows only the ones whose values are nonzero.
     */
    private fun loadPriceInfo(catalogId: String) {
        binding!!.buttonSum.visibility = View.GONE
        binding!!.stcardView4.visibility = View.GONE
        binding!!.styextSum1.text = "..."
        binding!!.styextSum3.visibility = View.GONE
        binding!!.styextSum2.visibility = View.GONE
        statisticViewModel.loadPrice(catalogId)
    }

    /**
     * Uses the activity-scoped CoinsListViewModel, so the request reaches a view model shared with
     * other parts of the same activity. The "filter" action is triggered after the catalog id is
     * passed.
     */
    private fun showCoinsWithoutPrice() {
        val viewModel = androidx.lifecycle.ViewModelProvider(requireActivity())[CoinsListViewModel::class.java]
        viewModel.showCoinsWithoutPrice(currentCatalogId)
        viewModel.onActionModeItemClicked("filter")
    }
}
