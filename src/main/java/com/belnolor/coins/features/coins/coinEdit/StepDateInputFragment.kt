/*
 * Collects a coin's date or year as text, filled by typing, by a year number picker or by a full
 * DatePicker, and stores it in the repository's current coin before the edit activity moves to the
 * next page. onCreateView loads the current coin, sets up the pickers and wires the listeners. Any
 * picker change overwrites the manual text field, and the Next button checks that text before
 * saveField writes it. The companion functions take the fragment explicitly and either switch
 * which picker is visible or refresh the field from the date picker.
 */
package com.belnolor.coins.features.coins.coinEdit

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.RadioGroup
import com.belnolor.coins.utils.CheckedChangeListener
import com.belnolor.coins.CoinsRepository
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.FragmentStepDateInputBinding
import com.belnolor.coins.data.models.CoinsDetail
import java.util.Calendar
import javax.inject.Inject

class StepDateInputFragment : Hilt_StepDateInputFragment(R.layout.fragment_step_date_input) {
    private lateinit var binding: FragmentStepDateInputBinding
    /**
     * Set from the repository's current coin in onCreateView and fetched again in saveField, so
     * the save writes onto the repository's latest object rather than the copy loaded when the
     * view was created.
     */
    private lateinit var coinDetail: CoinsDetail

    @Inject
    lateinit var coinsRepository: CoinsRepository

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentStepDateInputBinding.inflate(inflater, container, false)

        // Получаем текущие данные из репозитория
        coinDetail = coinsRepository.currentCoins ?: CoinsDetail()

        // Инициализация пикеров
        setupPickers()

        // Изменение режима ввода
        binding.radioGroupDateMode.setOnCheckedChangeListener(CheckedChangeListener(this, 0))

        // Обновление поля при изменении числового пикера
        binding.numberPickerYear.setOnValueChangedListener { _, _, _ ->
            updateManualFieldWithYear()
        }

        // Обновление поля при изменении DatePicker
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.datePicker.setOnDateChangedListener(DateChangedListener(this))
        } else {
            binding.datePicker.visibility = View.GONE
            binding.radioGroupDateMode.visibility = View.GONE
        }

        // Переход на следующую страницу
        binding.buttonNext.setOnClickListener {
            val tmp = binding.editTextManualDate.text.toString()
            // Accepts any text whose last four characters are digits: "12.03.1995" passes, while
            // "1995г" and "95" show the error and stay on this page.
            if (tmp.length >= 4 && tmp.takeLast(4).all { it.isDigit() }) {
                binding.inputLayoutText.error = null
                saveField(tmp)
                (activity as? DetailActivityEdit)?.goToNextPage()
            } else {
                binding.inputLayoutText.error = getString(R.string.need_4)
            }

        }

        return binding.root

    }

    private fun saveField(string: String) {
        // Получаем данные из репозитория
        coinDetail = coinsRepository.currentCoins ?: CoinsDetail()
        coinDetail.data = string
        // The last four characters become god, so "12.03.1995" gives data "12.03.1995" and god
        // "1995". The length check in the click handler keeps this substring in range.
        val str=string.substring(string.length-4)
        coinDetail.god=str
        // Обновляем данные в репозитории
        coinsRepository.replaceCurrentCoins(coinDetail)
    }

    private fun setupPickers() {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)

        // Инициализация числового пикера (годы от 1000 до текущего года)
        binding.numberPickerYear.minValue = 1000
        // The picker covers 1000 up to the current year and starts at the current year.
        binding.numberPickerYear.maxValue = currentYear
        binding.numberPickerYear.value = currentYear

        // Инициализация DatePicker
        binding.datePicker.init(
            currentYear,
            Calendar.JANUARY,
            1,
        ) { _, _, _, _ -> }

        // Скрываем DatePicker по умолчанию
        binding.datePicker.visibility = View.GONE
    }

    private fun updateManualFieldWithDate() {
        val day = binding.datePicker.dayOfMonth
        val month = binding.datePicker.month + 1 // Месяц от 0 до 11
        val year = binding.datePicker.year
        // month is 0-based, so day 5 of month index 2 in 1995 becomes "05.03.1995".
        val formattedDate = String.format("%02d.%02d.%04d", day, month, year)
        binding.editTextManualDate.setText(formattedDate)
    }

    private fun updateManualFieldWithYear() {
        val selectedYear = binding.numberPickerYear.value
        // Replaces the whole field with only the year, dropping any day and month typed before.
        binding.editTextManualDate.setText(selectedYear.toString())
    }

    companion object {
        @JvmStatic
        fun onDateModeChanged(fragment: StepDateInputFragment, group: RadioGroup, checkedId: Int) {
            val binding = fragment.binding
            // Any other checked id leaves both the visibility and the field unchanged.
            if (checkedId == R.id.radioButtonYear) {
                binding.numberPickerYear.visibility = View.VISIBLE
                binding.datePicker.visibility = View.GONE
                fragment.updateManualFieldWithYear()
            } else if (checkedId == R.id.radioButtonFullDate) {
                binding.numberPickerYear.visibility = View.GONE
                binding.datePicker.visibility = View.VISIBLE
                fragment.updateManualFieldWithDate()
            }
        }

        @JvmStatic
        fun onDateChanged(fragment: StepDateInputFragment, picker: DatePicker, year: Int, month: Int, day: Int) {
            // Ignores the passed values and re-reads the picker, so the field matches what the
            // picker now shows.
            fragment.updateManualFieldWithDate()
        }
    }
}
