/*
 * Binds the profile order section, a LinearLayout whose children the fields pair into lists of a
 * card, a label and a RecyclerView (cart, buyer orders, seller orders), plus a close card with its
 * text. inflate builds the tree from fragment_profile_order and passes it to bind. bind checks
 * each required child by id in a fixed order and constructs the binding only when all are found.
 * Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.base.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;

public final class FragmentProfileOrderBinding {
  /**
   * The root passed to bind, cast to LinearLayout; a different root type throws a
   * ClassCastException in bind, but only after all lookups pass.
   */
  private final LinearLayout rootView;

  /**
   * Set once by the private constructor from non-null lookups; the RecyclerViews are only
   * referenced here, and this class attaches no adapter or layout manager to them.
   */
  public final MaterialCardView cardOrderClose;

  public final MaterialCardView cartList;

  public final TextView cartListText;

  public final RecyclerView cartRecyclerView;

  public final MaterialCardView orderBuyerList;

  public final TextView orderBuyerListText;

  public final RecyclerView orderBuyerRecyclerView;

  public final TextView orderClose;

  public final MaterialCardView orderSellerList;

  public final TextView orderSellerListText;

  public final RecyclerView orderSellerRecyclerView;

  /**
   * Private so that only bind creates instances, keeping every field non-null.
   */
  private FragmentProfileOrderBinding(LinearLayout rootView,
      MaterialCardView cardOrderClose, MaterialCardView cartList,
      TextView cartListText, RecyclerView cartRecyclerView,
      MaterialCardView orderBuyerList, TextView orderBuyerListText,
      RecyclerView orderBuyerRecyclerView, TextView orderClose,
      MaterialCardView orderSellerList, TextView orderSellerListText,
      RecyclerView orderSellerRecyclerView) {
    this.rootView = rootView;
    this.cardOrderClose = cardOrderClose;
    this.cartList = cartList;
    this.cartListText = cartListText;
    this.cartRecyclerView = cartRecyclerView;
    this.orderBuyerList = orderBuyerList;
    this.orderBuyerListText = orderBuyerListText;
    this.orderBuyerRecyclerView = orderBuyerRecyclerView;
    this.orderClose = orderClose;
    this.orderSellerList = orderSellerList;
    this.orderSellerListText = orderSellerListText;
    this.orderSellerRecyclerView = orderSellerRecyclerView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentProfileOrderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent supplies only layout params; when attachToParent is true, the
    // addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_profile_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentProfileOrderBinding bind(View rootView) {
    // Assigned before each lookup so that, after a break, it names the view that came back null.
    int id;
    // A break skips the constructor and lands on the throw after the block.
    missingId: {
      id = R.id.cardOrderClose;
      MaterialCardView cardOrderClose = ViewBindings.findChildViewById(rootView, id);
      if (cardOrderClose == null) {
        break missingId;
      }

      id = R.id.cartList;
      MaterialCardView cartList = ViewBindings.findChildViewById(rootView, id);
      if (cartList == null) {
        break missingId;
      }

      id = R.id.cartListText;
      TextView cartListText = ViewBindings.findChildViewById(rootView, id);
      if (cartListText == null) {
        break missingId;
      }

      // The RecyclerView ids use underscores (cart_recycler_view and the two below) while the
      // fields are camel case; the lookups must use the layout's names.
      id = R.id.cart_recycler_view;
      RecyclerView cartRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (cartRecyclerView == null) {
        break missingId;
      }

      id = R.id.orderBuyerList;
      MaterialCardView orderBuyerList = ViewBindings.findChildViewById(rootView, id);
      if (orderBuyerList == null) {
        break missingId;
      }

      id = R.id.orderBuyerListText;
      TextView orderBuyerListText = ViewBindings.findChildViewById(rootView, id);
      if (orderBuyerListText == null) {
        break missingId;
      }

      id = R.id.orderBuyer_recycler_view;
      RecyclerView orderBuyerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (orderBuyerRecyclerView == null) {
        break missingId;
      }

      id = R.id.orderClose;
      TextView orderClose = ViewBindings.findChildViewById(rootView, id);
      if (orderClose == null) {
        break missingId;
      }

      id = R.id.orderSellerList;
      MaterialCardView orderSellerList = ViewBindings.findChildViewById(rootView, id);
      if (orderSellerList == null) {
        break missingId;
      }

      id = R.id.orderSellerListText;
      TextView orderSellerListText = ViewBindings.findChildViewById(rootView, id);
      if (orderSellerListText == null) {
        break missingId;
      }

      id = R.id.orderSeller_recycler_view;
      RecyclerView orderSellerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (orderSellerRecyclerView == null) {
        break missingId;
      }

      // Reached only when all eleven lookups have returned a view.
      return new FragmentProfileOrderBinding((LinearLayout) rootView, cardOrderClose, cartList,
          cartListText, cartRecyclerView, orderBuyerList, orderBuyerListText, orderBuyerRecyclerView,
          orderClose, orderSellerList, orderSellerListText, orderSellerRecyclerView);
    }
    // For example, with orderClose missing, id still equals R.id.orderClose here and the exception
    // message ends with its resource name, "id/orderClose".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
