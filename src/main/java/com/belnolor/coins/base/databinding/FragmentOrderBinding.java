/*
 * Binds the order screen's layout to typed view references. inflate builds the view tree from
 * fragment_order and hands it to bind. bind looks up each required child by id and stores it, with
 * the root, in final fields. A binding exists only if every lookup succeeded, so callers can use
 * any field without a null check. If a required view is absent, bind stops at the first missing
 * one, in the order its lookups are written, and throws a NullPointerException naming that id
 * instead of returning a partial binding.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belnolor.coins.base.R;
import com.google.android.material.button.MaterialButton;
import com.shuhart.stepview.StepView;

import androidx.viewbinding.ViewBindings;

public final class FragmentOrderBinding {
  /**
   * Top-level view of the layout, cast to ScrollView in bind; a layout whose root is another type
   * fails there with a ClassCastException instead of producing a binding.
   */
  private final ScrollView rootView;

  /**
   * Each public field is set once by the constructor from a lookup that bind has already checked
   * for null, so none is null for the binding's lifetime.
   */
  public final LinearLayout LinearView15;

  public final TextView address;

  public final MaterialButton buttonAction1;

  public final TextView buyerName;

  public final MaterialButton cancelButton;

  public final MaterialButton chatButton;

  public final TextView deliverySum;

  public final LinearLayout linearLayout;

  public final MaterialButton listButton;

  public final TextView pay;

  public final ProgressBar progressBar;

  public final TextView sellerName;

  public final TextView status;

  public final StepView stepView;

  public final TextView sumText;

  public final TextView textView15;

  public final TextView tracking;

  public final MaterialButton trackingButton;

  /**
   * Private so that bind is the only way to build an instance, which keeps the non-null guarantee
   * on every field.
   */
  private FragmentOrderBinding(ScrollView rootView, LinearLayout LinearView15,
      TextView address, MaterialButton buttonAction1,
      TextView buyerName, MaterialButton cancelButton,
      MaterialButton chatButton, TextView deliverySum,
      LinearLayout linearLayout, MaterialButton listButton, TextView pay,
      ProgressBar progressBar, TextView sellerName, TextView status,
      StepView stepView, TextView sumText, TextView textView15,
      TextView tracking, MaterialButton trackingButton) {
    this.rootView = rootView;
    this.LinearView15 = LinearView15;
    this.address = address;
    this.buttonAction1 = buttonAction1;
    this.buyerName = buyerName;
    this.cancelButton = cancelButton;
    this.chatButton = chatButton;
    this.deliverySum = deliverySum;
    this.linearLayout = linearLayout;
    this.listButton = listButton;
    this.pay = pay;
    this.progressBar = progressBar;
    this.sellerName = sellerName;
    this.status = status;
    this.stepView = stepView;
    this.sumText = sumText;
    this.textView15 = textView15;
    this.tracking = tracking;
    this.trackingButton = trackingButton;
  }

  /**
   * Returns the exact view passed to bind, typed as ScrollView.
   */
  public ScrollView getRoot() {
    return rootView;
  }

  public static FragmentOrderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when the caller asked to attach, so parent only
    // supplies layout params and the tree is complete before it is added; parent may be null only
    // when attachToParent is false, because the branch below calls addView on it.
    View root = inflater.inflate(R.layout.fragment_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing view throws only after the root is
    // already attached to parent.
    return bind(root);
  }

  public static FragmentOrderBinding bind(View rootView) {
    // Declared outside the labeled block and reassigned before every lookup, so after a break it
    // still holds the id that came back null and the code after the block can report it.
    int id;
    // Any break skips the return and falls through to the throw; reaching the return means every
    // lookup found its view.
    missingId: {
      id = R.id.LinearView15;
      // findChildViewById searches below rootView and returns null when no descendant has this id;
      // a view of the wrong class fails with a ClassCastException at the assignment rather than
      // coming back null.
      LinearLayout LinearView15 = ViewBindings.findChildViewById(rootView, id);
      if (LinearView15 == null) {
        break missingId;
      }

      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.buttonAction1;
      MaterialButton buttonAction1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction1 == null) {
        break missingId;
      }

      id = R.id.buyerName;
      TextView buyerName = ViewBindings.findChildViewById(rootView, id);
      if (buyerName == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.chatButton;
      MaterialButton chatButton = ViewBindings.findChildViewById(rootView, id);
      if (chatButton == null) {
        break missingId;
      }

      id = R.id.deliverySum;
      TextView deliverySum = ViewBindings.findChildViewById(rootView, id);
      if (deliverySum == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.listButton;
      MaterialButton listButton = ViewBindings.findChildViewById(rootView, id);
      if (listButton == null) {
        break missingId;
      }

      id = R.id.pay;
      TextView pay = ViewBindings.findChildViewById(rootView, id);
      if (pay == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sellerName;
      TextView sellerName = ViewBindings.findChildViewById(rootView, id);
      if (sellerName == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // The layout id is step_view while the field is stepView; the lookup must use the layout's
      // name as written.
      id = R.id.step_view;
      StepView stepView = ViewBindings.findChildViewById(rootView, id);
      if (stepView == null) {
        break missingId;
      }

      id = R.id.sumText;
      TextView sumText = ViewBindings.findChildViewById(rootView, id);
      if (sumText == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.tracking;
      TextView tracking = ViewBindings.findChildViewById(rootView, id);
      if (tracking == null) {
        break missingId;
      }

      id = R.id.trackingButton;
      MaterialButton trackingButton = ViewBindings.findChildViewById(rootView, id);
      if (trackingButton == null) {
        break missingId;
      }

      // The cast to ScrollView happens only after all lookups pass, so a missing child is reported
      // before a wrong root type would be.
      return new FragmentOrderBinding((ScrollView) rootView, LinearView15, address, buttonAction1,
          buyerName, cancelButton, chatButton, deliverySum, linearLayout, listButton, pay,
          progressBar, sellerName, status, stepView, sumText, textView15, tracking, trackingButton);
    }
    // getResourceName turns the numeric id into its full resource name; if cancelButton were
    // missing, id would still be R.id.cancelButton here and the message would end in
    // "id/cancelButton" rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
