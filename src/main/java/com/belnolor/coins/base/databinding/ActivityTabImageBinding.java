package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.belnolor.coins.base.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;

/** Binding class for activity_tab_image.xml file. **/
public final class ActivityTabImageBinding {
  /**
   * The root view is the same object as the public mainContent field, because bind casts the
   * inflated root for both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /** The {@link AppBarLayout} view from activity_tab_image.xml. **/
  @NonNull
  public final AppBarLayout appBarLayout;

  /** The {@link CoordinatorLayout} view from activity_tab_image.xml. **/
  @NonNull
  public final CoordinatorLayout mainContent;

  /** The {@link TabLayout} view from activity_tab_image.xml. **/
  @NonNull
  public final TabLayout tabs;

  /** The {@link MaterialToolbar} view from activity_tab_image.xml. **/
  @NonNull
  public final MaterialToolbar toolbar;

  /** The {@link ViewPager2} view from activity_tab_image.xml. **/
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so an instance exists only after bind has found every required view.
   */
  private ActivityTabImageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CoordinatorLayout mainContent,
      @NonNull TabLayout tabs, @NonNull MaterialToolbar toolbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.mainContent = mainContent;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /** @return A new instance of {@link ActivityTabImageBinding} class by passing the layout resource file.
   * @param inflater The inflater to be used.
   * @param root The parent view.
   * @param attachToRoot Whether to attach the inflated hierarchy to the root view or not.
   */
  @NonNull
  public static ActivityTabImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root is passed only so the inflater can build layout params from the parent; attaching
    // happens afterwards by hand, so attachToRoot true with a null root throws from addView.
    View rootView = inflater.inflate(R.layout.activity_tab_image, root, false);
        if (attachToRoot) {
      root.addView(rootView);
    }

    return bind(rootView);
  }

  /** @return An inflated {@link ActivityTabImageBinding} class by inflating only the given layout file.
   * @param inflater The inflater to be used.
   */
  @NonNull
  public static ActivityTabImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /** Binds a view file into an object representation of itself by finding the views using their IDs.
      * @param rootView The inflated xml view to be used to find views given their IDs.
      * @return A new instance of {@link ActivityTabImageBinding} class.
      */
  @NonNull
  public static ActivityTabImageBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break out of this block reports exactly the view that
    // came back null.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // mainContent is the root itself, so there is no lookup and no ID check; a root that is not
      // a CoordinatorLayout throws ClassCastException here rather than the missing-view error.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityTabImageBinding((CoordinatorLayout) rootView, appBarLayout, mainContent, tabs, toolbar, viewPager);
    }
    // getResourceName gives the full "package:type/entry" name of the missing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
