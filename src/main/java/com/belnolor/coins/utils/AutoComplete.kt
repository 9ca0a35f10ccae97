/*
 * Builds sorted, de-duplicated suggestion lists for one coin-detail field and delivers them to a
 * listener on the main thread. autoComplete1 posts the work to the main looper and calls
 * getFieldValuesFromCoins. That method resolves the field key through a lazily built map of
 * FieldConfig entries and reads every coin with the entry's getter. The companion holds one static
 * setter per field, each writing a single property of a CoinsDetail.
 */
package com.belnolor.coins.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.belnolor.coins.features.coins.coinEdit.DetailFieldInvoker
import com.belnolor.coins.data.models.CoinsDetail

class AutoComplete {

    /**
     * Because the work is posted, onValues runs after this method returns, even when the caller is
     * already on the main thread. The filtering and sorting run on the main thread too.
     */
    fun autoComplete1(column: String, catalogId: String, coinsList: List<CoinsDetail>, context: Context, listener: AutoCompleteListener) {
        Handler(Looper.getMainLooper()).post {
            // получаем уникальные значения
            val values = getFieldValuesFromCoins(column, coinsList)

            // слушатель несёт фрагмент и поле ввода, которым передаются подсказки
            listener.onValues(values)
        }
    }

    /**
     * Pairs a display label with a read and a write accessor for one field. The setter returns
     * Any?, so both plain assignment lambdas, which yield Unit, and DetailFieldInvoker instances
     * fit the same slot.
     */
    data class FieldConfig(
        val label: String,
        val getter: (CoinsDetail) -> String?,
        val setter: (CoinsDetail, String) -> Any?
    )

    /**
     * The map is built on first lookup and then reused. Kotlin's default lazy makes that first
     * build synchronized.
     */
    private val fieldMapping: Map<String, FieldConfig> by lazy {
        buildFieldMapping()
    }
    /**
     * Keys are the column names callers pass in. Several keys share the label "Дополнительная
     * информация", so labels cannot be used to identify a field.
     */
    private fun buildFieldMapping(): Map<String, FieldConfig> {
        return mapOf(
            "name" to FieldConfig("Название монеты", { it.name }, DetailFieldInvoker(14)),
            "god" to FieldConfig("Год", { it.god }, DetailFieldInvoker(25)),
            "nominal" to FieldConfig("Номинал", { it.nominal }, DetailFieldInvoker(26)),
            "seriyagrup" to FieldConfig("Серия", { it.seriyagrup }, DetailFieldInvoker(27)),
            "avers" to FieldConfig("Описание Аверса", { it.avers }, DetailFieldInvoker(28)),
            "revers" to FieldConfig("Описание Реверса", { it.revers }, DetailFieldInvoker(29)),
            "dopinfo" to FieldConfig("Дополнительная информация", { it.dopinfo }, { coin, v -> coin.dopinfo = v }),
            "dopinfo1" to FieldConfig("Дополнительная информация", { it.dopinfo1 }, { coin, v -> coin.dopinfo1 = v }),
            "dopinfo2" to FieldConfig("Дополнительная информация", { it.dopinfo2 }, DetailFieldInvoker(12)),
            "dopinfo3" to FieldConfig("Монетный Двор", { it.dopinfo3 }, DetailFieldInvoker(13)),
            "md" to FieldConfig("Мон.Дв этой Монеты", { it.md }, DetailFieldInvoker(15)),
            "dopinfo4" to FieldConfig("Дополнительная информация", { it.dopinfo4 }, DetailFieldInvoker(16)),
            "partner1" to FieldConfig("Ссылка https...", { it.partner1 }, DetailFieldInvoker(17)),
            "kachectvo" to FieldConfig("Качество", { it.kachectvo }, DetailFieldInvoker(18)),
            "metal" to FieldConfig("Материал", { it.metal }, DetailFieldInvoker(19)),
            "massa" to FieldConfig("Масса общая, г", { it.massa }, DetailFieldInvoker(20)),
            "himmassa" to FieldConfig("Масса драг.металла, г.", { it.himmassa }, DetailFieldInvoker(21)),
            "diametr" to FieldConfig("Диаметр, мм", { it.diametr }, DetailFieldInvoker(22)),
            "tolchina" to FieldConfig("Толщина, мм", { it.tolchina }, DetailFieldInvoker(23)),
            "tirazh" to FieldConfig("Тираж, шт.", { it.tirazh }, DetailFieldInvoker(24))
        )
    }

    fun getFieldValuesFromCoins(
        fieldName: String,
        coinsList: List<CoinsDetail>
    ): Array<String> {
        // An unknown field name yields an empty array instead of an error, so the listener still
        // receives a call, just with no values.
        val config = fieldMapping[fieldName] ?: return emptyArray()

        // Example: the values " 1999", "1999", null, "" and "2001" become "1999", "1999" and
        // "2001" after the null is dropped, trimming and removing the empty string. De-duplication
        // then leaves "1999" and "2001". The sort is plain string order, so "10" lands before "9".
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
        /**
         * Called once for each autoComplete1 call, possibly with an empty array.
         */
        fun onValues(values: Array<String>)
    }
    companion object {
        // Setters of the fields that DetailFieldInvoker runs (dopinfo and dopinfo1 stay inline)
        @JvmStatic fun setDopinfo2(coin: CoinsDetail, v: String): Any = run { coin.dopinfo2 = v }
        @JvmStatic fun setDopinfo3(coin: CoinsDetail, v: String): Any = run { coin.dopinfo3 = v }
        @JvmStatic fun setName(coin: CoinsDetail, v: String): Any = run { coin.name = v }
        @JvmStatic fun setMd(coin: CoinsDetail, v: String): Any = run { coin.md = v }
        @JvmStatic fun setDopinfo4(coin: CoinsDetail, v: String): Any = run { coin.dopinfo4 = v }
        @JvmStatic fun setPartner1(coin: CoinsDetail, v: String): Any = run { coin.partner1 = v }
        @JvmStatic fun setKachectvo(coin: CoinsDetail, v: String): Any = run { coin.kachectvo = v }
        @JvmStatic fun setMetal(coin: CoinsDetail, v: String): Any = run { coin.metal = v }
        @JvmStatic fun setMassa(coin: CoinsDetail, v: String): Any = run { coin.massa = v }
        @JvmStatic fun setHimmassa(coin: CoinsDetail, v: String): Any = run { coin.himmassa = v }
        @JvmStatic fun setDiametr(coin: CoinsDetail, v: String): Any = run { coin.diametr = v }
        @JvmStatic fun setTolchina(coin: CoinsDetail, v: String): Any = run { coin.tolchina = v }
        @JvmStatic fun setTirazh(coin: CoinsDetail, v: String): Any = run { coin.tirazh = v }
        @JvmStatic fun setGod(coin: CoinsDetail, v: String): Any = run { coin.god = v }
        @JvmStatic fun setNominal(coin: CoinsDetail, v: String): Any = run { coin.nominal = v }
        @JvmStatic fun setSeriyagrup(coin: CoinsDetail, v: String): Any = run { coin.seriyagrup = v }
        @JvmStatic fun setAvers(coin: CoinsDetail, v: String): Any = run { coin.avers = v }
        /**
         * The value is stored exactly as given, without the trimming that getFieldValuesFromCoins
         * applies when reading.
         */
        @JvmStatic fun setRevers(coin: CoinsDetail, v: String): Any = run { coin.revers = v }
    }
}
