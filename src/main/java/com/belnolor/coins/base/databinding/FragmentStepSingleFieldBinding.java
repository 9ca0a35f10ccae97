/*
 * Wraps one inflated fragment_step_single_field layout and exposes its six required child views as
 * typed, non-null fields. inflate builds the tree detached and passes it to bind. bind checks each
 * id in order and throws with the first absent one's resource name, or else constructs the
 * instance.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.base.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

/**
 * Only bind can create an instance, so the fields are all set once a caller holds one.
 */
public final class FragmentStepSingleFieldBinding {
  private final LinearLayout rootView;

  public final MaterialButton buttonNext;

  public final TextInputEditText editText;

  public final TextInputLayout inputLayoutText;

  public final RecyclerView recyclerView;

  public final MaterialButton skipAll;

  public final TextView titleText;

  private FragmentStepSingleFieldBinding(LinearLayout rootView,
      MaterialButton buttonNext, TextInputEditText editText,
      TextInputLayout inputLayoutText, RecyclerView recyclerView,
      MaterialButton skipAll, TextView titleText) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.editText = editText;
    this.inputLayoutText = inputLayoutText;
    this.recyclerView = recyclerView;
    this.skipAll = skipAll;
    this.titleText = titleText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentStepSingleFieldBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns this layout's root, which bind needs; attaching is
    // then done by hand below, and parent must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_step_single_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentStepSingleFieldBinding bind(View rootView) {
    // id holds the last looked-up id so a missing view can be reported by name.
    int id;
    // Any failed check jumps to the code after this block with id naming the absent view. If both
    // editText and titleText are missing, only editText is reported, since it is checked second
    // and titleText last.
    missingId: {
      id = R.id.buttonNext;
      MaterialButton buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.editText;
      TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.inputLayoutText;
      TextInputLayout inputLayoutText = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // Only the RecyclerView is looked up here; no adapter or layout manager is set on it in this
      // class.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.skipAll;
      MaterialButton skipAll = ViewBindings.findChildViewById(rootView, id);
      if (skipAll == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The LinearLayout cast of the root runs only after all six lookups succeed, so a wrong root
      // class throws ClassCastException.
      return new FragmentStepSingleFieldBinding((LinearLayout) rootView, buttonNext, editText,
          inputLayoutText, recyclerView, skipAll, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
