/*
 * Binds the itemmd layout, the largest here, to twenty typed fields. inflate creates the
 * ConstraintLayout tree and passes its root to bind. bind searches for nineteen children by id in
 * a fixed order, taking the root by cast partway through as layoutBackground, then builds one
 * immutable instance. The first absent id stops the search and is reported by name in a
 * NullPointerException. A child of an unexpected class, or a root that is not a ConstraintLayout,
 * fails with a ClassCastException instead. Callers therefore get either a complete set of views or
 * an exception, never a partly filled binding.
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
import com.google.android.material.chip.ChipGroup;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBindings;

public final class ItemmdBinding {
  /**
   * This is the root of the inflated tree, returned by getRoot, and the same object as
   * layoutBackground.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout LinearLayoutItemint;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final ImageView imageExchange;

  @NonNull
  public final ImageView imageItemint;

  @NonNull
  public final CircleImageView imageR;

  @NonNull
  public final ImageView imageRare;

  @NonNull
  public final TextView item1;

  @NonNull
  public final TextView item2;

  @NonNull
  public final TextView item3;

  @NonNull
  public final TextView item4;

  @NonNull
  public final TextView item5;

  @NonNull
  public final TextView item5md;

  @NonNull
  public final TextView item6;

  @NonNull
  public final TextView itemCatalog;

  @NonNull
  public final TextView itemGrad;

  @NonNull
  public final TextView itemMod;

  @NonNull
  public final TextView itemint;

  @NonNull
  public final TextView itemslesh;

  @NonNull
  public final TextView itemslesh2;

  /**
   * This is the same object as the root, so any background set through it applies to the whole
   * item.
   */
  @NonNull
  public final ConstraintLayout layoutBackground;

  /**
   * This is the last child bind resolves, so its absence is reported only after every other lookup
   * and the root cast have passed.
   */
  @NonNull
  public final View listDivider;

  private ItemmdBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout LinearLayoutItemint, @NonNull ChipGroup chipGroup,
      @NonNull ImageView imageExchange, @NonNull ImageView imageItemint,
      @NonNull CircleImageView imageR, @NonNull ImageView imageRare, @NonNull TextView item1,
      @NonNull TextView item2, @NonNull TextView item3, @NonNull TextView item4,
      @NonNull TextView item5, @NonNull TextView item5md, @NonNull TextView item6,
      @NonNull TextView itemCatalog, @NonNull TextView itemGrad, @NonNull TextView itemMod,
      @NonNull TextView itemint, @NonNull TextView itemslesh, @NonNull TextView itemslesh2,
      @NonNull ConstraintLayout layoutBackground, @NonNull View listDivider) {
    this.rootView = rootView;
    this.LinearLayoutItemint = LinearLayoutItemint;
    this.chipGroup = chipGroup;
    this.imageExchange = imageExchange;
    this.imageItemint = imageItemint;
    this.imageR = imageR;
    this.imageRare = imageRare;
    this.item1 = item1;
    this.item2 = item2;
    this.item3 = item3;
    this.item4 = item4;
    this.item5 = item5;
    this.item5md = item5md;
    this.item6 = item6;
    this.itemCatalog = itemCatalog;
    this.itemGrad = itemGrad;
    this.itemMod = itemMod;
    this.itemint = itemint;
    this.itemslesh = itemslesh;
    this.itemslesh2 = itemslesh2;
    this.layoutBackground = layoutBackground;
    this.listDivider = listDivider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemmdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params here. With attachToParent true it must be non-null, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.itemmd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemmdBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order, with id updated before each one. If both item3 and item6 are
    // absent, the search stops at item3, and the message names only item3.
    missingId: {
      id = R.id.LinearLayout_itemint;
      FrameLayout LinearLayoutItemint = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutItemint == null) {
        break missingId;
      }

      id = R.id.chipGroup;
      // findChildViewById is generic, so the assignment casts the found view to ChipGroup. A view
      // with this id of another class throws a ClassCastException here.
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.image_Exchange;
      ImageView imageExchange = ViewBindings.findChildViewById(rootView, id);
      if (imageExchange == null) {
        break missingId;
      }

      id = R.id.image_itemint;
      ImageView imageItemint = ViewBindings.findChildViewById(rootView, id);
      if (imageItemint == null) {
        break missingId;
      }

      id = R.id.imageR;
      // Same rule for CircleImageView: the match must be that class or a subclass of it.
      CircleImageView imageR = ViewBindings.findChildViewById(rootView, id);
      if (imageR == null) {
        break missingId;
      }

      id = R.id.image_rare;
      ImageView imageRare = ViewBindings.findChildViewById(rootView, id);
      if (imageRare == null) {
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

      id = R.id.item3;
      TextView item3 = ViewBindings.findChildViewById(rootView, id);
      if (item3 == null) {
        break missingId;
      }

      id = R.id.item4;
      TextView item4 = ViewBindings.findChildViewById(rootView, id);
      if (item4 == null) {
        break missingId;
      }

      id = R.id.item5;
      TextView item5 = ViewBindings.findChildViewById(rootView, id);
      if (item5 == null) {
        break missingId;
      }

      id = R.id.item5md;
      TextView item5md = ViewBindings.findChildViewById(rootView, id);
      if (item5md == null) {
        break missingId;
      }

      id = R.id.item6;
      TextView item6 = ViewBindings.findChildViewById(rootView, id);
      if (item6 == null) {
        break missingId;
      }

      id = R.id.itemCatalog;
      TextView itemCatalog = ViewBindings.findChildViewById(rootView, id);
      if (itemCatalog == null) {
        break missingId;
      }

      id = R.id.itemGrad;
      TextView itemGrad = ViewBindings.findChildViewById(rootView, id);
      if (itemGrad == null) {
        break missingId;
      }

      id = R.id.itemMod;
      TextView itemMod = ViewBindings.findChildViewById(rootView, id);
      if (itemMod == null) {
        break missingId;
      }

      id = R.id.itemint;
      TextView itemint = ViewBindings.findChildViewById(rootView, id);
      if (itemint == null) {
        break missingId;
      }

      id = R.id.itemslesh;
      TextView itemslesh = ViewBindings.findChildViewById(rootView, id);
      if (itemslesh == null) {
        break missingId;
      }

      id = R.id.itemslesh2;
      TextView itemslesh2 = ViewBindings.findChildViewById(rootView, id);
      if (itemslesh2 == null) {
        break missingId;
      }

      // The root cast sits between two lookups. A wrong root class surfaces as a
      // ClassCastException only after the eighteen children before it were all found.
      ConstraintLayout layoutBackground = (ConstraintLayout) rootView;

      id = R.id.listDivider;
      View listDivider = ViewBindings.findChildViewById(rootView, id);
      if (listDivider == null) {
        break missingId;
      }

      // rootView is passed twice, as the private root and as layoutBackground. The arguments must
      // follow the constructor's field order.
      return new ItemmdBinding((ConstraintLayout) rootView, LinearLayoutItemint, chipGroup,
          imageExchange, imageItemint, imageR, imageRare, item1, item2, item3, item4, item5, item5md,
          item6, itemCatalog, itemGrad, itemMod, itemint, itemslesh, itemslesh2, layoutBackground,
          listDivider);
    }
    // The saved int id is turned into its resource name. If the view's resources lack that id,
    // Resources.NotFoundException is thrown instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
