/*
 * Shows a list of CoinsDetail entries as image-only carousel rows, loading each image through
 * ImageLoader.loadImage2. setCursor swaps the whole list and redraws every row. Clicks and long
 * presses on a row go to one ClickListener held in the companion object. Every instance of this
 * adapter therefore shares whichever listener was set last, and setOnItemClickListener can be
 * called before or after rows exist.
 */
package com.belnolor.coins.features.coins.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolor.coins.ImageLoader
import com.belnolor.coins.base.databinding.ItemCarouselBinding
import com.belnolor.coins.data.models.CoinsDetail

class RecyclerAdapterCarousel:
    RecyclerView.Adapter<RecyclerAdapterCarousel.ViewHolder>() {
    private var coinsList: List<CoinsDetail>? = null
    override fun getItemCount(): Int {
        // A null list counts as zero rows, so onBindViewHolder is never asked for a position while
        // the list is null.
        return if (coinsList == null) 0 else coinsList!!.size
    }

    fun setCursor(
        coinsList: List<CoinsDetail>?) {
        this.coinsList = coinsList
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(clickListener: ClickListener?) {
        // This writes the companion field, so it replaces the listener for every adapter instance;
        // passing null silences all row clicks.
        RecyclerAdapterCarousel.clickListener = clickListener
    }

    override fun onBindViewHolder(
        holder: ViewHolder, position: Int) {
        val coinsDetail: CoinsDetail = coinsList!![position]

        ImageLoader.loadImage2(coinsDetail,holder.binding.carouselImageView)

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup,
                                    viewType: Int): ViewHolder {
        val itemBinding = ItemCarouselBinding.inflate(LayoutInflater.from(viewGroup.context),viewGroup, false  )

        return ViewHolder(itemBinding)
    }

    interface ClickListener {
        fun onItemClick(position: Int, v: View?)
        fun onItemLongClick(pos: Int, v: View?)
    }

    class ViewHolder
    internal constructor(val binding: ItemCarouselBinding) : RecyclerView.ViewHolder(
       binding.root), View.OnClickListener, View.OnLongClickListener {

        override fun onClick(v: View) {
                if (clickListener != null) clickListener!!.onItemClick(
                    bindingAdapterPosition,
                    v
                )
        }

        override fun onLongClick(v: View): Boolean {
         
                if (clickListener != null) clickListener!!.onItemLongClick(
                    bindingAdapterPosition,
                    v
                )
            // Returning false leaves the long press unconsumed.
            return false
        }

        init {
           binding.root .setOnClickListener(this)
            binding.root .setOnLongClickListener(this)
        }
    }

    companion object {
        private var clickListener: ClickListener? = null
    }
}
