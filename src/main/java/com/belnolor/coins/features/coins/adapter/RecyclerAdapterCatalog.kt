/*
 * Lists Catalog entries as rows with an image, a name, an update marker and a rounded text badge
 * built with TextDrawable. setCursor swaps the whole list and redraws. Each bind picks the badge
 * from the catalog's id and coin counts in createTextDrawable. It then widens the badge for long
 * count text, or restores the width the ViewHolder captured when it was created. Row clicks and
 * long presses go to the ClickListener passed to the constructor, with the row's adapter position.
 */
package com.belnolor.coins.features.coins.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnolor.coins.ImageLoader
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.ItemseriaBinding
import com.belnolor.coins.data.models.Catalog
import com.amulyakhare.textdrawable.TextDrawable

class RecyclerAdapterCatalog(private val  clickListener: ClickListener) : RecyclerView.Adapter<RecyclerAdapterCatalog.ViewHolder>() {

    private var catalogList: List<Catalog>? = null

    override fun getItemCount(): Int = catalogList?.size ?: 0

    @SuppressLint("NotifyDataSetChanged")
    fun setCursor(catalogList: List<Catalog>?) {
        this.catalogList = catalogList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val itemBinding = ItemseriaBinding.inflate(LayoutInflater.from(viewGroup.context),viewGroup, false  )
        return ViewHolder(itemBinding, clickListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        catalogList?.let { catalogs ->
            val catalog = catalogs[position]

            ImageLoader.loadCatalogImage(catalog,holder.binding.imageR)


            // Only the exact string "1" in web shows the update marker; null or any other value
            // hides it.
            if ("1" == catalog.web) {
                holder.binding.imageUpdate.visibility = View.VISIBLE
            } else {
                holder.binding.imageUpdate.visibility = View.GONE
            }

            holder.binding.item1.text = catalog.catalog
            val itemInt = holder.binding.imageItemint
            val context = itemInt.context

            val textDrawable = createTextDrawable(catalog,context)
            itemInt.setImageDrawable(textDrawable)
         
            // This is the same text createTextDrawable draws, and here it is used only for its
            // length. A null count prints as "null".
            val text = String.format(
                " %s / %s ",
                catalog.myCoinCount,
                catalog.catalogCoinCount
            )

            // Worked case: counts "120" and "1500" give " 120 / 1500 ", which is 12 characters, so
            // the badge becomes 60 dp wide. " 12 / 150 " is 10 characters and keeps the default
            // width.
            if (text.length>11){
                val layoutParams = itemInt.layoutParams

                layoutParams.width = dpToPx(text.length * 5, itemInt.context)
                itemInt.requestLayout()

            } else if (itemInt.layoutParams.width != holder.defaultBadgeWidth) {
                itemInt.layoutParams.width = holder.defaultBadgeWidth
                itemInt.requestLayout()
            }

        }
    }

    /**
     * Checks run in order: special ids get an "open" label, "mycatalogNew" gets a "create" label,
     * and after that the counts pick the fill colour. A count of null, "0" or empty gives the
     * background colour even when the catalog count is also "0", because that test comes before
     * the equality test.
     */
    private fun createTextDrawable(catalog: Catalog, context: Context): TextDrawable {

        val catalogCoinCount = catalog.catalogCoinCount
        val myCoinCount = catalog.myCoinCount
        val text = String.format(
            " %s / %s ",
            myCoinCount,
            catalogCoinCount
        )

        // catid must be non-null here, otherwise the !! throws.
        val catid = catalog.catid!!

        if (catid.contains("belnolor") || catid == "ads1" || catid == "addCatalog" || catid.contains("folder")) {

            return TextDrawable.builder()
                .beginConfig()
                .textColor(ContextCompat.getColor(context,R.color.background))
                .withBorder(3)
                .endConfig()
                .buildRoundRect(
                    context.getString(R.string.open),
                    ContextCompat.getColor(context,R.color.accentGreen),
                    20)
        } else {
            if (catid == "mycatalogNew") {

                return  TextDrawable.builder()
                    .beginConfig()
                    .textColor(ContextCompat.getColor(context,R.color.background))
                    .withBorder(3)
                    .endConfig()
                    .buildRoundRect(
                        context.getString(R.string.create),
                        ContextCompat.getColor(context,R.color.accentGreen),
                        20
                    )
            } else if (myCoinCount == null || myCoinCount == "0" || myCoinCount.isEmpty()) {
                return  TextDrawable.builder()
                    .buildRoundRect(text, ContextCompat.getColor(context,R.color.background), 20
                    )
            } else if (myCoinCount == catalogCoinCount) {

                return  TextDrawable.builder()
                    .buildRoundRect(text, ContextCompat.getColor(context,R.color.gold), 20)
            } else {
                return  TextDrawable.builder()
                    .buildRoundRect(text, ContextCompat.getColor(context,R.color.accentColor), 20)
            }

        }
    }

    private fun dpToPx(dp:Int, context: Context):Int {
        // Converts dp to pixels by screen density, so 60 dp at density 2.0 gives 120 px.
        return Math.round(dp * context.resources.displayMetrics.density)
    }

    interface ClickListener {
        fun onItemClick(position: Int, v: View)
        fun onItemLongClick(pos: Int, v: View?)
    }

    class ViewHolder
    internal constructor(val binding: ItemseriaBinding, catalogItemClick: ClickListener) : RecyclerView.ViewHolder(
        binding.root),
        View.OnClickListener, View.OnLongClickListener {

        private val clickListener: ClickListener = catalogItemClick

        // This is read once when the view is inflated, before any bind changes it, so it holds the
        // layout's own badge width.
        val defaultBadgeWidth: Int = binding.imageItemint.layoutParams.width

        override fun onClick(v: View) {
            clickListener.onItemClick(bindingAdapterPosition, v)
        }

        override fun onLongClick(v: View): Boolean {
            clickListener.onItemLongClick(bindingAdapterPosition, v)
            // Returning true consumes the long press.
            return true
        }

        init {
           binding.root .setOnClickListener(this)
            binding.root .setOnLongClickListener(this)
        }
    }
}
