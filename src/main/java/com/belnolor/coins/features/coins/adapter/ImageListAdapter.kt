/*
 * Shows a list of ImageResult entries, each as a title and an image that Glide loads from its
 * link. submitList replaces the whole list and redraws every row. Taps go to an optional
 * ClickListener set through setOnItemClickListener.
 */
package com.belnolor.coins.features.coins.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.ItemImageBinding
import com.belnolor.coins.databaseUpdate.parser.ImageResult
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.request.RequestOptions

class ImageListAdapter : RecyclerView.Adapter<ImageListAdapter.ImageViewHolder>() {

    private var images: List<ImageResult> = emptyList()
    private var clickListener: ClickListener? = null

    /**
     * Declared inner so a tap reads the adapter's current clickListener, which may therefore be
     * set or replaced after rows are bound. With no listener set, taps do nothing.
     */
    inner class ImageViewHolder(val binding: ItemImageBinding) :
        RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        init {
            binding.root.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            clickListener?.onItemClick(bindingAdapterPosition, v)
        }
    }

    fun submitList(imageList: List<ImageResult>) {
        images = imageList
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: ClickListener) {
        clickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val binding = ItemImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ImageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // An out-of-range position leaves the holder untouched instead of throwing.
        val image = images.getOrNull(position) ?: return

        holder.binding.item2.text = image.title
        // The same drawable serves as both placeholder and error image. GIFs load with animation
        // disabled, so they are not animated.
        Glide.with(holder.binding.imageR.context)
            .load(image.link)
            .placeholder(R.drawable.i00000001r)
            .apply(
                RequestOptions().error(R.drawable.i00000001r)
                    .set(GifOptions.DISABLE_ANIMATION, true)
            )
            .into(holder.binding.imageR)
    }

    override fun getItemCount(): Int = images.size

    interface ClickListener {
        fun onItemClick(position: Int, v: View)
    }
}
