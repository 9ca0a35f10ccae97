package com.belnolor.coins.databaseUpdate.parser

import android.util.Log
import com.belnolor.coins.data.models.CoinsDetail
import java.io.InputStream

/**
 * Names are lowercased to match the header. A missing column, a short row or a blank cell all give
 * null.
 */
private fun getColumnValue(columnMap: Map<String, Int>, row: List<String>, name: String): String? {
    val index = columnMap[name.lowercase()]
    return index?.let { row.getOrNull(it) }?.takeIf { it.isNotBlank() }
}

fun parseCoinsCSV(
    inputStream: InputStream,
    catalogId: String
): List<CoinsDetail> {
    val coins = mutableListOf<CoinsDetail>()
    var columnMap: Map<String, Int>? = null
    val buffer = StringBuilder()
    var baseTimestamp = System.currentTimeMillis()

    inputStream.bufferedReader().useLines { lines ->
        for (line in lines) {
            // Every physical line, skipped or not, adds 1000 ms. This keeps each coin's id and
            // updatetime distinct: starting from T, the third line gets T+3000.
            baseTimestamp += 1000L
            buffer.append(line)
            val fullLine = buffer.toString()
            val quoteCount = fullLine.count { it == '"' }

            // ждем пока не закроете кавычки
            if (quoteCount % 2 != 0) {
                buffer.append("\n")
                continue
            }

            val row = parseCsvLine(fullLine.trim())

            buffer.clear()

            if (row.isEmpty() || row.all { it.isBlank() }) continue

            // Rows before the first one with a "title" cell are ignored. That row becomes the
            // header and is not itself a coin.
            if (columnMap == null) {
                val lowerCased = row.map { it.lowercase() }
                if (lowerCased.contains("title")) {
                    columnMap = lowerCased.mapIndexed { i, name -> name to i }.toMap()
                }
                continue
            }

            val map = columnMap

            // Rows without a title produce no coin.
            val title = getColumnValue(map, row, "title") ?: continue
            val nomerID = "mycoins" + baseTimestamp + "mmd"

            val coin = CoinsDetail(
                nomerID = nomerID,
                nomer = nomerID,
                nomerAlt = nomerID,
                name = title,
                group = getColumnValue(map, row, "group") ?: "",
                series = getColumnValue(map, row, "series") ?: "",
                catalogTag = catalogId,
                year = getColumnValue(map, row, "year") ?: "",
                cbrName = getColumnValue(map, row, "cbr_name") ?: "",
                issueDate = getColumnValue(map, row, "issue_date") ?: "",
                denomination = getColumnValue(map, row, "denomination") ?: "",
                quality = getColumnValue(map, row, "quality") ?: "",
                material = getColumnValue(map, row, "material") ?: "",
                weight = getColumnValue(map, row, "weight") ?: "",
                composition = getColumnValue(map, row, "composition") ?: "",
                diameter = getColumnValue(map, row, "diameter") ?: "",
                thickness = getColumnValue(map, row, "thickness") ?: "",
                mintage = getColumnValue(map, row, "mintage") ?: "",
                cbrSeries = getColumnValue(map, row, "cbr_series") ?: "",
                obverse = getColumnValue(map, row, "obverse") ?: "",
                reverse = getColumnValue(map, row, "reverse") ?: "",
                sourceURL = getColumnValue(map, row, "source_url") ?: "",
                extra1 = getColumnValue(map, row, "extra1") ?: "",
                extra2 = getColumnValue(map, row, "extra2") ?: "",
                mints = getColumnValue(map, row, "mints") ?: "",
                mint = getColumnValue(map, row, "mint") ?: "",
                extra4 = getColumnValue(map, row, "extra4") ?: "",
                updatetime = baseTimestamp,
                updatetype = "new"
            )

            Log.d("parseCoinsCSV","coin ${coin.nomerID} ${coin.name}")
            if (coin.data.isNullOrEmpty()) {
                coin.data = coin.god
            }
            coins.add(coin)
        }
    }

    return coins
}

/**
 * Splits on ';' outside quotes, drops the enclosing quotes and turns "" inside quotes into one
 * quote. For example, a;"b;c";"d""e" gives [a, b;c, d"e]. There is always at least one field, and
 * a trailing ';' adds an empty last field.
 */
private fun parseCsvLine(line: String): List<String> {
    val result = mutableListOf<String>()
    val current = StringBuilder()
    var insideQuotes = false
    var i = 0

    while (i < line.length) {
        val char = line[i]
        when {
            char == '"' -> {
                if (insideQuotes && i + 1 < line.length && line[i + 1] == '"') {
                    // Двойная кавычка внутри кавычек — добавляем одну кавычку
                    current.append('"')
                    i++ // пропускаем следующую кавычку
                } else {
                    insideQuotes = !insideQuotes
                }
            }

            char == ';' && !insideQuotes -> {
                result.add(current.toString())
                current.setLength(0)
            }

            else -> current.append(char)
        }
        i++
    }
    result.add(current.toString()) // добавляем последнее значение
    return result
}
