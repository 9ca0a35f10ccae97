/*
 * Shows a list of CoinsDetail items as image cells and reports taps and long presses on them to a
 * ClickListener. submitList replaces the whole list and redraws every cell. Each ViewHolder reads
 * the list through a property reference, so a click is matched against the list in place at the
 * moment of the click.
 */
package com.belnolor.coins.features.coins.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belnolor.coins.ImageLoader
import com.belnolor.coins.base.databinding.ItemCarouselBinding
import com.belnolor.coins.data.models.CoinsDetail

class CarouselAdapter(
    private var clickListener: ClickListener? = null
) : RecyclerView.Adapter<CarouselAdapter.ViewHolder>() {
    /**
     * Replaced only through submitList. It starts empty, so getItemCount is 0 until the first
     * submit.
     */
    private var coinsList: List<CoinsDetail>  = emptyList()

    fun setOnItemClickListener(clickListener: ClickListener?) {
        this.clickListener = clickListener
    }

    /**
     * Each holder keeps the listener held when it was created, so a later setOnItemClickListener
     * reaches only holders created after that call.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemCarouselBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Передаю clickListener и coinsList в ViewHolder

            return ViewHolder(binding, clickListener,::coinsList)

    }

    fun submitList(newList: List<CoinsDetail>) {
        coinsList = newList
        notifyDataSetChanged()

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = coinsList[position]
        val binding = holder.binding
        val imageView = binding.carouselImageView
        ImageLoader.loadImage2(item,imageView)
    }

    override fun getItemCount(): Int = coinsList.size

    class ViewHolder(
        val binding: ItemCarouselBinding,
        private val clickListener: ClickListener?,
        // Функция, возвращающая актуальный список адаптера
        private val coinsList: () -> List<CoinsDetail>
    ) : RecyclerView.ViewHolder(binding.root), View.OnClickListener,
        View.OnLongClickListener {
        init {
            binding.root.setOnClickListener(this)
            binding.root.setOnLongClickListener(this)
        }

        override fun onClick(v: View) {
            // getOrNull returns null for NO_POSITION (-1) or for a position past the end of the
            // current list, and the click is then ignored.
            val item = coinsList().getOrNull(bindingAdapterPosition) ?: return
            // Проверка на null, так как clickListener nullable
            clickListener?.onItemClick(item, v)
        }

        override fun onLongClick(v: View): Boolean {
            // The long press is consumed even when no item matches, so no click follows it.
            val item = coinsList().getOrNull(bindingAdapterPosition) ?: return true
            // Проверка на null, так как clickListener nullable
            clickListener?.onItemLongClick(item, v)
            return true
        }

    }
    interface ClickListener {
        fun onItemClick(item: CoinsDetail, view: View)
        fun onItemLongClick(item: CoinsDetail, view: View)
    }
}
