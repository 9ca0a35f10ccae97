/*
 * Binds the fragment_recycler_cat_tab layout. inflate builds the tree from the resource and passes
 * the root to bind, which finds the tab strip and the ViewPager2 by id and wraps them with the
 * LinearLayout root, or throws naming the missing id. Only these two children are required, and
 * tabs is checked first.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.belnolor.coins.base.R;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;

public final class FragmentRecyclerCatTabBinding {
  private final LinearLayout rootView;

  public final TabLayout tabs;

  public final ViewPager2 viewpager;

  private FragmentRecyclerCatTabBinding(LinearLayout rootView,
      TabLayout tabs, ViewPager2 viewpager) {
    this.rootView = rootView;
    this.tabs = tabs;
    this.viewpager = viewpager;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes parent with false so layout params come from it without attaching. The view is added
   * afterwards only when asked, which requires a non-null parent.
   */
  public static FragmentRecyclerCatTabBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_recycler_cat_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentRecyclerCatTabBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a different root type fails here with ClassCastException
      // rather than with the missing-view message.
      return new FragmentRecyclerCatTabBinding((LinearLayout) rootView, tabs, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
