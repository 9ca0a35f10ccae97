/*
 * Lets the user pick a text document with the system document picker, parses it as CSV into
 * CoinsDetail records for the current catalog, saves each record in the background and shows how
 * many were read. Control runs from the select button through openCsvFile to onActivityResult.
 * That method parses on the calling thread, launches the saves on the IO dispatcher and hands the
 * same list to ImportCoinsViewModel. The view observes that ViewModel's LiveData to update the
 * count label. catalogId is filled in onViewCreated, and parsing reads it.
 */
package com.belnolor.coins.features.coins.coinEdit

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.belnolor.coins.CoinsRepository
import com.belnolor.coins.base.R
import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.databaseUpdate.CoinsEditHelper
import com.belnolor.coins.databaseUpdate.parser.parseCoinsCSV
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ImportCoinsFragment : Hilt_ImportCoinsFragment() {
    @Inject
    lateinit var coinsRepository: CoinsRepository

    private val viewModel: ImportCoinsViewModel by viewModels()
    /**
     * Passed to parseCoinsCSV with each stream; stays empty until onViewCreated reads the current
     * catalog.
     */
    private var catalogId: String = ""
    /**
     * Matched in onActivityResult to tell the picker's result apart from other activity results.
     */
    private val REQUEST_CODE_OPEN_CSV = 1001

    /**
     * The stream is closed by use once parsing ends; if the resolver returns no stream, the empty
     * list makes the import report zero coins.
     */
    private fun importCoinsFromUri(uri: Uri): List<CoinsDetail> {
        return requireContext().contentResolver.openInputStream(uri)?.use { stream ->
            parseCoinsCSV(stream, catalogId)
        } ?: emptyList()
    }

    private fun openCsvFile() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            // Any text subtype is accepted, since the filter is not narrowed to one CSV type.
            type = "text/*"
        }
        startActivityForResult(intent, REQUEST_CODE_OPEN_CSV)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_OPEN_CSV && resultCode == Activity.RESULT_OK) {
            data?.data?.also { uri ->
                val coins = importCoinsFromUri(uri)
                // For each coin, both save calls run in order on the IO dispatcher, off the main
                // thread; the list is handed to the ViewModel below without waiting for them.
                lifecycleScope.launch(Dispatchers.IO) {
                    coins.forEach {
                        CoinsEditHelper.saveCoin(it, requireContext())
                        CoinsEditHelper.saveCoinFull(it, requireContext())
                    }
                }
                viewModel.setCoins(coins)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_import_coins, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val btnSelect = view.findViewById<View>(R.id.button_select_csv)
        btnSelect.setOnClickListener {
            openCsvFile()
        }

        val tvCount = view.findViewById<TextView>(R.id.text_hint_csv)
        // Read here, when the view is created, so the id is set before the select button can
        // deliver a result.
        catalogId = coinsRepository.getCurrentCatalog()!!.catid

        // Tied to the view lifecycle, so the count label is not updated after the view is
        // destroyed.
        viewModel.coins.observe(viewLifecycleOwner) { list ->
            tvCount.text = "Импортировано монет: ${list.size}"
            Log.d("parseCoinsCSV", "Импортировано монет: " + list.size)
        }
    }
}
