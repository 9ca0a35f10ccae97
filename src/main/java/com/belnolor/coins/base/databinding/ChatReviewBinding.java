/*
 * Binds R.layout.chat_review, rooted in a LinearLayout, to typed fields. inflate builds the layout
 * and delegates to bind, and bind finds eleven child views by ID before calling the private
 * constructor. The root is stored twice, as rootView for getRoot and as mView, both from the same
 * cast. Lookups run in a fixed order and stop at the first failure, which becomes a
 * NullPointerException naming that ID; no binding object is created in that case.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnolor.coins.base.R;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBindings;

public final class ChatReviewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout LinearLayoutItemint;

  @NonNull
  public final TextView comTextView;

  @NonNull
  public final ImageView imageExchange;

  /**
   * Typed as plain View, so any widget carrying the listDivider ID satisfies the lookup.
   */
  @NonNull
  public final View listDivider;

  @NonNull
  public final LinearLayout mView;

  @NonNull
  public final TextView msgTextView;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView uidView;

  @NonNull
  public final CircleImageView userImageView;

  @NonNull
  public final TextView userTextView;

  /**
   * Private: instances come only from bind, which has already checked every argument for null.
   */
  private ChatReviewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout LinearLayoutItemint, @NonNull TextView comTextView,
      @NonNull ImageView imageExchange, @NonNull View listDivider, @NonNull LinearLayout mView,
      @NonNull TextView msgTextView, @NonNull RatingBar ratingBar, @NonNull TextView textView,
      @NonNull TextView timeTextView, @NonNull TextView uidView,
      @NonNull CircleImageView userImageView, @NonNull TextView userTextView) {
    this.rootView = rootView;
    this.LinearLayoutItemint = LinearLayoutItemint;
    this.comTextView = comTextView;
    this.imageExchange = imageExchange;
    this.listDivider = listDivider;
    this.mView = mView;
    this.msgTextView = msgTextView;
    this.ratingBar = ratingBar;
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

  @NonNull
  public static ChatReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can derive layout params for the root; the false flag
    // keeps the inflater from attaching it.
    View root = inflater.inflate(R.layout.chat_review, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatReviewBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first one missing is reported by name.
    int id;
    // Each break skips the return below and lands on the error path with id set to the last ID
    // tried.
    missingId: {
      id = R.id.LinearLayout_itemint;
      FrameLayout LinearLayoutItemint = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutItemint == null) {
        break missingId;
      }

      id = R.id.comTextView;
      TextView comTextView = ViewBindings.findChildViewById(rootView, id);
      if (comTextView == null) {
        break missingId;
      }

      // The field is named imageExchange but the ID looked up is image_Exchange; changing that ID
      // in the layout makes this step fail.
      id = R.id.image_Exchange;
      ImageView imageExchange = ViewBindings.findChildViewById(rootView, id);
      if (imageExchange == null) {
        break missingId;
      }

      id = R.id.listDivider;
      View listDivider = ViewBindings.findChildViewById(rootView, id);
      if (listDivider == null) {
        break missingId;
      }

      // Cast before the later lookups run, so a root that is not a LinearLayout fails with
      // ClassCastException once the first four views have been found.
      LinearLayout mView = (LinearLayout) rootView;

      id = R.id.msgTextView;
      TextView msgTextView = ViewBindings.findChildViewById(rootView, id);
      if (msgTextView == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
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

      return new ChatReviewBinding((LinearLayout) rootView, LinearLayoutItemint, comTextView,
          imageExchange, listDivider, mView, msgTextView, ratingBar, textView, timeTextView,
          uidView, userImageView, userTextView);
    }
    // If ratingBar is absent, the message is the prefix followed by the resource name of
    // R.id.ratingBar, and the lookups after it are never attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
