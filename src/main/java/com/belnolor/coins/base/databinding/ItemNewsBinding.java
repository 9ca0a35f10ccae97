/*
 * Binds the item_news layout, whose root is a MaterialCardView, to typed fields. inflate builds
 * the view tree, and bind resolves seven children by id, then stores the root twice: once as the
 * private root and once as layoutBackground. Lookups run in field order and stop at the first
 * absent id, which is reported by resource name in a NullPointerException. Fields are final, so a
 * binding keeps pointing at the one card it was made from.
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

import com.belnolor.coins.base.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;

public final class ItemNewsBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final FrameLayout LinearLayoutButton;

  @NonNull
  public final ImageView imageR;

  @NonNull
  public final TextView item1;

  @NonNull
  public final TextView itemBadgeNew;

  @NonNull
  public final TextView itemButton;

  @NonNull
  public final TextView itemMeta;

  @NonNull
  public final TextView itemTitle;

  /**
   * This is the same object as the root card, so changing its look changes the whole item.
   */
  @NonNull
  public final MaterialCardView layoutBackground;

  private ItemNewsBinding(@NonNull MaterialCardView rootView,
      @NonNull FrameLayout LinearLayoutButton, @NonNull ImageView imageR, @NonNull TextView item1,
      @NonNull TextView itemBadgeNew, @NonNull TextView itemButton, @NonNull TextView itemMeta,
      @NonNull TextView itemTitle, @NonNull MaterialCardView layoutBackground) {
    this.rootView = rootView;
    this.LinearLayoutButton = LinearLayoutButton;
    this.imageR = imageR;
    this.item1 = item1;
    this.itemBadgeNew = itemBadgeNew;
    this.itemButton = itemButton;
    this.itemMeta = itemMeta;
    this.itemTitle = itemTitle;
    this.layoutBackground = layoutBackground;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting layout params. A true
    // attachToParent with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.item_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so after a break it still names the child that was not found.
    missingId: {
      id = R.id.LinearLayout_button;
      FrameLayout LinearLayoutButton = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutButton == null) {
        break missingId;
      }

      id = R.id.imageR;
      ImageView imageR = ViewBindings.findChildViewById(rootView, id);
      if (imageR == null) {
        break missingId;
      }

      id = R.id.item1;
      TextView item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }

      id = R.id.item_badge_new;
      TextView itemBadgeNew = ViewBindings.findChildViewById(rootView, id);
      if (itemBadgeNew == null) {
        break missingId;
      }

      id = R.id.item_button;
      TextView itemButton = ViewBindings.findChildViewById(rootView, id);
      if (itemButton == null) {
        break missingId;
      }

      id = R.id.item_meta;
      TextView itemMeta = ViewBindings.findChildViewById(rootView, id);
      if (itemMeta == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      // The root is taken by cast, not looked up, since findChildViewById searches only the views
      // under rootView and never returns rootView itself. A root that is not a MaterialCardView
      // fails here with a ClassCastException.
      MaterialCardView layoutBackground = (MaterialCardView) rootView;

      return new ItemNewsBinding((MaterialCardView) rootView, LinearLayoutButton, imageR, item1,
          itemBadgeNew, itemButton, itemMeta, itemTitle, layoutBackground);
    }
    // getResourceName turns the saved int id into its package:type/entry name for the message. It
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
