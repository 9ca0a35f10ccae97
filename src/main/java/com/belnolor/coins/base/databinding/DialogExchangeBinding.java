/*
 * Holds typed references to the views of R.layout.dialog_exchange, whose root is a RelativeLayout.
 * inflate builds that layout and passes the root to bind; bind looks up twenty-one child views by
 * ID, in the order written, and gives them with the root to the private constructor. Unlike the
 * bindings with an mView field, no field aliases the root: only rootView, exposed through getRoot,
 * refers to it. Every field is final and non-null, because bind throws before construction
 * whenever a lookup fails.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.base.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import androidx.viewbinding.ViewBindings;

public final class DialogExchangeBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout LinearView15;

  @NonNull
  public final Chip chipCity;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final Chip chipOffer;

  @NonNull
  public final Chip chipSell;

  @NonNull
  public final Chip chipWish;

  @NonNull
  public final EditText comEditText;

  /**
   * A LinearLayout found under the ID empty; emptyText is a separate TextView found under
   * empty_text.
   */
  @NonNull
  public final LinearLayout empty;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final RecyclerView messageRecyclerView;

  /**
   * Typed as AutoCompleteTextView, unlike comEditText and priceText, which only need to be
   * EditText.
   */
  @NonNull
  public final AutoCompleteTextView msgEditText;

  @NonNull
  public final EditText priceText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RadioButton radioButtonOffer;

  @NonNull
  public final RadioButton radioButtonSell;

  @NonNull
  public final RadioButton radioButtonWish;

  /**
   * Looked up on its own; bind does not check that the three radio buttons sit inside this group.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final MaterialButton sendButton;

  @NonNull
  public final TextView textView15;

  /**
   * Takes the root followed by each found child, in the same order as the lookups in bind.
   */
  private DialogExchangeBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout LinearView15, @NonNull Chip chipCity, @NonNull ChipGroup chipGroup,
      @NonNull Chip chipOffer, @NonNull Chip chipSell, @NonNull Chip chipWish,
      @NonNull EditText comEditText, @NonNull LinearLayout empty, @NonNull TextView emptyText,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2,
      @NonNull RecyclerView messageRecyclerView, @NonNull AutoCompleteTextView msgEditText,
      @NonNull EditText priceText, @NonNull ProgressBar progressBar,
      @NonNull RadioButton radioButtonOffer, @NonNull RadioButton radioButtonSell,
      @NonNull RadioButton radioButtonWish, @NonNull RadioGroup radioGroup,
      @NonNull MaterialButton sendButton, @NonNull TextView textView15) {
    this.rootView = rootView;
    this.LinearView15 = LinearView15;
    this.chipCity = chipCity;
    this.chipGroup = chipGroup;
    this.chipOffer = chipOffer;
    this.chipSell = chipSell;
    this.chipWish = chipWish;
    this.comEditText = comEditText;
    this.empty = empty;
    this.emptyText = emptyText;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.messageRecyclerView = messageRecyclerView;
    this.msgEditText = msgEditText;
    this.priceText = priceText;
    this.progressBar = progressBar;
    this.radioButtonOffer = radioButtonOffer;
    this.radioButtonSell = radioButtonSell;
    this.radioButtonWish = radioButtonWish;
    this.radioGroup = radioGroup;
    this.sendButton = sendButton;
    this.textView15 = textView15;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, supplies layout params for the RelativeLayout root; attaching is left to
    // the check below.
    View root = inflater.inflate(R.layout.dialog_exchange, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent fails here with a NullPointerException
      // from addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExchangeBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first one missing is reported by name.
    int id;
    // The block completes only through the return; any break carries id, the failed lookup, to the
    // error code after it.
    missingId: {
      id = R.id.LinearView15;
      LinearLayout LinearView15 = ViewBindings.findChildViewById(rootView, id);
      if (LinearView15 == null) {
        break missingId;
      }

      id = R.id.chipCity;
      Chip chipCity = ViewBindings.findChildViewById(rootView, id);
      if (chipCity == null) {
        break missingId;
      }

      // The chipGroup field comes from the ID chip_group, so the layout must use that spelling for
      // this step to pass.
      id = R.id.chip_group;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.chipOffer;
      Chip chipOffer = ViewBindings.findChildViewById(rootView, id);
      if (chipOffer == null) {
        break missingId;
      }

      id = R.id.chipSell;
      Chip chipSell = ViewBindings.findChildViewById(rootView, id);
      if (chipSell == null) {
        break missingId;
      }

      id = R.id.chipWish;
      Chip chipWish = ViewBindings.findChildViewById(rootView, id);
      if (chipWish == null) {
        break missingId;
      }

      id = R.id.comEditText;
      EditText comEditText = ViewBindings.findChildViewById(rootView, id);
      if (comEditText == null) {
        break missingId;
      }

      id = R.id.empty;
      LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.messageRecyclerView;
      // Only the RecyclerView instance is found here; bind sets no adapter or layout manager on
      // it.
      RecyclerView messageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (messageRecyclerView == null) {
        break missingId;
      }

      id = R.id.msgEditText;
      AutoCompleteTextView msgEditText = ViewBindings.findChildViewById(rootView, id);
      if (msgEditText == null) {
        break missingId;
      }

      id = R.id.priceText;
      EditText priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.radioButtonOffer;
      RadioButton radioButtonOffer = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonOffer == null) {
        break missingId;
      }

      id = R.id.radioButtonSell;
      RadioButton radioButtonSell = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonSell == null) {
        break missingId;
      }

      id = R.id.radioButtonWish;
      RadioButton radioButtonWish = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonWish == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.sendButton;
      MaterialButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs after all lookups succeed, so a wrong root class with
      // every child present throws ClassCastException here, not the missing-view error.
      return new DialogExchangeBinding((RelativeLayout) rootView, LinearView15, chipCity, chipGroup,
          chipOffer, chipSell, chipWish, comEditText, empty, emptyText, linearLayout, linearLayout2,
          messageRecyclerView, msgEditText, priceText, progressBar, radioButtonOffer, radioButtonSell,
          radioButtonWish, radioGroup, sendButton, textView15);
    }
    // If the layout lacked both priceText and sendButton, priceText is looked up first and is the
    // one named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
