/*
 * Binds the fragment_search_tab layout. inflate builds it, and bind finds the tab strip, a text
 * view and the ViewPager2 under the LinearLayout root. bind returns a binding only if all three
 * exist and otherwise throws with the missing view's resource name.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.belnolor.coins.base.R;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;

public final class FragmentSearchTabBinding {
  private final LinearLayout rootView;

  public final TabLayout tabs;

  public final TextView textView4;

  public final ViewPager2 viewpager;

  private FragmentSearchTabBinding(LinearLayout rootView, TabLayout tabs,
      TextView textView4, ViewPager2 viewpager) {
    this.rootView = rootView;
    this.tabs = tabs;
    this.textView4 = textView4;
    this.viewpager = viewpager;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching so the returned root is the layout's own. addView runs only when
   * attachToParent is true, and then it needs a non-null parent.
   */
  public static FragmentSearchTabBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSearchTabBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups go tabs, textView4, viewpager; the first null skips the rest and leaves id pointing
    // at the failed one.
    missingId: {
      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root cast runs last, so a root that is not a LinearLayout throws ClassCastException
      // only after the three children were found.
      return new FragmentSearchTabBinding((LinearLayout) rootView, tabs, textView4, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
