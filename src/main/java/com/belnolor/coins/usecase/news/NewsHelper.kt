/*
 * Helpers for the cached news table. One marks a row as read. The other two split news into pools,
 * where a pool is a run of items whose uptime values lie close together. Pruning keeps the newest
 * whole pools and returns the ids of the rest. Display ordering lists pools newest first but each
 * pool's items oldest first. Both pool methods treat a null uptime as 0.
 */
package com.belnolor.coins.usecase.news

import android.content.Context
import com.belnolor.coins.data.local.MyFireDatabase
import com.belnolor.coins.data.models.CoinsDetail
import androidx.core.content.contentValuesOf

object NewsHelper {

    @JvmStatic
    fun markReadNews(news: CoinsDetail, context: Context) {
        // The helper is closed by use after the single update; "0" is the opposite of the "1" that
        // NewsRepository.saveNews writes for new unread rows.
        MyFireDatabase(context).use { helper ->
            helper.writableDatabase.update(
                "news",
                contentValuesOf("kachectvo" to "0"),
                "nomerID=?",
                arrayOf("${news.nomerID}")
            )
        }
    }

    /**
     * Expects all ordered newest first, as loadNewsCache supplies it; an item joins the group when
     * the group's last uptime minus its own is at most maxGap, so an out-of-order item with a
     * larger uptime gives a negative difference and always joins.
     */
    fun getIdsToDeletePreservingPools(
        all: List<CoinsDetail>,
        maxCount: Int = 10,
        maxGap: Long = 10 * 60 * 1000L,
    ): List<String> {
        if (all.size <= maxCount) return listOf()

        val poolGroups = mutableListOf<List<CoinsDetail>>()
        var currentGroup = mutableListOf<CoinsDetail>()

        for (news in all) {
            if (currentGroup.isEmpty()) {
                currentGroup.add(news)
            } else {
                val lastInGroup = currentGroup.last()
                if (((lastInGroup.uptime ?: 0L) - (news.uptime ?: 0L)) <= maxGap) {
                    currentGroup.add(news)
                } else {
                    poolGroups.add(currentGroup)
                    currentGroup = mutableListOf(news)
                }
            }
        }
        if (currentGroup.isNotEmpty()) {
            poolGroups.add(currentGroup)
        }

        // Берём первые самые новые пулы, пока не наберётся maxCount записей (группы идут от новых к старым)
        val preservedGroups = mutableListOf<List<CoinsDetail>>()
        var totalToPreserve = 0

        // Whole groups are kept, so more than maxCount can survive: with maxCount 10 and groups of
        // 4, 7 and 3, the first two make 11 and only the 3 ids of the last group are returned.
        for (group in poolGroups) {
            if (totalToPreserve >= maxCount) break
            preservedGroups.add(group)
            totalToPreserve += group.size
        }

        // Всё остальное — на удаление (старые записи и целые пулы)
        val newsToDelete = poolGroups.drop(preservedGroups.size).flatten()
        val ids = newsToDelete.map { it.nomerID as String }

        return ids
    }

    fun sortNewsByPool(newsList: List<CoinsDetail>): List<CoinsDetail> {
        if (newsList.isEmpty()) return listOf()

        // Example: uptimes 0, 300000 and 2000000 sort to 2000000, 300000, 0 and split into pools
        // [2000000] and [300000, 0], so the result is 2000000, 0, 300000.
        val sorted = newsList.sortedByDescending { it.uptime }
        val result = mutableListOf<CoinsDetail>()

        var currentPool = mutableListOf<CoinsDetail>()

        for (news in sorted) {
            if (currentPool.isEmpty()) {
                currentPool.add(news)
            } else {
                val prevUptime = currentPool.last().uptime ?: 0L
                val currentUptime = news.uptime ?: 0L

                // Если разница больше 10 минут — это новый пул
                if (prevUptime - currentUptime > 600_000L) {
                    result.addAll(currentPool.sortedBy { it.uptime })
                    currentPool = mutableListOf(news)
                } else {
                    currentPool.add(news)
                }
            }
        }

        // добавляем последний пул
        if (currentPool.isNotEmpty()) {
            result.addAll(currentPool.sortedBy { it.uptime })
        }

        return result
    }


}
