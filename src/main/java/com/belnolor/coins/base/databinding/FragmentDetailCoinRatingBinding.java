/*
 * Gives typed access to the fragment_detail_coin_rating layout, a MaterialCardView root with two
 * TextViews and a RatingBar beneath it. inflate creates the view and hands it to bind. bind checks
 * the children in order and either builds an immutable instance or throws NullPointerException
 * naming the first absent id.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnolor.coins.base.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;

public final class FragmentDetailCoinRatingBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The root card itself; bind passes the same object for both rootView and this field.
   */
  @NonNull
  public final MaterialCardView cardViewDesign;

  @NonNull
  public final TextView nameDesign;

  @NonNull
  public final RatingBar ratingBar2;

  @NonNull
  public final TextView textDesign;

  private FragmentDetailCoinRatingBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardViewDesign, @NonNull TextView nameDesign,
      @NonNull RatingBar ratingBar2, @NonNull TextView textDesign) {
    this.rootView = rootView;
    this.cardViewDesign = cardViewDesign;
    this.nameDesign = nameDesign;
    this.ratingBar2 = ratingBar2;
    this.textDesign = textDesign;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * A true attachToParent requires a non-null parent, because the view is inflated detached and
   * then added by hand.
   */
  @NonNull
  public static FragmentDetailCoinRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_detail_coin_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailCoinRatingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes first and throws ClassCastException for a root that is not a
      // MaterialCardView, before any child lookup runs.
      MaterialCardView cardViewDesign = (MaterialCardView) rootView;

      id = R.id.nameDesign;
      TextView nameDesign = ViewBindings.findChildViewById(rootView, id);
      if (nameDesign == null) {
        break missingId;
      }

      id = R.id.ratingBar2;
      RatingBar ratingBar2 = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar2 == null) {
        break missingId;
      }

      id = R.id.textDesign;
      TextView textDesign = ViewBindings.findChildViewById(rootView, id);
      if (textDesign == null) {
        break missingId;
      }

      return new FragmentDetailCoinRatingBinding(cardViewDesign, cardViewDesign,
          nameDesign, ratingBar2, textDesign);
    }
    // Reached only by a break, with id still set to the lookup that returned null. For example, a
    // missing ratingBar2 yields a message ending in id/ratingBar2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
