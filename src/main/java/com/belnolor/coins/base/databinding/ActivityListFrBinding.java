/*
 * Holds typed references to the views of activity_list_fr: an app bar, a toolbar, a FrameLayout
 * container and a floating action button, all under a CoordinatorLayout root. Callers either
 * inflate the layout, optionally into a parent, or bind a tree that already exists. bind finds
 * four children by id and reuses the root as the coordinatorLayout field. It then returns the
 * finished binding or throws, naming the first id it did not find.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.belnolor.coins.base.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBindings;

public final class ActivityListFrBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FrameLayout container;

  /**
   * This is the same object as the private rootView. bind assigns both from one cast of the root.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FloatingActionButton myFAB;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityListFrBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull FrameLayout container,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton myFAB,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.container = container;
    this.coordinatorLayout = coordinatorLayout;
    this.myFAB = myFAB;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListFrBinding inflate(@NonNull LayoutInflater inflater) {
    // This form has no parent, so the returned root stays detached and gets no layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListFrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Leaving the attach flag false keeps the return value the layout root. If it were true, the
    // inflater would hand back the parent, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.activity_list_fr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListFrBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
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

      // This cast sits in layout order between the container and myFAB lookups. A root of the
      // wrong type therefore fails only after the first two children are found.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.myFAB;
      FloatingActionButton myFAB = ViewBindings.findChildViewById(rootView, id);
      if (myFAB == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This line is reached only when all four lookups have succeeded. rootView is cast again for
      // the private root field.
      return new ActivityListFrBinding((CoordinatorLayout) rootView, appBarLayout, container,
          coordinatorLayout, myFAB, toolbar);
    }
    // For example, a tree that has appBarLayout and container but lacks myFAB ends here with id
    // equal to R.id.myFAB.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
