/*
 * Feeds a RecyclerView-based pager with name pages, each showing a name line, a series line and a
 * catalog line for one CoinsDetail. setCursor stores the list together with fallback name, series
 * and catalog strings, then redraws every page. When the list is null or empty, the adapter still
 * reports one page and builds a CoinsDetail from those fallback strings. onBindViewHolder decides
 * each line's text and visibility from the item's fields.
 */
package com.belnolor.coins.features.coins.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolor.coins.base.databinding.ItemPageNameBinding
import com.belnolor.coins.data.CatalogHelper
import com.belnolor.coins.data.models.CoinsDetail

class CoinNamePagerAdapter : RecyclerView.Adapter<CoinNamePagerAdapter.MyHolder>() {

    private var coinsList: List<CoinsDetail>? = null

    private var mName: String? = null
    private var mSeria: String? = null
    private var mCatalog: String? = null

    class MyHolder(val binding: ItemPageNameBinding) : RecyclerView.ViewHolder(binding.root)

    fun setCursor(list: List<CoinsDetail>?, name: String?, seria: String?, catalog: String?) {
        coinsList = list
        mName = name
        mSeria = seria
        mCatalog = catalog
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Never returns zero: a null or empty list still yields one page, which is drawn from the
        // fallback strings.
        return if (coinsList.isNullOrEmpty()) 1
        else coinsList!!.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {

        var coinsDetail: CoinsDetail
        if (coinsList == null || coinsList!!.isEmpty()) {
            // The series string fills both catName and seriyagrup, so whenever it is non-empty the
            // check at the end of binding hides the series line on this page.
            coinsDetail = CoinsDetail(
                name = mName,
                catName = mSeria,
                ynall = mCatalog,
                seriyagrup = mSeria
            )
        } else {
            coinsDetail = coinsList!![position]
        }

        // Pages are recycled, so any line hidden on a previous bind is made visible again before
        // the rules below apply.
        holder.binding.cName.visibility = View.VISIBLE
        holder.binding.cSeria.visibility = View.VISIBLE
        holder.binding.cCatalog.visibility = View.VISIBLE

        holder.binding.cName.text = coinsDetail.name
        // When the name equals the series group, the series line shows god instead, and it is
        // hidden if god also equals the name.
        if (coinsDetail.name != null && coinsDetail.name == coinsDetail.seriyagrup) {
            holder.binding.cSeria.text = coinsDetail.god
            if (coinsDetail.name == coinsDetail.god) {
                holder.binding.cSeria.visibility = View.GONE
            }
        } else {
            holder.binding.cSeria.text = coinsDetail.seriyagrup
        }

        // without a catalog name, derive it from the catalog string
        var catName = coinsDetail.catName
        // A null or empty catName falls back to CatalogHelper.catalogName, which is given the
        // ynall value as a string and the catalog view's context.
        if (catName.isNullOrEmpty()) {
            val longYnAllString = coinsDetail.ynall.toString()
            val nameFromLongString: String = CatalogHelper.catalogName(
                longYnAllString,
                holder.binding.cCatalog.context
            )
            catName = nameFromLongString
        }
        holder.binding.cCatalog.text = catName
        // A series that repeats the catalog line is hidden, whatever the earlier branch set.
        if (coinsDetail.seriyagrup == catName) {
            holder.binding.cSeria.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val itemBinding = ItemPageNameBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyHolder(itemBinding)
    }
}
