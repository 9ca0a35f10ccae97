/*
 * Draws the profile's collection statistics as either a stacked bar chart or a pie chart.
 * onCreateView binds the layout, reads the default shared preferences and starts observing
 * CatalogListViewModel. Each list it delivers goes to setStackedBar. The list is requested with
 * notifyChange("statistic", "") once at start and again on every onResume. With two or more
 * catalogs it draws one stacked bar per catalog. With zero or one catalog it hands off to
 * setOneBar, which queries the local database directly and draws a pie. Both paths post a
 * collected count through EventBus and show their own chart while hiding the other.
 */
package com.belnolor.coins.features.profile

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.belnolor.coins.CoinsRepository
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.FragmentProfileStatBinding
import com.belnolor.coins.data.local.MyFireDatabase
import com.belnolor.coins.data.models.Catalog
import com.belnolor.coins.features.coins.coinList.ListActivity
import com.belnolor.coins.utils.MessageEvent
import com.belnolor.coins.viewModel.CatalogListViewModel
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.MPPointF
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus

/**
 * Графики статистики на странице профиля.
 */
@AndroidEntryPoint
class ProfileStatFragment : Hilt_ProfileStatFragment() {
    /**
     * Hilt fills this before the fragment is used. In this class it is read only by
     * startStatistic, which sets the current catalog before opening the list screen.
     */
    @Inject
    lateinit var coinsRepository: CoinsRepository

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment does not hold views after
     * they are destroyed. Every binding!! access assumes a live view.
     */
    private var binding: FragmentProfileStatBinding? = null

    /**
     * Default preferences. setOneBar reads the "md1" and "md_red1" flags from them to shape its
     * query.
     */
    private lateinit var sharedPref1: SharedPreferences
    /**
     * Created in startViewModel. onResume also uses it, which works because Android calls
     * onCreateView before onResume.
     */
    private lateinit var mViewModel: CatalogListViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentProfileStatBinding.inflate(inflater, container, false)
        // Must be assigned before startViewModel, because the observer it registers can reach
        // setOneBar, and setOneBar reads sharedPref1.
        sharedPref1 = PreferenceManager.getDefaultSharedPreferences(requireActivity())
        binding!!.statButton.setOnClickListener { startStatistic() }
        startViewModel()
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Opens ListActivity in statistic mode using the CaseId, parent and nameseria extras. Before
     * starting it, the repository's current catalog is set to id "1", titled with the same
     * statistic title string.
     */
    private fun startStatistic() {
        val intent = Intent()
        intent.setClass(requireActivity(), ListActivity::class.java)
        intent.putExtra("CaseId", "stat")
        intent.putExtra("parent", "Statistic")
        intent.putExtra("nameseria", requireActivity().getString(R.string.title_stat))
        coinsRepository.createCurrentCatalog("1", requireActivity().getString(R.string.title_stat))
        startActivity(intent)
        // The slide transition is applied right after startActivity, so it affects this launch.
        requireActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out)
    }


    /**
     * The view model is scoped to this fragment. The observer is tied to viewLifecycleOwner, so it
     * stops delivering lists once the view is destroyed.
     */
    private fun startViewModel() {
        mViewModel = ViewModelProvider(this)[CatalogListViewModel::class.java]
        mViewModel.data.observe(viewLifecycleOwner) { setStackedBar(it) }
        // Requests the "statistic" data set. The result arrives asynchronously through the
        // observer above, not as a return value.
        mViewModel.notifyChange("statistic", "")
    }


    /**
     * Chooses a chart from the number of catalogs. With zero or one it draws a pie for that
     * catalog. Otherwise it builds one stacked bar per catalog, posts the collected total and
     * configures the bar chart.
     */
    private fun setStackedBar(filterCatList: List<Catalog>) {
        val catcount = filterCatList.size
        if (catcount <= 1) {//если каталог один или их нет, выводим круговую диаграмму
            // Used when the list is empty: the catalog id comes from the catnum1 string and the
            // title is "Каталог".
            var catid: String = getString(R.string.catnum1)
            var catalog = "Каталог"
            if (catcount == 1) {
                val catalog1 = filterCatList[0]
                catid = catalog1.catid
                catalog = catalog1.catalog
            }
            setOneBar(catid, catalog)
            return
        }
        val yvals = ArrayList<BarEntry>()
        val countplan = filterCatList.size
        // Running total of collected coins across all catalogs except those whose catid contains
        // "tag". For example, catalogs with 10 and 5 plus a tag entry with 3 give 15.
        var yamount = 0
        for (i in 0 until countplan) {
            val plancoin1 = filterCatList[i]
            val count1 = plancoin1.myCoinCount.toInt()
            val count2 = plancoin1.catalogCoinCount.toInt()
            if (!plancoin1.catid.contains("tag")) yamount += count1
            // Each bar has two segments: collected, then still missing. For example, 45 of 120
            // gives [45, 75], 120 in all. If more are collected than the catalog lists, the
            // second value is negative.
            val vals1 = floatArrayOf(count1.toFloat(), (count2 - count1).toFloat())
            // The bar's x is the list index i. The selection listener below depends on this.
            val entry = BarEntry(i.toFloat(), vals1)
            yvals.add(entry)
        }
        // Posts the total as a string, for example "15". The pie path posts its own collected
        // count instead.
        EventBus.getDefault().post(MessageEvent(yamount.toString() + ""))
        binding!!.chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onNothingSelected() {
                // Clearing the selection hides the description, which is where the selected
                // catalog's name is shown.
                binding!!.chart.description.isEnabled = false
            }

            override fun onValueSelected(e: Entry?, h: Highlight?) {
                val entry = e as BarEntry?
                binding!!.chart.description.isEnabled = true
                binding!!.chart.description.setTextColor(ContextCompat.getColor(requireContext(), R.color.primaryTextColor))
                // The entry's x is turned back into an index into filterCatList, so it must equal
                // the list position used when the entry was built.
                val s8 = filterCatList[entry!!.x.toInt()].catalog
                binding!!.chart.description.text = "" + s8
            }
        })
        // The x axis draws no labels, so catalogs are identified only by tapping a bar, which puts
        // the name into the description.
        binding!!.chart.setDrawValueAboveBar(true)
        val xAxis = binding!!.chart.xAxis
        xAxis.setDrawLabels(false)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
        binding!!.chart.description.isEnabled = false

        // The two colors are applied in stack order: amber for the collected segment and gray for
        // the missing one. The stack labels follow the same order.
        val set1 = BarDataSet(yvals, "")
        val colors = ArrayList<Int>()
        colors.add(Color.parseColor("#ffc107"))
        colors.add(Color.parseColor("#9e9e9e"))
        set1.setColors(colors)
        set1.setStackLabels(arrayOf(
            getString(R.string.collected_coins_1),
            getString(R.string.no_coins)
        ))
        set1.setDrawIcons(true)
        val data = BarData(set1)
        // With x values spaced 1 apart, a width of 0.9 leaves a small gap between neighbouring
        // bars.
        data.setBarWidth(0.9f) //бары шире

// поправить цвета легенда
        binding!!.chart.legend.setTextColor(ContextCompat.getColor(requireContext(), R.color.primaryTextColor))
        val leftAxis3 = binding!!.chart.axisLeft
        leftAxis3.setTextColor(ContextCompat.getColor(requireContext(), R.color.primaryTextColor))
        val rightAxis3 = binding!!.chart.axisRight
        rightAxis3.setTextColor(ContextCompat.getColor(requireContext(), R.color.primaryTextColor))
        // setFitBars(true) after setData pads the x range so the first and last bars are not cut
        // off. invalidate then redraws.
        binding!!.chart.setData(data)
        binding!!.chart.setFitBars(true)
        binding!!.chart.invalidate()
        // Shows the bar chart and hides the pie, the opposite of what setOneBar does.
        binding!!.linearLayoutBar.setVisibility(View.VISIBLE)
        binding!!.chart.setVisibility(View.VISIBLE)
        binding!!.piechart.setVisibility(View.GONE)
    }

    /**
     * Builds a pie for a single catalog from a direct query. It counts matching number entries in
     * mycoins against all number entries in coins, over a left join. It then posts the collected
     * count and draws collected against missing.
     */
    private fun setOneBar(catid: String, catalog: String) {
        // "md1" switches counting from distinct number values to distinct ID columns.
        val projections = if (sharedPref1.getBoolean("md1", false)) {
            arrayOf(
                "PL.cointsID",
                "PL.dopinfo11",
                "PL.seriyagrup",
                "PL.nominal",
                "PL.god",
                "PL.nomer",
                "PS.mynomer",
                "count (distinct PS.mynomerID) as ynmynomer",
                "count (distinct PL.nomerID) as ynallnomer",
                "sum(PS.kolvo) as kolvo"
            )
        } else {
            arrayOf(
                "PL.cointsID",
                "PL.dopinfo11",
                "PL.seriyagrup",
                "PL.nominal",
                "PL.god",
                "PL.nomer",
                "PS.mynomer",
                "count (distinct PS.mynomer) as ynmynomer",
                "count (distinct PL.nomer) as ynallnomer",
                "sum(PS.kolvo) as kolvo"
            )
        }
        // The "md_red1" flag only changes the value that himmassa must differ from: "aaa" when
        // set, "1" otherwise.
        val yn =
            if (sharedPref1.getBoolean("md_red1", false)) "aaa"
            else "1"
        // These values bind to the four ? placeholders in order: ynall equals catid, himmassa
        // differs from yn, seriyagrup differs from the plan string, and dopinfo11 differs from
        // "1".
        val selectionArgs = arrayOf(
            catid,
            yn,
            getString(R.string.plan),
            "1"
        )
        val mBaseHelper = MyFireDatabase(requireActivity())
        val cursor = mBaseHelper.getName(
            "coins as PL left join mycoins as PS on PL.nomerID = PS.mynomerID"
                    + " left join mycoinsprim as PP on PL.nomerID = PP.mynomerID",
            projections,
            "PL.ynall = ? AND himmassa != ? AND seriyagrup != ? AND dopinfo11 != ?",
            selectionArgs,
            null,
            null,
            null
        )
        // ynmynomer counts distinct collected entries and ynallnomer counts distinct catalog
        // entries. Both come from the aggregate columns named in the projection.
        val pcount1 =
            cursor.getInt(cursor.getColumnIndexOrThrow("ynmynomer"))
        val countnumall =
            cursor.getInt(cursor.getColumnIndexOrThrow("ynallnomer"))
        cursor.close()

        // Posted before the zero check, so listeners receive "0" when nothing is collected.
        EventBus.getDefault().post(
            MessageEvent(
                pcount1.toString() + ""
            )
        )
        // When nothing is collected, only the bar layout is hidden and no pie data is set. The pie
        // keeps whatever it showed before.
        if (pcount1 == 0) {
            binding!!.linearLayoutBar.setVisibility(View.GONE)
            return
        }
        binding!!.linearLayoutBar.setVisibility(View.VISIBLE)
        val colo: Int = Color.parseColor("#ffc107")
        val entries = java.util.ArrayList<PieEntry>()

        entries.add(PieEntry(pcount1.toFloat(), getString(R.string.collected_coins_1)))
        // The missing slice is the total minus the collected count. For example, 30 of 100 gives
        // slices of 30 and 70, which setUsePercentValues shows as 30% and 70%.
        entries.add(PieEntry((countnumall - pcount1).toFloat(), getString(R.string.no_coins)))
        binding!!.piechart.description.isEnabled = true
        binding!!.piechart.description.text = catalog
        binding!!.piechart.setDragDecelerationFrictionCoef(0.95f)
        binding!!.piechart.setCenterText(pcount1.toString() + "")
        binding!!.piechart.setCenterTextSize(26f)
        binding!!.piechart.setCenterTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.primaryTextColor
            )
        )
        binding!!.piechart.setDrawRoundedSlices(true)
        binding!!.piechart.setDrawHoleEnabled(true)
        binding!!.piechart.setHoleColor(Color.WHITE)
        binding!!.piechart.setTransparentCircleColor(Color.WHITE)
        binding!!.piechart.setTransparentCircleAlpha(110)
        binding!!.piechart.setHoleRadius(58f)
        binding!!.piechart.legend.setTextColor(ContextCompat.getColor(requireContext(), R.color.primaryTextColor))
        binding!!.piechart.setTransparentCircleRadius(61f)
        binding!!.piechart.setDrawCenterText(true)
        binding!!.piechart.notifyDataSetChanged()
        binding!!.piechart.setDrawEntryLabels(false)
        //добавление данных
        val dataSet = PieDataSet(entries, "")
        dataSet.setSliceSpace(3f)
        dataSet.setIconsOffset(MPPointF(0f, 40f))
        dataSet.setSelectionShift(5f)
        dataSet.setDrawValues(true)
        val colors = ArrayList<Int>()
        colors.add(colo)
        colors.add(Color.parseColor("#9e9e9e"))
        dataSet.setColors(colors)
        val data = PieData(dataSet)
        // PercentFormatter bound to the chart adds the percent sign to values once percent mode is
        // on.
        data.setValueFormatter(PercentFormatter(binding!!.piechart))
        data.setValueTextSize(11f)
        data.notifyDataChanged()
        binding!!.piechart.setData(data)
        binding!!.piechart.setUsePercentValues(true)
        binding!!.piechart.highlightValues(null)
        binding!!.piechart.invalidate() // вывод графика
        // Hides the bar chart so that only the pie is shown, the reverse of setStackedBar.
        binding!!.chart.setVisibility(View.GONE)
        binding!!.piechart.setVisibility(View.VISIBLE)
    }

    /**
     * Asks for fresh data each time the fragment resumes, for example after returning from
     * ListActivity, so the charts reflect changes made there.
     */
    override fun onResume() {
        super.onResume()
        mViewModel.notifyChange("statistic", "")
    }

}
