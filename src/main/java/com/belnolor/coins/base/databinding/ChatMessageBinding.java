/*
 * Gives typed access to the views of R.layout.chat_message, whose root must be a LinearLayout.
 * Callers either call inflate, which builds the layout and then hands the new root to bind, or
 * call bind directly on a view they already hold. bind resolves ten child views by ID and passes
 * them, with the root, into the private constructor. Every field is final and set once there, so a
 * returned binding holds non-null references, and a missing view becomes an exception instead of a
 * partly filled object.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnolor.coins.base.R;
import com.google.android.material.card.MaterialCardView;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBindings;

public final class ChatMessageBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ImgView;

  @NonNull
  public final FrameLayout LinearLayoutItemint;

  @NonNull
  public final MaterialCardView cardChatMessageOther;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout mView;

  @NonNull
  public final TextView msgTextView;

  @NonNull
  public final TextView textChatDate;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView uidView;

  @NonNull
  public final CircleImageView userImageView;

  @NonNull
  public final TextView userTextView;

  private ChatMessageBinding(@NonNull LinearLayout rootView, @NonNull ImageView ImgView,
      @NonNull FrameLayout LinearLayoutItemint, @NonNull MaterialCardView cardChatMessageOther,
      @NonNull LinearLayout linearLayout1, @NonNull LinearLayout mView,
      @NonNull TextView msgTextView, @NonNull TextView textChatDate,
      @NonNull TextView timeTextView, @NonNull TextView uidView,
      @NonNull CircleImageView userImageView, @NonNull TextView userTextView) {
    this.rootView = rootView;
    this.ImgView = ImgView;
    this.LinearLayoutItemint = LinearLayoutItemint;
    this.cardChatMessageOther = cardChatMessageOther;
    this.linearLayout1 = linearLayout1;
    this.mView = mView;
    this.msgTextView = msgTextView;
    this.textChatDate = textChatDate;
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
  public static ChatMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false still lets the inflater build layout params for the root from it,
    // while attaching is left to the separate check below.
    View root = inflater.inflate(R.layout.chat_message, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first one missing is reported by name.
    int id;
    // Any break leaves this block with id still holding the ID that failed, so the code after the
    // block can name it; reaching the return is the only way out once every view is found.
    missingId: {
      id = R.id.ImgView;
      // The result type is inferred from the local variable, so a view with this ID but a
      // different class fails with a ClassCastException rather than the missing-view error.
      ImageView ImgView = ViewBindings.findChildViewById(rootView, id);
      if (ImgView == null) {
        break missingId;
      }

      id = R.id.LinearLayout_itemint;
      FrameLayout LinearLayoutItemint = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutItemint == null) {
        break missingId;
      }

      id = R.id.cardChatMessageOther;
      MaterialCardView cardChatMessageOther = ViewBindings.findChildViewById(rootView, id);
      if (cardChatMessageOther == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      // mView is not searched for; bind needs a LinearLayout root, and any other root class throws
      // ClassCastException here, after the four earlier lookups have already passed.
      LinearLayout mView = (LinearLayout) rootView;

      id = R.id.msgTextView;
      TextView msgTextView = ViewBindings.findChildViewById(rootView, id);
      if (msgTextView == null) {
        break missingId;
      }

      id = R.id.textChatDate;
      TextView textChatDate = ViewBindings.findChildViewById(rootView, id);
      if (textChatDate == null) {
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

      return new ChatMessageBinding((LinearLayout) rootView, ImgView, LinearLayoutItemint,
          cardChatMessageOther, linearLayout1, mView, msgTextView, textChatDate, timeTextView,
          uidView, userImageView, userTextView);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so a missing uidView
    // reports the name of R.id.uidView; if several views are absent, only the first in lookup
    // order is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
