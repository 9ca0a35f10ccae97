/*
 * Shows catalogs as rows a user can load or hide, each with a title, an id, a download button and
 * a visibility checkbox. ListAdapter diffs the copies made in setCursor with CatalogDiffCallback.
 * The download and visible fields decide which controls appear, and they are overridden for folder
 * rows and the new-catalog row. Checkbox taps write the catalog's visibility through
 * CatalogHelper, while row taps, button taps and long presses go to the ClickListener by position.
 */
package com.belnolor.coins.features.coins.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.belnolor.coins.ImageLoader
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.ItemcataddBinding
import com.belnolor.coins.data.CatalogHelper
import com.belnolor.coins.data.models.Catalog
import com.belnolor.coins.utils.CatalogDiffCallback

import com.amulyakhare.textdrawable.TextDrawable

class CatalogLoadAdapter(private val clickListener: ClickListener) : ListAdapter<Catalog, CatalogLoadAdapter.ViewHolder>(CatalogDiffCallback()) {

    companion object{

        /**
         * Writes visible as "1" or "0" from the state the checkbox is in after the tap.
         */
        private fun onCheckBoxClick(
            holder: ViewHolder,
            catalog: Catalog,
            itemView: View
        ) {
            val context = holder.binding.item1.context
            if (holder.binding.checkBox.isChecked) {
                CatalogHelper.updateCatalogVisibility(catalog,"1",context)
            } else {
                CatalogHelper.updateCatalogVisibility(catalog,"0",context)
            }
        }
    }

    interface ClickListener {
        fun onItemClick(position: Int, view: View)
        fun onButtonClick(position: Int, view: View)
        fun onItemLongClick(position: Int, view: View)


    }
    class ViewHolder(val binding: ItemcataddBinding, private val clickListener: ClickListener) :
        RecyclerView.ViewHolder(binding.root), View.OnClickListener, View.OnLongClickListener {
        init {
            binding.root.setOnClickListener(this)
            binding.root.setOnLongClickListener(this)
            binding.imageButton.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // The root and the button share this handler, so the view id tells a button tap from a
            // row tap.
            if (v.id == binding.imageButton.id) {
                clickListener.onButtonClick(bindingAdapterPosition, v)
            } else {
                clickListener.onItemClick(bindingAdapterPosition, v)
            }
        }

        override fun onLongClick(v: View): Boolean {
            clickListener.onItemLongClick(bindingAdapterPosition, v)
            // Returning false leaves the long press unconsumed, so the view's click handling may
            // still run afterwards.
            return false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemcataddBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, clickListener)
    }

    fun setCursor(cursor: List<Catalog>?) {

        // Создаем копии элементов cursor
        val deepCopiedList = cursor?.map { it.copy() }

        // Передаем скопированный список в submitList
        submitList(deepCopiedList)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val catalog = getItem(position)
        ImageLoader.loadCatalogImage(catalog, holder.binding.imageR)

        val catid = catalog.catid
        var download = catalog.download
        var visibleGet = catalog.visible

        // Rows of category u2 get a fixed prefix before the catalog name.
        if (catalog.category == "u2") {
            val str = "Создать каталог: " + catalog.catalog
            holder.binding.item1.text = str
        } else {
            holder.binding.item1.text = catalog.catalog
        }
        holder.binding.item5.text = catid

        // Controls are made visible again and the default icon is restored on each bind, since a
        // recycled row may still carry state that was hidden or replaced for an earlier catalog.
        holder.binding.imageButton.visibility = View.VISIBLE
        holder.binding.checkBox.visibility = View.VISIBLE
        holder.binding.image.setImageResource(R.drawable.file_download_grey_36x36)

        // Folder ids are treated as download "1", which hides the button.
        if (catid.contains("folder")) {
            download = "1"


        }

        if (catid == "mycatalogNew") {
            val builder = TextDrawable.builder().beginConfig()
                .textColor(ContextCompat.getColor(holder.binding.image.context, R.color.textDrawableGrey))
                .withBorder(3)
                .endConfig()
            val str2 = holder.binding.image.context.getString(R.string.create)
            val imageDrawable = builder.buildRoundRect(
                str2,
                ContextCompat.getColor(holder.binding.image.context, R.color.windowBackground),
                20
            )
            holder.binding.image.setImageDrawable(imageDrawable)


            // The new-catalog row shows a create badge and is always unchecked, and with download
            // "2" it loses its checkbox.
            visibleGet = "0"
            download = "2"

        }


        // Set before the listener is attached. A click listener does not fire on this change made
        // in code, so binding never writes visibility.
        holder.binding.checkBox.isChecked = visibleGet == "1"

        // "" and "2" hide the checkbox, "1" and "3" hide the button, and "0" or any other value
        // keeps both.
        when (download) {
            "" -> {holder.binding.checkBox.visibility = View.GONE}
            "0" -> {}
            "1" -> {holder.binding.imageButton.visibility = View.GONE}
            "2" -> {holder.binding.checkBox.visibility = View.GONE}
            "3" -> {holder.binding.imageButton.visibility = View.GONE}
        }
        // Set again on every bind, so the lambda captures this row's catalog rather than one bound
        // earlier to the same holder.
        holder.binding.checkBox.setOnClickListener { view -> onCheckBoxClick(holder, catalog, view) }

        // For a catalog inside a folder, the folder's name is looked up by id through
        // CatalogHelper and shown after the inFolder label.
        if (catalog.folder.contains("folder") ) {
            holder.binding.item2.visibility = View.VISIBLE
            holder.binding.item2.text = "${holder.binding.item2.context.getString(R.string.inFolder)} ${CatalogHelper.getCatalog(catalog.folder, holder.binding.item2.context).catalog}"
        } else {
            holder.binding.item2.visibility = View.GONE
        }
    }


}
