/*
 * Binds the fragment_ads_reward layout, whose root is a MaterialCardView, to final fields. inflate
 * builds the layout and passes the root to bind, which finds the three text views beneath the card
 * or throws a NullPointerException naming the first absent id.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnolor.coins.base.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;

public final class FragmentAdsRewardBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView TextViewAdsReward;

  @NonNull
  public final TextView TextViewAdsReward2;

  @NonNull
  public final TextView TextViewAdsStatus;

  /**
   * This is the same object as rootView, since bind fills both from the one root view.
   */
  @NonNull
  public final MaterialCardView cardViewAdsReward;

  private FragmentAdsRewardBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView TextViewAdsReward, @NonNull TextView TextViewAdsReward2,
      @NonNull TextView TextViewAdsStatus, @NonNull MaterialCardView cardViewAdsReward) {
    this.rootView = rootView;
    this.TextViewAdsReward = TextViewAdsReward;
    this.TextViewAdsReward2 = TextViewAdsReward2;
    this.TextViewAdsStatus = TextViewAdsStatus;
    this.cardViewAdsReward = cardViewAdsReward;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdsRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the call returns the card itself for bind; when attachToParent
    // is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_ads_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdsRewardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.TextViewAdsReward;
      TextView TextViewAdsReward = ViewBindings.findChildViewById(rootView, id);
      if (TextViewAdsReward == null) {
        break missingId;
      }

      id = R.id.TextViewAdsReward2;
      TextView TextViewAdsReward2 = ViewBindings.findChildViewById(rootView, id);
      if (TextViewAdsReward2 == null) {
        break missingId;
      }

      id = R.id.TextViewAdsStatus;
      TextView TextViewAdsStatus = ViewBindings.findChildViewById(rootView, id);
      if (TextViewAdsStatus == null) {
        break missingId;
      }

      // The card is the root, so it is cast from rootView rather than looked up, because
      // findChildViewById searches only below the root; a root of another type throws
      // ClassCastException here.
      MaterialCardView cardViewAdsReward = (MaterialCardView) rootView;

      return new FragmentAdsRewardBinding((MaterialCardView) rootView, TextViewAdsReward,
          TextViewAdsReward2, TextViewAdsStatus, cardViewAdsReward);
    }
    // Only one of the three text view ids can reach this point, because the card is never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
