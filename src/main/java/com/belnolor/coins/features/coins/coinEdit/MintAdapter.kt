/*
 * Shows a fixed list of mint names in a RecyclerView, one ItemMintBinding row per name, and
 * reports taps through OnItemClickListener. Tapping a row calls onItemClick, and tapping its
 * button calls onButtonClick; both calls pass that row's mint string.
 */
package com.belnolor.coins.features.coins.coinEdit

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolor.coins.base.databinding.ItemMintBinding

class MintAdapter(
    private val mintList: List<String>,
    private val itemClickListener: OnItemClickListener
) : RecyclerView.Adapter<MintAdapter.MintViewHolder>() {

    /**
     * Implemented by the host; the two methods tell a plain row tap apart from a tap on the row's
     * button.
     */
    interface OnItemClickListener {
        fun onButtonClick(mint: String)
        fun onItemClick(mint: String)
    }

    override fun getItemCount(): Int = mintList.size

    override fun onBindViewHolder(holder: MintViewHolder, position: Int) {
        holder.bind(mintList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MintViewHolder {
        val binding =
            ItemMintBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MintViewHolder(binding)
    }

    inner class MintViewHolder(private val binding: ItemMintBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Listeners are set again on every bind, so a recycled holder reports the mint it now
         * shows, not the one it held before.
         */
        fun bind(mint: String) {
            binding.textViewMint.text = mint
            itemView.setOnClickListener { itemClickListener.onItemClick(mint) }
            binding.btnInsertAndGo.setOnClickListener { itemClickListener.onButtonClick(mint) }
        }
    }
}
