/*
 * Binds a list of CoinsDetail records to RecyclerView rows and inserts one hidden extra row at
 * every 200th adapter position. getItemViewType, getItemCount, getRealPosition and
 * toAdapterPosition keep adapter positions and list indexes in step, and every click and selection
 * call crosses that mapping. setCursor supplies the list, a chip image URL and the md display
 * flag, then redraws all rows. onBindViewHolder fills each data row with text, colored
 * TextDrawable badges, an optional chip, a grading and a modification label. Selection is a set of
 * list indexes shown as a row background, and clicks go through one static ClickListener that must
 * be set before rows are tapped.
 */
package com.belnolor.coins.features.coins.adapter;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.ImageLoader;
import com.belnolor.coins.base.R;
import com.belnolor.coins.base.databinding.ItemmdBinding;
import com.belnolor.coins.data.models.CoinsDetail;
import com.belnolor.coins.utils.GlideChip;
import com.amulyakhare.textdrawable.TextDrawable;

import org.jetbrains.annotations.Contract;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
    private final String LOG_TAG = "myLogs";

    /**
     * Null until setCursor runs, and indexed by list index, never by adapter position.
     */
    private List<CoinsDetail> coinsList;

    /**
     * Image URL for the chip icon, passed to GlideChip.setIconUrl on every bind that shows a chip.
     */
    private String userImg;

    /**
     * When true, rows show item6 with getMd; set only through setCursor.
     */
    private boolean mdPref=false;
    /**
     * Static, so one listener is shared by every adapter instance and every holder.
     */
    private static ClickListener clickListener;
    /**
     * Holds list indexes, the same numbers onBindViewHolder gets from getRealPosition.
     */
    private Set<Integer> selectedItems=new HashSet<>();


    /**
     * Both branches inflate the same layout and differ only in the flag passed to ViewHolder.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0){
            ItemmdBinding binding = ItemmdBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ViewHolder(binding,0);
        }else {
            ItemmdBinding binding = ItemmdBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ViewHolder(binding, 1);
        }
    }

    /**
     * Type 0 rows are mapped to a list index and rebuilt field by field, because a recycled holder
     * keeps whatever visibility, text and background its last item left.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        if (getItemViewType(position) == 0) {
            int realPosition = getRealPosition(position);
            CoinsDetail coinsItem = coinsList.get(realPosition);


            if (coinsItem != null) {

                ImageLoader.loadImage2(coinsItem, holder.binding.imageR);
                // ynall is used with contains below without a null check, so getYnall must not
                // return null.
                String ynall = coinsItem.getYnall();
                String item1 = coinsItem.getName();
                String item2 = coinsItem.getSeriyagrup();
                holder.binding.item1.setText(item1);

                // With mdPref on, item6 shows getMd and itemslesh2 stays only when getMd is not
                // empty, so getMd must then be non-null. With mdPref off, both are hidden.
                if (mdPref) {
                    holder.binding.itemslesh2.setVisibility(View.VISIBLE);
                    holder.binding.item6.setVisibility(View.VISIBLE);
                    if (coinsItem.getMd().equals("")) {


                        holder.binding.itemslesh2.setVisibility(View.GONE);

                    }

                    holder.binding.item6.setText(coinsItem.getMd());
                }else {
                    holder.binding.itemslesh2.setVisibility(View.GONE);
                    holder.binding.item6.setVisibility(View.GONE);
                }


                // For example, name "X series" with group "series" hides item2, item3 and
                // itemslesh, as does any ynall containing "ads1". Otherwise all three are shown
                // and filled.
                if ((item1 != null && item2 != null && item1.contains(item2))||ynall.contains("ads1")) {
                    holder.binding.item2.setVisibility(View.GONE);
                    holder.binding.item3.setVisibility(View.GONE);
                    holder.binding.itemslesh.setVisibility(View.GONE);
                } else {
                    holder.binding.item2.setVisibility(View.VISIBLE);
                    holder.binding.item3.setVisibility(View.VISIBLE);
                    holder.binding.itemslesh.setVisibility(View.VISIBLE);
                    holder.binding.item2.setText(item2);
                    holder.binding.item3.setText(coinsItem.getNominal());
                }

                holder.binding.itemCatalog.setText(ynall);

                holder.binding.item4.setText(coinsItem.getGod());
                holder.binding.item5.setText(coinsItem.getNomer());
                holder.binding.item5md.setText(coinsItem.getNomerID());
                TextDrawable drawable2;

                // getHimmassa must be non-null. "1" and "r1" give a round badge in rare_1, "r2"
                // gives the same text in rare_2, and any other value hides the badge.
                if (coinsItem.getHimmassa().equals("1") || coinsItem.getHimmassa().equals("r1")) {

                    drawable2 = TextDrawable.builder().buildRound(holder.binding.imageRare.getResources().getString(R.string.number_1),
                            ContextCompat.getColor(holder.binding.imageItemint.getContext(), R.color.rare_1));

                    holder.binding.imageRare.setVisibility(View.VISIBLE);
                    holder.binding.imageRare.setImageDrawable(drawable2);
                } else if (coinsItem.getHimmassa().equals("r2")) {
                    drawable2 = TextDrawable.builder().buildRound(holder.binding.imageRare.getResources().getString(R.string.number_1),
                            ContextCompat.getColor(holder.binding.imageItemint.getContext(), R.color.rare_2));

                    holder.binding.imageRare.setVisibility(View.VISIBLE);
                    holder.binding.imageRare.setImageDrawable(drawable2);

                } else {
                    holder.binding.imageRare.setVisibility(View.GONE);
                }


                {
                    // An empty or null count shows "+" in redplus, exactly "1" uses rare_2, and
                    // any other count, such as "3", shows itself in greenabc.
                    String tempstr = coinsItem.getMyCoinCount();
                    int tempcolor;
                    if (TextUtils.isEmpty(tempstr)) {
                        tempstr = "+";
                        tempcolor = ContextCompat.getColor(holder.binding.imageItemint.getContext(), R.color.redplus);
                    } else {
                        if (tempstr.equals("1")) {
                            tempcolor = ContextCompat.getColor(holder.binding.imageItemint.getContext(), R.color.rare_2);
                        } else {
                            tempcolor = ContextCompat.getColor(holder.binding.imageItemint.getContext(), R.color.greenabc);
                        }
                    }

                    TextDrawable drawable = TextDrawable.builder().buildRound(tempstr, tempcolor);
                    holder.binding.imageItemint.setImageDrawable(drawable);

                    // The unselected branch resolves the theme's selectableItemBackground on every
                    // bind, so a recycled row that was selected loses colorSelected.
                    if (isSelected(realPosition)) {
                        holder.binding.layoutBackground.setBackgroundColor(ContextCompat.getColor(
                                holder.binding.imageItemint.getContext(), R.color.colorSelected));
                    } else {
                        TypedValue typedValue = new TypedValue();
                        holder.binding.layoutBackground.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
                        holder.binding.layoutBackground.setBackgroundResource(typedValue.resourceId);
                    }

                }

                // Shown first, then hidden again when getDopinfo8 is null or empty.
                holder.binding.imageExchange.setVisibility(View.VISIBLE);
                String tempstr = coinsItem.getDopinfo8();
                int tempcolor = 0;

                if ((tempstr == null) || (TextUtils.isEmpty(tempstr))) {
                    holder.binding.imageExchange.setVisibility(View.GONE);
                } else {
                    // offer and wish are replaced by their localized titles in their own colors.
                    // Any other text is drawn as is in greencheck, on a rounded rectangle with
                    // corner radius 22.
                    switch (tempstr) {
                        case "offer":
                            tempstr = holder.binding.imageExchange.getContext().getString(R.string.offertitle);
                            tempcolor = ContextCompat.getColor(holder.binding.imageExchange.getContext(), R.color.offer);
                            break;
                        case "wish":
                            tempstr = holder.binding.imageExchange.getContext().getString(R.string.wishtitle);
                            tempcolor = ContextCompat.getColor(holder.binding.imageExchange.getContext(), R.color.wish);
                            break;
                        default:
                            tempcolor = ContextCompat.getColor(holder.binding.imageExchange.getContext(), R.color.greencheck);
                            break;
                    }

                    TextDrawable drawable = TextDrawable.builder().buildRoundRect(tempstr, tempcolor, 22);
                    holder.binding.imageExchange.setImageDrawable(drawable);
                }


                String dopinfo9 = coinsItem.getDopinfo9();

                // A holder has at most one chip, found by its tag. It is hidden first, so a reused
                // row whose new item has no getDopinfo9 shows none.
                GlideChip chip = holder.binding.chipGroup.findViewWithTag("chip");

                if(chip!=null){
                    chip.setVisibility(View.GONE);
                }

                if (dopinfo9 != null && !dopinfo9.equals("")) {


                    // Created only on the first bind that needs it, then kept in the chip group
                    // for later binds of the same holder.
                    if (chip == null) {
                        chip = new GlideChip(holder.binding.chipGroup.getContext());
                        chip.setTag("chip");
                        chip.setChipStrokeWidth(3);
                        chip.setChipBackgroundColorResource(R.color.purplemdlight);
                        chip.setClickable(false);
                        chip.setFocusable(false);
                        holder.binding.chipGroup.addView(chip);
                    }


                    // The icon comes from userImg set in setCursor, with the hren1 drawable passed
                    // alongside it.
                    chip.setIconUrl(userImg,holder.binding.chipGroup.getResources().getDrawable(R.drawable.hren1));
                    chip.setVisibility(View.VISIBLE);

                    // wish and offer map to titles and colors like the exchange badge. Other text
                    // is shown verbatim, with greencheck text and stroke.
                    if (dopinfo9.equals("wish")) {
                        chip.setText(holder.binding.chipGroup.getContext().getString(R.string.wishtitle));
                        chip.setTextColor(holder.binding.chipGroup.getResources().getColor(R.color.wish));
                        chip.setChipStrokeColor(ColorStateList.valueOf(holder.binding.chipGroup.getResources().getColor(R.color.wish)));
                    } else if (dopinfo9.equals("offer")) {
                        chip.setText(holder.binding.chipGroup.getContext().getString(R.string.offertitle));
                        chip.setTextColor(holder.binding.chipGroup.getResources().getColor(R.color.offer));
                        chip.setChipStrokeColor(ColorStateList.valueOf(holder.binding.chipGroup.getResources().getColor(R.color.offer)));
                    } else {
                        chip.setText(coinsItem.getDopinfo9());
                        chip.setTextColor(holder.binding.chipGroup.getResources().getColor(R.color.greencheck));
                        chip.setChipStrokeColor(ColorStateList.valueOf(holder.binding.imageItemint.getResources().getColor(R.color.greencheck)));
                    }
                }


                final String gradingstring = coinsItem.getGrading();

                if (gradingstring != null && !gradingstring.equals("")) {
                    String outstring = gradingstring;
                    String variablechar ="";
                    // With several comma-separated gradings, the first grading_short_list entry
                    // found anywhere in the string replaces it, and setting i to the array length
                    // ends the scan. If no entry matches, the whole string stays. An ellipsis
                    // follows in both cases.
                    if(outstring.contains(",")){
                        String[] gradingarray = holder.binding.itemGrad.getResources().getStringArray(R.array.grading_short_list);
                        for (int i = 0; i < gradingarray.length; i++) {
                            if (outstring.contains(gradingarray[i])) {
                                outstring =  gradingarray[i];
                                i=gradingarray.length;
                            }

                        }
                        // several gradings: mark the shortened value with an ellipsis
                        variablechar ="\u2026";
                    }
                    // Only exact matches are renamed, so if the comma scan picked PF1 the row
                    // shows CC followed by the ellipsis.
                    if(outstring.equals("PF1")){outstring="CC";}
                    if(outstring.equals("PF2")){outstring="Copy";}
                    holder.binding.itemGrad.setText(outstring+variablechar);

                } else {holder.binding.itemGrad.setText("");
                }


                // The count badge is hidden when item2 equals the coinsyear string or ynall
                // contains ads1.
                if((item2 != null && item2.equals(holder.binding.imageItemint.getResources().getString(R.string.coinsyear))) ||ynall.contains("ads1")){
                    holder.binding.imageItemint.setVisibility(View.GONE);
                }else {holder.binding.imageItemint.setVisibility(View.VISIBLE);}



                // Reset on every bind, like the other visibility switches, so recycled rows match
                // their new item.
                if(ynall.contains("ads1") ){
                    holder.binding.item4.setVisibility(View.GONE);
                }else {holder.binding.item4.setVisibility(View.VISIBLE);}

                // "new" uses colors given by raw resource ids, "edited" uses the yellow colors,
                // and a null or any other flag hides the label.
                String modflag =coinsItem.getModFlag();
                if(modflag !=null && modflag.equals("new")){
                    holder.binding.itemMod.setVisibility(View.VISIBLE);
                    holder.binding.itemMod.setText("new");
                    holder.binding.itemMod.setTextColor(holder.binding.itemMod.getResources().getColor(2131100736));
                    holder.binding.itemMod.setBackgroundColor(holder.binding.itemMod.getResources().getColor(2131100725));
                }else if (modflag !=null && modflag.equals("edited")){
                    holder.binding.itemMod.setVisibility(View.VISIBLE);
                    holder.binding.itemMod.setText("edited");
                    holder.binding.itemMod.setTextColor(holder.binding.itemMod.getResources().getColor(R.color.yellowabc));
                    holder.binding.itemMod.setBackgroundColor(holder.binding.itemMod.getResources().getColor(R.color.yellowcheck));
                }else {holder.binding.itemMod.setVisibility(View.GONE);
                }



            }
        }
            else {
            // Type 1 rows are only hidden. RecyclerView pools holders by view type, so this holder
            // is never reused for a data row and needs no reset.
            holder.binding.layoutBackground.setVisibility(View.GONE);
        }

    }
    /**
     * Position 0 is excluded, so positions 200, 400, 600 and so on are type 1.
     */
    @Override
    public int getItemViewType(int position) {
        // every 200th position is a hidden extra row
        if (position > 0 && position % 200 == 0){
            return 1;
        } else {
            return 0;
        }
    }
    @Override
    public int getItemCount() {
        // Before setCursor runs, the list is null and the adapter shows no rows.
        if (coinsList == null) {
            return 0;
        }
        else {
            int extraRows = 0;
            // One extra row per started block of 199 items after the first 200, and only above
            // 200 items. For example, 450 items
            // give 452 rows and 400 items give 402. With exactly 200 items there is no position
            // 200, so no extra row is needed.
            if(coinsList.size()>0 && coinsList.size() > 200){
                extraRows = (coinsList.size() - 2) / 199;
            }
            return coinsList.size()+extraRows;
           }
    }

    /**
     * Extra rows get no listeners, so a click never asks toDataPosition about an extra row's
     * position.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private ItemmdBinding binding;
        public  ViewHolder(ItemmdBinding binding, int post) {
            super(binding.getRoot());
            this.binding = binding;
            if(post == 0){
                binding.getRoot().setOnClickListener(this);
                binding.getRoot().setOnLongClickListener(this);
                binding.chipGroup.setOnClickListener(this);
                binding.LinearLayoutItemint.setOnClickListener(this);
                binding.LinearLayoutItemint.setOnLongClickListener(this);
            }
        }

        /**
         * Dispatch is by view id: LinearLayoutItemint goes to onButtonClick, the chip group to
         * onChipClick and the row root to onItemClick, each with a list index. An unbound holder
         * gives NO_POSITION, -1, which getRealPosition returns unchanged as -1. clickListener must
         * be set first, since it is called without a null check.
         */
        @Override
        public void onClick(View v) {

            if (v.getId() == binding.LinearLayoutItemint.getId()) {
                clickListener.onButtonClick(toDataPosition(getBindingAdapterPosition()), v);
            }else if (v.getId() == binding.chipGroup.getId()) {
                clickListener.onChipClick(toDataPosition(getBindingAdapterPosition()), v);
            }
            else {
                clickListener.onItemClick(toDataPosition(getBindingAdapterPosition()), v);
            }
        }

        /**
         * Only a long press on LinearLayoutItemint is reported as consumed. On the row root the
         * listener is still called, but the method returns false.
         */
        @Override
        public boolean onLongClick(View v) {
            boolean handled = false;

            if (v.getId() == binding.LinearLayoutItemint.getId()) {
                clickListener.onButtonLongClick(toDataPosition(getBindingAdapterPosition()), v);
                handled = true;
            } else {
                clickListener.onItemLongClick(toDataPosition(getBindingAdapterPosition()), v);
            }
            return handled;
        }

    }

    /**
     * Converts an adapter position, such as one from getBindingAdapterPosition, into a list index.
     * It is static so the holder can use the same mapping.
     */
    public static int toDataPosition(int dataPosition) {
        return getRealPosition(dataPosition);
    }

    /**
     * Subtracts one for each extra row at or before the position: 199 stays 199, 201 becomes 200
     * and 450 becomes 448. For an extra row itself, such as 200, it gives the index of the item
     * just before it, 199.
     */
    @Contract(pure = true)
    private static int getRealPosition(int position) {
        return position - position / 200;
    }

    /**
     * Keeps the caller's list object itself, so later changes to it reach the rows only after
     * another notify. Every row is redrawn, and the selection set is left as it was.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setCursor(List<CoinsDetail> myCursor, String avtorImg, boolean mdprf) {
        coinsList = myCursor;
        userImg=avtorImg;
        mdPref=mdprf;
        notifyDataSetChanged();
    }

    /**
     * Writes the static field, so it replaces the listener for every RecyclerAdapter instance and
     * holder.
     */
    public void setOnItemClickListener(ClickListener clickListener) {
        RecyclerAdapter.clickListener = clickListener;
    }

    public static ClickListener getClickListener() {
        return clickListener;
    }

    public interface ClickListener {
        void onItemClick(final int num, View v);

        void onButtonClick(final int num, View v);

        void onItemLongClick(final int num, View v);

        void onButtonLongClick(final int num, View v);

        void onChipClick(final int num, View v);
    }

    /**
     * A false flag adds the list index to the selection and a true flag removes it. Only the one
     * matching row is redrawn, through toAdapterPosition.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setSelected(int elemant, boolean isSelected) {
        if (!isSelected) {
            this.selectedItems.add(elemant);
        } else {
            this.selectedItems.remove(elemant);
        }
        notifyItemChanged(toAdapterPosition(elemant));
    }

    /**
     * For example, index 199 stays 199, 398 becomes 399 and 399 becomes 401. Index 0 stays 0,
     * because Java truncates -1/199 to 0.
     */
    private static int toAdapterPosition(int dataPosition) {
        // Inverse of getRealPosition: adds the extra rows that come before the list index.
        return dataPosition + (dataPosition - 1) / 199;
    }

    /**
     * Takes a list index, as onBindViewHolder passes realPosition.
     */
    public boolean isSelected(int position) {
        return selectedItems.contains(position);
    }

    /**
     * Only empties the selection set and redraws every row; the list itself is not changed.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void deleteSelectedItems() {
        this.selectedItems.clear();
        notifyDataSetChanged();
    }
    /**
     * Fills the set with each number from 0 below getItemCount, a count that includes the extra
     * rows, then redraws every row.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void selectAllItems() {
        this.selectedItems.clear();
        for (int i=0;i<getItemCount();i++)
            this.selectedItems.add(i);
        notifyDataSetChanged();
    }
}
