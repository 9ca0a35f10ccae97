/*
 * Binds the fragment_recycler_news layout. inflate builds the views, and bind looks up the
 * empty-state text, filter text, list, progress bar and swipe-refresh container inside the
 * RelativeLayout root. The root is stored both privately for getRoot and as layout2. If any
 * required view cannot be found, binding stops with a NullPointerException carrying that view's
 * resource name, so a caller gets either every field non-null or no binding at all.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belnolor.coins.base.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentRecyclerNewsBinding {
  private final RelativeLayout rootView;

  public final TextView empty;

  public final TextView filterTextView;

  /**
   * Same object as the root rather than a looked-up child.
   */
  public final RelativeLayout layout2;

  public final RecyclerView myRecyclerView;

  public final ProgressBar progressBar5;

  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentRecyclerNewsBinding(RelativeLayout rootView, TextView empty,
      TextView filterTextView, RelativeLayout layout2,
      RecyclerView myRecyclerView, ProgressBar progressBar5,
      SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.empty = empty;
    this.filterTextView = filterTextView;
    this.layout2 = layout2;
    this.myRecyclerView = myRecyclerView;
    this.progressBar5 = progressBar5;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true needs a non-null parent for addView. With false, parent may be null, and
   * then no parent-derived layout params are applied to the root.
   */
  public static FragmentRecyclerNewsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_recycler_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentRecyclerNewsBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.filterTextView;
      TextView filterTextView = ViewBindings.findChildViewById(rootView, id);
      if (filterTextView == null) {
        break missingId;
      }

      // The cast sits between lookups, so a wrong root type is reported as ClassCastException
      // before myRecyclerView, progressBar5 and swipeRefreshLayout are checked.
      RelativeLayout layout2 = (RelativeLayout) rootView;

      id = R.id.my_recycler_view;
      RecyclerView myRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (myRecyclerView == null) {
        break missingId;
      }

      id = R.id.progressBar5;
      ProgressBar progressBar5 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar5 == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new FragmentRecyclerNewsBinding((RelativeLayout) rootView, empty, filterTextView,
          layout2, myRecyclerView, progressBar5, swipeRefreshLayout);
    }
    // id here is the first lookup that returned null, for example R.id.filterTextView when only
    // that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
