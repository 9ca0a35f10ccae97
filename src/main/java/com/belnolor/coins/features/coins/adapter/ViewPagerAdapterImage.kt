/*
 * Shows a coin's two images in a two-page pager, reverse first and then obverse. The caller stores
 * four strings with setCursor, and each bind passes them to ImageLoader, choosing the call by page
 * position and drawing into the same ImageView of the inflated pager_item layout. Taps on a page
 * go through MyHolder to the ClickListener set with setOnItemClickListener, if one is set.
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

class ViewPagerAdapterImage(private val context: Context) :
    RecyclerView.Adapter<ViewPagerAdapterImage.MyHolder>() {
    /**
     * These four values stay null until setCursor runs; if a page binds before that, toString()
     * passes the text "null" for each.
     */
    private var cNomerViewmd: String? = null
    private var imgrev: String? = null
    private var uptime: String? = null
    private var mCatalog: String? = null

    interface ClickListener {
        fun onItemClick(position: Int, v: View)
    }

    private var clickListener: ClickListener? = null

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val mimageR: ImageView = itemView.findViewById(R.id.imageRevers)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            if (clickListener != null) {
                // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) while the holder is
                // being removed, and the listener gets that value unchanged.
                val position = bindingAdapterPosition
                clickListener!!.onItemClick(position, v)
            }
        }
    }

    /**
     * Only stores the values and does not call notifyDataSetChanged, so pages already bound keep
     * their old images until they are bound again.
     */
    fun setCursor(cNomerViewmd: String, imgrev: String, uptime: String, mCatalog: String) {
        this.cNomerViewmd = cNomerViewmd
        this.imgrev = imgrev
        this.uptime = uptime
        this.mCatalog = mCatalog
    }

    fun setOnItemClickListener(clickListener: ClickListener) {
        this.clickListener = clickListener
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // Only 0 and 1 occur, because getItemCount is fixed at 2.
        when (position) {
            0 -> {
                ImageLoader.loadReversImage(cNomerViewmd.toString(), imgrev.toString(),
                    mCatalog.toString(), uptime.toString(), holder.mimageR)
            }
            1 -> {
                ImageLoader.loadAversImage(
                    cNomerViewmd.toString(), imgrev.toString(),
                    mCatalog.toString(), uptime.toString(), holder.mimageR
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.pager_item, parent, false)
        return MyHolder(view)
    }

    // Two pages: reverse and obverse image
    override fun getItemCount(): Int {
        return 2
    }
}
