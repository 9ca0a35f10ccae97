/*
 * Maps the views of activity_list_fr_search onto typed fields: an app bar, a toolbar, a
 * FrameLayout container and a TextView, under a CoordinatorLayout root. inflate produces the tree
 * and delegates to bind. bind searches for the four children in field order, aliases the root as
 * containerView and builds one immutable binding. The first id that cannot be found aborts the
 * whole bind with an exception that carries that id's resource name.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.belnolor.coins.base.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBindings;

public final class ActivityListFrSearchBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FrameLayout container;

  /**
   * This is the root, not a separate child. bind assigns it by casting rootView, so it matches
   * getRoot.
   */
  @NonNull
  public final CoordinatorLayout containerView;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityListFrSearchBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull FrameLayout container,
      @NonNull CoordinatorLayout containerView, @NonNull TextView textView4,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.container = container;
    this.containerView = containerView;
    this.textView4 = textView4;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListFrSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root comes back unattached and without layout params from
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListFrSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToParent is applied by hand, the inflater always returns the layout root. The
    // later addView needs parent to be non-null whenever the flag is true.
    View root = inflater.inflate(R.layout.activity_list_fr_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListFrSearchBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // The checks run in this order: appBarLayout, container, the root cast, textView4, then
    // toolbar. Only the first failing lookup gets reported.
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

      id = R.id.textView4;
      // The generic result is checked against TextView when it is assigned. A view of another
      // class under this id throws ClassCastException, not the missing-view error.
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All four children were found by this point. The binding keeps references only and does not
      // change the views.
      return new ActivityListFrSearchBinding((CoordinatorLayout) rootView, appBarLayout, container,
          containerView, textView4, toolbar);
    }
    // id keeps the value of the lookup that broke out. For example, a tree lacking the toolbar is
    // reported here under R.id.toolbar's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
