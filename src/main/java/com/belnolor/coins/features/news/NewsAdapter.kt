/*
 * Shows a list of coin news items from a ListAdapter and inserts two extra ad rows once the list
 * has at least two items: one at adapter position 2 and one at the last position. The mapping
 * between adapter positions and list indices is repeated in getItemViewType, onBindViewHolder,
 * getDataPosition and onViewAttachedToWindow, so all four must change together. Ad rows either
 * show a cached or newly loaded native banner, or a random phrase when ads are switched off. A
 * news row that stays attached for one second schedules NewsHelper.markReadNews, and the job is
 * cancelled if the row is detached or rebound first.
 */
package com.belnolor.coins.features.news

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.belnolor.coins.ImageLoader
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.ItemNewsBinding
import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.usecase.news.NewsHelper
import com.belnolor.coins.utils.CoinsDiffCallback
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener
import com.yandex.mobile.ads.nativeads.NativeAdLoader
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration
import com.yandex.mobile.ads.nativeads.template.NativeBannerView

import java.util.Calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NewsAdapter(private val clickListener: ClickListener) :
    ListAdapter<CoinsDetail, RecyclerView.ViewHolder>(CoinsDiffCallback()) {

    /**
     * Cached ads for the top and bottom slots. Once one loads, later binds of that slot reuse it
     * instead of sending a new request.
     */
    var topAd: NativeAd? = null
    var bottomAd: NativeAd? = null

    /**
     * Coroutines for the mark-as-read delay run on the main thread. Each job is cancelled on
     * rebind or detach.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Read by every AdViewHolder.bind. setAdsEnabled changes it and rebinds all rows.
     */
    private var adsEnabled: Boolean = true


    /**
     * Inner class, so bind can read adsEnabled and store loaded ads in the adapter's topAd and
     * bottomAd.
     */
    inner class AdViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val title: TextView = itemView.findViewById(R.id.item_title)
        val adView: NativeBannerView = itemView.findViewById(R.id.nativeAdView)
        private val positivePhrases = listOf(
            "⭐ Вы помогаете развитию проекта\nСпасибо!",
            "☕ Приятного коллекционирования",
            "🪙 Хорошего дня и удачных находок",
            "⭐ Спасибо, что пользуетесь приложением",
            "🪙 Пусть следующая монета будет редкой",
            "⭐ Коллекция растёт — и это здорово",
            "☀️ Отличный день для нумизматики",
            "🪙 Каждая монета — часть истории",
            "⭐ Спасибо, что остаетесь с нами"
        )

        /**
         * isTop selects the slot: onBindViewHolder passes true only for adapter position 2, and
         * false for the last row.
         */
        fun bind(isTop: Boolean) {

            if (adsEnabled) {
                adView.isVisible = true
                title.isVisible = false

                val currentAd = if (isTop) topAd else bottomAd

                if (currentAd != null) {
                    adView.setAd(currentAd)
                } else {
                    // A new loader is created on each bind while the slot has no cached ad, so
                    // rebinding before a load finishes sends another request.
                    val loader = NativeAdLoader(itemView.context)

                    loader.setNativeAdLoadListener(object : NativeAdLoadListener {
                        override fun onAdLoaded(nativeAd: NativeAd) {
                            // The ad is stored before display, so a rebind of this slot after
                            // recycling reuses it without loading again.
                            if (isTop) topAd = nativeAd else bottomAd = nativeAd
                            adView.setAd(nativeAd)
                        }
                        // A failed load leaves the slot null, so the next bind of that slot tries
                        // again.
                        override fun onAdFailedToLoad(error: AdRequestError) {}
                    })

                    loader.loadAd(
                        NativeAdRequestConfiguration
                            .Builder("YOUR_AD_UNIT_ID")
                            .build()
                    )
                }

            } else {
                // With ads off, the row shows a randomly chosen phrase instead, and the choice is
                // redrawn on every bind.
                adView.isVisible = false
                title.isVisible = true
                title.text = positivePhrases.random()
            }
        }
    }

    // Две дополнительные позиции под рекламу, если данных хотя бы два элемента
    override fun getItemCount(): Int {
        val count = super.getItemCount()
        // Example: 5 items give 7 rows, the 5 items plus ads at positions 2 and 6. With 0 or 1
        // items, no ad rows are added.
        return if (count >= 2) count + 2 else count
    }



    /**
     * Reports clicks as list indices, not adapter positions, so the listener can index the
     * submitted list directly.
     */
    class ViewHolder(val binding: ItemNewsBinding, private val clickListener: ClickListener
    ) : RecyclerView.ViewHolder(binding.root), View.OnClickListener, View.OnLongClickListener {
        /**
         * Pending delayed mark-as-read for the item this holder shows. It is cancelled on rebind
         * and detach so a recycled holder cannot mark the wrong item.
         */
        var markSeenJob: Job? = null


        init {
            binding.LinearLayoutButton.setOnClickListener(this)
            binding.LinearLayoutButton.setOnLongClickListener(this)

        }


        override fun onClick(v: View) {
            val itemPosition = bindingAdapterPosition
            val adapter = bindingAdapter as? NewsAdapter
            // getDataPosition returns NO_POSITION for ad rows and unbound holders,
            // so those clicks are dropped.
            val actualPosition = adapter?.getDataPosition(itemPosition) ?: RecyclerView.NO_POSITION

            if (actualPosition != RecyclerView.NO_POSITION) {
                clickListener.onButtonClick(actualPosition, v)
            }
        }

        /**
         * Returning false leaves the long press unconsumed, so no long-click action is taken here.
         */
        override fun onLongClick(v: View): Boolean {
            return false
        }
    }

    interface ClickListener {
        fun onButtonClick(position: Int, view: View)
    }

    // Основной метод создания ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // View type 1 is an ad row and every other value is a news row, matching getItemViewType.
        return if (viewType == 1) {
            val view = inflater.inflate(R.layout.item_yandex_ad, parent, false)
            AdViewHolder(view)
        } else {
            val binding = ItemNewsBinding.inflate(inflater, parent, false)
            ViewHolder(binding, clickListener)
        }
    }
    // 2. Логика смещения (getItemViewType)
    override fun getItemViewType(position: Int): Int {
        // Если данных мало (меньше двух элементов в списке),
        // то мы просто не включаем рекламу
        if (super.getItemCount() < 2) {
            return 0 // Тип "Данные"
        }

        // Если список достаточно длинный, ставим рекламу на 2-ю и последнюю позицию
        return when (position) {
            // Top ad. With 5 items, positions 0 and 1 are items 0 and 1, and positions 3 to 5 are
            // items 2 to 4.
            2 -> 1 // Тип "Реклама"
            // Bottom ad. itemCount already includes both ad rows, so this is always the final row.
            itemCount - 1 -> 1 // Тип "Реклама"
            else -> 0 // Тип "Данные"
        }
    }

    // 3. Привязка данных (onBindViewHolder)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AdViewHolder) {
            // Передаем в холдер рекламы признак: стоит ли она на верху (true) или внизу (false)
            holder.bind(position == 2)
            return
        }

        holder as ViewHolder
        // Индекс данных с учётом верхней рекламы
        val adjustedPosition = if (position >= 2) position - 1 else position
        // Only positions 0, 1 and 3 up to itemCount - 2 reach here when ads are inserted, so
        // adjustedPosition stays within the list.
        val item = getItem(adjustedPosition) ?: return

        val context = holder.itemView.context

        ImageLoader.loadReversImage(
            item.nomerID.toString(),
            item.img.toString(),
            item.ynall.toString(),
            item.uptime.toString(),
            holder.binding.imageR
        )

        holder.binding.item1.text = item.revers
        holder.binding.itemTitle.text = item.name

        // A recycled holder may still have a pending mark for its previous item, so that job is
        // stopped before the new item is shown.
        holder.markSeenJob?.cancel()

        // The badge shows only when kachectvo is exactly "1", while onViewAttachedToWindow skips
        // marking only when it is "0".
        val isNew = item.kachectvo == "1"

        holder.binding.itemBadgeNew.visibility =
            if (isNew) View.VISIBLE else View.GONE

        // A missing uptime is treated as epoch 0, so such items fall through to the date branch.
        val uptime = item.uptime ?: 0L
        val now = System.currentTimeMillis()

        // Difference in calendar days, not 24-hour periods. For example, now on 2 January and the
        // item on 31 December of a 365-day year gives 2 - 365 + 1 * 365 = 2.
        val daysAgo = run {
            val nowCal = Calendar.getInstance().apply { timeInMillis = now }
            val itemCal = Calendar.getInstance().apply { timeInMillis = uptime }

            val dayOfYearDiff = nowCal[Calendar.DAY_OF_YEAR] - itemCal[Calendar.DAY_OF_YEAR]
            val yearDiff = nowCal[Calendar.YEAR] - itemCal[Calendar.YEAR]

            dayOfYearDiff + yearDiff * 365
        }

        // 0, 1 and 2 to 6 days get relative strings. Anything else, including a negative value for
        // a future uptime, gets an explicit dd.MM.yyyy date.
        val metaText = when {
            daysAgo == 0 -> context.getString(R.string.today)
            daysAgo == 1 -> context.getString(R.string.yesterday)
            daysAgo in 2..6 -> context.getString(R.string.days_ago, daysAgo)
            else -> DateFormat.format("dd.MM.yyyy", uptime)
        }

        holder.binding.itemMeta.text = metaText

    }


    /**
     * Converts an adapter position to a list index, returning NO_POSITION for either ad row or an
     * unbound holder. Example with 5 items: 1 → 1, 2 → NO_POSITION, 4 → 3, 6 → NO_POSITION.
     */
    fun getDataPosition(position: Int): Int {
        return when {
            position == RecyclerView.NO_POSITION -> RecyclerView.NO_POSITION
            position < 2 -> position       // до верхней рекламы
            position == 2 -> RecyclerView.NO_POSITION // верхняя реклама
            position == itemCount-1 -> RecyclerView.NO_POSITION // нижняя реклама
            else -> position - 1       // сдвиг после верхней рекламы
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder !is ViewHolder) return

        val adapterPos = holder.bindingAdapterPosition
        if (adapterPos == RecyclerView.NO_POSITION) return
        // The same shift as onBindViewHolder. Ad holders were already filtered out above, so
        // position 2 never reaches this line.
        val dataPos = if (adapterPos >= 2) adapterPos - 1 else adapterPos
        val item = getItem(dataPos) ?: return

        // Items with kachectvo "0" count as already read and are not marked again.
        if (item.kachectvo == "0") return

        // The item is marked only if the row stays attached for a full second.
        // onViewDetachedFromWindow cancels the job sooner.
        holder.markSeenJob = scope.launch {
            delay(1000) // читал — отметили
            NewsHelper.markReadNews(item, holder.binding.itemBadgeNew.context)
        }
    }

    /**
     * Scrolling a row off screen within the one-second delay cancels its mark, so rows that only
     * flash past stay unread.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder !is ViewHolder) return

        holder.markSeenJob?.cancel()
        holder.markSeenJob = null
    }

    fun setAdsEnabled(enabled: Boolean) {
        // Skipping an unchanged value avoids a full rebind. Otherwise every row is rebound so ad
        // rows switch between banner and phrase.
        if (adsEnabled == enabled) return
        adsEnabled = enabled
        notifyDataSetChanged()
    }

    /**
     * Builds a new ArrayList from copy() of each element, so submitList always gets a new list
     * instance to diff. Passing null submits null, which clears the list.
     */
    fun setCursor(users: List<CoinsDetail>?) {
        val oldItems = if (users != null) {
            val newList = ArrayList<CoinsDetail>(users.size)
            for (original in users) {
                val copy = original.copy()
                newList.add(copy)
            }
            newList
        } else null

        submitList(oldItems)
    }

    private companion object

}
