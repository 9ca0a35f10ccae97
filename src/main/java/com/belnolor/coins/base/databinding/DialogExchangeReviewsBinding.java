/*
 * Exposes the views of R.layout.dialog_exchange_reviews, rooted in a RelativeLayout, as typed
 * final fields. bind searches the tree for fourteen children in a fixed order and constructs the
 * binding only once all are found. inflate reaches the same result by inflating the layout first
 * and then calling bind. When a child is absent, its ID's resource name goes into a
 * NullPointerException and nothing is returned.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.base.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBindings;

public final class DialogExchangeReviewsBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextInputEditText comEditText;

  /**
   * A TextView under the ID empty; DialogExchangeBinding binds the same ID as a LinearLayout, so
   * each class must match its own layout.
   */
  @NonNull
  public final TextView empty;

  /**
   * Found under img_profile_pic and must be a CircleImageView, not just any ImageView.
   */
  @NonNull
  public final CircleImageView imgProfilePic;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final RecyclerView messageRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final MaterialButton sendButton;

  @NonNull
  public final MaterialButton sendButton2;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userStatus;

  /**
   * Private, with parameters in lookup order after the root; callers go through bind or inflate.
   */
  private DialogExchangeReviewsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextInputEditText comEditText, @NonNull TextView empty,
      @NonNull CircleImageView imgProfilePic, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3,
      @NonNull RecyclerView messageRecyclerView, @NonNull ProgressBar progressBar,
      @NonNull RatingBar ratingBar, @NonNull MaterialButton sendButton,
      @NonNull MaterialButton sendButton2, @NonNull TextView textView16,
      @NonNull TextView userName, @NonNull TextView userStatus) {
    this.rootView = rootView;
    this.comEditText = comEditText;
    this.empty = empty;
    this.imgProfilePic = imgProfilePic;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.messageRecyclerView = messageRecyclerView;
    this.progressBar = progressBar;
    this.ratingBar = ratingBar;
    this.sendButton = sendButton;
    this.sendButton2 = sendButton2;
    this.textView16 = textView16;
    this.userName = userName;
    this.userStatus = userStatus;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExchangeReviewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached; when parent is non-null its layout params come from parent.
    View root = inflater.inflate(R.layout.dialog_exchange_reviews, parent, false);
    // Attaching needs a non-null parent, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExchangeReviewsBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first one missing is reported by name.
    int id;
    // Each failed lookup breaks out of this block, bypassing the constructor call, with id left on
    // the failing ID.
    missingId: {
      id = R.id.comEditText;
      // A TextInputEditText is required; a plain EditText with this ID would fail the assignment
      // with ClassCastException.
      TextInputEditText comEditText = ViewBindings.findChildViewById(rootView, id);
      if (comEditText == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.img_profile_pic;
      CircleImageView imgProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (imgProfilePic == null) {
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

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.messageRecyclerView;
      RecyclerView messageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (messageRecyclerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.sendButton;
      MaterialButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.sendButton2;
      MaterialButton sendButton2 = ViewBindings.findChildViewById(rootView, id);
      if (sendButton2 == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userStatus;
      TextView userStatus = ViewBindings.findChildViewById(rootView, id);
      if (userStatus == null) {
        break missingId;
      }

      // The root is cast here, after all fourteen lookups, so a root that is not a RelativeLayout
      // is detected only once every child is found.
      return new DialogExchangeReviewsBinding((RelativeLayout) rootView, comEditText, empty,
          imgProfilePic, linearLayout, linearLayout2, linearLayout3, messageRecyclerView,
          progressBar, ratingBar, sendButton, sendButton2, textView16, userName, userStatus);
    }
    // With userName missing, the lookups stop there and userStatus is never checked; the message
    // names userName's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
