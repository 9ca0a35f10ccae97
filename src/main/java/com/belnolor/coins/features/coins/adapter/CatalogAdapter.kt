/*
 * Shows catalogs as rows with an image, a title, an update marker and a rounded count badge, and
 * passes tap and long-press positions to a ClickListener. Lists come in through setCursor, which
 * copies each Catalog before ListAdapter diffs them with CatalogDiffCallback. On each bind,
 * createTextDrawable builds the badge. Its width is stretched for long count text and returns to
 * the width recorded when the holder was created once the text is short again.
 */
package com.belnolor.coins.features.coins.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.belnolor.coins.ImageLoader
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.ItemseriaBinding
import com.belnolor.coins.data.models.Catalog
import com.belnolor.coins.utils.CatalogDiffCallback

import com.amulyakhare.textdrawable.TextDrawable

class CatalogAdapter(private val clickListener: ClickListener) :
    ListAdapter<Catalog, CatalogAdapter.ViewHolder>(CatalogDiffCallback()) {

    fun getItemAt(adapterPosition: Int): Catalog {
        return getItem(adapterPosition)
    }

    /**
     * Each Catalog is copied with its copy function before submitting, and a null cursor makes
     * submitList clear the list.
     */
    fun setCursor(cursor: List<Catalog>?) {
        // Создаем копии элементов cursor
        val deepCopiedList = cursor?.map { it.copy() }

        // Передаем скопированный список в submitList
        submitList(deepCopiedList)
    }

    interface ClickListener {
        fun onItemClick(position: Int, view: View)
        fun onItemLongClick(position: Int, view: View)
    }

    class ViewHolder(val binding: ItemseriaBinding, private val clickListener: ClickListener) :
        RecyclerView.ViewHolder(binding.root), View.OnClickListener, View.OnLongClickListener {
        /**
         * Badge width taken from the inflated layout, kept so onBindViewHolder can restore it
         * after this holder has shown a row with long count text.
         */
        val defaultBadgeWidth = binding.imageItemint.layoutParams.width
        init {
            binding.root.setOnClickListener(this)
            binding.root.setOnLongClickListener(this)
        }

        override fun onClick(v: View) {
            // Only the position is passed, and it may be NO_POSITION (-1) while the item is being
            // removed; getItemAt looks up the Catalog for a valid position.
            clickListener.onItemClick(bindingAdapterPosition, v)
        }

        override fun onLongClick(v: View): Boolean {
            clickListener.onItemLongClick(bindingAdapterPosition, v)
            // Returning true consumes the long press, so no onItemClick follows it.
            return true
        }


    }

    private fun createTextDrawable(catalog: Catalog, context: Context): TextDrawable {
        val count = catalog.myCoinCount
        val max = catalog.catalogCoinCount
        val str = " $count / $max "
        val catid = catalog.catid
        // A catalog whose catid contains belnolor or folder, or equals ads1 or addCatalog, gets
        // the open label on a bordered badge in the background color instead of counts.
        if (
            catid.contains("belnolor") ||
            catid == "ads1" ||
            catid == "addCatalog" ||
            catid.contains("folder")
        ) {
            val str2 = context.getString(R.string.open)
            val builder = TextDrawable.builder().beginConfig()
                .textColor(ContextCompat.getColor(context, R.color.textDrawableGrey))
                .withBorder(3)
                .endConfig()
            return builder.buildRoundRect(str2, ContextCompat.getColor(context, R.color.windowBackground), 20)

        } else if (catid == "mycatalogNew") {
            val str2 = context.getString(R.string.create)
            val builder = TextDrawable.builder().beginConfig()
                .textColor(ContextCompat.getColor(context, R.color.textDrawableGrey))
                .withBorder(3)
                .endConfig()
            return builder.buildRoundRect(str2, ContextCompat.getColor(context, R.color.windowBackground), 20)

        } else {


            // Counts are compared as strings. "0", null or empty gives a grey badge, "5" of "5"
            // gives green, and "3" of "5" gives amber.
            if (count == "0" || count == null || count.isEmpty()) {
                return TextDrawable.builder().buildRoundRect(str, ContextCompat.getColor(context, R.color.textDrawableGrey), 20)
            } else if (count == max) {
                return TextDrawable.builder().buildRoundRect(str, ContextCompat.getColor(context, R.color.md_light_green_500), 20)
            } else {

                return TextDrawable.builder().buildRoundRect(str, ContextCompat.getColor(context, R.color.md_amber_500), 20)

            }
        }
    }

    private fun dpToPx(dp: Int, context: Context?): Int {
        val resources = context!!.resources
        // Scales by display density, so 60 dp at density 2.0 gives 120 px.
        return Math.round(dp * resources.displayMetrics.density)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemseriaBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, clickListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val catalog = getItem(position)
        val context = holder.binding.imageItemint.context
        ImageLoader.loadCatalogImage(catalog, holder.binding.imageR)
        // Both branches set visibility, so a recycled row never keeps the update icon from an
        // earlier catalog.
        if (catalog.web == "1") {
            holder.binding.imageUpdate.visibility = View.VISIBLE
        } else {
            holder.binding.imageUpdate.visibility =
                View.GONE
        }
        holder.binding.item1.text = catalog.catalog
        val imageDrawable = createTextDrawable(catalog, context)
        holder.binding.imageItemint.setImageDrawable(imageDrawable)
        // Логика для рассчета ширины
        val str = " ${catalog.myCoinCount} / ${catalog.catalogCoinCount} "
        // Text longer than 11 characters widens the badge to 5 dp per character. For example, "
        // 123 / 1234 " has 12 characters and gives 60 dp. Shorter text restores the default width,
        // with a relayout only when the width differs.
        if (str.length > 11) {
            val layoutParams = holder.binding.imageItemint.layoutParams
            layoutParams.width =dpToPx(str.length * 5,holder.binding.imageItemint.context)
            holder.binding.imageItemint.requestLayout()
        } else if (holder.binding.imageItemint.layoutParams.width != holder.defaultBadgeWidth) {
            holder.binding.imageItemint.layoutParams.width = holder.defaultBadgeWidth
            holder.binding.imageItemint.requestLayout()
        }
    }




}
