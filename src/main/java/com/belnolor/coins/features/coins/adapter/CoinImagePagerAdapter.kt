/*
 * Feeds a two-page pager with one coin's reverse and obverse images. setCursor stores the four
 * strings that ImageLoader needs. Each bind clears the page image and then loads the image for
 * that position. Taps report the page position to an optional ClickListener.
 */
package com.belnolor.coins.features.coins.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.belnolor.coins.ImageLoader
import com.belnolor.coins.base.R

class CoinImagePagerAdapter(private val context: Context) : RecyclerView.Adapter<CoinImagePagerAdapter.MyHolder>() {
    private var clickListener: ClickListener? = null
    private var cNomerViewmd: String? = null
    private var imgrev: String? = null
    private var uptime: String? = null
    private var mCatalog: String? = null

    interface ClickListener {
        fun onImageClick(position: Int, view: View)
    }

    /**
     * Only stores the values and does not notify the adapter, so it has to run before pages bind,
     * or the pages need a redraw to pick up new values.
     */
    fun setCursor(cNomerViewmd: String, imgrev: String, uptime: String, mCatalog: String) {
        this.cNomerViewmd = cNomerViewmd
        this.imgrev = imgrev
        this.uptime = uptime
        this.mCatalog = mCatalog
    }

    /**
     * Inner so that onClick reads the adapter's current clickListener, including one set after the
     * holder was created.
     */
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val mimageR: ImageView = itemView.findViewById(R.id.imageRevers)
        var bindPosition: Int = -1

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // Taps are dropped while no listener is set.
            clickListener?.let {
                it.onImageClick(bindingAdapterPosition, v)
            }
        }
    }

    fun setOnItemClickListener(clickListener: ClickListener) {
        this.clickListener = clickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoinImagePagerAdapter.MyHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_page, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // Сохраняем позицию текущего элемента
        holder.bindPosition = position

        // Сброс изображения перед загрузкой нового
        holder.mimageR.setImageDrawable(null)
        loadImage(position, holder)
    }

    override fun getItemCount(): Int {
        // Fixed at two pages, whatever setCursor was given.
        return 2
    }

    /**
     * Position 0 loads through loadReversImage and position 1 through loadAversImage. toString
     * turns a field that setCursor never filled into the text "null".
     */
    private fun loadImage(position: Int, holder: MyHolder) {
        when (position) {
            0 -> {
                // Загружаем изображение оборота
                ImageLoader.loadReversImage(
                    cNomerViewmd.toString(),
                    imgrev.toString(),
                    mCatalog.toString(),
                    uptime.toString(),
                    holder.mimageR
                )
            }
            1 -> {
                // Загружаем изображение аверса
                ImageLoader.loadAversImage(
                    cNomerViewmd.toString(),
                    imgrev.toString(),
                    mCatalog.toString(),
                    uptime.toString(),
                    holder.mimageR
                )
            }
        }
    }

}
