/*
 * Gives typed access to the fragment_detail_similar layout, a MaterialCardView root holding a
 * CarouselRecyclerview and a TextView. inflate creates the layout and delegates to bind. bind
 * checks both children in order and either returns an instance or throws NullPointerException
 * naming the first one absent.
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
import com.jackandphantom.carouselrecyclerview.CarouselRecyclerview;

import androidx.viewbinding.ViewBindings;

public final class FragmentDetailSimilarBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The root card again, not a child; bind passes one object for both rootView and cardView4.
   */
  @NonNull
  public final MaterialCardView cardView4;

  @NonNull
  public final CarouselRecyclerview carouselRecyclerView;

  @NonNull
  public final TextView dSimilarView;

  private FragmentDetailSimilarBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardView4, @NonNull CarouselRecyclerview carouselRecyclerView,
      @NonNull TextView dSimilarView) {
    this.rootView = rootView;
    this.cardView4 = cardView4;
    this.carouselRecyclerView = carouselRecyclerView;
    this.dSimilarView = dSimilarView;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates detached; a true attachToParent then adds the root to parent, which must be non-null.
   */
  @NonNull
  public static FragmentDetailSimilarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_detail_similar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailSimilarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, so a root of another type throws ClassCastException even when both
      // children exist.
      MaterialCardView cardView4 = (MaterialCardView) rootView;

      id = R.id.carousel_recycler_view;
      CarouselRecyclerview carouselRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (carouselRecyclerView == null) {
        break missingId;
      }

      id = R.id.dSimilarView;
      TextView dSimilarView = ViewBindings.findChildViewById(rootView, id);
      if (dSimilarView == null) {
        break missingId;
      }

      return new FragmentDetailSimilarBinding(cardView4, cardView4,
          carouselRecyclerView, dSimilarView);
    }
    // With the carousel present but dSimilarView absent, id holds R.id.dSimilarView here, and its
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
