package com.belnolor.coins.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.belnolor.coins.data.models.CoinsDetail

class AutoComplete {

    fun autoComplete1(column: String, catalogId: String, coinsList: List<CoinsDetail>, context: Context, listener: AutoCompleteListener) {
        // Posts to the main looper, so suggestions are applied later, not before this call
        // returns. The value extraction also runs on the main thread.
        Handler(Looper.getMainLooper()).post {
            // получаем уникальные значения
            val values = getFieldValuesFromCoins(column, coinsList)

            // слушатель несёт фрагмент и поле ввода, которым передаются подсказки
            listener.onValues(values)
        }
    }

    data class FieldConfig(
        val label: String,
        val getter: (CoinsDetail) -> String?,
        val setter: (CoinsDetail, String) -> Unit
    )

    /**
     * Built once per AutoComplete instance, on the first field lookup.
     */
    private val fieldMapping: Map<String, FieldConfig> by lazy {
        buildFieldMapping()
    }
    /**
     * Keys are column names. Several labels repeat, so look fields up by key, never by label.
     */
    private fun buildFieldMapping(): Map<String, FieldConfig> {
        return mapOf(
            "name" to FieldConfig("Название монеты", { it.name }, { coin, v -> coin.name = v }),
            "god" to FieldConfig("Год", { it.god }, { coin, v -> coin.god = v }),
            "nominal" to FieldConfig("Номинал", { it.nominal }, { coin, v -> coin.nominal = v }),
            "seriyagrup" to FieldConfig("Серия", { it.seriyagrup }, { coin, v -> coin.seriyagrup = v }),
            "avers" to FieldConfig("Описание Аверса", { it.avers }, { coin, v -> coin.avers = v }),
            "revers" to FieldConfig("Описание Реверса", { it.revers }, { coin, v -> coin.revers = v }),
            "dopinfo" to FieldConfig("Дополнительная информация", { it.dopinfo }, { coin, v -> coin.dopinfo = v }),
            "dopinfo1" to FieldConfig("Дополнительная информация", { it.dopinfo1 }, { coin, v -> coin.dopinfo1 = v }),
            "dopinfo2" to FieldConfig("Дополнительная информация", { it.dopinfo2 }, { coin, v -> coin.dopinfo2 = v }),
            "dopinfo3" to FieldConfig("Монетный Двор", { it.dopinfo3 }, { coin, v -> coin.dopinfo3 = v }),
            "md" to FieldConfig("Мон.Дв этой Монеты", { it.md }, { coin, v -> coin.md = v }),
            "dopinfo4" to FieldConfig("Дополнительная информация", { it.dopinfo4 }, { coin, v -> coin.dopinfo4 = v }),
            "partner1" to FieldConfig("Ссылка https...", { it.partner1 }, { coin, v -> coin.partner1 = v }),
            "kachectvo" to FieldConfig("Качество", { it.kachectvo }, { coin, v -> coin.kachectvo = v }),
            "metal" to FieldConfig("Материал", { it.metal }, { coin, v -> coin.metal = v }),
            "massa" to FieldConfig("Масса общая, г", { it.massa }, { coin, v -> coin.massa = v }),
            "himmassa" to FieldConfig("Масса драг.металла, г.", { it.himmassa }, { coin, v -> coin.himmassa = v }),
            "diametr" to FieldConfig("Диаметр, мм", { it.diametr }, { coin, v -> coin.diametr = v }),
            "tolchina" to FieldConfig("Толщина, мм", { it.tolchina }, { coin, v -> coin.tolchina = v }),
            "tirazh" to FieldConfig("Тираж, шт.", { it.tirazh }, { coin, v -> coin.tirazh = v })
        )
    }

    fun getFieldValuesFromCoins(
        fieldName: String,
        coinsList: List<CoinsDetail>
    ): Array<String> {
        // An unknown column gives an empty array, not an error.
        val config = fieldMapping[fieldName] ?: return emptyArray()

        // Example: [" 1997", "1997", null, "", "1995 "] gives ["1995", "1997"]. The sort compares
        // strings, so "10" comes before "9".
        return coinsList
            .mapNotNull { config.getter(it)?.trim() }
            .filter { it.isNotEmpty() }
            .distinct()
            .sorted()
            .toTypedArray()
    }
    /**
     * Receives the suggestions of one field, on the main thread.
     */
    fun interface AutoCompleteListener {
        fun onValues(values: Array<String>)
    }
}
