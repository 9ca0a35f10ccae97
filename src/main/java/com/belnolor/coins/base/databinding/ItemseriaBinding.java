/*
 * Binds the itemseria layout, whose ConstraintLayout root also serves as LinearLayout0, to typed
 * fields. inflate builds the tree and calls bind. bind casts the root first, then finds seven
 * children by id in field order. The first child that is missing aborts with a
 * NullPointerException naming its id. Otherwise the views are stored in final fields of a new
 * instance, which getRoot and the public fields expose.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belnolor.coins.base.R;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBindings;

public final class ItemseriaBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as the root and is returned by getRoot as well.
   */
  @NonNull
  public final ConstraintLayout LinearLayout0;

  @NonNull
  public final FrameLayout LinearLayoutItemint;

  @NonNull
  public final ImageView imageItemint;

  /**
   * The view found under this id must be a CircleImageView or a subclass of it, or the generic
   * cast in bind throws a ClassCastException.
   */
  @NonNull
  public final CircleImageView imageR;

  @NonNull
  public final ImageView imageUpdate;

  @NonNull
  public final TextView item1;

  @NonNull
  public final TextView item2;

  @NonNull
  public final View listDivider;

  private ItemseriaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout LinearLayout0, @NonNull FrameLayout LinearLayoutItemint,
      @NonNull ImageView imageItemint, @NonNull CircleImageView imageR,
      @NonNull ImageView imageUpdate, @NonNull TextView item1, @NonNull TextView item2,
      @NonNull View listDivider) {
    this.rootView = rootView;
    this.LinearLayout0 = LinearLayout0;
    this.LinearLayoutItemint = LinearLayoutItemint;
    this.imageItemint = imageItemint;
    this.imageR = imageR;
    this.imageUpdate = imageUpdate;
    this.item1 = item1;
    this.item2 = item2;
    this.listDivider = listDivider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemseriaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent without attaching, so that it gets matching layout
    // params. It is added by hand only on request, and a null parent then throws.
    View root = inflater.inflate(R.layout.itemseria, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemseriaBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the value set just before the failed search, which is the view the
    // message will name.
    missingId: {
      // Casting before any lookup means a root of the wrong class throws a ClassCastException
      // before a missing child could be reported.
      ConstraintLayout linearLayout0 = (ConstraintLayout) rootView;

      id = R.id.LinearLayout_itemint;
      FrameLayout LinearLayoutItemint = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutItemint == null) {
        break missingId;
      }

      id = R.id.image_itemint;
      ImageView imageItemint = ViewBindings.findChildViewById(rootView, id);
      if (imageItemint == null) {
        break missingId;
      }

      id = R.id.imageR;
      CircleImageView imageR = ViewBindings.findChildViewById(rootView, id);
      if (imageR == null) {
        break missingId;
      }

      id = R.id.image_update;
      ImageView imageUpdate = ViewBindings.findChildViewById(rootView, id);
      if (imageUpdate == null) {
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

      id = R.id.listDivider;
      View listDivider = ViewBindings.findChildViewById(rootView, id);
      if (listDivider == null) {
        break missingId;
      }

      // rootView fills both the root and LinearLayout0, so the two fields always refer to the same
      // view.
      return new ItemseriaBinding((ConstraintLayout) rootView, linearLayout0, LinearLayoutItemint,
          imageItemint, imageR, imageUpdate, item1, item2, listDivider);
    }
    // The id is resolved to its full resource name. An id unknown to these resources makes
    // getResourceName throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
