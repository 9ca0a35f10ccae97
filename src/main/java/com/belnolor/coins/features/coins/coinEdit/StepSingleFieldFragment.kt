package com.belnolor.coins.features.coins.coinEdit

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnolor.coins.CoinsRepository
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.FragmentStepSingleFieldBinding
import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.utils.MessageEvent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Edits one field of the repository's current coin, chosen by the "field_name" argument. The
 * field's FieldConfig supplies the title, reads the starting text and writes the saved text. The
 * list below the input offers the distinct values that field already has across all coins.
 */
@AndroidEntryPoint
class StepSingleFieldFragment : Hilt_StepSingleFieldFragment() {

    /**
     * Key into fieldMapping, read from the arguments in onCreate. When it is null or missing from
     * the map, config stays null, the title falls back to the generic prompt and saveField writes
     * nothing.
     */
    private var fieldName: String? = null
    private lateinit var binding: FragmentStepSingleFieldBinding
    @Inject lateinit var coinsRepository: CoinsRepository
    /**
     * Re-read from the repository on every prefill and save, so it is a working copy rather than
     * state this fragment keeps.
     */
    private lateinit var coinDetail: CoinsDetail

    /**
     * Lazy, so the map is built once per fragment, on the first lookup in onCreateView.
     */
    private val fieldMapping by lazy { buildFieldMapping() } // Lazy initialization

    private var config: FieldConfig? = null

    private lateinit var coinsList: List<CoinsDetail>
    /**
     * Backing list handed to MintAdapter. It is cleared and refilled in place, never replaced,
     * because the adapter holds this same instance and only learns of changes through
     * notifyDataSetChanged.
     */
    val filteredList: MutableList<String> = ArrayList()
    private lateinit var mintAdapter: MintAdapter

    companion object {
        @JvmStatic
        private fun buildFieldMapping(): Map<String, FieldConfig> = mapOf(
            "name" to FieldConfig("Название монеты", { it.name }, DetailFieldInvoker(14)),
            "god" to FieldConfig("Год", { it.god }, DetailFieldInvoker(2)),
            "data" to FieldConfig("Дата выпуска (ДД.ММ.ГГГГ) или Год", { it.data }, DetailFieldInvoker(3)),
            "nominal" to FieldConfig("Номинал", { it.nominal }, DetailFieldInvoker(4)),
            "seriyagrup" to FieldConfig("Серия", { it.seriyagrup }, DetailFieldInvoker(5)),
            "avers" to FieldConfig("Описание Аверса", { it.avers }, DetailFieldInvoker(6)),
            "revers" to FieldConfig("Описание Реверса", { it.revers }, DetailFieldInvoker(7)),
            "dopinfo" to FieldConfig("Ссылка https...", { it.dopinfo }, DetailFieldInvoker(8)),
            "dopinfo1" to FieldConfig("Дополнительная информация", CoinsFieldMapper(23), DetailFieldInvoker(0)),
            "dopinfo2" to FieldConfig("Дополнительная информация", CoinsFieldMapper(24), DetailFieldInvoker(12)),
            "dopinfo3" to FieldConfig("Монетный Двор", CoinsFieldMapper(25), DetailFieldInvoker(13)),
            "dopinfo4" to FieldConfig("Дополнительная информация", CoinsFieldMapper(26), DetailFieldInvoker(16)),
            "kachectvo" to FieldConfig("Качество", CoinsFieldMapper(27), DetailFieldInvoker(18)),
            "metal" to FieldConfig("Материал", CoinsFieldMapper(28), DetailFieldInvoker(19)),
            "massa" to FieldConfig("Масса общая, г", CoinsFieldMapper(29), DetailFieldInvoker(20)),
            "himmassa" to FieldConfig("Масса драг.металла, г.", { it.himmassa }, DetailFieldInvoker(21)),
            "diametr" to FieldConfig("Диаметр, мм", { it.diametr }, DetailFieldInvoker(22)),
            "tolchina" to FieldConfig("Толщина, мм", { it.tolchina }, DetailFieldInvoker(23)),
            "tirazh" to FieldConfig("Тираж, шт.", { it.tirazh }, DetailFieldInvoker(1))
        )

        // Getters of the fields that CoinsFieldMapper runs
        @JvmStatic fun getDopinfo1(coin: CoinsDetail): String? = coin.dopinfo1
        @JvmStatic fun getDopinfo2(coin: CoinsDetail): String? = coin.dopinfo2
        @JvmStatic fun getDopinfo3(coin: CoinsDetail): String? = coin.dopinfo3
        @JvmStatic fun getDopinfo4(coin: CoinsDetail): String? = coin.dopinfo4
        @JvmStatic fun getKachectvo(coin: CoinsDetail): String? = coin.kachectvo
        @JvmStatic fun getMetal(coin: CoinsDetail): String? = coin.metal
        @JvmStatic fun getMassa(coin: CoinsDetail): String? = coin.massa

        // Setters of the fields that DetailFieldInvoker runs (the others are AutoComplete's)
        @JvmStatic fun setDopinfo1(coin: CoinsDetail, value: String): Any = run { coin.dopinfo1 = value }
        @JvmStatic fun setTirazh(coin: CoinsDetail, value: String): Any = run { coin.tirazh = value }
        @JvmStatic fun setGod(coin: CoinsDetail, value: String): Any = run { coin.god = value }
        @JvmStatic fun setData(coin: CoinsDetail, value: String): Any = run { coin.data = value }
        @JvmStatic fun setNominal(coin: CoinsDetail, value: String): Any = run { coin.nominal = value }
        @JvmStatic fun setSeriyagrup(coin: CoinsDetail, value: String): Any = run { coin.seriyagrup = value }
        @JvmStatic fun setAvers(coin: CoinsDetail, value: String): Any = run { coin.avers = value }
        @JvmStatic fun setRevers(coin: CoinsDetail, value: String): Any = run { coin.revers = value }
        @JvmStatic fun setDopinfo(coin: CoinsDetail, value: String): Any = run { coin.dopinfo = value }

        // Creates a fragment for the given field
        fun newInstance(fieldName: String) = StepSingleFieldFragment().apply {
            // The argument survives fragment recreation, which is why onCreate reads fieldName
            // back from the arguments instead of taking it as a constructor parameter.
            arguments = Bundle().apply {
                putString("field_name", fieldName)
            }
        }
    }

    private fun initRecyclerView() {
        // A button click fills the input, saves and advances, without the required-field check
        // that buttonNext makes. A plain item click only fills the input, so the user can still
        // edit the value.
        mintAdapter = MintAdapter(filteredList, object : MintAdapter.OnItemClickListener {
            override fun onButtonClick(mint: String) {
                binding.editText.setText(mint)
                saveField(config)
                (activity as? DetailActivityEdit)?.goToNextPage()
            }

            override fun onItemClick(mint: String) {
                binding.editText.setText(mint)
            }
        })
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = mintAdapter
        // For the link field the suggestions are still built but hidden. INVISIBLE keeps the
        // list's space in the layout.
        if (fieldName=="dopinfo") binding.recyclerView.visibility=View.INVISIBLE
    }

    /**
     * Only name, data, nominal and seriyagrup block advancing when empty. With ignoreCase false
     * the match is exact, and a null fieldName yields false.
     */
    private fun isNecessaryField(): Boolean {
        return fieldName.equals("name", ignoreCase = false) ||
                fieldName.equals("data", ignoreCase = false) || fieldName.equals("nominal", ignoreCase = false) ||
                fieldName.equals("seriyagrup", ignoreCase = false)
    }

    private fun saveField(config: FieldConfig?) {
        // Re-reads the current coin right before writing, so values saved by other steps since
        // this view was created are kept. A fresh CoinsDetail is used when there is none.
        coinDetail = coinsRepository.getCurrentCoins() ?: CoinsDetail()
        config?.setter?.invoke(coinDetail, binding.editText.text.toString())
        coinsRepository.replaceCurrentCoins(coinDetail)
    }

    private fun updateMintList() {
        coinsList = coinsRepository.getCoinsList()
        filteredList.clear()
        // Example: the values " Moscow", "Moscow", "" and null become ["Moscow"] after trimming,
        // dropping nulls and empties, removing duplicates and sorting. The cast means a getter
        // must return a String or null.
        filteredList.addAll(coinsList.mapNotNull { (config?.getter?.invoke(it) as String?)?.trim() }
            .filter { it.isNotEmpty() }.distinct().sorted())
        // mintAdapter is lateinit, so initRecyclerView must run first. onCreateView calls the two
        // in that order.
        mintAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fieldName = arguments?.getString("field_name")
        // Stays registered until onDestroy, so "notifyChange" events keep reaching this fragment
        // across view recreation.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentStepSingleFieldBinding.inflate(inflater, container, false)
        // Looked up right after inflating and before anything reads config, because the title, the
        // prefill, the adapter callbacks and updateMintList all use it.
        config = fieldMapping[fieldName]

        binding.titleText.text = config?.label ?: "Введите значение"
        // The input is prefilled before the watcher below is attached, so the prefill does not
        // trigger filtering.
        coinDetail = coinsRepository.getCurrentCoins() ?: CoinsDetail()
        (config?.getter?.invoke(coinDetail) as String?)?.let { binding.editText.setText(it) }

        initRecyclerView()
        updateMintList()
        // Skip-all is shown for optional fields except the mint field "dopinfo3". It jumps to the
        // last page without saving this field's text.
        if (!isNecessaryField() && fieldName!="dopinfo3") {
            binding.skipAll.visibility = View.VISIBLE
            binding.skipAll.setOnClickListener {
                (activity as? DetailActivityEdit)?.goToLastPage()
            }
        }

        // Any later setText call, such as a suggestion click, runs this watcher and narrows the
        // list to the chosen value.
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Example: typing " MO " gives "mo", which keeps "Moscow" and "Monnaie". The list
                // is rebuilt from coinsList on each change, not from the already filtered list.
                val filterText = s.toString().trim().lowercase()
                filteredList.clear()
                filteredList.addAll(coinsList.mapNotNull { (config?.getter?.invoke(it) as String?)?.trim() }
                    .filter { it.isNotEmpty() }.distinct().sorted()
                    .filter { it.contains(filterText, ignoreCase = true) })
                mintAdapter.notifyDataSetChanged()
            }
        })

        binding.buttonNext.setOnClickListener {
            // The empty check uses the untrimmed text, so whitespace-only input passes.
            if (isNecessaryField() ) {
                if (binding.editText.text.toString().isEmpty()) {
                    binding.inputLayoutText.error = getString(R.string.required)
                    return@setOnClickListener
                }
            }
            // Clears an earlier "required" error before saving and moving to the next page.
            binding.inputLayoutText.error = null
            saveField(config)
            (activity as? DetailActivityEdit)?.goToNextPage()
        }
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Other messages are ignored. A reload refetches coinsList and shows all values again,
        // without the current text filter, until the text next changes.
        if (event.message == "notifyChange") updateMintList()
    }

    override fun onResume() {
        super.onResume()
    }

    // FieldConfig data class
    data class FieldConfig(
        val label: String,
        val getter: (CoinsDetail) -> Any?,
        val setter: (CoinsDetail, String) -> Any?
    )
}
