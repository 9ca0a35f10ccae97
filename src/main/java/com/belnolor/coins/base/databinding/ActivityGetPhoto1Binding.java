/*
 * Gives typed access to the views of the activity_get_photo1 layout: an app bar, a toolbar and a
 * crop image view, all under a CoordinatorLayout root. Either inflate overload builds the view
 * tree and passes it to bind. bind resolves each child by id and returns one immutable object.
 * bind can also be called directly on a tree that was inflated elsewhere.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.belnolor.coins.base.R;
import com.canhub.cropper.CropImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBindings;

/**
 * The constructor is private, so an instance comes only from bind, and each public field is
 * non-null and fixed once it is returned.
 */
public final class ActivityGetPhoto1Binding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * This is the root view itself, cast in bind rather than looked up, so it is the same object
   * that getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout containerView;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityGetPhoto1Binding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CoordinatorLayout containerView,
      @NonNull CropImageView cropImageView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.containerView = containerView;
    this.cropImageView = cropImageView;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGetPhoto1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGetPhoto1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater take layout params from it, while false leaves the
    // attaching to the addView below. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_get_photo1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGetPhoto1Binding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // No lookup is done here. A root of any other type fails this cast with ClassCastException
      // rather than with the missing-view error.
      CoordinatorLayout containerView = (CoordinatorLayout) rootView;

      id = R.id.cropImageView;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityGetPhoto1Binding((CoordinatorLayout) rootView, appBarLayout, containerView,
          cropImageView, toolbar);
    }
    // Only a break reaches this line, and id still holds the failed lookup. For example, if the
    // app bar is found but the crop view is not, id is R.id.cropImageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
