package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.belnolor.coins.base.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBindings;

/** Binding class for activity_upload_catalog.xml file. **/
public final class ActivityUploadCatalogBinding {
  /**
   * rootView is the inflated layout root and, unlike the public fields, is reachable only through
   * getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /** The {@link AppBarLayout} view from activity_upload_catalog.xml. **/
  @NonNull
  public final AppBarLayout appBarLayout;

  /** The {@link MaterialButton} view from activity_upload_catalog.xml. **/
  @NonNull
  public final MaterialButton button;

  /** The {@link CheckBox} view from activity_upload_catalog.xml. **/
  @NonNull
  public final CheckBox checkBox2;

  /** The {@link CheckBox} view from activity_upload_catalog.xml. **/
  @NonNull
  public final CheckBox checkBoxNew;

  /** The {@link LinearLayout} view from activity_upload_catalog.xml. **/
  @NonNull
  public final LinearLayout container;

  /** The {@link TextView} view from activity_upload_catalog.xml. **/
  @NonNull
  public final TextView textView;

  /** The {@link MaterialToolbar} view from activity_upload_catalog.xml. **/
  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so an instance exists only after bind has found all seven required views.
   */
  private ActivityUploadCatalogBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull MaterialButton button,
      @NonNull CheckBox checkBox2, @NonNull CheckBox checkBoxNew, @NonNull LinearLayout container,
      @NonNull TextView textView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.button = button;
    this.checkBox2 = checkBox2;
    this.checkBoxNew = checkBoxNew;
    this.container = container;
    this.textView = textView;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /** @return A new instance of {@link ActivityUploadCatalogBinding} class by passing the layout resource file.
   * @param inflater The inflater to be used.
   * @param root The parent view.
   * @param attachToRoot Whether to attach the inflated hierarchy to the root view or not.
   */
  @NonNull
  public static ActivityUploadCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent is passed only for layout params; attaching is done by hand afterwards, so
    // attachToRoot true with a null root throws from addView.
    View rootView = inflater.inflate(R.layout.activity_upload_catalog, root, false);
        if (attachToRoot) {
      root.addView(rootView);
    }

    return bind(rootView);
  }

  /** @return An inflated {@link ActivityUploadCatalogBinding} class by inflating only the given layout file.
   * @param inflater The inflater to be used.
   */
  @NonNull
  public static ActivityUploadCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root view gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  /** Binds a view file into an object representation of itself by finding the views using their IDs.
      * @param rootView The inflated xml view to be used to find views given their IDs.
      * @return A new instance of {@link ActivityUploadCatalogBinding} class.
      */
  @NonNull
  public static ActivityUploadCatalogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so the code after this block can name whichever view came back
    // null; views are checked in this order and the first missing one is the one reported.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // checkBox2 and checkBoxNew share the CheckBox type but bind to distinct IDs, so swapping
      // them would compile and run without error.
      id = R.id.checkBox2;
      CheckBox checkBox2 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox2 == null) {
        break missingId;
      }

      id = R.id.checkBoxNew;
      CheckBox checkBoxNew = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxNew == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast directly, so a layout whose root is not a CoordinatorLayout throws
      // ClassCastException instead of the missing-view error.
      return new ActivityUploadCatalogBinding((CoordinatorLayout) rootView, appBarLayout, button,
          checkBox2, checkBoxNew, container, textView, toolbar);
    }
    // Reached only by a break; the message carries the full resource name of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
