/*
 * Shows how many copies of the repository's current coin the user holds, lets plus and minus
 * buttons change that count, and shows the coin's price and note. onResume and every EventBus
 * message run init. init copies identifiers from coinsRepository, fills the views from the cached
 * count, then on an IO coroutine runs loadData followed by setPriceAndNote against a database
 * opened in onCreateView. The counters kolvoView and kolvoViewMD, the flag mdPref and kolmd are
 * shared state. When kolmd is above 1 and mdPref is set, counting and display switch from the base
 * number (mynomer) to the full md number (mynomerID).
 */
package com.belnolor.coins.features.coins.coinDetail

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.Intent
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import com.belnolor.coins.CoinsRepository
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.FragmentDetailKolvoBinding
import com.belnolor.coins.data.CatalogHelper
import com.belnolor.coins.data.CoinsHelper
import com.belnolor.coins.data.CollectionHelper
import com.belnolor.coins.data.local.MyFireDatabase
import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.utils.MessageEvent
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.regex.Pattern
import javax.inject.Inject

/**
 * Registered on the default EventBus only between onStart and onStop, so messages posted while
 * stopped do not rerun init.
 */
@AndroidEntryPoint
@SuppressLint("SetTextI18n")
class DetailKolvoFragment : Hilt_DetailKolvoFragment() {
    private val LOG_TAG = "myLogs"
    private lateinit var binding: FragmentDetailKolvoBinding

    @Inject
    lateinit var coinsRepository: CoinsRepository

    private lateinit var coinDetail: CoinsDetail
    /**
     * Opened in onCreateView and set back to null in onDestroyView; the queries written with ?.
     * then return nothing.
     */
    private var database: SQLiteDatabase? = null
    private lateinit var sPref: SharedPreferences
    private var wmd: String? = null
    private var cNomerView: String? = null
    private var cNomerViewmd: String? = null
    /**
     * Number of catalog rows sharing the coin's base number; a value above 1 means the coin has md
     * variants.
     */
    private var kolmd = 0
    private var catalogId: String? = null
    /**
     * Per-catalog setting read under the key "md" plus the catalog id; when true, variants are
     * counted and shown separately.
     */
    private var mdPref = false
    /**
     * Holds the last result of CollectionHelper.minusOne or plusOne; -1 is the value minus reacts
     * to.
     */
    private var ikolvo_NO = 0
    private var kolvoViewMD = 0
    private var kolvoView = 0
    private val MD = "md"
    private var cmd: String? = null
    private var cDopView3: String? = null

    /**
     * Sums kolvo over the collection rows whose mynomer equals the base number in this catalog,
     * grouped by mynomer, so all variants add up; for example rows with kolvo 2 and 3 give 5. With
     * no matching row the count and ikolvo_NO are reset to 0.
     */
    private suspend fun coinCount() {
        val projection = arrayOf<String?>("mynomer", "prim2", "sum(kolvo) as kolvo")
        val selectionArgs = arrayOf(cNomerView, catalogId)
        CollectionHelper.queryMyProvider(
            projection,
            "mynomer = ? AND ynall = ?",
            selectionArgs,
            "mynomer",
            requireContext()
        )?.use { cursor ->
            cursor.moveToFirst()
            // The cursor is read on the main thread inside use, so it stays open until the view is
            // updated.
            withContext(Dispatchers.Main) {
                if (cursor.count == 0) {
                    kolvoView = 0
                    ikolvo_NO = 0
                    binding.kolvoView.text = kolvoView.toString()
                } else {
                    kolvoView =
                        cursor.getInt(cursor.getColumnIndexOrThrow("kolvo"))
                    binding.kolvoView.text = kolvoView.toString()
                }
            }
        }
    }

    /**
     * Same sum as coinCount but keyed by the full md number (mynomerID), so only this variant's
     * copies are counted and shown in kolvoViewMMD.
     */
    private suspend fun coinCountByMD() {
        val projection = arrayOf<String?>("mynomerID", "sum(kolvo) as kolvo")
        val selectionArgs = arrayOf(cNomerViewmd, catalogId)
        CollectionHelper.queryMyProvider(
            projection,
            "mynomerID = ? AND ynall = ?",
            selectionArgs,
            "mynomerID",
            requireContext()
        )?.use { cursor ->
            cursor.moveToFirst()
            withContext(Dispatchers.Main) {
                if (cursor.count == 0) {
                    kolvoViewMD = 0
                    binding.kolvoViewMMD.text = kolvoViewMD.toString()
                } else {
                    kolvoViewMD =
                        cursor.getInt(cursor.getColumnIndexOrThrow("kolvo"))
                    binding.kolvoViewMMD.text = kolvoViewMD.toString()
                }
            }
        }
    }

    private fun init() {
        // Get coin from current data state
        val currentCoin = coinsRepository.currentCoins ?: return
        coinDetail = currentCoin
        val coinsList = coinsRepository.coinsList
        val catalog = coinsRepository.currentCatalog
        catalogId = catalog?.catid

        cNomerViewmd = coinDetail.nomerID
        cNomerView = coinDetail.nomer
        cDopView3 = coinDetail.dopinfo3 ?: ""

        // Without a current catalog the catalog is looked up from the coin's ynall, and the base
        // number is reloaded from the coin found by its md number, or set empty if none is found.
        if (catalogId.isNullOrEmpty()) {
            catalogId = CatalogHelper.getCatalog(coinDetail.ynall.toString(), requireContext()).catid
            cNomerView = CoinsHelper.getCoin(cNomerViewmd.toString(), requireContext())?.nomer ?: ""
        }

        // wmd is the part of the md number left after the first match of the base number is
        // removed; for example, nomer "12" and nomerID "12a" give "a". The base number is matched
        // as literal text.
        wmd = Pattern.compile(Pattern.quote(cNomerView!!)).matcher(cNomerViewmd!!).replaceFirst("")

        // The cached count is shown at once in both views until the database sum replaces it.
        binding.kolvoView.text = coinDetail.myCoinCount ?: "0"
        binding.kolvoViewMMD.text = coinDetail.myCoinCount ?: "0"

        mdPref = sPref.getBoolean(MD + catalogId, false)
        // A missing or empty md value is shown and passed on as "0".
        cmd = coinDetail.md.takeUnless { it.isNullOrEmpty() } ?: "0"
        binding.ViewMMD.text = cmd
        // First estimate of the variant count from the in-memory list; loadData replaces it with
        // the database count.
        kolmd = coinsList.count { it.nomer == cNomerView }
        updateLayoutVisibility()

        // Tied to the view lifecycle, so the work stops when the view is destroyed;
        // setPriceAndNote runs only after loadData finishes.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            loadData()
            setPriceAndNote()
        }
    }

    /**
     * Recounts the catalog rows with this base number and ynall, then picks which sum to load. It
     * sums by base number when there is at most one row or mdPref is off, and by md number
     * otherwise.
     */
    private suspend fun loadData() {
        kolmd = database?.query(
            "coins",
            null,
            "nomer = ? AND ynall = ?",
            arrayOf(cNomerView, catalogId),
            null,
            null,
            null
        )?.use {
            it.count
        } ?: 0

        // Visibility depends on the new kolmd, and views may only be changed on the main thread.
        withContext(Dispatchers.Main) {
            updateLayoutVisibility()
        }

        if (kolmd <= 1 || !mdPref) {
            coinCount()
        } else {
            coinCountByMD()
        }
    }

    /**
     * Reads the note (prim3) and price (prim4) from the first mycoinsprim row for this md number
     * whose kolvo is empty and whose prim2 is empty or null. An empty or missing value hides the
     * matching view.
     */
    private suspend fun setPriceAndNote() {
        val cursor = database?.query(
            "mycoinsprim",
            null,
            "mynomerID = ? AND kolvo = ? AND (prim2 = ? OR prim2 IS NULL)",
            arrayOf(cNomerViewmd, "", ""),
            null, null, null
        ) ?: return

        cursor.use { it ->
            it.moveToFirst()
            val prim = if (it.moveToFirst()) it.getString(it.getColumnIndexOrThrow("prim3")) else null
            withContext(Dispatchers.Main) {
                if (it.count == 0 || prim.isNullOrEmpty()) {
                    binding.noteView.text = ""
                    binding.noteView.visibility = View.GONE
                } else {
                    binding.noteView.text = getString(R.string.note) + ": " + prim
                    binding.noteView.visibility = View.VISIBLE
                }
            }
            val price = if (it.moveToFirst()) it.getString(it.getColumnIndexOrThrow("prim4")) else null
            var price2 = ""
            var pr2 = false

            // Price of the coin's md variants, shown only when they are not listed separately
            if (!mdPref && kolmd > 1) {
                // The "spmd" suffix on the base number selects the row that carries the variants'
                // shared price.
                database!!.query(
                    "mycoinsprim",
                    null,
                    "mynomerID = ? AND kolvo =? AND (prim2 = ? OR prim2 is null)",
                    arrayOf(cNomerView + "spmd", "", ""),
                    null, null, null
                ).use { cursor ->
                    cursor.moveToFirst()
                    if (cursor.moveToFirst()) {
                        price2 = cursor.getColumnIndex("prim4").takeIf { it != -1 && !cursor.isNull(it) }
                            ?.let { it1 -> cursor.getString(it1) }?: ""
                        pr2 = price2.isNotEmpty()
                    }
                }
            }
            // True only when the coin's own row exists and has a non-empty price.
            val pr1 = it.count != 0 && !price.isNullOrEmpty()

            withContext(Dispatchers.Main) {
                if (!pr1 && !pr2) {
                    binding.priceView.visibility = View.GONE
                } else {
                    binding.priceView.visibility = View.VISIBLE
                    // When both prices exist and differ they are shown as a range; for example 10
                    // and 15 give "10 - 15" followed by the currency string. Equal prices are
                    // shown once.
                    if (pr1 && pr2) {
                        if (price != price2)
                            binding.priceView.text = getString(R.string.price) + ": " + price + " - " + price2 + " " + getString(R.string.rub)
                        else
                            binding.priceView.text = getString(R.string.price) + ": " + price + " " + getString(R.string.rub)
                    } else if (pr1) {
                        binding.priceView.text = getString(R.string.price) + ": " + price + " " + getString(R.string.rub)
                    } else if (pr2) {
                        binding.priceView.text = getString(R.string.price) + ": " + price2 + " " + getString(R.string.rub)
                    }
                }

                // The note block and its divider view are hidden only when both the price and the
                // note are hidden.
                if (binding.priceView.visibility == View.GONE && binding.noteView.visibility == View.GONE) {
                    binding.linearLayoutNote.visibility = View.GONE
                    binding.viewA.visibility = View.GONE
                } else {
                    binding.linearLayoutNote.visibility = View.VISIBLE
                    binding.viewA.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Writes the counter that matches the shown layout back into coinDetail.myCoinCount, so the
     * cached count follows the buttons.
     */
    private fun updateKolvoUI() {
        if (kolmd > 1) {
            if (mdPref) {
                binding.kolvoViewMMD.text = kolvoViewMD.toString()
                coinDetail.myCoinCount = kolvoViewMD.toString()
            } else {
                binding.kolvoView.text = kolvoView.toString()
                coinDetail.myCoinCount = kolvoView.toString()
            }
        } else {
            binding.kolvoView.text = kolvoView.toString()
            coinDetail.myCoinCount = kolvoView.toString()
        }
    }

    /**
     * The per-variant count block is shown only for a coin with several variants and mdPref on;
     * every other case shows the base-number block.
     */
    private fun updateLayoutVisibility() {
        if (kolmd > 1) {
            if (mdPref) {
                binding.LinearLayoutKolMD.visibility = View.VISIBLE
                binding.LinearLayoutKol.visibility = View.GONE
            } else {
                binding.LinearLayoutKolMD.visibility = View.GONE
                binding.LinearLayoutKol.visibility = View.VISIBLE
            }
        } else {
            binding.LinearLayoutKolMD.visibility = View.GONE
            binding.LinearLayoutKol.visibility = View.VISIBLE
        }
    }

    /**
     * The row id is the md number when mdPref is on, otherwise the base number plus wmd; for
     * example "12" and "a" give "12a". If minusOne returns -1 and the shown count is not "0",
     * GradingActivity opens instead of the counters being lowered. Any other result lowers both
     * counters by one.
     */
    fun minus() {
        val idView = if (mdPref) cNomerViewmd else cNomerView + wmd
        ikolvo_NO = CollectionHelper.minusOne(idView!!, requireContext())
        if (ikolvo_NO == -1) {
            val kolvoViewText = if (mdPref) binding.kolvoViewMMD.text.toString() else binding.kolvoView.text.toString()
            if (kolvoViewText != "0") {
                openGradingActivity()
            }
        } else {
            // Both counters change so that either layout stays correct if mdPref or kolmd later
            // switches.
            kolvoView--
            kolvoViewMD--
            updateKolvoUI()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDetailKolvoBinding.inflate(inflater, container, false)
        database = MyFireDatabase(requireContext()).readableDatabase
        sPref = PreferenceManager.getDefaultSharedPreferences(requireContext())

        // Both pairs of buttons do the same thing, one pair for each count layout.
        binding.minusbutton.setOnClickListener { minus() }
        binding.minusbutton2.setOnClickListener { minus() }
        binding.plusbutton.setOnClickListener { plus() }
        binding.plusbutton2.setOnClickListener { plus() }

        return binding.root
    }

    override fun onDestroyView() {
        database?.close()
        database = null
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent?) {
        // Any message, whatever its content, reloads the coin and its counts.
        init()
    }

    override fun onResume() {
        super.onResume()
        init()
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * The database update runs on an IO coroutine while the counters are raised at once on the
     * main thread, without waiting for plusOne. Its result goes into ikolvo_NO and is not checked
     * here.
     */
    fun plus() {
        val idView = if (mdPref) cNomerViewmd else cNomerView + wmd
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            ikolvo_NO = CollectionHelper.plusOne(idView!!, cNomerView!!, requireContext())
        }
        kolvoView++
        kolvoViewMD++
        updateKolvoUI()
    }

    private fun openGradingActivity() {
        val intent = Intent(requireActivity(), GradingActivity::class.java)
        // The extras carry case id "1", the coin's dopinfo3 as "md" and the md value as "cmd".
        // FLAG_ACTIVITY_NO_HISTORY keeps the grading screen off the back stack once the user
        // leaves it.
        intent.putExtra("CaseId", "1")
        intent.putExtra("md", cDopView3)
        intent.putExtra("cmd", cmd)
        intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        val options = ActivityOptions.makeCustomAnimation(requireContext(), android.R.anim.fade_in, android.R.anim.fade_out)
        startActivity(intent, options.toBundle())
    }
}
