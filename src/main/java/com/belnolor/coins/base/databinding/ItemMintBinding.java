/*
 * Holds typed references to the views of the item_mint layout. inflate builds the view tree and
 * hands its root to bind, which looks up the button, the divider and the text view by id and
 * stores them in an immutable instance. A missing child stops binding with a NullPointerException
 * naming the first absent id, so a caller gets either all views or none.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnolor.coins.base.R;

import androidx.viewbinding.ViewBindings;

public final class ItemMintBinding {
  /**
   * Exposed only through getRoot and typed as LinearLayout, because bind casts the root to that
   * class when it builds the instance.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnInsertAndGo;

  @NonNull
  public final View listDivider;

  @NonNull
  public final TextView textViewMint;

  private ItemMintBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnInsertAndGo,
      @NonNull View listDivider, @NonNull TextView textViewMint) {
    this.rootView = rootView;
    this.btnInsertAndGo = btnInsertAndGo;
    this.listDivider = listDivider;
    this.textViewMint = textViewMint;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater give the root the parent's layout
    // params, while the attaching is left to the next step. With attachToParent true and a null
    // parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_mint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMintBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before it searches, so a break leaves id holding the view that was
    // not found, and the message below reports that id.
    missingId: {
      id = R.id.btnInsertAndGo;
      ImageButton btnInsertAndGo = ViewBindings.findChildViewById(rootView, id);
      if (btnInsertAndGo == null) {
        break missingId;
      }

      id = R.id.listDivider;
      View listDivider = ViewBindings.findChildViewById(rootView, id);
      if (listDivider == null) {
        break missingId;
      }

      id = R.id.textViewMint;
      TextView textViewMint = ViewBindings.findChildViewById(rootView, id);
      if (textViewMint == null) {
        break missingId;
      }

      return new ItemMintBinding((LinearLayout) rootView, btnInsertAndGo, listDivider,
          textViewMint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
