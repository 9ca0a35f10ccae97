/*
 * Binds the activity_billing layout: a CoordinatorLayout root with an app bar, collapsing toolbar
 * and toolbar, two images, four text views, three buttons, a linear container and a fragment
 * container. inflate produces the view tree and passes it to bind, which resolves all fourteen
 * children by id in a fixed order and stops at the first one missing with a NullPointerException
 * naming it. No field aliases the root; it is reachable only through getRoot.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;

import com.belnolor.coins.base.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBindings;

public final class ActivityBillingBinding {
  /**
   * Held privately and exposed through getRoot; every public field is a descendant found under it.
   */
  private final CoordinatorLayout rootView;

  public final MaterialToolbar animToolbar;

  public final AppBarLayout appbar;

  public final MaterialButton button2;

  public final MaterialButton buttonBoosty;

  public final MaterialButton buttonSub;

  /**
   * Typed as FragmentContainerView, so it can host a fragment; bind only finds the view and adds
   * no fragment to it.
   */
  public final FragmentContainerView cardViewAdsReward;

  public final CollapsingToolbarLayout collapsingToolbar;

  public final LinearLayout container;

  public final ImageView image;

  public final ImageView imageRevers;

  public final TextView textTitile;

  public final TextView textView6;

  public final TextView textViewPayComplete;

  public final TextView textViewText;

  private ActivityBillingBinding(CoordinatorLayout rootView,
      MaterialToolbar animToolbar, AppBarLayout appbar,
      MaterialButton button2, MaterialButton buttonBoosty,
      MaterialButton buttonSub, FragmentContainerView cardViewAdsReward,
      CollapsingToolbarLayout collapsingToolbar, LinearLayout container,
      ImageView image, ImageView imageRevers, TextView textTitile,
      TextView textView6, TextView textViewPayComplete,
      TextView textViewText) {
    this.rootView = rootView;
    this.animToolbar = animToolbar;
    this.appbar = appbar;
    this.button2 = button2;
    this.buttonBoosty = buttonBoosty;
    this.buttonSub = buttonSub;
    this.cardViewAdsReward = cardViewAdsReward;
    this.collapsingToolbar = collapsingToolbar;
    this.container = container;
    this.image = image;
    this.imageRevers = imageRevers;
    this.textTitile = textTitile;
    this.textView6 = textView6;
    this.textViewPayComplete = textViewPayComplete;
    this.textViewText = textViewText;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand with no parent and no attach; the root's own layout_* attributes are then not
   * resolved against any container.
   */
  public static ActivityBillingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityBillingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the view is added below only when asked,
    // and a null parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_billing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityBillingBinding bind(View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    // The labeled block is the single exit for every miss, and id is updated before each lookup,
    // so it names the view that failed. A layout with every view but textViewPayComplete passes
    // twelve checks, breaks on the thirteenth and reports the name ending in
    // id/textViewPayComplete.
    missingId: {
      id = R.id.anim_toolbar;
      // findChildViewById searches below rootView, not rootView itself; a view found under the id
      // but of another type raises ClassCastException when assigned to the declared type.
      MaterialToolbar animToolbar = ViewBindings.findChildViewById(rootView, id);
      if (animToolbar == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.button2;
      MaterialButton button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.buttonBoosty;
      MaterialButton buttonBoosty = ViewBindings.findChildViewById(rootView, id);
      if (buttonBoosty == null) {
        break missingId;
      }

      id = R.id.buttonSub;
      MaterialButton buttonSub = ViewBindings.findChildViewById(rootView, id);
      if (buttonSub == null) {
        break missingId;
      }

      id = R.id.cardViewAdsReward;
      FragmentContainerView cardViewAdsReward = ViewBindings.findChildViewById(rootView, id);
      if (cardViewAdsReward == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageRevers;
      ImageView imageRevers = ViewBindings.findChildViewById(rootView, id);
      if (imageRevers == null) {
        break missingId;
      }

      id = R.id.textTitile;
      TextView textTitile = ViewBindings.findChildViewById(rootView, id);
      if (textTitile == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textViewPayComplete;
      TextView textViewPayComplete = ViewBindings.findChildViewById(rootView, id);
      if (textViewPayComplete == null) {
        break missingId;
      }

      id = R.id.textViewText;
      TextView textViewText = ViewBindings.findChildViewById(rootView, id);
      if (textViewText == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a CoordinatorLayout; otherwise
      // ClassCastException follows even after all fourteen lookups succeed.
      return new ActivityBillingBinding((CoordinatorLayout) rootView, animToolbar, appbar, button2,
          buttonBoosty, buttonSub, cardViewAdsReward, collapsingToolbar, container, image,
          imageRevers, textTitile, textView6, textViewPayComplete, textViewText);
    }
    // Reached only through a break, so id holds the missing view's id; getResourceName turns it
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
