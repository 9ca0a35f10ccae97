/*
 * Binds the fragment_recycler_carousel layout, whose root is a SwipeRefreshLayout, to typed
 * fields. inflate creates the tree and passes its root to bind. bind resolves the carousel list,
 * chip group, sorting chip, plain list and text view by id, then either builds the binding or
 * throws, naming the first id it could not find. The swipe-refresh container is the root itself,
 * so swipeRefreshLayout and getRoot return the same object.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belnolor.coins.base.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.jackandphantom.carouselrecyclerview.CarouselRecyclerview;

import androidx.viewbinding.ViewBindings;

public final class FragmentRecyclerCarouselBinding {
  private final SwipeRefreshLayout rootView;

  public final CarouselRecyclerview carouselRecyclerView;

  public final ChipGroup chipGroup;

  public final Chip chipSorting;

  public final RecyclerView myRecyclerView;

  /**
   * Filled from the root by cast, not by lookup.
   */
  public final SwipeRefreshLayout swipeRefreshLayout;

  public final TextView textView;

  private FragmentRecyclerCarouselBinding(SwipeRefreshLayout rootView,
      CarouselRecyclerview carouselRecyclerView, ChipGroup chipGroup,
      Chip chipSorting, RecyclerView myRecyclerView,
      SwipeRefreshLayout swipeRefreshLayout, TextView textView) {
    this.rootView = rootView;
    this.carouselRecyclerView = carouselRecyclerView;
    this.chipGroup = chipGroup;
    this.chipSorting = chipSorting;
    this.myRecyclerView = myRecyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textView = textView;
  }

  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * parent is used for layout params and, when attachToParent is true, as the target of addView,
   * which then needs it non-null. bind is always given the inflated root.
   */
  public static FragmentRecyclerCarouselBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_recycler_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentRecyclerCarouselBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in field order and stop at the first null. So with both chipSorting and textView
    // absent, only chipSorting is reported.
    missingId: {
      id = R.id.carousel_recycler_view;
      CarouselRecyclerview carouselRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (carouselRecyclerView == null) {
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

      id = R.id.my_recycler_view;
      RecyclerView myRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (myRecyclerView == null) {
        break missingId;
      }

      // A root that is not a SwipeRefreshLayout throws ClassCastException here, before textView is
      // checked.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new FragmentRecyclerCarouselBinding((SwipeRefreshLayout) rootView,
          carouselRecyclerView, chipGroup, chipSorting, myRecyclerView, swipeRefreshLayout,
          textView);
    }
    // Reached only through a break, so id names the lookup that failed; getResourceName turns it
    // into a readable name such as package:id/textView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
