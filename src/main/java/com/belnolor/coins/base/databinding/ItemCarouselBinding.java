/*
 * Wraps one inflated item_carousel layout, whose root is a ReflectionViewContainer, and exposes
 * its single ImageView as a non-null field. bind throws with the image view's resource name when
 * that id is absent.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnolor.coins.base.R;
import com.jackandphantom.carouselrecyclerview.view.ReflectionViewContainer;

import androidx.viewbinding.ViewBindings;

public final class ItemCarouselBinding {
  private final ReflectionViewContainer rootView;

  public final ImageView carouselImageView;

  private ItemCarouselBinding(ReflectionViewContainer rootView,
      ImageView carouselImageView) {
    this.rootView = rootView;
    this.carouselImageView = carouselImageView;
  }

  public ReflectionViewContainer getRoot() {
    return rootView;
  }

  public static ItemCarouselBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the container itself, which bind casts; parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.item_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemCarouselBinding bind(View rootView) {
    // id holds the last looked-up id so a missing view can be reported by name.
    int id;
    // With one lookup, the only id the error path can report is carousel_image_view.
    missingId: {
      id = R.id.carousel_image_view;
      ImageView carouselImageView = ViewBindings.findChildViewById(rootView, id);
      if (carouselImageView == null) {
        break missingId;
      }

      // The root must be a ReflectionViewContainer, otherwise this cast throws ClassCastException
      // after the image view was found.
      return new ItemCarouselBinding((ReflectionViewContainer) rootView, carouselImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
