/*
 * Binds the itemcatadd layout, with a ConstraintLayout root, to ten typed fields. inflate creates
 * the tree and defers to bind. bind first casts the root, which also serves as LinearLayout0, then
 * looks up nine children by id in field order. Binding either completes with every view set or
 * throws for the first absent id, and the resulting instance never changes.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belnolor.coins.base.R;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBindings;

public final class ItemcataddBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as the root, not a separate child view.
   */
  @NonNull
  public final ConstraintLayout LinearLayout0;

  @NonNull
  public final FrameLayout LinearLayoutItemint;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FrameLayout imageButton;

  /**
   * A CircleImageView from the hdodenhof library, which is a subclass of ImageView. A view with
   * this id of a plain ImageView class fails the generic cast in bind with a ClassCastException.
   */
  @NonNull
  public final CircleImageView imageR;

  @NonNull
  public final TextView item1;

  @NonNull
  public final TextView item2;

  @NonNull
  public final TextView item5;

  @NonNull
  public final View listDivider;

  private ItemcataddBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout LinearLayout0, @NonNull FrameLayout LinearLayoutItemint,
      @NonNull CheckBox checkBox, @NonNull ImageView image, @NonNull FrameLayout imageButton,
      @NonNull CircleImageView imageR, @NonNull TextView item1, @NonNull TextView item2,
      @NonNull TextView item5, @NonNull View listDivider) {
    this.rootView = rootView;
    this.LinearLayout0 = LinearLayout0;
    this.LinearLayoutItemint = LinearLayoutItemint;
    this.checkBox = checkBox;
    this.image = image;
    this.imageButton = imageButton;
    this.imageR = imageR;
    this.item1 = item1;
    this.item2 = item2;
    this.item5 = item5;
    this.listDivider = listDivider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemcataddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root the parent's layout params. A true
    // attachToParent with a null parent throws from addView.
    View root = inflater.inflate(R.layout.itemcatadd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemcataddBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out with id still set to the view it sought, so the code after
    // the block can name it.
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout throws a
      // ClassCastException at once, even if children are missing.
      ConstraintLayout linearLayout0 = (ConstraintLayout) rootView;

      id = R.id.LinearLayout_itemint;
      FrameLayout LinearLayoutItemint = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutItemint == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageButton;
      FrameLayout imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.imageR;
      CircleImageView imageR = ViewBindings.findChildViewById(rootView, id);
      if (imageR == null) {
        break missingId;
      }

      id = R.id.item1;
      TextView item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }

      id = R.id.item2;
      TextView item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }

      id = R.id.item5;
      TextView item5 = ViewBindings.findChildViewById(rootView, id);
      if (item5 == null) {
        break missingId;
      }

      id = R.id.listDivider;
      View listDivider = ViewBindings.findChildViewById(rootView, id);
      if (listDivider == null) {
        break missingId;
      }

      // The same root is passed twice: once as the private root and once as LinearLayout0.
      return new ItemcataddBinding((ConstraintLayout) rootView, linearLayout0, LinearLayoutItemint,
          checkBox, image, imageButton, imageR, item1, item2, item5, listDivider);
    }
    // The name comes from the resources of the view tree being bound. An id that those resources
    // do not contain raises Resources.NotFoundException instead of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
