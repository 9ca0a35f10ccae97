/*
 * Binds the item_page_name layout to typed fields. inflate builds the tree, and bind finds
 * cCatalog, cName and cSeria by id, in that order. The LinearLayout root itself fills both the
 * private root and linearLayout2. The first child that is missing ends binding with a
 * NullPointerException naming its id.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnolor.coins.base.R;

import androidx.viewbinding.ViewBindings;

public final class ItemPageNameBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cCatalog;

  @NonNull
  public final TextView cName;

  @NonNull
  public final TextView cSeria;

  /**
   * This is the same object as the root, reached by cast in bind rather than by a lookup.
   */
  @NonNull
  public final LinearLayout linearLayout2;

  private ItemPageNameBinding(@NonNull LinearLayout rootView, @NonNull TextView cCatalog,
      @NonNull TextView cName, @NonNull TextView cSeria, @NonNull LinearLayout linearLayout2) {
    this.rootView = rootView;
    this.cCatalog = cCatalog;
    this.cName = cName;
    this.cSeria = cSeria;
    this.linearLayout2 = linearLayout2;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPageNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must not be null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.item_page_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPageNameBinding bind(@NonNull View rootView) {
    int id;
    // Because id is updated before each search, leaving the block early means id is the id of the
    // child that was absent.
    missingId: {
      id = R.id.cCatalog;
      TextView cCatalog = ViewBindings.findChildViewById(rootView, id);
      if (cCatalog == null) {
        break missingId;
      }

      id = R.id.cName;
      TextView cName = ViewBindings.findChildViewById(rootView, id);
      if (cName == null) {
        break missingId;
      }

      id = R.id.cSeria;
      TextView cSeria = ViewBindings.findChildViewById(rootView, id);
      if (cSeria == null) {
        break missingId;
      }

      // A root of any class other than LinearLayout throws a ClassCastException here, after all
      // three text views were found.
      LinearLayout linearLayout2 = (LinearLayout) rootView;

      return new ItemPageNameBinding((LinearLayout) rootView, cCatalog, cName, cSeria,
          linearLayout2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
