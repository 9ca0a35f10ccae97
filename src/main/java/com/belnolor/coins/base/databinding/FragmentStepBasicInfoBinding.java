package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnolor.coins.base.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputLayout;

import views.ChildViewFinder;

/**
 * Holds typed references to the views of the fragment_step_basic_info layout. Instances come only
 * from bind, which checks every view before the private constructor runs, so no public field is
 * ever null.
 */
public final class FragmentStepBasicInfoBinding {
  /**
   * Kept private and reached through getRoot, so the root is always the view that bind received,
   * cast to LinearLayout.
   */
  private final LinearLayout rootView;

  public final MaterialButton buttonNext;

  public final AutoCompleteTextView cDiamView;

  public final AutoCompleteTextView cHimMassaView;

  public final AutoCompleteTextView cKachestvoView;

  public final AutoCompleteTextView cMassaView;

  public final AutoCompleteTextView cMetalView;

  public final AutoCompleteTextView cTirazhView;

  public final AutoCompleteTextView cTolView;

  public final HorizontalScrollView chipDiamView;

  public final ChipGroup chipGroupDiamView;

  public final ChipGroup chipGroupHimMassaView;

  public final ChipGroup chipGroupKachestvoView;

  public final ChipGroup chipGroupMassaView;

  public final ChipGroup chipGroupMetalView;

  public final ChipGroup chipGroupTirazhView;

  public final ChipGroup chipGroupTolView;

  public final HorizontalScrollView chipHimMassaView;

  public final HorizontalScrollView chipKachestvoView;

  public final HorizontalScrollView chipMassaView;

  public final HorizontalScrollView chipMetalView;

  public final HorizontalScrollView chipTirazhView;

  public final HorizontalScrollView chipTolView;

  public final AutoCompleteTextView grup3;

  public final TextInputLayout tableGrup3;

  public final TextInputLayout tableRow3;

  public final TextInputLayout tableRow4;

  public final TextInputLayout tableRow6;

  public final TextInputLayout tableRow6a;

  public final TextInputLayout tableRow7;

  public final TextInputLayout tableRow8;

  public final TextInputLayout tableRowKach;

  public final TextView textView3;

  /**
   * Called only from bind, after all thirty-two child lookups have returned non-null. It stores
   * the references and does no checking of its own.
   */
  private FragmentStepBasicInfoBinding(LinearLayout rootView,
      MaterialButton buttonNext, AutoCompleteTextView cDiamView,
      AutoCompleteTextView cHimMassaView, AutoCompleteTextView cKachestvoView,
      AutoCompleteTextView cMassaView, AutoCompleteTextView cMetalView,
      AutoCompleteTextView cTirazhView, AutoCompleteTextView cTolView,
      HorizontalScrollView chipDiamView, ChipGroup chipGroupDiamView,
      ChipGroup chipGroupHimMassaView, ChipGroup chipGroupKachestvoView,
      ChipGroup chipGroupMassaView, ChipGroup chipGroupMetalView,
      ChipGroup chipGroupTirazhView, ChipGroup chipGroupTolView,
      HorizontalScrollView chipHimMassaView,
      HorizontalScrollView chipKachestvoView, HorizontalScrollView chipMassaView,
      HorizontalScrollView chipMetalView, HorizontalScrollView chipTirazhView,
      HorizontalScrollView chipTolView, AutoCompleteTextView grup3,
      TextInputLayout tableGrup3, TextInputLayout tableRow3,
      TextInputLayout tableRow4, TextInputLayout tableRow6,
      TextInputLayout tableRow6a, TextInputLayout tableRow7,
      TextInputLayout tableRow8, TextInputLayout tableRowKach,
      TextView textView3) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.cDiamView = cDiamView;
    this.cHimMassaView = cHimMassaView;
    this.cKachestvoView = cKachestvoView;
    this.cMassaView = cMassaView;
    this.cMetalView = cMetalView;
    this.cTirazhView = cTirazhView;
    this.cTolView = cTolView;
    this.chipDiamView = chipDiamView;
    this.chipGroupDiamView = chipGroupDiamView;
    this.chipGroupHimMassaView = chipGroupHimMassaView;
    this.chipGroupKachestvoView = chipGroupKachestvoView;
    this.chipGroupMassaView = chipGroupMassaView;
    this.chipGroupMetalView = chipGroupMetalView;
    this.chipGroupTirazhView = chipGroupTirazhView;
    this.chipGroupTolView = chipGroupTolView;
    this.chipHimMassaView = chipHimMassaView;
    this.chipKachestvoView = chipKachestvoView;
    this.chipMassaView = chipMassaView;
    this.chipMetalView = chipMetalView;
    this.chipTirazhView = chipTirazhView;
    this.chipTolView = chipTolView;
    this.grup3 = grup3;
    this.tableGrup3 = tableGrup3;
    this.tableRow3 = tableRow3;
    this.tableRow4 = tableRow4;
    this.tableRow6 = tableRow6;
    this.tableRow6a = tableRow6a;
    this.tableRow7 = tableRow7;
    this.tableRow8 = tableRow8;
    this.tableRowKach = tableRowKach;
    this.textView3 = textView3;
  }

  /**
   * Returns the same view object that bind received, not a copy.
   */
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and binds it in one step. If attachToParent is true, parent must be
   * non-null, or parent.addView throws.
   */
  public static FragmentStepBasicInfoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. With a non-null parent it still uses the parent
    // to build the root's layout params. Attaching is then done by hand below, because inflating
    // with attach set returns the parent rather than the layout root that bind needs.
    View root = inflater.inflate(R.layout.fragment_step_basic_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds a binding from an already inflated view tree. If an id is not found, it throws
   * NullPointerException naming the first such id. If the root is not a LinearLayout, or a found
   * view has a different type than its field, it throws ClassCastException.
   */
  public static FragmentStepBasicInfoBinding bind(View rootView) {
    // id holds the last looked-up id so a missing view can be reported by name.
    int id;
    // Each lookup breaks out of this block on null. That skips the constructor call and falls
    // through to the throw, with id still set to the failed lookup.
    missingId: {
      // Lookups run in this fixed order. When several views are absent, only the first one in this
      // sequence is named in the error.
      id = R.id.buttonNext;
      MaterialButton buttonNext = (MaterialButton) ChildViewFinder.findChildViewById(id, rootView);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.cDiamView;
      AutoCompleteTextView cDiamView = (AutoCompleteTextView) ChildViewFinder.findChildViewById(id, rootView);
      if (cDiamView == null) {
        break missingId;
      }

      id = R.id.cHimMassaView;
      AutoCompleteTextView cHimMassaView = (AutoCompleteTextView) ChildViewFinder.findChildViewById(id, rootView);
      if (cHimMassaView == null) {
        break missingId;
      }

      id = R.id.cKachestvoView;
      AutoCompleteTextView cKachestvoView = (AutoCompleteTextView) ChildViewFinder.findChildViewById(id, rootView);
      if (cKachestvoView == null) {
        break missingId;
      }

      id = R.id.cMassaView;
      AutoCompleteTextView cMassaView = (AutoCompleteTextView) ChildViewFinder.findChildViewById(id, rootView);
      if (cMassaView == null) {
        break missingId;
      }

      id = R.id.cMetalView;
      AutoCompleteTextView cMetalView = (AutoCompleteTextView) ChildViewFinder.findChildViewById(id, rootView);
      if (cMetalView == null) {
        break missingId;
      }

      id = R.id.cTirazhView;
      AutoCompleteTextView cTirazhView = (AutoCompleteTextView) ChildViewFinder.findChildViewById(id, rootView);
      if (cTirazhView == null) {
        break missingId;
      }

      id = R.id.cTolView;
      AutoCompleteTextView cTolView = (AutoCompleteTextView) ChildViewFinder.findChildViewById(id, rootView);
      if (cTolView == null) {
        break missingId;
      }

      // The scroll view and the chip group for each field have separate ids. Each must be present
      // on its own for bind to succeed.
      id = R.id.chipDiamView;
      HorizontalScrollView chipDiamView = (HorizontalScrollView) ChildViewFinder.findChildViewById(id, rootView);
      if (chipDiamView == null) {
        break missingId;
      }

      id = R.id.chipGroupDiamView;
      ChipGroup chipGroupDiamView = (ChipGroup) ChildViewFinder.findChildViewById(id, rootView);
      if (chipGroupDiamView == null) {
        break missingId;
      }

      id = R.id.chipGroupHimMassaView;
      ChipGroup chipGroupHimMassaView = (ChipGroup) ChildViewFinder.findChildViewById(id, rootView);
      if (chipGroupHimMassaView == null) {
        break missingId;
      }

      id = R.id.chipGroupKachestvoView;
      ChipGroup chipGroupKachestvoView = (ChipGroup) ChildViewFinder.findChildViewById(id, rootView);
      if (chipGroupKachestvoView == null) {
        break missingId;
      }

      id = R.id.chipGroupMassaView;
      ChipGroup chipGroupMassaView = (ChipGroup) ChildViewFinder.findChildViewById(id, rootView);
      if (chipGroupMassaView == null) {
        break missingId;
      }

      id = R.id.chipGroupMetalView;
      ChipGroup chipGroupMetalView = (ChipGroup) ChildViewFinder.findChildViewById(id, rootView);
      if (chipGroupMetalView == null) {
        break missingId;
      }

      id = R.id.chipGroupTirazhView;
      ChipGroup chipGroupTirazhView = (ChipGroup) ChildViewFinder.findChildViewById(id, rootView);
      if (chipGroupTirazhView == null) {
        break missingId;
      }

      id = R.id.chipGroupTolView;
      ChipGroup chipGroupTolView = (ChipGroup) ChildViewFinder.findChildViewById(id, rootView);
      if (chipGroupTolView == null) {
        break missingId;
      }

      id = R.id.chipHimMassaView;
      HorizontalScrollView chipHimMassaView = (HorizontalScrollView) ChildViewFinder.findChildViewById(id, rootView);
      if (chipHimMassaView == null) {
        break missingId;
      }

      id = R.id.chipKachestvoView;
      HorizontalScrollView chipKachestvoView = (HorizontalScrollView) ChildViewFinder.findChildViewById(id, rootView);
      if (chipKachestvoView == null) {
        break missingId;
      }

      id = R.id.chipMassaView;
      HorizontalScrollView chipMassaView = (HorizontalScrollView) ChildViewFinder.findChildViewById(id, rootView);
      if (chipMassaView == null) {
        break missingId;
      }

      id = R.id.chipMetalView;
      HorizontalScrollView chipMetalView = (HorizontalScrollView) ChildViewFinder.findChildViewById(id, rootView);
      if (chipMetalView == null) {
        break missingId;
      }

      id = R.id.chipTirazhView;
      HorizontalScrollView chipTirazhView = (HorizontalScrollView) ChildViewFinder.findChildViewById(id, rootView);
      if (chipTirazhView == null) {
        break missingId;
      }

      id = R.id.chipTolView;
      HorizontalScrollView chipTolView = (HorizontalScrollView) ChildViewFinder.findChildViewById(id, rootView);
      if (chipTolView == null) {
        break missingId;
      }

      id = R.id.grup3;
      AutoCompleteTextView grup3 = (AutoCompleteTextView) ChildViewFinder.findChildViewById(id, rootView);
      if (grup3 == null) {
        break missingId;
      }

      id = R.id.tableGrup3;
      TextInputLayout tableGrup3 = (TextInputLayout) ChildViewFinder.findChildViewById(id, rootView);
      if (tableGrup3 == null) {
        break missingId;
      }

      id = R.id.tableRow3;
      TextInputLayout tableRow3 = (TextInputLayout) ChildViewFinder.findChildViewById(id, rootView);
      if (tableRow3 == null) {
        break missingId;
      }

      id = R.id.tableRow4;
      TextInputLayout tableRow4 = (TextInputLayout) ChildViewFinder.findChildViewById(id, rootView);
      if (tableRow4 == null) {
        break missingId;
      }

      id = R.id.tableRow6;
      TextInputLayout tableRow6 = (TextInputLayout) ChildViewFinder.findChildViewById(id, rootView);
      if (tableRow6 == null) {
        break missingId;
      }

      id = R.id.tableRow6a;
      TextInputLayout tableRow6a = (TextInputLayout) ChildViewFinder.findChildViewById(id, rootView);
      if (tableRow6a == null) {
        break missingId;
      }

      id = R.id.tableRow7;
      TextInputLayout tableRow7 = (TextInputLayout) ChildViewFinder.findChildViewById(id, rootView);
      if (tableRow7 == null) {
        break missingId;
      }

      id = R.id.tableRow8;
      TextInputLayout tableRow8 = (TextInputLayout) ChildViewFinder.findChildViewById(id, rootView);
      if (tableRow8 == null) {
        break missingId;
      }

      id = R.id.tableRowKach;
      TextInputLayout tableRowKach = (TextInputLayout) ChildViewFinder.findChildViewById(id, rootView);
      if (tableRowKach == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = (TextView) ChildViewFinder.findChildViewById(id, rootView);
      if (textView3 == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The root cast is not checked beforehand.
      // A view tree whose ids all resolve but whose root is another type fails here with
      // ClassCastException, not with the missing-id message.
      return new FragmentStepBasicInfoBinding((LinearLayout) rootView, buttonNext, cDiamView,
          cHimMassaView, cKachestvoView, cMassaView, cMetalView, cTirazhView, cTolView, chipDiamView,
          chipGroupDiamView, chipGroupHimMassaView, chipGroupKachestvoView, chipGroupMassaView,
          chipGroupMetalView, chipGroupTirazhView, chipGroupTolView, chipHimMassaView,
          chipKachestvoView, chipMassaView, chipMetalView, chipTirazhView, chipTolView, grup3,
          tableGrup3, tableRow3, tableRow4, tableRow6, tableRow6a, tableRow7, tableRow8,
          tableRowKach, textView3);
    }
    // Runs only after a break, so id is the id of the view that was missing. getResourceName turns
    // it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws rather than returning null, so callers never receive a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
