/*
 * Binds a list of CoinsDetail rows into ItemseriaBinding views through a ListAdapter diffed by
 * CoinsDiffCallback. Callers pass in the list and a grouping key via setCursor. Each bind uses
 * that key to pick which field fills item1, then draws a coloured "owned / catalog" badge and
 * loads the round image. Clicks and long clicks are forwarded by adapter position to the
 * ClickListener given at construction.
 */
package com.belnolor.coins.features.coins.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import com.belnolor.coins.ImageLoader
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.ItemseriaBinding
import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.utils.CoinsDiffCallback
import de.hdodenhof.circleimageview.CircleImageView
import com.amulyakhare.textdrawable.TextDrawable

class SerialAdapter(private val clickListener: ClickListener) :
    ListAdapter<CoinsDetail, SerialAdapter.ViewHolder>(CoinsDiffCallback()) {

    private var grupPref: String? = null


    /**
     * The key is stored before submitting, so rows bound after the diff use it. submitList
     * receives fresh copy() instances, and a null list is passed through as null.
     */
    fun setCursor(newItems: List<CoinsDetail>?,grupPref: String? ) {

        this.grupPref = grupPref
        submitList(newItems?.map { it.copy() })
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = getItem(position)

        val seriyagrup = item.seriyagrup

        // Any other key, including null, sets no text on item1.
        when (grupPref) {
            "dopinfo6" -> holder.binding.item1.text = item.dopinfo6
            "seria" -> holder.binding.item1.text = seriyagrup
            "god" -> holder.binding.item1.text = item.god
        }

        val myCoin = item.myCoinCount

        // Green when the collection is complete, grey when empty, amber otherwise
        val color = when {
            // This branch is tested first, so a row with "0" owned of "0" in the catalog is green,
            // not grey.
            myCoin == item.catalogCoinCount ->   ContextCompat.getColor(
                holder.itemView.context,
                R.color.md_light_green_500)

            myCoin == "0" -> ContextCompat.getColor(
                holder.itemView.context,
                R.color.textDrawableGrey)

            else -> ContextCompat.getColor(
                holder.itemView.context,
                R.color.md_amber_500)
        }

        val textDrawable = TextDrawable.builder()
            .buildRoundRect(" " + item.myCoinCount + " / " + item.catalogCoinCount + " ", color, 20)

       holder.binding.imageItemint.setImageDrawable(textDrawable)

        // The badge is hidden when seriyagrup matches the plan string. The else branch is needed
        // because a recycled holder may still be GONE from an earlier row.
        if (seriyagrup != null && seriyagrup == holder.binding.imageItemint.resources.getString(R.string.plan)) {
            holder.binding.imageItemint.visibility= View.GONE
        }else{
            holder.binding.imageItemint.visibility= View.VISIBLE
        }

        val imageR: CircleImageView = holder.binding.imageR
        ImageLoader.loadImage2(item, imageR)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = ItemseriaBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return ViewHolder(view, clickListener)
    }


    class ViewHolder internal constructor(
         val binding: ItemseriaBinding,
        private val clickListener: ClickListener
    ) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root), View.OnClickListener,
        View.OnLongClickListener {

        /**
         * Listeners are attached once per holder, and the row's position is looked up at click
         * time through bindingAdapterPosition.
         */
        init {
            binding.root.setOnClickListener(this)
            binding.root.setOnLongClickListener(this)
        }


        override fun onClick(v: View) {

            clickListener.onItemClick(bindingAdapterPosition, v)

        }

        override fun onLongClick(v: View): Boolean {
            clickListener.onItemLongClick(bindingAdapterPosition, v)
            // Returning true marks the long press as consumed.
            return true
        }
    }

    interface ClickListener {
        fun onItemClick(position: Int, v: View)
        fun onItemLongClick(position: Int, v: View)
    }
}
