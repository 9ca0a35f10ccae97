/*
 * Binds the fragment_recycler layout to typed view fields. inflate builds the view tree from the
 * layout resource and hands its root to bind. bind looks up each required child by id and either
 * returns a binding holding all of them or throws, naming the first id it could not find. The root
 * is a RelativeLayout, exposed through getRoot and also stored as layout2. The list, its
 * swipe-refresh container, the chips, the progress bar and the text views are found among the
 * root's descendants. Callers inflate once, keep the binding, and add getRoot to the screen unless
 * attachToParent already did so.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belnolor.coins.base.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import androidx.viewbinding.ViewBindings;

public final class FragmentRecyclerBinding {
  /**
   * Private, so callers reach the root only through getRoot; bind passes here the same object it
   * also stores in layout2.
   */
  private final RelativeLayout rootView;

  public final LinearLayout LinearView15;

  public final Chip chipFilter;

  public final ChipGroup chipGroup;

  public final Chip chipSorting;

  public final TextView empty;

  public final TextView filterTextView;

  /**
   * Not a separate child: bind fills it with the root view itself, so it and getRoot refer to one
   * object.
   */
  public final RelativeLayout layout2;

  public final RecyclerView myRecyclerView;

  public final ProgressBar progressBar5;

  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentRecyclerBinding(RelativeLayout rootView,
      LinearLayout LinearView15, Chip chipFilter, ChipGroup chipGroup,
      Chip chipSorting, TextView empty, TextView filterTextView,
      RelativeLayout layout2, RecyclerView myRecyclerView,
      ProgressBar progressBar5, SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.LinearView15 = LinearView15;
    this.chipFilter = chipFilter;
    this.chipGroup = chipGroup;
    this.chipSorting = chipSorting;
    this.empty = empty;
    this.filterTextView = filterTextView;
    this.layout2 = layout2;
    this.myRecyclerView = myRecyclerView;
    this.progressBar5 = progressBar5;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent false and adds the view by hand, so layout params still come from
   * the parent but bind receives the inflated root rather than the parent. A true flag with a null
   * parent fails at addView, while a null parent with false is allowed.
   */
  public static FragmentRecyclerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentRecyclerBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below. Control
    // reaches the return inside it only when all nine lookups succeed.
    missingId: {
      id = R.id.LinearView15;
      LinearLayout LinearView15 = ViewBindings.findChildViewById(rootView, id);
      if (LinearView15 == null) {
        break missingId;
      }

      id = R.id.chipFilter;
      Chip chipFilter = ViewBindings.findChildViewById(rootView, id);
      if (chipFilter == null) {
        break missingId;
      }

      id = R.id.chip_group;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.chipSorting;
      Chip chipSorting = ViewBindings.findChildViewById(rootView, id);
      if (chipSorting == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.filterTextView;
      TextView filterTextView = ViewBindings.findChildViewById(rootView, id);
      if (filterTextView == null) {
        break missingId;
      }

      // Taken by cast instead of lookup because it is the root. A root of any other type throws
      // ClassCastException here rather than the missing-view exception.
      RelativeLayout layout2 = (RelativeLayout) rootView;

      id = R.id.my_recycler_view;
      RecyclerView myRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (myRecyclerView == null) {
        break missingId;
      }

      id = R.id.progressBar5;
      ProgressBar progressBar5 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar5 == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new FragmentRecyclerBinding((RelativeLayout) rootView, LinearView15, chipFilter,
          chipGroup, chipSorting, empty, filterTextView, layout2, myRecyclerView, progressBar5,
          swipeRefreshLayout);
    }
    // id still holds the last id tried, which is the one that came back null. For example, with
    // chipSorting absent the message ends in the resource name of R.id.chipSorting, in the form
    // package:id/chipSorting.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
