/*
 * Binds the activity_image layout to typed fields: a HackyDrawerLayout root, three
 * MaterialButtons, a PhotoView, a LinearLayout and a TextView. inflate creates the tree from the
 * layout resource and hands it to bind. bind looks up six children in field order and stops at the
 * first one that is absent. Otherwise it wraps them and the root in one immutable object, whose
 * root is available through getRoot.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnolor.coins.base.R;
import com.belnolor.coins.utils.HackyDrawerLayout;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBindings;

/**
 * Every field is set once, in the private constructor, and bind is the only caller of that
 * constructor.
 */
public final class ActivityImageBinding {
  @NonNull
  private final HackyDrawerLayout rootView;

  @NonNull
  public final MaterialButton errorButton;

  @NonNull
  public final MaterialButton fotoButton;

  @NonNull
  public final PhotoView imageViewFull;

  @NonNull
  public final LinearLayout linearLayout5;

  /**
   * This is the root under a second name, not a child. bind fills it by casting rootView, so it
   * and getRoot return the same object.
   */
  @NonNull
  public final HackyDrawerLayout relativeLayout;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final MaterialButton uploadButton;

  private ActivityImageBinding(@NonNull HackyDrawerLayout rootView,
      @NonNull MaterialButton errorButton, @NonNull MaterialButton fotoButton,
      @NonNull PhotoView imageViewFull, @NonNull LinearLayout linearLayout5,
      @NonNull HackyDrawerLayout relativeLayout, @NonNull TextView textView7,
      @NonNull MaterialButton uploadButton) {
    this.rootView = rootView;
    this.errorButton = errorButton;
    this.fotoButton = fotoButton;
    this.imageViewFull = imageViewFull;
    this.linearLayout5 = linearLayout5;
    this.relativeLayout = relativeLayout;
    this.textView7 = textView7;
    this.uploadButton = uploadButton;
  }

  @NonNull
  public HackyDrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's own attach flag stays false, so it always returns the layout root rather than
    // the parent. Attaching happens only through addView, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // The labeled block lets every failed lookup jump straight to the error path with the failing
    // id still in id, with no flag or nested ifs.
    missingId: {
      id = R.id.error_button;
      MaterialButton errorButton = ViewBindings.findChildViewById(rootView, id);
      if (errorButton == null) {
        break missingId;
      }

      id = R.id.foto_button;
      MaterialButton fotoButton = ViewBindings.findChildViewById(rootView, id);
      if (fotoButton == null) {
        break missingId;
      }

      id = R.id.imageViewFull;
      PhotoView imageViewFull = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFull == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      // This cast runs before the last two lookups. A root that is not a HackyDrawerLayout throws
      // ClassCastException even if textView7 and upload_button are present.
      HackyDrawerLayout relativeLayout = (HackyDrawerLayout) rootView;

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.upload_button;
      MaterialButton uploadButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadButton == null) {
        break missingId;
      }

      return new ActivityImageBinding((HackyDrawerLayout) rootView, errorButton, fotoButton,
          imageViewFull, linearLayout5, relativeLayout, textView7, uploadButton);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    // For example, a missing upload_button is reported under its id/upload_button entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
