/*
 * Maps R.layout.chat_user onto typed fields for eight child views plus its LinearLayout root.
 * inflate creates the view tree and always finishes through bind, so both entry points share the
 * same checks. bind searches the tree for each ID in turn, then hands all results to the private
 * constructor. A missing view aborts with a NullPointerException that carries the ID's resource
 * name.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnolor.coins.base.R;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBindings;

public final class ChatUserBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout LinearLayoutItemint;

  @NonNull
  public final View listDivider;

  /**
   * Same object as rootView; bind fills it from the cast root rather than from a search by ID.
   */
  @NonNull
  public final LinearLayout mView;

  @NonNull
  public final TextView msgTextView;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView uidView;

  @NonNull
  public final TextView unreadTextView;

  @NonNull
  public final CircleImageView userImageView;

  @NonNull
  public final TextView userTextView;

  private ChatUserBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout LinearLayoutItemint,
      @NonNull View listDivider, @NonNull LinearLayout mView, @NonNull TextView msgTextView,
      @NonNull TextView timeTextView, @NonNull TextView uidView, @NonNull TextView unreadTextView,
      @NonNull CircleImageView userImageView, @NonNull TextView userTextView) {
    this.rootView = rootView;
    this.LinearLayoutItemint = LinearLayoutItemint;
    this.listDivider = listDivider;
    this.mView = mView;
    this.msgTextView = msgTextView;
    this.timeTextView = timeTextView;
    this.uidView = uidView;
    this.unreadTextView = unreadTextView;
    this.userImageView = userImageView;
    this.userTextView = userTextView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the inflater never adds the root itself; the optional addView
    // below is the only attachment.
    View root = inflater.inflate(R.layout.chat_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated root goes through the same null checks as a view supplied by a caller.
    return bind(root);
  }

  @NonNull
  public static ChatUserBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first one missing is reported by name.
    int id;
    // The labeled block lets each failed lookup jump straight to the shared error code with a
    // single break.
    missingId: {
      id = R.id.LinearLayout_itemint;
      FrameLayout LinearLayoutItemint = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutItemint == null) {
        break missingId;
      }

      id = R.id.listDivider;
      View listDivider = ViewBindings.findChildViewById(rootView, id);
      if (listDivider == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; this cast happens only after the first two lookups
      // succeed.
      LinearLayout mView = (LinearLayout) rootView;

      id = R.id.msgTextView;
      TextView msgTextView = ViewBindings.findChildViewById(rootView, id);
      if (msgTextView == null) {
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

      id = R.id.unreadTextView;
      TextView unreadTextView = ViewBindings.findChildViewById(rootView, id);
      if (unreadTextView == null) {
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

      return new ChatUserBinding((LinearLayout) rootView, LinearLayoutItemint, listDivider, mView,
          msgTextView, timeTextView, uidView, unreadTextView, userImageView, userTextView);
    }
    // Only reached through a break, so id is the ID whose lookup returned null; with
    // unreadTextView absent but userTextView present, the message names unreadTextView's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
