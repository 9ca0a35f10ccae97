/*
 * Binds the activity_splash_screen layout, a RelativeLayout root with a ProgressBar and three
 * TextViews, to typed fields. inflate builds the tree and calls bind. bind finds the four children
 * in field order and returns one immutable object, or throws, naming the first id that is missing.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnolor.coins.base.R;

import androidx.viewbinding.ViewBindings;

/**
 * Unlike the CoordinatorLayout bindings here, no public field aliases the root, so getRoot is the
 * only way to reach it.
 */
public final class ActivitySplashScreenBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView sovet;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView8;

  private ActivitySplashScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull TextView sovet, @NonNull TextView textView10,
      @NonNull TextView textView8) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.sovet = sovet;
    this.textView10 = textView10;
    this.textView8 = textView8;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // This form has no parent, so the root stays detached and has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping the inflater's attach flag false makes it return the layout root. The addView below
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashScreenBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // The order is progressBar, sovet, textView10, textView8. The first absent id is the one
    // reported.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sovet;
      TextView sovet = ViewBindings.findChildViewById(rootView, id);
      if (sovet == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      // The root is cast only here, after all four children are found. A root that is not a
      // RelativeLayout therefore throws ClassCastException rather than the missing-view error.
      return new ActivitySplashScreenBinding((RelativeLayout) rootView, progressBar, sovet,
          textView10, textView8);
    }
    // For example, a tree with progressBar and sovet but no textView10 reaches this line with id
    // set to R.id.textView10.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
