/*
 * Lists CoinsDetail entries grouped by a field that grupPref chooses. Each row shows that field, a
 * coloured count badge and an image from ImageLoader.loadImage2. setCursor takes the list and
 * grupPref together, stores both and redraws every row. Row clicks and long presses go to the
 * ClickListener from the constructor, with the adapter position.
 */
package com.belnolor.coins.features.coins.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnolor.coins.ImageLoader
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.ItemseriaBinding
import com.belnolor.coins.data.models.CoinsDetail
import com.amulyakhare.textdrawable.TextDrawable

class RecyclerAdapterSerial(private val clickListener: ClickListener)
    : RecyclerView.Adapter<RecyclerAdapterSerial.ViewHolder>() {

    private var coinsList: List<CoinsDetail>? = null
    private var grupPref: String? = null

    override fun getItemCount(): Int = if (coinsList == null) 0 else coinsList!!.size

    @SuppressLint("NotifyDataSetChanged")
    fun setCursor(coinsList: List<CoinsDetail>?, grupPref: String?) {
        this.coinsList = coinsList
        this.grupPref = grupPref
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        coinsList?.let { coinsList ->

            val coinsDetail = coinsList[position]
            val seriyagrup = coinsDetail.seriyagrup
            // "god", "seria" and "dopinfo6" pick the field shown; any other grupPref, including
            // null, leaves item1's text as an earlier bind set it.
            when (grupPref) {
                "god" -> holder.binding.item1.text = coinsDetail.god
                "seria" -> holder.binding.item1.text = seriyagrup
                "dopinfo6" -> holder.binding.item1.text = coinsDetail.dopinfo6
            }
            // A null count prints as "null" in the badge text.
            val text = String.format(
                " %s / %s ",
                coinsDetail.myCoinCount,
                coinsDetail.catalogCoinCount
            )
            // Equality is tested first, so "0" of "0" is gold here, unlike in
            // RecyclerAdapterCatalog, where a zero count takes the background colour. Counts
            // compare as strings.
            val color = if (coinsDetail.myCoinCount == coinsDetail.catalogCoinCount) {
                ContextCompat.getColor(holder.itemView.context, R.color.gold)
            } else if (coinsDetail.myCoinCount == "0") {
                ContextCompat.getColor(holder.itemView.context, R.color.background)
            } else {
                ContextCompat.getColor(holder.itemView.context, R.color.accentColor)
            }

            val drawBack = TextDrawable.builder()
                .buildRoundRect(text, color, 20)

            holder.binding.imageItemint.setImageDrawable(drawBack)

            // Rows whose group equals the "alone" string resource hide the badge; a null group
            // always shows it.
            if (seriyagrup != null && seriyagrup == holder.binding.imageItemint.resources.getString(R.string.alone)) {
                holder.binding.imageItemint.visibility = View.GONE
            } else {
                holder.binding.imageItemint.visibility = View.VISIBLE
            }
            ImageLoader.loadImage2(coinsDetail, holder.binding.imageR)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val itemBinding =
            ItemseriaBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)

        return ViewHolder(itemBinding, clickListener)
    }

    interface ClickListener {
        fun onItemClick(position: Int, v: View)

        fun onItemLongClick(pos: Int, v: View)
    }

    class ViewHolder
    internal constructor(
        val binding: ItemseriaBinding,
        catalogItemClick: ClickListener
    ) : RecyclerView.ViewHolder(binding.root),
        View.OnClickListener, View.OnLongClickListener {
        private val clickListener: ClickListener
        override fun onClick(v: View) {
            clickListener.onItemClick(bindingAdapterPosition, v)
        }

        override fun onLongClick(v: View): Boolean {
            clickListener.onItemLongClick(bindingAdapterPosition, v)
            // Returning true consumes the long press.
            return true
        }

        init {
            binding.root.setOnClickListener(this)
            binding.root.setOnLongClickListener(this)
            clickListener = catalogItemClick
        }
    }
}
