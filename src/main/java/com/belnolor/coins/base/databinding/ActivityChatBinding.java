/*
 * Binds the activity_chat layout: a CoordinatorLayout root holding an app bar, toolbar, frame
 * container, floating action button and a Yandex Mobile Ads banner view. inflate creates the tree
 * and passes it to bind, which finds the five children by id, aliases the root as containerView
 * and throws on the first missing view.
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.yandex.mobile.ads.banner.BannerAdView;

import androidx.viewbinding.ViewBindings;

public final class ActivityChatBinding {
  private final CoordinatorLayout rootView;

  public final AppBarLayout appBarLayout;

  /**
   * Banner view from the Yandex Mobile Ads SDK; bind only locates it and starts no ad loading.
   */
  public final BannerAdView bannerAdView;

  public final FrameLayout container;

  /**
   * Same object as rootView; no lookup is done for it.
   */
  public final CoordinatorLayout containerView;

  public final FloatingActionButton myFAB;

  public final MaterialToolbar toolbar;

  private ActivityChatBinding(CoordinatorLayout rootView,
      AppBarLayout appBarLayout, BannerAdView bannerAdView,
      FrameLayout container, CoordinatorLayout containerView,
      FloatingActionButton myFAB, MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bannerAdView = bannerAdView;
    this.container = container;
    this.containerView = containerView;
    this.myFAB = myFAB;
    this.toolbar = toolbar;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ActivityChatBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityChatBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout parameters only; the addView below attaches, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityChatBinding bind(View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    // id is set before each lookup, so a break leaves it on the failing view. A layout lacking
    // banner_ad_view passes appBarLayout, breaks on the second check and reports the name ending
    // in id/banner_ad_view.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.banner_ad_view;
      BannerAdView bannerAdView = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdView == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root is cast, not searched, because findChildViewById does not match the root; a root
      // of another type throws ClassCastException here.
      CoordinatorLayout containerView = (CoordinatorLayout) rootView;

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

      return new ActivityChatBinding((CoordinatorLayout) rootView, appBarLayout, bannerAdView,
          container, containerView, myFAB, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
