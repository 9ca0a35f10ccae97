/*
 * Wraps one inflated item_image layout and exposes its two child views, an ImageView and a
 * TextView, as non-null fields. inflate builds the tree detached and delegates to bind, which
 * checks both ids in order before constructing the instance.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnolor.coins.base.R;

import androidx.viewbinding.ViewBindings;

public final class ItemImageBinding {
  private final LinearLayout rootView;

  public final ImageView imageR;

  public final TextView item2;

  private ItemImageBinding(LinearLayout rootView, ImageView imageR,
      TextView item2) {
    this.rootView = rootView;
    this.imageR = imageR;
    this.item2 = item2;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemImageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the LinearLayout root that bind casts; when
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemImageBinding bind(View rootView) {
    // id holds the last looked-up id so a missing view can be reported by name.
    int id;
    // imageR is checked first, so when both views are absent the message names imageR and item2 is
    // never looked up.
    missingId: {
      id = R.id.imageR;
      ImageView imageR = ViewBindings.findChildViewById(rootView, id);
      if (imageR == null) {
        break missingId;
      }

      id = R.id.item2;
      TextView item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }

      // The root must be a LinearLayout; this cast runs only after both lookups pass, so a wrong
      // root class throws ClassCastException.
      return new ItemImageBinding((LinearLayout) rootView, imageR, item2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
