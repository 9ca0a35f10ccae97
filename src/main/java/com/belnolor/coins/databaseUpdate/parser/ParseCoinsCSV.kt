/*
 * Reads a semicolon-separated CSV stream into CoinsDetail records tagged with catalogId. Physical
 * lines are joined until their double-quote count is even, so a quoted cell may span lines, and
 * parseCsvLine splits each complete record. The first non-blank record with a "title" cell becomes
 * the header map, and any rows before it are dropped. Each later row that has a title becomes one
 * coin, with cells looked up through getColumnValue.
 */
package com.belnolor.coins.databaseUpdate.parser

import android.util.Log
import com.belnolor.coins.data.models.CoinsDetail
import java.io.InputStream

/**
 * Returns null when the header lacks the column, the row is shorter than the header, or the cell
 * is blank, so callers can supply a default with ?:.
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
    // This value rises by one second for every physical line, including header, blank and
    // continuation lines. If it starts at T, the third line gives T+3000.
    var baseTimestamp = System.currentTimeMillis()

    inputStream.bufferedReader().useLines { lines ->
        for (line in lines) {
            baseTimestamp += 1000L
            buffer.append(line)
            val fullLine = buffer.toString()
            // Counting quotes still works with escaped "" pairs, because each pair adds two.
            val quoteCount = fullLine.count { it == '"' }

            // ждем пока не закроете кавычки
            if (quoteCount % 2 != 0) {
                // Puts back the line break that line reading removed, so a multi-line cell keeps
                // it.
                buffer.append("\n")
                continue
            }

            val row = parseCsvLine(fullLine.trim())

            buffer.clear()

            // An empty input line parses to one blank cell, so this check skips it.
            if (row.isEmpty() || row.all { it.isBlank() }) continue

            if (columnMap == null) {
                val lowerCased = row.map { it.lowercase() }
                if (lowerCased.contains("title")) {
                    // Header names are lowercased to match getColumnValue. If a name appears
                    // twice, toMap keeps the last index.
                    columnMap = lowerCased.mapIndexed { i, name -> name to i }.toMap()
                }
                continue
            }

            val map = columnMap

            // A row without a title is skipped, but it has already used up a timestamp.
            val title = getColumnValue(map, row, "title") ?: continue
            // The same value, for example "mycoins" + T + "mmd", fills all three id fields.
            val nomerID = "mycoins" + baseTimestamp + "mmd"

            val coin = CoinsDetail(
                nomerID = nomerID,
                nomer = nomerID,
                cointsID = nomerID,
                name = title,
                seriyagrup = getColumnValue(map, row, "group") ?: "",
                seriya = getColumnValue(map, row, "series") ?: "",
                ynall = catalogId,
                god = getColumnValue(map, row, "year") ?: "",
                namecbr = getColumnValue(map, row, "cbr_name") ?: "",
                data = getColumnValue(map, row, "issue_date") ?: "",
                nominal = getColumnValue(map, row, "denomination") ?: "",
                kachectvo = getColumnValue(map, row, "quality") ?: "",
                metal = getColumnValue(map, row, "material") ?: "",
                massa = getColumnValue(map, row, "weight") ?: "",
                himmassa = getColumnValue(map, row, "composition") ?: "",
                diametr = getColumnValue(map, row, "diameter") ?: "",
                tolchina = getColumnValue(map, row, "thickness") ?: "",
                tirazh = getColumnValue(map, row, "mintage") ?: "",
                seriyacbr = getColumnValue(map, row, "cbr_series") ?: "",
                avers = getColumnValue(map, row, "obverse") ?: "",
                revers = getColumnValue(map, row, "reverse") ?: "",
                dopinfo = getColumnValue(map, row, "source_url") ?: "",
                dopinfo1 = getColumnValue(map, row, "extra1") ?: "",
                dopinfo2 = getColumnValue(map, row, "extra2") ?: "",
                dopinfo3 = getColumnValue(map, row, "mints") ?: "",
                md = getColumnValue(map, row, "mint") ?: "",
                dopinfo4 = getColumnValue(map, row, "extra4") ?: "",
                uptime = baseTimestamp,
                modFlag = "new"
            )

            Log.d("parseCoinsCSV","coin ${coin.nomerID} ${coin.name}")
            // When the row has no issue date, the year is used.
            if (coin.data.isNullOrEmpty()) {
                coin.data = coin.god
            }
            coins.add(coin)
        }
    }

    return coins
}

/**
 * Splits on ';' outside quotes. Quote marks toggle the quoted state and are not kept, and ""
 * inside quotes becomes a single quote. For example, a;"b;c";"d""e" gives [a, b;c, d"e].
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
    // A trailing ';' therefore adds a final empty cell.
    result.add(current.toString()) // добавляем последнее значение
    return result
}
