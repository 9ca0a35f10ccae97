package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.belnolor.coins.base.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBindings;

/** Binding class for activity_webview.xml file. **/
public final class ActivityWebviewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /** The {@link AppBarLayout} view from activity_webview.xml. **/
  @NonNull
  public final AppBarLayout appBarLayout;

  /** The {@link MaterialToolbar} view from activity_webview.xml. **/
  @NonNull
  public final MaterialToolbar toolbar;

  /** The {@link WebView} view from activity_webview.xml. **/
  @NonNull
  public final WebView webview;

  /**
   * Private; bind is the only caller, and it passes only non-null views.
   */
  private ActivityWebviewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull MaterialToolbar toolbar, @NonNull WebView webview) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.toolbar = toolbar;
    this.webview = webview;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /** @return A new instance of {@link ActivityWebviewBinding} class by passing the layout resource file.
   * @param inflater The inflater to be used.
   * @param root The parent view.
   * @param attachToRoot Whether to attach the inflated hierarchy to the root view or not.
   */
  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The layout is inflated against root only for layout params and attached by hand; a null root
    // with attachToRoot true throws from addView.
    View rootView = inflater.inflate(R.layout.activity_webview, root, false);
        if (attachToRoot) {
      root.addView(rootView);
    }

    return bind(rootView);
  }

  /** @return An inflated {@link ActivityWebviewBinding} class by inflating only the given layout file.
   * @param inflater The inflater to be used.
   */
  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /** Binds a view file into an object representation of itself by finding the views using their IDs.
      * @param rootView The inflated xml view to be used to find views given their IDs.
      * @return A new instance of {@link ActivityWebviewBinding} class.
      */
  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so the failure path below reports the view that was
    // missing.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The root cast is not covered by the ID checks: a root that is not a CoordinatorLayout
      // throws ClassCastException instead.
      return new ActivityWebviewBinding((CoordinatorLayout) rootView, appBarLayout, toolbar, webview);
    }
    // getResourceName throws Resources.NotFoundException for an unknown ID; for an ID from R$id it
    // yields the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
