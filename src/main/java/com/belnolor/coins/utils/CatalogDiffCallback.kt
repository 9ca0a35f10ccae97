package com.belnolor.coins.utils

import androidx.recyclerview.widget.DiffUtil
import com.belnolor.coins.data.models.Catalog

/** Catalog rows are the same item when their catid matches. */
class CatalogDiffCallback : DiffUtil.ItemCallback<Catalog>() {
    override fun areItemsTheSame(oldItem: Catalog, newItem: Catalog) = oldItem.catid == newItem.catid
    override fun areContentsTheSame(oldItem: Catalog, newItem: Catalog) = oldItem == newItem
}
