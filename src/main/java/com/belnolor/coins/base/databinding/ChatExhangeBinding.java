package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnolor.coins.base.R;
import com.google.android.material.button.MaterialButton;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBindings;

/** Binding class for chat_exhange.xml file. **/
public final class ChatExhangeBinding {
  /**
   * The root view is also exposed as the public linearLayout field; both hold the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  /** The {@link RelativeLayout} view from chat_exhange.xml. **/
  @NonNull
  public final RelativeLayout LinearLayoutItemint;

  /** The {@link MaterialButton} view from chat_exhange.xml. **/
  @NonNull
  public final MaterialButton addToCart;

  /** The {@link TextView} view from chat_exhange.xml. **/
  @NonNull
  public final TextView catalog;

  /** The {@link TextView} view from chat_exhange.xml. **/
  @NonNull
  public final TextView comTextView;

  /** The {@link ImageView} view from chat_exhange.xml. **/
  @NonNull
  public final ImageView imageExchange;

  /** The {@link ImageView} view from chat_exhange.xml. **/
  @NonNull
  public final ImageView itemPrice;

  /** The {@link LinearLayout} view from chat_exhange.xml. **/
  @NonNull
  public final LinearLayout linearLayout;

  /** The {@link LinearLayout} view from chat_exhange.xml. **/
  @NonNull
  public final LinearLayout linearLayoutPrice;

  /** The {@link View} view from chat_exhange.xml. **/
  @NonNull
  public final View listDivider;

  /** The {@link TextView} view from chat_exhange.xml. **/
  @NonNull
  public final TextView msgTextView;

  /** The {@link TextView} view from chat_exhange.xml. **/
  @NonNull
  public final TextView nomerwmd;

  /** The {@link LinearLayout} view from chat_exhange.xml. **/
  @NonNull
  public final LinearLayout text2LinearLayout;

  /** The {@link TextView} view from chat_exhange.xml. **/
  @NonNull
  public final TextView textView;

  /** The {@link TextView} view from chat_exhange.xml. **/
  @NonNull
  public final TextView timeTextView;

  /** The {@link TextView} view from chat_exhange.xml. **/
  @NonNull
  public final TextView uidView;

  /** The {@link CircleImageView} view from chat_exhange.xml. **/
  @NonNull
  public final CircleImageView userImageView;

  /** The {@link TextView} view from chat_exhange.xml. **/
  @NonNull
  public final TextView userTextView;

  /**
   * Private, so only bind creates instances, after each looked-up view has been null-checked.
   * Several parameters share TextView, ImageView or LinearLayout, so a swapped argument compiles
   * but binds the wrong view.
   */
  private ChatExhangeBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout LinearLayoutItemint, @NonNull MaterialButton addToCart,
      @NonNull TextView catalog, @NonNull TextView comTextView, @NonNull ImageView imageExchange,
      @NonNull ImageView itemPrice, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout linearLayoutPrice, @NonNull View listDivider,
      @NonNull TextView msgTextView, @NonNull TextView nomerwmd,
      @NonNull LinearLayout text2LinearLayout, @NonNull TextView textView,
      @NonNull TextView timeTextView, @NonNull TextView uidView,
      @NonNull CircleImageView userImageView, @NonNull TextView userTextView) {
    this.rootView = rootView;
    this.LinearLayoutItemint = LinearLayoutItemint;
    this.addToCart = addToCart;
    this.catalog = catalog;
    this.comTextView = comTextView;
    this.imageExchange = imageExchange;
    this.itemPrice = itemPrice;
    this.linearLayout = linearLayout;
    this.linearLayoutPrice = linearLayoutPrice;
    this.listDivider = listDivider;
    this.msgTextView = msgTextView;
    this.nomerwmd = nomerwmd;
    this.text2LinearLayout = text2LinearLayout;
    this.textView = textView;
    this.timeTextView = timeTextView;
    this.uidView = uidView;
    this.userImageView = userImageView;
    this.userTextView = userTextView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /** @return A new instance of {@link ChatExhangeBinding} class by passing the layout resource file.
   * @param inflater The inflater to be used.
   * @param root The parent view.
   * @param attachToRoot Whether to attach the inflated hierarchy to the root view or not.
   */
  @NonNull
  public static ChatExhangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root is used only for layout params; attaching is done by hand afterwards, so attachToRoot
    // true with a null root throws from addView.
    View rootView = inflater.inflate(R.layout.chat_exhange, root, false);
        if (attachToRoot) {
      root.addView(rootView);
    }

    return bind(rootView);
  }

  /** Binds a view file into an object representation of itself by finding the views using their IDs.
      * @param rootView The inflated xml view to be used to find views given their IDs.
      * @return A new instance of {@link ChatExhangeBinding} class.
      */
  @NonNull
  public static ChatExhangeBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so the error below names the first missing view in this order.
    missingId: {
      // The field name comes from the ID LinearLayout_itemint, but the view is cast to
      // RelativeLayout; the cast follows the layout's view type, not the ID's name.
      id = R.id.LinearLayout_itemint;
      RelativeLayout LinearLayoutItemint = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutItemint == null) {
        break missingId;
      }

      id = R.id.add_to_cart;
      MaterialButton addToCart = ViewBindings.findChildViewById(rootView, id);
      if (addToCart == null) {
        break missingId;
      }

      id = R.id.catalog;
      TextView catalog = ViewBindings.findChildViewById(rootView, id);
      if (catalog == null) {
        break missingId;
      }

      id = R.id.comTextView;
      TextView comTextView = ViewBindings.findChildViewById(rootView, id);
      if (comTextView == null) {
        break missingId;
      }

      id = R.id.image_Exchange;
      ImageView imageExchange = ViewBindings.findChildViewById(rootView, id);
      if (imageExchange == null) {
        break missingId;
      }

      // itemPrice is cast to ImageView, so the layout must keep an ImageView under this ID or the
      // cast throws ClassCastException.
      id = R.id.itemPrice;
      ImageView itemPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemPrice == null) {
        break missingId;
      }

      // linearLayout is the root itself, taken without a lookup; id keeps the previous value, so a
      // root of another type throws ClassCastException here, not the missing-view error.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.linearLayoutPrice;
      LinearLayout linearLayoutPrice = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPrice == null) {
        break missingId;
      }

      id = R.id.listDivider;
      // listDivider is kept as a plain View with no cast, so any view type under this ID is
      // accepted.
      View listDivider = ViewBindings.findChildViewById(rootView, id);
      if (listDivider == null) {
        break missingId;
      }

      id = R.id.msgTextView;
      TextView msgTextView = ViewBindings.findChildViewById(rootView, id);
      if (msgTextView == null) {
        break missingId;
      }

      id = R.id.nomerwmd;
      TextView nomerwmd = ViewBindings.findChildViewById(rootView, id);
      if (nomerwmd == null) {
        break missingId;
      }

      id = R.id.text2LinearLayout;
      LinearLayout text2LinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (text2LinearLayout == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.uidView;
      TextView uidView = ViewBindings.findChildViewById(rootView, id);
      if (uidView == null) {
        break missingId;
      }

      id = R.id.userImageView;
      CircleImageView userImageView = ViewBindings.findChildViewById(rootView, id);
      if (userImageView == null) {
        break missingId;
      }

      id = R.id.userTextView;
      TextView userTextView = ViewBindings.findChildViewById(rootView, id);
      if (userTextView == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and linearLayout end up holding the same
      // object.
      return new ChatExhangeBinding((LinearLayout) rootView, LinearLayoutItemint, addToCart,
          catalog, comTextView, imageExchange, itemPrice, linearLayout, linearLayoutPrice,
          listDivider, msgTextView, nomerwmd, text2LinearLayout, textView, timeTextView,
          uidView, userImageView, userTextView);
    }
    // Reached only by a break; the NullPointerException message carries the full resource name of
    // the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
