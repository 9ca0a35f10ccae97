/*
 * Holds an optional catalog, its coin list and the current position, which starts at zero.
 */
package com.belnolor.coins.data.models

data class CoinDetailState(
    val catalog: Catalog? = null,
    val coinsList: List<CoinsDetail> = emptyList(),
    val currentPosition: Int = 0
)
