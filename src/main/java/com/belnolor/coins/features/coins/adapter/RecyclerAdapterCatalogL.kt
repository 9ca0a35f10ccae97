/*
 * Lists Catalog entries as editable rows with an image, a name, the catid, a download button and a
 * visibility checkbox. Each bind first resets the row's button, checkbox and placeholder image. It
 * then works out effective visible and download values, overriding them for empty catalogs and for
 * "mycatalogNew" or folder ids, and hides the checkbox or the button according to the download
 * code. Ticking the checkbox writes the new visibility through
 * CatalogHelper.updateCatalogVisibility. Button taps, row taps and long presses go to the
 * ClickListener from the constructor.
 */
package com.belnolor.coins.features.coins.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnolor.coins.ImageLoader
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.ItemcataddBinding
import com.belnolor.coins.data.CatalogHelper
import com.belnolor.coins.data.models.Catalog
import com.amulyakhare.textdrawable.TextDrawable

class RecyclerAdapterCatalogL(private val clickListener: ClickListener)
    : RecyclerView.Adapter<RecyclerAdapterCatalogL.ViewHolder> () {

    private var catalogList: List<Catalog>? = null

    override fun getItemCount() = catalogList?.size ?: 0

    fun setCursor(catalogList: List<Catalog>?) {
        this.catalogList = catalogList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val itemBinding = ItemcataddBinding.inflate(LayoutInflater.from(viewGroup.context),viewGroup, false  )

        return ViewHolder(itemBinding,clickListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {


        catalogList?.let { list ->
            val catalog1 = list[position]

            ImageLoader.loadCatalogImage(catalog1 , holder.binding.imageR)

            val catalog = catalog1.catalog
            val id = catalog1.catid
            val catalogCoinCount1 = catalog1.catalogCoinCount

            // These are local copies, so the overrides below change only what this row shows and
            // leave the Catalog object as it is.
            var visible = catalog1.visible
            var download = catalog1.download

            // Rows in category "u2" get a fixed prefix before the name.
            if (catalog1.category == "u2") {
                holder.binding.item1.text = "Создать каталог: ${catalog1.catalog}"
            }else{
                holder.binding.item1.text = catalog1.catalog
            }

            holder.binding.item5.text = id
            // Both controls and the placeholder image are reset on every bind, because a recycled
            // holder keeps whatever an earlier row hid or drew.
            holder.binding.imageButton.visibility = View.VISIBLE
            holder.binding.checkBox.visibility = View.VISIBLE
            holder.binding.image.setImageResource(R.drawable.paper)

            // A catalog with zero coins whose catid contains neither "mycatalog" nor "belnolor" is
            // shown unchecked and without its checkbox.
            if (catalogCoinCount1 == "0" && id != null && !id.contains("mycatalog") && !id.contains("belnolor")) {
                visible = "0"
                download = "2"
            }

            // catid must be non-null past this point, otherwise the !! throws. These rows get a
            // "create" badge in place of the placeholder and, through download "2", no checkbox.
            if (id == "mycatalogNew" || id!!.contains("folder")) {
                holder.binding.image.setImageDrawable(
                    TextDrawable.builder()
                        .beginConfig()
                        .textColor(ContextCompat.getColor(holder.binding.image.context, R.color.background))
                        .withBorder(3)
                        .endConfig()
                        .buildRoundRect(
                            holder.binding.image.context.getString(R.string.create),
                            ContextCompat.getColor(holder.binding.image.context,R.color.accentGreen),
                            20
                        )
                )

                visible = "0"
                download = "2"
            }

            // Only "1" checks the box; null, "0" and any other value leave it unchecked.
            holder.binding.checkBox.isChecked = visible == "1"

            // "" and "2" hide the checkbox, and "1" and "3" hide the button; any other value,
            // including null, leaves both visible.
            when (download) {
                "" -> holder.binding.checkBox.visibility = View.GONE
                "1" -> holder.binding.imageButton.visibility = View.GONE
                "2" -> holder.binding.checkBox.visibility = View.GONE
                "3" -> holder.binding.imageButton.visibility = View.GONE
            }

            // Reassigned on every bind, replacing the listener of the row's previous item.
            // isChecked already holds the toggled state when this runs.
            holder.binding.checkBox.setOnClickListener {
                if (holder.binding.checkBox.isChecked) {
                    CatalogHelper.updateCatalogVisibility(catalog1,
                        "1",
                        holder.binding.item1.context)
                } else {
                    CatalogHelper.updateCatalogVisibility(catalog1,
                        "0",
                        holder.binding.item1.context
                        )
                }
            }
        }
    }

    interface ClickListener {
        fun onButtonClick(position: Int, v: View?)
        fun onItemClick(position: Int, v: View?)
        fun onItemLongClick(pos: Int, v: View?)
    }

    class ViewHolder
    internal constructor(val binding: ItemcataddBinding, catalogItemClick: ClickListener) : RecyclerView.ViewHolder(
        binding.root),
        View.OnClickListener, View.OnLongClickListener {

        private val clickListener: ClickListener = catalogItemClick

        override fun onClick(v: View) {
            // The button and the row root share this listener, so the view id decides which
            // callback runs.
            if (v.id == binding.imageButton.id) {
                clickListener.onButtonClick(bindingAdapterPosition, v)
            } else {
                clickListener.onItemClick(bindingAdapterPosition, v)
            }
        }

        override fun onLongClick(v: View): Boolean {
            clickListener.onItemLongClick(bindingAdapterPosition, v)
            // Returning false leaves the long press unconsumed.
            return false
        }

        init {
           binding.root .setOnClickListener(this)
            binding.root .setOnLongClickListener(this)
            binding.imageButton.setOnClickListener(this)
        }
    }
}
