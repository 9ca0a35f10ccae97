/*
 * Shows image search results for the current coin and turns a tapped result into a cached file
 * that is opened in an image editor. onCreateView reads the version from the arguments, takes the
 * catalog and coin from the injected repository, wires the RecyclerView and adapter, and only then
 * asks SearchViewModel for results. Each result list is stored in cursorFragment and handed to the
 * adapter, and an empty list switches the screen to its empty state. A tap downloads the chosen
 * image on the IO dispatcher and then starts ImageEditorActivity with the coin fields and the file
 * URI.
 */
package com.belnolor.coins.features.coins.coinEdit

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.belnolor.coins.CoinsRepository
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.FragmentRecyclerImageBinding
import com.belnolor.coins.data.models.Catalog
import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.databaseUpdate.CoinsImageHelper
import com.belnolor.coins.databaseUpdate.parser.ImageResult
import com.belnolor.coins.features.coins.adapter.DividerItemDecorationEndSpace
import com.belnolor.coins.features.coins.adapter.ImageListAdapter
import com.belnolor.coins.features.coins.adapter.PreCachingLayoutManager
import com.belnolor.coins.utils.MyObject2
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class ImageListFragment : Hilt_ImageListFragment() {
    private lateinit var viewModel: SearchViewModel

    private var binding: FragmentRecyclerImageBinding? = null
    private var version: String = ""
    private var coinNumber: String = ""
    @Inject
    lateinit var coinsRepository: CoinsRepository

    /**
     * Set in onCreateView and later used for the download and the editor intent, so neither may
     * run before the view is created.
     */
    internal lateinit var contextActivity: Context
    private lateinit var adapter: ImageListAdapter
    private var layoutManager: RecyclerView.LayoutManager? = null
    /**
     * Holds the same list last given to the adapter, so an adapter position indexes it directly.
     */
    private var cursorFragment: List<ImageResult> = listOf()
    private var coinDetail: CoinsDetail? = null
    private var coinNumberMd: String = ""
    private var coinName: String = ""
    private var catalog: Catalog? = null
    private var catalogId: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentRecyclerImageBinding.inflate(inflater, container, false)
        contextActivity = requireActivity()
        // Order matters: setupViewModel builds its query from version and coinDetail, and
        // onLoadFinished uses adapter, so arguments, data and adapter must be ready first.
        initArguments()// из аргументов получаем данные
        initData()
        setupRecyclerView()
        setupAdapter()
        setupViewModel()
        setupButtons()
        return binding!!.root
    }

    private fun setupButtons() {
        binding?.btnCancel?.setOnClickListener(ImageListClickListener(this, 0))
        binding?.btnSearch?.setOnClickListener(ImageListClickListener(this, 1))
    }

    companion object {
        @JvmStatic
        fun onCancelClicked(fragment: ImageListFragment, view: View) {
            fragment.dismiss()
        }

        @JvmStatic
        fun onSearchWebClicked(fragment: ImageListFragment, view: View) {
            // The query is the quoted coin name followed by version, URL-encoded after the fixed
            // search prefix.
            val intent =
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        "https://www.google.com/search?tbm=isch&q=".plus(
                            Uri.encode("\"${fragment.coinDetail?.name}\" ${fragment.version}")
                        )
                    )
                )
            // The activity starts only when some app can handle the intent, so a missing browser
            // leaves the tap with no effect.
            if (intent.resolveActivity(fragment.requireActivity().packageManager) != null) {
                fragment.startActivity(intent)
            }
        }
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
        viewModel.results.observe(viewLifecycleOwner, this::onLoadFinished)
        val searchQuery = "\"" +
                coinDetail?.name +
                "\" " +
                when (version) {
                    getString(R.string.revers) -> ""
                    else -> "\"Монета\" $version"
                } +
                " " +
                coinDetail?.nominal +
                " " +
                coinDetail?.god
        viewModel.searchCoins(searchQuery, "YOUR_SEARCH_ENGINE_ID", "YOUR_API_KEY")
    }

    private fun onLoadFinished(cursor: List<ImageResult>) {
        cursorFragment = cursor
        binding?.progressBar5?.visibility = View.GONE
        adapter.submitList(cursor)

        // An empty result swaps the list for the empty text and retitles the dialog.
        if (adapter.itemCount == 0) {
            emply()
        }
    }

    private fun emply() {
        binding?.let {
            it.myRecyclerView.visibility = View.GONE
            it.empty.visibility = View.VISIBLE
            it.dialogTitle.text = getString(R.string.empty)
            it.empty.text = getString(R.string.nothing_found)
        }
    }

    // инициализация аргументов
    private fun initArguments() {
        // Any failure while reading the parcelable leaves version empty instead of ending view
        // creation.
        try {
            version = arguments?.getParcelable<MyObject2>("key")?.text6 ?: ""
        } catch (e: Exception) {
            version = ""
        }
    }

    private fun initData() {
        catalog = coinsRepository.currentCatalog
        catalogId = catalog?.catid ?: ""
        coinDetail = coinsRepository.currentCoins
        coinNumberMd = coinDetail?.nomerID ?: ""
        coinNumber = coinDetail?.nomer ?: ""
        coinName = coinDetail?.name ?: ""
    }

    /**
     * Runs on Dispatchers.IO, saves the image under coinNumberMd and returns a file URI built from
     * the data directory, the package cache folder and that same name; a null url throws
     * NullPointerException.
     */
    internal suspend fun downloadImageAsync(url: String?): String {
        return withContext(Dispatchers.IO) {
            // Загружаем изображение и возвращаем URI файла в кэше
            CoinsImageHelper.downloadImage(url!!, coinNumberMd, true, contextActivity)

            val uri: Uri = Uri.fromFile(
                File(
                    Environment.getDataDirectory(),
                    "data/com.belnolor.coins/cache/$coinNumberMd"
                )
            )
            uri.toString()
        }
    }

    internal fun openImageEditor(cImg: String?) {
        // The extras carry the coin's name, number, id, catalog, version and image URI; the editor
        // opens with a fade-in and fade-out animation.
        val intent = Intent(contextActivity, ImageEditorActivity::class.java)
        intent.putExtra("namecoin", coinName)
        intent.putExtra("nomcoin", coinNumber)
        intent.putExtra("cNomerViewmd", coinNumberMd)
        intent.putExtra("ActId", "main")
        intent.putExtra("catalog", catalogId)
        intent.putExtra("vers", version)
        intent.putExtra("cImg", cImg)
        val options =
            ActivityOptions.makeCustomAnimation(
                requireActivity(), android.R.anim.fade_in, android.R.anim.fade_out
            )
                .toBundle()
        startActivity(intent, options)
    }


    private fun setupAdapter() {
        adapter = ImageListAdapter()
        binding?.myRecyclerView?.adapter = adapter

        adapter.setOnItemClickListener(object : ImageListAdapter.ClickListener {
            override fun onItemClick(position: Int, view: View) {
                // Загружаю изображение
                val imageUrl = cursorFragment[position].link
                // The fragment's lifecycleScope cancels the download and the editor launch if the
                // fragment is destroyed first.
                this@ImageListFragment.lifecycleScope.launch {
                    openImageEditor(downloadImageAsync(imageUrl))
                }
            }
        })
    }

    private fun setupRecyclerView() {
        layoutManager = PreCachingLayoutManager(contextActivity)
        binding?.myRecyclerView?.layoutManager = layoutManager
        binding?.myRecyclerView?.addItemDecoration(DividerItemDecorationEndSpace(240))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the destroyed view from being kept, and the later safe calls
        // on binding then do nothing.
        binding = null
    }
}
