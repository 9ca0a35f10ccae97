/*
 * Binds the fragment_recycler_image layout to typed fields. inflate creates the tree and passes
 * its root to bind, which looks up the two buttons, their container, the title, the empty-state
 * text, the list and the progress bar by id. The RelativeLayout root doubles as layout2. bind
 * either returns the full binding or throws, naming the first id it could not find. This layout
 * has no swipe-refresh container or chips among its required views.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.base.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBindings;

public final class FragmentRecyclerImageBinding {
  private final RelativeLayout rootView;

  public final MaterialButton btnCancel;

  public final MaterialButton btnSearch;

  public final LinearLayout buttonContainer;

  public final TextView dialogTitle;

  public final TextView empty;

  /**
   * Holds the root itself, the same object getRoot returns.
   */
  public final RelativeLayout layout2;

  public final RecyclerView myRecyclerView;

  public final ProgressBar progressBar5;

  private FragmentRecyclerImageBinding(RelativeLayout rootView,
      MaterialButton btnCancel, MaterialButton btnSearch,
      LinearLayout buttonContainer, TextView dialogTitle,
      TextView empty, RelativeLayout layout2,
      RecyclerView myRecyclerView, ProgressBar progressBar5) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSearch = btnSearch;
    this.buttonContainer = buttonContainer;
    this.dialogTitle = dialogTitle;
    this.empty = empty;
    this.layout2 = layout2;
    this.myRecyclerView = myRecyclerView;
    this.progressBar5 = progressBar5;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates unattached and adds the view manually only when attachToParent is true, so bind
   * always sees the layout's own root. A true flag with a null parent fails at addView.
   */
  public static FragmentRecyclerImageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_recycler_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentRecyclerImageBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Seven lookups run in this order, and the first null breaks out of the block with id still
    // set to that lookup.
    missingId: {
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_search;
      MaterialButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      // The cast comes before the remaining lookups, so a root that is not a RelativeLayout throws
      // ClassCastException even if the list and progress bar exist.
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

      return new FragmentRecyclerImageBinding((RelativeLayout) rootView, btnCancel, btnSearch,
          buttonContainer, dialogTitle, empty, layout2, myRecyclerView, progressBar5);
    }
    // For example, if the title view is absent, id holds R.id.dialog_title and the exception text
    // ends with its full name in the form package:id/dialog_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
