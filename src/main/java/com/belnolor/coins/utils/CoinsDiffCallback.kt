package com.belnolor.coins.utils

import androidx.recyclerview.widget.DiffUtil
import com.belnolor.coins.data.models.CoinsDetail

/** Coin rows are the same item when their nomerID matches. */
class CoinsDiffCallback : DiffUtil.ItemCallback<CoinsDetail>() {
    override fun areItemsTheSame(oldItem: CoinsDetail, newItem: CoinsDetail) = oldItem.nomerID == newItem.nomerID
    override fun areContentsTheSame(oldItem: CoinsDetail, newItem: CoinsDetail) = oldItem == newItem
}
