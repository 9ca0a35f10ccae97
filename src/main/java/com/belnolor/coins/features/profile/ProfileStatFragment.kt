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
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus

/**
 * Графики статистики на странице профиля.
 */
@AndroidEntryPoint
class ProfileStatFragment : Hilt_ProfileStatFragment() {
    @Inject
    lateinit var coinsRepository: CoinsRepository

    /**
     * Holds a value only between onCreateView and onDestroyView. Every binding!! below assumes the
     * view exists, and clearing it keeps the fragment from holding the destroyed view tree.
     */
    private var binding: FragmentProfileStatBinding? = null

    private lateinit var sharedPref1: SharedPreferences
    private lateinit var mViewModel: CatalogListViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentProfileStatBinding.inflate(inflater, container, false)
        // Read later by setOneBar for the "md1" and "md_red1" flags, so it must be set before
        // startViewModel can deliver data.
        sharedPref1 = PreferenceManager.getDefaultSharedPreferences(requireActivity())
        binding!!.statButton.setOnClickListener { startStatistic() }
        // Must run after binding is assigned, because the observer draws into binding and uses
        // viewLifecycleOwner, which exists only from onCreateView on.
        startViewModel()
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun startStatistic() {
        val intent = Intent()
        intent.setClass(requireActivity(), ListActivity::class.java)
        intent.putExtra("CaseId", "stat")
        intent.putExtra("parent", "Statistic")
        intent.putExtra("nameseria", requireActivity().getString(R.string.title_stat))
        // The current catalog is set to "1" with the statistics title before ListActivity starts,
        // together with the "CaseId" = "stat" extra.
        coinsRepository.createCurrentCatalog("1", requireActivity().getString(R.string.title_stat))
        startActivity(intent)
        requireActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out)
    }


    private fun startViewModel() {
        mViewModel = ViewModelProvider(this)[CatalogListViewModel::class]
        mViewModel.data.observe(viewLifecycleOwner) { setStackedBar(it) }
        // Requests data once here; onResume requests it again, so the chart is rebuilt on every
        // return to the screen.
        mViewModel.notifyChange("statistic", "")
    }


    private fun setStackedBar(coinsList11: List<Catalog>) {
        val filterCatList: List<Catalog> = coinsList11
        val catcount = filterCatList.size
        // With zero catalogs, catid falls back to R.string.catnum1 and the label to "Каталог".
        if (catcount <= 1) {//если каталог один или их нет, выводим круговую диаграмму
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
        val yvals = ArrayList<bb.c_2>()
        val countplan = filterCatList.size
        var yamount = 0
        for (i in 0 until countplan) {
            val plancoin1 = filterCatList[i]
            val count1 = plancoin1.myCoinCount.toInt()
            val count2 = plancoin1.catalogCoinCount.toInt()
            // Catalogs whose catid contains "tag" still get a bar but are left out of the total
            // posted at the end.
            if (!plancoin1.catid.contains("tag")) yamount += count1
            // Each bar has two segments: collected, then still missing. For example, 45 of 120
            // gives [45, 75] with valuesSum 120. If more are collected than the catalog lists, the
            // second value is negative.
            val vals1 = floatArrayOf(count1.toFloat(), (count2 - count1).toFloat())
            var valuesSum = 0f
            for (value in vals1) valuesSum += value
            val entry = bb.c_2(i.toFloat(), valuesSum)
            entry.e = (vals1)
            var negativeSum = 0f
            var positiveSum = 0f
            for (value in vals1) {
                if (value <= 0f) negativeSum += abs(value) else positiveSum += value
            }
            entry.g = negativeSum
            entry.h = positiveSum
            // диапазоны для каждого значения стека
            if (entry.e != null && vals1.isNotEmpty()) {
                entry.f = arrayOfNulls<db.e_2>(vals1.size)
                var posSum = 0f
                // Positive values stack upward from 0 and negative ones from -g toward 0. For
                // example, [45, 75] gives ranges (0,45) and (45,120), and [130, -10] gives (0,130)
                // and (-10,0).
                var negSum = -entry.g
                var i1 = 0
                val cnt = entry.f.size
                while (i1 < cnt) {
                    val value1 = vals1[i1]
                    if (value1 < 0) {
                        entry.f[i1] = db.e_2(negSum, negSum - value1)
                        negSum -= value1
                    } else {
                        entry.f[i1] = db.e_2(posSum, posSum + value1)
                        posSum += value1
                    }
                    i1++
                }
            }
            yvals.add(entry)
        }
        // Posts the summed collected count across non-tag catalogs as text.
        EventBus.getDefault().post(MessageEvent(yamount.toString() + ""))
        binding!!.chart.setOnChartValueSelectedListener(object : gb.d_2 {
            override fun onNothingSelected() {
                binding!!.chart.description.a = false
            }

            override fun onValueSelected(e: bb.i?, h: db.c_2?) {
                val entry = e as bb.c_2?
                binding!!.chart.description.a = true
                binding!!.chart.description.e = ContextCompat.getColor(requireContext(), R.color.primaryTextColor)
                // The entry's d is turned back into an index into filterCatList, so it must equal
                // the list position used when the entry was built.
                val s8 = filterCatList[entry!!.d.toInt()].catalog
                binding!!.chart.description.f = "" + s8
            }
        })
        binding!!.chart.setDrawValueAboveBar(true)
        val xAxis = binding!!.chart.xAxis
        xAxis.q = false
        xAxis.p = true
        xAxis.o = false
        binding!!.chart.description.a = false

        val set1 = bb.b_2(yvals)
        set1.t = Color.rgb(255, 187, 115)
        set1.u = 1
        set1.v = (Color.rgb(215, 215, 215))
        set1.w = (Color.BLACK)
        set1.x = (120)
        set1.y = (arrayOf("Stack"))
        set1.t = (Color.rgb(0, 0, 0))
        // наибольшее число значений в стеке
        for (i in yvals.indices) {
            val cvalst = yvals[i].e
            if (cvalst != null && cvalst.size > set1.u) {
                // Every entry has two values, so u ends at 2.
                set1.u = cvalst.size
            }
        }
        for (i in yvals.indices) {
            val floats = yvals[i].e
        }
        val colors = ArrayList<Int>()
        colors.add(Color.parseColor("#ffc107"))
        colors.add(Color.parseColor("#9e9e9e"))
        set1.a = (colors)
        // Labels follow segment order (collected, then missing), matching the two colours above.
        set1.y = arrayOf(
            getString(R.string.collected_coins_1),
            getString(R.string.no_coins)
        )
        set1.k = true
        val data = bb.a_2(set1)
        data.j = (0.9f) //бары шире

// поправить цвета легенда
        binding!!.chart.legend.e = ContextCompat.getColor(requireContext(), R.color.primaryTextColor)
        val leftAxis3 = binding!!.chart.axisLeft
        leftAxis3.e = ContextCompat.getColor(requireContext(), R.color.primaryTextColor)
        val rightAxis3 = binding!!.chart.axisRight
        rightAxis3.e = ContextCompat.getColor(requireContext(), R.color.primaryTextColor)
        binding!!.chart.setData(data)
        binding!!.chart.setFitBars(true)
        binding!!.chart.invalidate()
    }

    private fun setOneBar(catid: String, catalog: String) {
        var categ: String = catid

        // "md1" switches counting from distinct ID columns to distinct number values.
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
        val yn =
            if (sharedPref1.getBoolean("md_red1", false)) "aaa"
            else "1"
        // Values bind to the placeholders in order: PL.ynall, himmassa, seriyagrup, dopinfo11.
        val selectionArgs = arrayOf(
            categ,
            yn,
            getString(R.string.plan),
            "1"
        )
        val mBaseHelper = MyFireDatabase(requireActivity())
        // The left joins keep every catalog coin. In SQL, count(distinct PS...) skips the NULLs
        // from unmatched rows, so ynmynomer counts only owned ones.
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
        // Columns are read without moving the cursor, so getName must return it already positioned
        // on its single row.
        val pcount1 =
            cursor.getInt(cursor.getColumnIndexOrThrow("ynmynomer"))
        val countnumall =
            cursor.getInt(cursor.getColumnIndexOrThrow("ynallnomer"))

        // Posted before the zero check, so a count of 0 is still reported.
        EventBus.getDefault().post(
            MessageEvent(
                pcount1.toString() + ""
            )
        )
        // With nothing collected, the whole bar layout is hidden and no pie is drawn.
        if (pcount1 == 0) {
            binding!!.linearLayoutBar.setVisibility(View.GONE)
            return
        }
        val colo: Int = Color.parseColor("#ffc107")
        val entries = java.util.ArrayList<bb.l_2>()

        entries.add(bb.l_2(getString(R.string.collected_coins_1), pcount1))
        // The missing slice is total minus collected. For example, 45 of 120 gives 45 and 75,
        // shown as 37.5% and 62.5% once percent values are on.
        entries.add(bb.l_2(getString(R.string.no_coins), countnumall - pcount1))
        binding!!.piechart.description.a = true
        binding!!.piechart.description.f = catalog
        binding!!.piechart.setDragDecelerationFrictionCoef(0.95f)
        // The centre shows the absolute count while the slices show percentages.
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
        binding!!.piechart.legend.e = ContextCompat.getColor(requireContext(), R.color.primaryTextColor)
        binding!!.piechart.setTransparentCircleRadius(61f)
        binding!!.piechart.setDrawCenterText(true)
        binding!!.piechart.a()
        binding!!.piechart.setDrawEntryLabels(false)
        //добавление данных
        val dataSet = bb.k_2(entries)
        dataSet.t = ib.g_2.c(3f)
        val localRef = ib.d_2(40f)
        val iub = dataSet.l
        iub.b = 0f
        iub.c = localRef.c
        dataSet.u = ib.g_2.c(5f)
        dataSet.j = true
        val colors = ArrayList<Int>()
        colors.add(colo)
        colors.add(Color.parseColor("#9e9e9e"))
        dataSet.a = (colors)
        val data = bb.j_2(dataSet)
        val evf = cb.c_2(binding!!.piechart)
        // Applied to every dataset in data, not only dataSet.
        for (`object` in data.i) (`object` as bb.e_2).f = evf
        for (`object` in data.i) (`object` as bb.e_2).m = ib.g_2.c(11f)
        data.h()
        binding!!.piechart.setData(data)
        binding!!.piechart.setUsePercentValues(true)
        binding!!.piechart.highlightValues(null)
        binding!!.piechart.invalidate() // вывод графика
        // The single-catalog case replaces the bar chart with the pie.
        binding!!.chart.setVisibility(View.GONE)
        binding!!.piechart.setVisibility(View.VISIBLE)
    }

    override fun onResume() {
        super.onResume()
        // mViewModel is assigned in onCreateView, which always precedes onResume.
        mViewModel.notifyChange("statistic", "")
    }

}
