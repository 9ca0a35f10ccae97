/*
 * Binds the activity_catalog layout: a CoordinatorLayout root with an app bar, toolbar and frame
 * container. inflate builds the tree and calls bind, which finds the three children by id and
 * throws NullPointerException naming the first one missing; containerView is the root itself.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.belnolor.coins.base.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBindings;

public final class ActivityCatalogBinding {
  private final CoordinatorLayout rootView;

  public final AppBarLayout appBarLayout;

  public final FrameLayout container;

  /**
   * Alias of rootView, taken by casting in bind rather than by lookup.
   */
  public final CoordinatorLayout containerView;

  public final MaterialToolbar toolbar;

  private ActivityCatalogBinding(CoordinatorLayout rootView,
      AppBarLayout appBarLayout, FrameLayout container,
      CoordinatorLayout containerView, MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.container = container;
    this.containerView = containerView;
    this.toolbar = toolbar;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ActivityCatalogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null, as addView is called on it; with false,
   * parent only lends layout parameters and may be null.
   */
  public static ActivityCatalogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_catalog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityCatalogBinding bind(View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    // Checks run as appBarLayout, container, toolbar; if both container and toolbar are missing,
    // only container is reported, since the first miss leaves the block.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      CoordinatorLayout containerView = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityCatalogBinding((CoordinatorLayout) rootView, appBarLayout, container,
          containerView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
