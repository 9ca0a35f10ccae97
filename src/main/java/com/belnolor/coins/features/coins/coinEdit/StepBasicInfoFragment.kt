/*
 * Forms one step of the coin editing pager. It reads the current coin and the whole coin list from
 * CoinsRepository, gives seven text fields dropdown suggestions and clickable chips built from
 * values other coins already hold, and copies those fields back onto the current coin when Next is
 * pressed. fieldMapping links each field key to a label, a getter and a setter, and both
 * getFieldValuesFromCoins overloads collect values through its getters. onCreateView must run
 * before autoCompleteText, addChip and saveField, because it sets binding, coinDetail and
 * coinsList.
 */
package com.belnolor.coins.features.coins.coinEdit

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.belnolor.coins.CoinsRepository
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.FragmentStepBasicInfoBinding
import com.belnolor.coins.data.CatalogHelper
import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.utils.AutoCompleteHelper
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Hilt injects coinsRepository into the generated base class, so the repository is ready before
 * onCreateView uses it.
 */
@AndroidEntryPoint(Fragment::class)
class StepBasicInfoFragment : Hilt_StepBasicInfoFragment() {

    /**
     * Read from the arguments in onCreate. It stays null when the fragment is built without
     * newInstance, and then no FieldConfig is looked up.
     */
    private var fieldName: String? = null
    private lateinit var binding: FragmentStepBasicInfoBinding

    @Inject
    lateinit var coinsRepository: CoinsRepository

    /**
     * Set in onCreateView and read again from the repository in saveField, so a copy held by this
     * fragment never overwrites newer changes.
     */
    private lateinit var coinDetail: CoinsDetail
    /**
     * Every coin from the repository. It is the only source of suggestion and chip values.
     */
    private lateinit var coinsList: List<CoinsDetail>

    /**
     * Keys are the field names used by autoCompleteText. Each getter result is cast to String? in
     * getFieldValuesFromCoins, so a getter that yields any other type throws there. An unknown key
     * gives empty suggestions instead.
     */
    private val fieldMapping: Map<String, FieldConfig> by lazy {
        mapOf(
            "name" to FieldConfig("Название монеты", CoinsFieldMapper(20), { coin, value -> coin.name = value }),
            "god" to FieldConfig("Год", CoinsFieldMapper(10), { coin, value -> coin.god = value }),
            "nominal" to FieldConfig(
                "Номинал",
                CoinsFieldMapper(16),
                { coin, value -> coin.nominal = value }
            ),
            "seriyagrup" to FieldConfig(
                "Серия",
                CoinsFieldMapper(17),
                { coin, value -> coin.seriyagrup = value }
            ),
            "avers" to FieldConfig(
                "Описание Аверса",
                CoinsFieldMapper(18),
                { coin, value -> coin.avers = value }
            ),
            "revers" to FieldConfig(
                "Описание Реверса",
                CoinsFieldMapper(21),
                { coin, value -> coin.revers = value }
            ),
            "dopinfo" to FieldConfig(
                "Дополнительная информация",
                CoinsFieldMapper(22),
                { coin, value -> coin.dopinfo = value }
            ),
            "dopinfo1" to FieldConfig(
                "Дополнительная информация",
                CoinsFieldMapper(2),
                { coin, value -> coin.dopinfo1 = value }
            ),
            "dopinfo2" to FieldConfig(
                "Дополнительная информация",
                CoinsFieldMapper(3),
                { coin, value -> coin.dopinfo2 = value }
            ),
            "dopinfo3" to FieldConfig(
                "Монетный Двор",
                CoinsFieldMapper(4),
                { coin, value -> coin.dopinfo3 = value }
            ),
            "dopinfo4" to FieldConfig(
                "Дополнительная информация",
                CoinsFieldMapper(5),
                { coin, value -> coin.dopinfo4 = value }
            ),
            "dopinfo6" to FieldConfig(
                "Монетный Двор",
                CoinsFieldMapper(6),
                { coin, value -> coin.dopinfo6 = value }
            ),
            "partner1" to FieldConfig(
                "Ссылка https...",
                CoinsFieldMapper(7),
                { coin, value -> coin.partner1 = value }
            ),
            "kachectvo" to FieldConfig(
                "Качество",
                CoinsFieldMapper(8),
                { coin, value -> coin.kachectvo = value }
            ),
            "metal" to FieldConfig("Материал", CoinsFieldMapper(9), { coin, value -> coin.metal = value }),
            "massa" to FieldConfig(
                "Масса общая, г",
                CoinsFieldMapper(11),
                { coin, value -> coin.massa = value }
            ),
            "himmassa" to FieldConfig(
                "Масса драг.металла, г.",
                CoinsFieldMapper(12),
                { coin, value -> coin.himmassa = value }
            ),
            "diametr" to FieldConfig(
                "Диаметр, мм",
                CoinsFieldMapper(13),
                { coin, value -> coin.diametr = value }
            ),
            "tolchina" to FieldConfig(
                "Толщина, мм",
                CoinsFieldMapper(14),
                { coin, value -> coin.tolchina = value }
            ),
            "tirazh" to FieldConfig(
                "Тираж, шт.",
                CoinsFieldMapper(15),
                { coin, value -> coin.tirazh = value }
            ),
        )
    }

    // Вспомогательный класс для хранения информации о поле
    data class FieldConfig(
        val label: String,
        val getter: (CoinsDetail) -> Any?,
        val setter: (CoinsDetail, String) -> Unit
    )

    companion object {
        // Getters of the fields, run by CoinsFieldMapper
        @JvmStatic fun getDopinfo1(coin: CoinsDetail): String? = coin.dopinfo1
        @JvmStatic fun getDopinfo2(coin: CoinsDetail): String? = coin.dopinfo2
        @JvmStatic fun getDopinfo3(coin: CoinsDetail): String? = coin.dopinfo3
        @JvmStatic fun getDopinfo4(coin: CoinsDetail): String? = coin.dopinfo4
        @JvmStatic fun getDopinfo6(coin: CoinsDetail): String? = coin.dopinfo6
        @JvmStatic fun getPartner1(coin: CoinsDetail): String? = coin.partner1
        @JvmStatic fun getKachectvo(coin: CoinsDetail): String? = coin.kachectvo
        @JvmStatic fun getMetal(coin: CoinsDetail): String? = coin.metal
        @JvmStatic fun getGod(coin: CoinsDetail): String? = coin.god
        @JvmStatic fun getMassa(coin: CoinsDetail): String? = coin.massa
        @JvmStatic fun getHimmassa(coin: CoinsDetail): String? = coin.himmassa
        @JvmStatic fun getDiametr(coin: CoinsDetail): String? = coin.diametr
        @JvmStatic fun getTolchina(coin: CoinsDetail): String? = coin.tolchina
        @JvmStatic fun getTirazh(coin: CoinsDetail): String? = coin.tirazh
        @JvmStatic fun getNominal(coin: CoinsDetail): String? = coin.nominal
        @JvmStatic fun getSeriyagrup(coin: CoinsDetail): String? = coin.seriyagrup
        @JvmStatic fun getAvers(coin: CoinsDetail): String? = coin.avers
        @JvmStatic fun getName(coin: CoinsDetail): String? = coin.name
        @JvmStatic fun getRevers(coin: CoinsDetail): String? = coin.revers
        @JvmStatic fun getDopinfo(coin: CoinsDetail): String? = coin.dopinfo
        @JvmStatic fun isNonEmpty(value: String): Boolean = value.isNotEmpty()

        /**
         * The name is stored under "field_name", which is the key onCreate reads back. Because it
         * lives in the fragment arguments, it is restored when the system recreates the fragment.
         */
        fun newInstance(fieldName: String): StepBasicInfoFragment {
            val fragment = StepBasicInfoFragment()
            val args = Bundle().apply {
                putString("field_name", fieldName)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments this stays null, and the step then has no field config.
        fieldName = arguments?.getString("field_name")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentStepBasicInfoBinding.inflate(inflater, container, false)

        // An empty CoinsDetail stands in when no coin is current, so the later reads of
        // coinDetail.nominal never see an uninitialised lateinit.
        coinDetail = coinsRepository.getCurrentCoins() ?: CoinsDetail()
        coinsList = coinsRepository.getCoinsList()
        // Настройка для конкретного поля
        val fieldConfig = fieldName?.let { fieldMapping[it] }
        // The field is saved before the page changes, so the repository already holds the new
        // values when the next step reads them. If the host is not a DetailActivityEdit, the
        // values are still saved but the page does not change.
        binding?.buttonNext?.setOnClickListener { _ -> saveField(fieldConfig)
            (activity as? DetailActivityEdit)?.goToNextPage()
        }
        autoCompleteText()
        return binding.root as LinearLayout
    }

    /**
     * fieldNames, autotextviews and chipGroups are parallel arrays, so entry i of each must refer
     * to the same field. Reordering only one of them mixes up suggestions between fields.
     */
    private fun autoCompleteText(){
        val fieldNames = arrayOf("tirazh", "metal", "kachectvo", "massa", "diametr", "tolchina", "himmassa")
        val autotextviews = arrayOf(
        binding.cTirazhView,
        binding.cMetalView,
        binding.cKachestvoView,
        binding.cMassaView,
        binding.cDiamView,
        binding.cTolView,
        binding.cHimMassaView)
        val chipGroups = arrayOf(
            binding.chipGroupTirazhView,
            binding.chipGroupMetalView,
            binding.chipGroupKachestvoView,
            binding.chipGroupMassaView,
            binding.chipGroupDiamView,
            binding.chipGroupTolView,
            binding.chipGroupHimMassaView)
        // The current coin's nominal is compared untrimmed with each other coin's trimmed nominal.
        // A current value of "10 " therefore matches no coin, while "10" matches a coin whose
        // nominal is " 10 ".
        val nominal = coinDetail.nominal
        for (fn in fieldNames.indices) {

                // Dropdown suggestions come from every coin, whatever its nominal.
                val fieldValues = getFieldValuesFromCoins(fieldNames[fn])
                binding.apply {
                    AutoCompleteHelper.setup(requireContext(), autotextviews[fn], *fieldValues)


                    // Chips come only from coins with the same nominal, or from all coins when
                    // nominal is null. This shadows the outer fieldValues.
                    val fieldValues = getFieldValuesFromCoins(fieldNames[fn], nominal)
                    fieldValues.forEach { value ->

                        addChip(chipGroups[fn], autotextviews[fn], value)
                    }

            }
        }
        val currentCatalog = coinsRepository.getCurrentCatalog()
        // When there is no current catalog, the string "null" is passed, because toString on a
        // null catid gives "null".
        if  (CatalogHelper.ifExtraGrouping(currentCatalog?.catid.toString())){

            binding.tableGrup3.visibility = View.VISIBLE
            val fieldValues = getFieldValuesFromCoins("dopinfo6")
            binding.apply {
                AutoCompleteHelper.setup(requireContext(), grup3, *fieldValues)
            }
        }
    }


    /**
     * A chip is keyed by its tag, which equals its text, so repeated values add only one chip.
     * Tapping a chip puts that text into the linked field.
     */
    private fun addChip(chipGroup: ChipGroup, autoread: AutoCompleteTextView, name: String) {
        // requireActivity and requireContext throw when the fragment is detached, so nothing is
        // added in that state.
        if (isAdded) { // Проверяем, что фрагмент присоединен к Activity
            if (chipGroup.findViewWithTag<View>(name) == null) { // Добавляем только если чип еще не добавлен
                val chip = Chip(requireActivity(), null)
                chip.chipStrokeWidth = 3.0f
                chip.setChipBackgroundColorResource(R.color.windowBackground)
                chip.isClickable = true
                chip.isFocusable = true
                chip.tag = name
                chip.text = name
                chipGroup.addView(chip)
                chip.setTextColor(ContextCompat.getColor(requireContext(), R.color.primaryTextColor))
                chip.chipStrokeColor = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.primaryTextColor))
                // The listener reads the chip's tag, which always equals the name it was created
                // with.
                chip.setOnClickListener { autoread.setText(chip.tag.toString()) }
            }
        }
    }



    /**
     * Values are trimmed, blanks are dropped, duplicates are removed, and the rest is sorted in
     * natural String order. For example, [" Ag ", "Au", "Ag", ""] gives ["Ag", "Au"].
     */
    private fun getFieldValuesFromCoins(fieldName: String): Array<String> {
        val fieldConfig = fieldMapping[fieldName] ?: return emptyArray()

        val nameList = coinsList
            .mapNotNull { coin ->
                val value = (fieldConfig.getter(coin) as String?)?.trim()
                value
            }
            .filter {
                it.isNotEmpty()
            }
            .toList()
            .distinct()
            .sorted()
        return nameList.toTypedArray()
    }

    /**
     * Runs the same getter pass lazily as a sequence, but first keeps only coins whose trimmed
     * nominal equals the given one. The predicate in the later filter comes from a cast of
     * CoinsFieldMapper(19) and fails at runtime if that object is not a (String) -> Boolean.
     */
    private fun getFieldValuesFromCoins(fieldName: String, nominal: String?): Array<String> {
        val fieldConfig = fieldMapping[fieldName] ?: return emptyArray()

        val nameList = coinsList.asSequence()
            .filter { nominal == null || it.nominal?.trim() == nominal } // Фильтруем монеты по номиналу
            .mapNotNull { coin ->
                (fieldConfig.getter(coin) as String?)?.trim()

            }
            .filter(CoinsFieldMapper(19) as (String) -> Boolean)
            .distinct()
            .sorted()
            .toList()
        return nameList.toTypedArray()
    }




    /**
     * Reloads the current coin so that fields set by other steps are kept, then overwrites eight
     * fields with the view text. An empty view stores an empty string, not null, and dopinfo6 is
     * written even when its row is hidden.
     */
    private fun saveField(fieldConfig: FieldConfig?) {

        coinDetail = coinsRepository.getCurrentCoins() ?: CoinsDetail()
        coinDetail.dopinfo6 = binding.grup3.text.toString()
        coinDetail.tirazh = binding.cTirazhView.text.toString()
        coinDetail.kachectvo = binding.cKachestvoView.text.toString()
        coinDetail.metal = binding.cMetalView.text.toString()
        coinDetail.massa = binding.cMassaView.text.toString()
        coinDetail.himmassa = binding.cHimMassaView.text.toString()
        coinDetail.diametr = binding.cDiamView.text.toString()
        coinDetail.tolchina = binding.cTolView.text.toString()

        // The edited coin becomes the repository's current coin, which is what the next step
        // reads.
        coinsRepository.replaceCurrentCoins(coinDetail)
    }
}
