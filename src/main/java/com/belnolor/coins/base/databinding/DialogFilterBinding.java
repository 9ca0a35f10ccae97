/*
 * Holds direct references to the views of the dialog_filter layout that are looked up by id, so
 * callers read fields instead of searching the tree themselves. A caller either calls inflate,
 * which builds R.layout.dialog_filter and hands the new root to bind, or calls bind on a view tree
 * it already holds. bind looks up each id in a fixed order beneath the root. Once every lookup
 * succeeds, it passes the views to the private constructor, which stores them in final fields. If
 * any lookup fails, no binding is created, and bind throws a NullPointerException that names the
 * first missing id.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.belnolor.coins.base.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import androidx.viewbinding.ViewBindings;

/**
 * The constructor is private, so an instance can only come from the static inflate or bind
 * factories, and those return one only after every field has been found in the tree.
 */
public final class DialogFilterBinding {
  /**
   * This is the same object that bind received, cast to LinearLayout, and it is exposed only
   * through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and assigned once in the constructor, so it points at the same view
   * for as long as the binding is kept.
   */
  @NonNull
  public final LinearLayout LinearCatalog;

  @NonNull
  public final LinearLayout LinearMD;

  @NonNull
  public final LinearLayout LinearRare;

  @NonNull
  public final LinearLayout LinearSeria;

  @NonNull
  public final LinearLayout LinearTitle;

  @NonNull
  public final LinearLayout LinearView15;

  @NonNull
  public final LinearLayout LinearView16;

  /**
   * The field has the same name as its type; Java resolves the name by context, so in this
   * declaration and in the constructor parameter the type still means the NestedScrollView widget
   * class.
   */
  @NonNull
  public final NestedScrollView NestedScrollView;

  /**
   * This is declared as a plain CheckBox, unlike the three MaterialCheckBox fields after it, so
   * bind accepts any CheckBox under this id, while the other three ids must hold a
   * MaterialCheckBox or their assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final CheckBox checkboxChild1;

  @NonNull
  public final MaterialCheckBox checkboxChild2;

  @NonNull
  public final MaterialCheckBox checkboxChild3;

  @NonNull
  public final MaterialCheckBox checkboxChild4;

  /**
   * The Chip fields are single chips and the ChipGroup fields from chipGroupCatalog on are
   * containers; each is found by its own id, so nothing here ties a chip to the group that holds
   * it.
   */
  @NonNull
  public final Chip chipCatalog;

  @NonNull
  public final Chip chipDiam;

  @NonNull
  public final Chip chipExmAll;

  @NonNull
  public final Chip chipGod;

  @NonNull
  public final ChipGroup chipGroupCatalog;

  @NonNull
  public final ChipGroup chipGroupDiam;

  @NonNull
  public final ChipGroup chipGroupEx;

  @NonNull
  public final ChipGroup chipGroupGod;

  @NonNull
  public final ChipGroup chipGroupMD;

  @NonNull
  public final ChipGroup chipGroupMassa;

  @NonNull
  public final ChipGroup chipGroupMetal;

  @NonNull
  public final ChipGroup chipGroupNominal;

  @NonNull
  public final ChipGroup chipGroupRare;

  @NonNull
  public final ChipGroup chipGroupSeria;

  @NonNull
  public final ChipGroup chipGroupSum;

  @NonNull
  public final ChipGroup chipGroupTol;

  @NonNull
  public final Chip chipMD;

  @NonNull
  public final Chip chipMassa;

  @NonNull
  public final Chip chipMetal;

  @NonNull
  public final Chip chipNominal;

  @NonNull
  public final Chip chipOffer;

  @NonNull
  public final Chip chipRare;

  @NonNull
  public final Chip chipSell;

  @NonNull
  public final Chip chipSeria;

  @NonNull
  public final Chip chipSumAll;

  @NonNull
  public final Chip chipSumMoreOne;

  @NonNull
  public final Chip chipSumMy;

  @NonNull
  public final Chip chipSumNoCoins;

  @NonNull
  public final Chip chipTol;

  @NonNull
  public final Chip chipWish;

  /**
   * These fields are typed as TextView, so bind accepts any TextView subclass registered under
   * these ids, for example a Button, which extends TextView.
   */
  @NonNull
  public final TextView filterCatalog;

  @NonNull
  public final TextView filterDiam;

  @NonNull
  public final TextView filterExchange;

  @NonNull
  public final TextView filterMD;

  @NonNull
  public final TextView filterMassa;

  @NonNull
  public final TextView filterMetal;

  @NonNull
  public final TextView filterNominal;

  @NonNull
  public final TextView filterRare;

  @NonNull
  public final TextView filterSeria;

  @NonNull
  public final TextView filterSum;

  @NonNull
  public final TextView filterTol;

  @NonNull
  public final TextView filterYear;

  /**
   * Both buttons must be MaterialButton instances; a plain Button under sendButton or sendCancel
   * makes bind throw ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final MaterialButton sendButton;

  @NonNull
  public final MaterialButton sendCancel;

  private DialogFilterBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout LinearCatalog,
      @NonNull LinearLayout LinearMD, @NonNull LinearLayout LinearRare,
      @NonNull LinearLayout LinearSeria, @NonNull LinearLayout LinearTitle,
      @NonNull LinearLayout LinearView15, @NonNull LinearLayout LinearView16,
      @NonNull NestedScrollView NestedScrollView, @NonNull CheckBox checkboxChild1,
      @NonNull MaterialCheckBox checkboxChild2, @NonNull MaterialCheckBox checkboxChild3,
      @NonNull MaterialCheckBox checkboxChild4, @NonNull Chip chipCatalog, @NonNull Chip chipDiam,
      @NonNull Chip chipExmAll, @NonNull Chip chipGod, @NonNull ChipGroup chipGroupCatalog,
      @NonNull ChipGroup chipGroupDiam, @NonNull ChipGroup chipGroupEx,
      @NonNull ChipGroup chipGroupGod, @NonNull ChipGroup chipGroupMD,
      @NonNull ChipGroup chipGroupMassa, @NonNull ChipGroup chipGroupMetal,
      @NonNull ChipGroup chipGroupNominal, @NonNull ChipGroup chipGroupRare,
      @NonNull ChipGroup chipGroupSeria, @NonNull ChipGroup chipGroupSum,
      @NonNull ChipGroup chipGroupTol, @NonNull Chip chipMD, @NonNull Chip chipMassa,
      @NonNull Chip chipMetal, @NonNull Chip chipNominal, @NonNull Chip chipOffer,
      @NonNull Chip chipRare, @NonNull Chip chipSell, @NonNull Chip chipSeria,
      @NonNull Chip chipSumAll, @NonNull Chip chipSumMoreOne, @NonNull Chip chipSumMy,
      @NonNull Chip chipSumNoCoins, @NonNull Chip chipTol, @NonNull Chip chipWish,
      @NonNull TextView filterCatalog, @NonNull TextView filterDiam,
      @NonNull TextView filterExchange, @NonNull TextView filterMD, @NonNull TextView filterMassa,
      @NonNull TextView filterMetal, @NonNull TextView filterNominal, @NonNull TextView filterRare,
      @NonNull TextView filterSeria, @NonNull TextView filterSum, @NonNull TextView filterTol,
      @NonNull TextView filterYear, @NonNull MaterialButton sendButton,
      @NonNull MaterialButton sendCancel) {
    // The body only assigns fields and does not touch the views, so listeners and view state are
    // left for the caller to set after construction.
    this.rootView = rootView;
    this.LinearCatalog = LinearCatalog;
    this.LinearMD = LinearMD;
    this.LinearRare = LinearRare;
    this.LinearSeria = LinearSeria;
    this.LinearTitle = LinearTitle;
    this.LinearView15 = LinearView15;
    this.LinearView16 = LinearView16;
    this.NestedScrollView = NestedScrollView;
    this.checkboxChild1 = checkboxChild1;
    this.checkboxChild2 = checkboxChild2;
    this.checkboxChild3 = checkboxChild3;
    this.checkboxChild4 = checkboxChild4;
    this.chipCatalog = chipCatalog;
    this.chipDiam = chipDiam;
    this.chipExmAll = chipExmAll;
    this.chipGod = chipGod;
    this.chipGroupCatalog = chipGroupCatalog;
    this.chipGroupDiam = chipGroupDiam;
    this.chipGroupEx = chipGroupEx;
    this.chipGroupGod = chipGroupGod;
    this.chipGroupMD = chipGroupMD;
    this.chipGroupMassa = chipGroupMassa;
    this.chipGroupMetal = chipGroupMetal;
    this.chipGroupNominal = chipGroupNominal;
    this.chipGroupRare = chipGroupRare;
    this.chipGroupSeria = chipGroupSeria;
    this.chipGroupSum = chipGroupSum;
    this.chipGroupTol = chipGroupTol;
    this.chipMD = chipMD;
    this.chipMassa = chipMassa;
    this.chipMetal = chipMetal;
    this.chipNominal = chipNominal;
    this.chipOffer = chipOffer;
    this.chipRare = chipRare;
    this.chipSell = chipSell;
    this.chipSeria = chipSeria;
    this.chipSumAll = chipSumAll;
    this.chipSumMoreOne = chipSumMoreOne;
    this.chipSumMy = chipSumMy;
    this.chipSumNoCoins = chipSumNoCoins;
    this.chipTol = chipTol;
    this.chipWish = chipWish;
    this.filterCatalog = filterCatalog;
    this.filterDiam = filterDiam;
    this.filterExchange = filterExchange;
    this.filterMD = filterMD;
    this.filterMassa = filterMassa;
    this.filterMetal = filterMetal;
    this.filterNominal = filterNominal;
    this.filterRare = filterRare;
    this.filterSeria = filterSeria;
    this.filterSum = filterSum;
    this.filterTol = filterTol;
    this.filterYear = filterYear;
    this.sendButton = sendButton;
    this.sendCancel = sendCancel;
  }

  /**
   * Returns the view bind received, typed as LinearLayout; showing it is up to the caller unless
   * inflate already added it to a parent.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false; with attachToParent true and a null
   * parent, the addView call throws NullPointerException.
   */
  @NonNull
  public static DialogFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the new layout root rather than parent, which is
    // what bind needs, and parent still supplies suitable layout parameters. Passing true here
    // would instead return parent, so bind would search under the parent and cast it to
    // LinearLayout.
    View root = inflater.inflate(R.layout.dialog_filter, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so if bind throws, the inflated view stays attached to
      // parent even though no binding is returned.
      parent.addView(root);
    }
    // A missing id surfaces here as the NullPointerException thrown by bind, so inflate never
    // returns a partly filled binding.
    return bind(root);
  }

  /**
   * Works on any already inflated tree whose root is a LinearLayout. The lookups below search only
   * the descendants of rootView, never rootView itself.
   */
  @NonNull
  public static DialogFilterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The labelled block keeps the checks as one flat sequence instead of nested ifs. id is
    // reassigned before each lookup, so at any break it still holds the id whose lookup returned
    // null.
    missingId: {
      id = R.id.LinearCatalog;
      // findChildViewById returns null when no descendant has the id, and also when rootView is
      // not a ViewGroup; in that second case this first lookup already fails, and the error names
      // LinearCatalog.
      LinearLayout LinearCatalog = ViewBindings.findChildViewById(rootView, id);
      if (LinearCatalog == null) {
        break missingId;
      }

      id = R.id.LinearMD;
      LinearLayout LinearMD = ViewBindings.findChildViewById(rootView, id);
      if (LinearMD == null) {
        break missingId;
      }

      id = R.id.LinearRare;
      LinearLayout LinearRare = ViewBindings.findChildViewById(rootView, id);
      if (LinearRare == null) {
        break missingId;
      }

      id = R.id.LinearSeria;
      LinearLayout LinearSeria = ViewBindings.findChildViewById(rootView, id);
      if (LinearSeria == null) {
        break missingId;
      }

      id = R.id.LinearTitle;
      LinearLayout LinearTitle = ViewBindings.findChildViewById(rootView, id);
      if (LinearTitle == null) {
        break missingId;
      }

      id = R.id.LinearView15;
      LinearLayout LinearView15 = ViewBindings.findChildViewById(rootView, id);
      if (LinearView15 == null) {
        break missingId;
      }

      id = R.id.LinearView16;
      LinearLayout LinearView16 = ViewBindings.findChildViewById(rootView, id);
      if (LinearView16 == null) {
        break missingId;
      }

      id = R.id.NestedScrollView;
      NestedScrollView NestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (NestedScrollView == null) {
        break missingId;
      }

      // The resource id uses underscores, checkbox_child_1, while the field is checkboxChild1; the
      // error message reports the R.id form.
      id = R.id.checkbox_child_1;
      CheckBox checkboxChild1 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxChild1 == null) {
        break missingId;
      }

      id = R.id.checkbox_child_2;
      // The generic result is cast to MaterialCheckBox on assignment, so a view of another type
      // under this id throws ClassCastException before the null check runs.
      MaterialCheckBox checkboxChild2 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxChild2 == null) {
        break missingId;
      }

      id = R.id.checkbox_child_3;
      MaterialCheckBox checkboxChild3 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxChild3 == null) {
        break missingId;
      }

      id = R.id.checkbox_child_4;
      MaterialCheckBox checkboxChild4 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxChild4 == null) {
        break missingId;
      }

      id = R.id.chipCatalog;
      Chip chipCatalog = ViewBindings.findChildViewById(rootView, id);
      if (chipCatalog == null) {
        break missingId;
      }

      id = R.id.chipDiam;
      Chip chipDiam = ViewBindings.findChildViewById(rootView, id);
      if (chipDiam == null) {
        break missingId;
      }

      id = R.id.chipExmAll;
      Chip chipExmAll = ViewBindings.findChildViewById(rootView, id);
      if (chipExmAll == null) {
        break missingId;
      }

      id = R.id.chipGod;
      Chip chipGod = ViewBindings.findChildViewById(rootView, id);
      if (chipGod == null) {
        break missingId;
      }

      // Group ids mix an underscore with capitals, as in chip_groupCatalog, and map to camel-case
      // fields such as chipGroupCatalog; renaming an id in the layout means changing the matching
      // R.id reference here.
      id = R.id.chip_groupCatalog;
      ChipGroup chipGroupCatalog = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupCatalog == null) {
        break missingId;
      }

      id = R.id.chip_groupDiam;
      ChipGroup chipGroupDiam = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupDiam == null) {
        break missingId;
      }

      id = R.id.chip_groupEx;
      ChipGroup chipGroupEx = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupEx == null) {
        break missingId;
      }

      id = R.id.chip_groupGod;
      ChipGroup chipGroupGod = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupGod == null) {
        break missingId;
      }

      id = R.id.chip_groupMD;
      ChipGroup chipGroupMD = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupMD == null) {
        break missingId;
      }

      id = R.id.chip_groupMassa;
      ChipGroup chipGroupMassa = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupMassa == null) {
        break missingId;
      }

      id = R.id.chip_groupMetal;
      ChipGroup chipGroupMetal = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupMetal == null) {
        break missingId;
      }

      id = R.id.chip_groupNominal;
      ChipGroup chipGroupNominal = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupNominal == null) {
        break missingId;
      }

      id = R.id.chip_groupRare;
      ChipGroup chipGroupRare = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupRare == null) {
        break missingId;
      }

      id = R.id.chip_groupSeria;
      ChipGroup chipGroupSeria = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupSeria == null) {
        break missingId;
      }

      id = R.id.chip_groupSum;
      ChipGroup chipGroupSum = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupSum == null) {
        break missingId;
      }

      id = R.id.chip_groupTol;
      ChipGroup chipGroupTol = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupTol == null) {
        break missingId;
      }

      id = R.id.chipMD;
      Chip chipMD = ViewBindings.findChildViewById(rootView, id);
      if (chipMD == null) {
        break missingId;
      }

      id = R.id.chipMassa;
      Chip chipMassa = ViewBindings.findChildViewById(rootView, id);
      if (chipMassa == null) {
        break missingId;
      }

      id = R.id.chipMetal;
      Chip chipMetal = ViewBindings.findChildViewById(rootView, id);
      if (chipMetal == null) {
        break missingId;
      }

      id = R.id.chipNominal;
      Chip chipNominal = ViewBindings.findChildViewById(rootView, id);
      if (chipNominal == null) {
        break missingId;
      }

      id = R.id.chipOffer;
      Chip chipOffer = ViewBindings.findChildViewById(rootView, id);
      if (chipOffer == null) {
        break missingId;
      }

      id = R.id.chipRare;
      Chip chipRare = ViewBindings.findChildViewById(rootView, id);
      if (chipRare == null) {
        break missingId;
      }

      id = R.id.chipSell;
      Chip chipSell = ViewBindings.findChildViewById(rootView, id);
      if (chipSell == null) {
        break missingId;
      }

      id = R.id.chipSeria;
      Chip chipSeria = ViewBindings.findChildViewById(rootView, id);
      if (chipSeria == null) {
        break missingId;
      }

      id = R.id.chipSumAll;
      Chip chipSumAll = ViewBindings.findChildViewById(rootView, id);
      if (chipSumAll == null) {
        break missingId;
      }

      id = R.id.chipSumMoreOne;
      Chip chipSumMoreOne = ViewBindings.findChildViewById(rootView, id);
      if (chipSumMoreOne == null) {
        break missingId;
      }

      id = R.id.chipSumMy;
      Chip chipSumMy = ViewBindings.findChildViewById(rootView, id);
      if (chipSumMy == null) {
        break missingId;
      }

      // This id keeps an underscore inside the name, chipSumNo_coins, which the field drops to
      // become chipSumNoCoins.
      id = R.id.chipSumNo_coins;
      Chip chipSumNoCoins = ViewBindings.findChildViewById(rootView, id);
      if (chipSumNoCoins == null) {
        break missingId;
      }

      id = R.id.chipTol;
      Chip chipTol = ViewBindings.findChildViewById(rootView, id);
      if (chipTol == null) {
        break missingId;
      }

      id = R.id.chipWish;
      Chip chipWish = ViewBindings.findChildViewById(rootView, id);
      if (chipWish == null) {
        break missingId;
      }

      id = R.id.filterCatalog;
      TextView filterCatalog = ViewBindings.findChildViewById(rootView, id);
      if (filterCatalog == null) {
        break missingId;
      }

      id = R.id.filterDiam;
      TextView filterDiam = ViewBindings.findChildViewById(rootView, id);
      if (filterDiam == null) {
        break missingId;
      }

      id = R.id.filterExchange;
      TextView filterExchange = ViewBindings.findChildViewById(rootView, id);
      if (filterExchange == null) {
        break missingId;
      }

      id = R.id.filterMD;
      TextView filterMD = ViewBindings.findChildViewById(rootView, id);
      if (filterMD == null) {
        break missingId;
      }

      id = R.id.filterMassa;
      TextView filterMassa = ViewBindings.findChildViewById(rootView, id);
      if (filterMassa == null) {
        break missingId;
      }

      id = R.id.filterMetal;
      TextView filterMetal = ViewBindings.findChildViewById(rootView, id);
      if (filterMetal == null) {
        break missingId;
      }

      id = R.id.filterNominal;
      TextView filterNominal = ViewBindings.findChildViewById(rootView, id);
      if (filterNominal == null) {
        break missingId;
      }

      id = R.id.filterRare;
      TextView filterRare = ViewBindings.findChildViewById(rootView, id);
      if (filterRare == null) {
        break missingId;
      }

      id = R.id.filterSeria;
      TextView filterSeria = ViewBindings.findChildViewById(rootView, id);
      if (filterSeria == null) {
        break missingId;
      }

      id = R.id.filterSum;
      TextView filterSum = ViewBindings.findChildViewById(rootView, id);
      if (filterSum == null) {
        break missingId;
      }

      id = R.id.filterTol;
      TextView filterTol = ViewBindings.findChildViewById(rootView, id);
      if (filterTol == null) {
        break missingId;
      }

      id = R.id.filterYear;
      TextView filterYear = ViewBindings.findChildViewById(rootView, id);
      if (filterYear == null) {
        break missingId;
      }

      // The order of the checks only decides which id the error names when several views are
      // absent. For example, if both filterYear and sendCancel are missing, the sequence stops at
      // filterYear, and sendCancel is never looked up.
      id = R.id.sendButton;
      MaterialButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.sendCancel;
      MaterialButton sendCancel = ViewBindings.findChildViewById(rootView, id);
      if (sendCancel == null) {
        break missingId;
      }

      // This is reached only after all 56 lookups succeed. If the root is some other ViewGroup,
      // the cast throws ClassCastException even though every child was found.
      return new DialogFilterBinding((LinearLayout) rootView, LinearCatalog, LinearMD, LinearRare,
          LinearSeria, LinearTitle, LinearView15, LinearView16, NestedScrollView, checkboxChild1,
          checkboxChild2, checkboxChild3, checkboxChild4, chipCatalog, chipDiam, chipExmAll,
          chipGod, chipGroupCatalog, chipGroupDiam, chipGroupEx, chipGroupGod, chipGroupMD,
          chipGroupMassa, chipGroupMetal, chipGroupNominal, chipGroupRare, chipGroupSeria,
          chipGroupSum, chipGroupTol, chipMD, chipMassa, chipMetal, chipNominal, chipOffer,
          chipRare, chipSell, chipSeria, chipSumAll, chipSumMoreOne, chipSumMy, chipSumNoCoins,
          chipTol, chipWish, filterCatalog, filterDiam, filterExchange, filterMD, filterMassa,
          filterMetal, filterNominal, filterRare, filterSeria, filterSum, filterTol, filterYear,
          sendButton, sendCancel);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a readable id; it throws Resources.NotFoundException if rootView's resources do not know the
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that name; for example, when only the cancel
    // button is absent, the message ends in id/sendCancel.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
