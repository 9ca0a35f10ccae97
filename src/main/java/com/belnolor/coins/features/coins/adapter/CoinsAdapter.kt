/*
 * Binds a coin list with ListAdapter, which diffs each submission through CoinsDiffCallback, and
 * tracks a multi-selection of row positions. setCursor copies the incoming items, stores the user
 * image and the mdPref flag that later binds read, and submits the copy. onBindViewHolder then
 * shows or hides each part of a row from the item's fields. Each row reports taps and long taps to
 * the ClickListener, telling the button area, the chip group and the rest of the row apart by view
 * id. Selection is held as adapter indices and only changes the row background.
 */
package com.belnolor.coins.features.coins.adapter

import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.belnolor.coins.ImageLoader
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.ItemmdBinding
import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.utils.CoinsDiffCallback
import com.belnolor.coins.utils.GlideChip
import com.amulyakhare.textdrawable.TextDrawable

class CoinsAdapter(private val clickListener: ClickListener) : ListAdapter<CoinsDetail, CoinsAdapter.ViewHolder>(CoinsDiffCallback()) {

    /**
     * Holds adapter positions, not items, so an index keeps its selected state whatever item later
     * sits at it.
     */
    private val selectedItems = HashSet<Int>()
    /**
     * Icon URL given to the user chip on every row; it is set by setCursor.
     */
    private var userImg: String? = null
    /**
     * When true, rows show the md value after a slash.
     */
    private var mdPref = false

    /**
     * One listener object serves the root, the chip group and the button area, and the view id
     * decides which callback fires. Positions come from bindingAdapterPosition, which can be
     * RecyclerView.NO_POSITION while a row is being removed.
     */
    class ViewHolder(val binding: ItemmdBinding, private val clickListener: ClickListener) : RecyclerView.ViewHolder(binding.root), View.OnClickListener,
        View.OnLongClickListener {

        override fun onClick(v: View) {
            // The button area is checked first, then the chip group; any other view, including the
            // root, counts as an item click.
            if (v.id == binding.LinearLayoutItemint.id) {
                clickListener.onButtonClick(bindingAdapterPosition, v)
            } else if (v.id == binding.chipGroup.id) {
                clickListener.onChipClick(bindingAdapterPosition, v)
            } else {
                clickListener.onItemClick(bindingAdapterPosition, v)
            }
        }

        init {
            binding.root.setOnClickListener(this)
            binding.root.setOnLongClickListener(this)
            binding.chipGroup.setOnClickListener(this)
            binding.LinearLayoutItemint.setOnClickListener(this)
            binding.LinearLayoutItemint.setOnLongClickListener(this)
        }

        /**
         * Returning true on the button area consumes the long press, so no click follows.
         * Returning false elsewhere lets Android also deliver onClick when the press ends.
         */
        override fun onLongClick(v: View): Boolean {
            if (v.id == binding.LinearLayoutItemint.id) {
                clickListener.onButtonLongClick(bindingAdapterPosition, v)
                return true
            } else {
                clickListener.onItemLongClick(bindingAdapterPosition, v)
                return false
            }
        }
    }

    interface ClickListener {
        fun onButtonClick(position: Int, view: View)
        fun onButtonLongClick(position: Int, view: View)
        fun onItemClick(position: Int, view: View)
        fun onItemLongClick(position: Int, view: View)
        fun onChipClick(position: Int, view: View)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val coinsDetail: CoinsDetail? = getItem(position)

        if (coinsDetail != null) {

            ImageLoader.loadImage2(coinsDetail, holder.binding.imageR)

            val ynall = coinsDetail.ynall
            val catRus = coinsDetail.name
            val gosSeria = coinsDetail.seriyagrup

            holder.binding.item1.text = catRus

            if (mdPref) {
                holder.binding.itemslesh2.visibility = View.VISIBLE
                holder.binding.item6.visibility = View.VISIBLE
                // For an empty md string only the slash is hidden; the md text view itself stays
                // visible.
                if (coinsDetail.md == "") holder.binding.itemslesh2.visibility = View.GONE
                holder.binding.item6.text = coinsDetail.md
            } else {
                holder.binding.itemslesh2.visibility = View.GONE
                holder.binding.item6.visibility = View.GONE
            }

            // A name that already contains the series group hides series, nominal and their
            // separator. For example, name 'Ab 10' with seriyagrup 'Ab' does this.
            if (catRus != null && gosSeria != null && catRus.contains(gosSeria)) {
                holder.binding.item2.visibility = View.GONE
                holder.binding.item3.visibility = View.GONE
                holder.binding.itemslesh.visibility = View.GONE
            } else {
                // Items whose ynall contains 'ads1' drop series and nominal. The same marker also
                // hides the year and the counter icon further below.
                if (!ynall!!.contains("ads1")) {
                    holder.binding.item2.visibility = View.VISIBLE
                    holder.binding.item3.visibility = View.VISIBLE
                    holder.binding.itemslesh.visibility = View.VISIBLE
                    holder.binding.item2.text = gosSeria
                    holder.binding.item3.text = coinsDetail.nominal
                } else {
                    holder.binding.item2.visibility = View.GONE
                    holder.binding.item3.visibility = View.GONE
                    holder.binding.itemslesh.visibility = View.GONE
                }
            }

            holder.binding.itemCatalog.text = ynall
            holder.binding.item4.text = coinsDetail.god
            holder.binding.item5.text = coinsDetail.nomer
            holder.binding.item5md.text = coinsDetail.nomerID

            // Rarity badge: himmassa '1' or 'r1' draws a dark amber round label, 'r2' draws a
            // lighter amber one, and any other value hides the badge.
            if (coinsDetail.himmassa == "1" || coinsDetail.himmassa == "r1") {

                val rareText = holder.binding.imageRare.resources.getString(R.string.rare)
                val rareColor = ContextCompat.getColor(holder.binding.imageItemint.context, R.color.md_amber_900)
                val drawable1 = TextDrawable.builder().buildRound(rareText, rareColor)
                holder.binding.imageRare.visibility = View.VISIBLE
                holder.binding.imageRare.setImageDrawable(drawable1)

            } else if (coinsDetail.himmassa == "r2") {
                val rareText = holder.binding.imageRare.resources.getString(R.string.rare)
                val rareColor = ContextCompat.getColor(holder.binding.imageItemint.context, R.color.md_amber_500)
                val drawable2 = TextDrawable.builder().buildRound(rareText, rareColor)
                holder.binding.imageRare.visibility = View.VISIBLE
                holder.binding.imageRare.setImageDrawable(drawable2)
            } else holder.binding.imageRare.visibility = View.GONE

            var myCoinCount = coinsDetail.myCoinCount

            // Counter colour: a null or empty count is grey, '1' is amber, and any other value is
            // light green.
            var color = if (TextUtils.isEmpty(myCoinCount)) ContextCompat.getColor(
                holder.binding.imageItemint.context,
                R.color.textDrawableGrey
            )
            else if (myCoinCount == "1") ContextCompat.getColor(
                holder.binding.imageItemint.context,
                R.color.md_amber_500
            )
            else ContextCompat.getColor(holder.binding.imageItemint.context, R.color.md_light_green_500)

            // An empty count is drawn as '+'. A row with no count shows a grey '+', and a row with
            // count '3' shows a green '3'.
            if (TextUtils.isEmpty(myCoinCount)) myCoinCount = "+"

            val drawable = TextDrawable.builder().buildRound(myCoinCount!!, color)
            holder.binding.imageItemint.setImageDrawable(drawable)

            // The background is set on every bind because holders are recycled. Unselected rows
            // get the theme's selectableItemBackground, resolved at run time, so they keep their
            // press feedback.
            if (isSelected(position)) {
                holder.binding.layoutBackground.setBackgroundColor(
                    ContextCompat.getColor(
                        holder.binding.imageItemint.context,
                        R.color.selected
                    )
                )
            } else {
                val outValue = TypedValue()
                holder.binding.layoutBackground.getContext()
                    .getTheme()
                    .resolveAttribute(
                        android.R.attr.selectableItemBackground,
                        outValue,
                        true
                    )
                holder.binding.layoutBackground.setBackgroundResource(outValue.resourceId)
            }

            // Exchange
            holder.binding.imageExchange.visibility = View.VISIBLE
            // dopinfo8 'wish' becomes the looking label in blue and 'offer' becomes the suggest
            // label in green. Any other non-empty text is shown as is in light green. All three
            // are drawn as a rounded rectangle with corner radius 22.
            var exhange = coinsDetail.dopinfo8
            if (TextUtils.isEmpty(exhange)) {
                holder.binding.imageExchange.visibility = View.GONE
            } else {

                color = if (exhange == "wish") {
                    exhange = holder.binding.imageExchange.context.getString(R.string.looking)
                    ContextCompat.getColor(holder.binding.imageExchange.context, R.color.md_blue_500)
                } else if (exhange == "offer") {
                    exhange = holder.binding.imageExchange.context.getString(R.string.suggest)
                    ContextCompat.getColor(holder.binding.imageExchange.context, R.color.md_green_500)
                } else {
                    ContextCompat.getColor(holder.binding.imageExchange.context, R.color.md_light_green_600)
                }

                val drawable1 = TextDrawable.builder().buildRoundRect(exhange!!, color, 22)
                holder.binding.imageExchange.setImageDrawable(drawable1)
            }

            val user = coinsDetail.dopinfo9
            // The chip is found by its 'chip' tag and hidden first, so a recycled row without
            // dopinfo9 shows none. A chip is created and added only when the row has none yet, so
            // the row keeps reusing the same one.
            var chip1: GlideChip? = holder.binding.chipGroup.findViewWithTag("chip")
            chip1?.visibility = View.GONE
            if (user != null && user != "") {
                if (chip1 == null) {
                    chip1 = GlideChip(holder.binding.chipGroup.context)
                    chip1.tag = "chip"
                    chip1.chipStrokeWidth = 3f
                    chip1.setChipBackgroundColorResource(R.color.md_white_1000)
                    chip1.isClickable = false
                    chip1.isFocusable = false
                    holder.binding.chipGroup.addView(chip1)
                }

                // The icon comes from userImg on every row and is passed together with the
                // user_default drawable.
                chip1.setIconUrl(userImg, ContextCompat.getDrawable(holder.binding.chipGroup.context, R.drawable.user_default))
                chip1.visibility = View.VISIBLE

                // Uses the same mapping as the exchange badge for both text and stroke. 'wish' and
                // 'offer' get localized labels in blue and green, and any other text is shown as
                // given in light green.
                if (user == "wish") {
                    chip1.text = holder.binding.chipGroup.context.getString(R.string.looking)
                    chip1.setTextColor(ContextCompat.getColor(holder.binding.chipGroup.context, R.color.md_blue_500))
                    chip1.setChipStrokeColor(
                        ColorStateList.valueOf(ContextCompat.getColor(holder.binding.chipGroup.context, R.color.md_blue_500))
                    )
                } else if (user == "offer") {
                    chip1.text = holder.binding.chipGroup.context.getString(R.string.suggest)
                    chip1.setTextColor(ContextCompat.getColor(holder.binding.chipGroup.context, R.color.md_green_500))
                    chip1.setChipStrokeColor(
                        ColorStateList.valueOf(ContextCompat.getColor(holder.binding.chipGroup.context, R.color.md_green_500))
                    )
                } else {
                    chip1.text = coinsDetail.dopinfo9
                    chip1.setTextColor(ContextCompat.getColor(holder.binding.chipGroup.context, R.color.md_light_green_600))
                    chip1.setChipStrokeColor(
                        ColorStateList.valueOf(ContextCompat.getColor(holder.binding.imageItemint.context, R.color.md_light_green_600))
                    )
                }
            }

            var grading: String? = coinsDetail.grading
            var middle = ""

            // TextUtils.isEmpty already covers both null and the empty string, so rows without
            // grading get empty text.
            if (!TextUtils.isEmpty(grading) && grading != "") {
                // remove all grading except one or return as is
                // 'grading' can return 1 value from the list below, or single grading as is
                val gradingArray = holder.binding.itemGrad.resources.getStringArray(R.array.grading)

                // if grading contains comma symbol -> it means that in the value more than 1 grading
                if ((grading as String).contains(",")) {
                    // Picks the first grading array entry, in array order, that occurs in the
                    // string. Setting i to the size ends the loop right after the match. If
                    // nothing matches, the full string is kept. Either way '…' is appended: 'A,B'
                    // with B listed before A becomes 'B…'.
                    var i = 0
                    while (i < gradingArray.size) {
                        val item = gradingArray[i]
                        if ((grading as String).contains(item)) {
                            grading = gradingArray[i]
                            i = gradingArray.size
                        }
                        i++
                    }
                    middle = "…"
                }
                // The codes PF1 and PF2 are shown as 'CC' and 'Copy'. This runs after the pick, so
                // a picked PF1 still ends up as 'CC…'.
                if (grading == "PF1") {
                    grading = "CC"
                }
                if (grading == "PF2") {
                    grading = "Copy"
                }
                grading += middle
                holder.binding.itemGrad.text = grading
            } else {
                holder.binding.itemGrad.text = ""
            }

            // The counter icon is hidden for the plan series and for 'ads1' items and shown
            // otherwise. The firebase check at the end can hide it again.
            if (gosSeria == holder.binding.imageItemint.resources.getString(R.string.plan)) {
                holder.binding.imageItemint.visibility = View.GONE
            } else if (!ynall!!.contains("ads1")) {
                holder.binding.imageItemint.visibility = View.VISIBLE
            } else {
                holder.binding.imageItemint.visibility = View.GONE
            }

            if (ynall!!.contains("ads1")) {
                holder.binding.item4.visibility = View.GONE
            } else {
                holder.binding.item4.visibility = View.VISIBLE
            }

            // modFlag 'new' shows a green tag and 'edited' an orange one; null or any other value
            // hides the tag.
            val modFlag = coinsDetail.modFlag
            if (modFlag != null && modFlag == "new") {
                holder.binding.itemMod.visibility = View.VISIBLE
                holder.binding.itemMod.text = "new"
                holder.binding.itemMod.setTextColor(ContextCompat.getColor(holder.binding.itemMod.context, R.color.md_green_900))
                holder.binding.itemMod.setBackgroundColor(ContextCompat.getColor(holder.binding.itemMod.context, R.color.md_green_200))
            } else if (modFlag != null && modFlag == "edited") {
                holder.binding.itemMod.visibility = View.VISIBLE
                holder.binding.itemMod.text = "edited"
                holder.binding.itemMod.setTextColor(ContextCompat.getColor(holder.binding.itemMod.context, R.color.md_orange_800))
                holder.binding.itemMod.setBackgroundColor(ContextCompat.getColor(holder.binding.itemMod.context, R.color.md_orange_100))
            } else {
                holder.binding.itemMod.visibility = View.GONE
            }

            // Runs last, so it overrides earlier choices: firebase items never show the counter,
            // and item2 shows seriya instead of seriyagrup.
            if (coinsDetail.source == "firebase") {
                holder.binding.imageItemint.visibility = View.GONE
                holder.binding.item2.text = coinsDetail.seriya
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemBinding = ItemmdBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(itemBinding, clickListener)
    }

    fun isSelected(position: Int): Boolean {
        return selectedItems.contains(position)
    }

    /**
     * Marks every current index from 0 until itemCount as selected and redraws all rows; five
     * items give {0, 1, 2, 3, 4}.
     */
    fun selectAllItems() {
        selectedItems.clear()
        for (i in 0 until itemCount)
            selectedItems.add(i)
        notifyDataSetChanged()
    }

    /**
     * Empties the selection set and redraws every row so highlighted backgrounds revert; the list
     * itself is unchanged.
     */
    fun deleteSelectedItems() {
        selectedItems.clear()
        notifyDataSetChanged()
    }

    fun setSelected(position: Int, isSelected: Boolean) {
        if (!isSelected) selectedItems.add(position)
        else selectedItems.remove(position)
        notifyItemChanged(position)
    }

    /**
     * userImg and mdPref are stored before submitList, so the binds that the submission triggers
     * read the new values.
     */
    fun setCursor(list: List<CoinsDetail>?, userImg: String?, mdPref: Boolean) {
        this.userImg = userImg
        this.mdPref = mdPref
        // Each item goes through copy(), so the submitted list shares no item instances with the
        // caller's list. A null list reaches submitList as null, which clears the adapter.
        val list1 = list?.let { list2 -> list2.map { it.copy() } } // create a copy of list
        submitList(list1)
    }
}
