/*
 * Wraps one inflated fragment_step_basic_info layout and hands its child views to callers as
 * typed, non-null public fields. inflate builds the view tree and then delegates to bind, so both
 * entry points end in the same lookup sequence. bind searches the root for each required id in a
 * fixed order and stops at the first one that is absent, throwing with that id's resource name.
 * Only when all 32 lookups succeed does it build an instance through the private constructor. No
 * field is reassigned after construction, so an instance stays tied to the one tree it was bound
 * to.
 */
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

import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, because the constructor is private, so a caller holding one can
 * rely on every public view field being set.
 */
public final class FragmentStepBasicInfoBinding {
  /**
   * Kept private and typed as LinearLayout because bind casts the root it was given to this class;
   * a layout whose root is another view class fails at that cast.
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

  /**
   * Each HorizontalScrollView field and the ChipGroup field with the same suffix are found by
   * separate id lookups; bind does not check how the two are nested in the tree.
   */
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
   * Only bind calls this, after each argument has passed its null check, so no field is assigned
   * null. Many parameters share a type, so a swapped argument would still compile; the order in
   * bind's call must match this parameter list.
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
   * Returns the view bind was given, which is the layout's own root and not the parent passed to
   * inflate.
   */
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The new tree goes to bind whether or not it is attached; attachToParent only decides whether
   * the root is also added to parent.
   */
  public static FragmentStepBasicInfoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false makes LayoutInflater return the layout's own root; with true it would return
    // parent, and bind would then search and cast the wrong view. A non-null parent is still used
    // to build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_step_basic_info, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly; the root is appended after parent's existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the root of a fragment_step_basic_info tree. It throws NullPointerException naming the
   * first absent id, or ClassCastException when a found view or the root is of a different class
   * than its field.
   */
  public static FragmentStepBasicInfoBinding bind(View rootView) {
    // id holds the last looked-up id so a missing view can be reported by name.
    int id;
    // The labeled block makes each failed check jump past the success return. Code after the block
    // runs only when a view was not found, and id then holds that view's id.
    missingId: {
      // Lookups run in field order, so when several ids are absent only the first is reported. For
      // example, with both cTolView and textView3 missing, the eighth lookup breaks, the message
      // names cTolView, and the remaining 24 lookups never run.
      id = R.id.buttonNext;
      // findChildViewById searches below rootView, and its generic result is cast to the assigned
      // type. A view with this id but of another class therefore throws ClassCastException here
      // instead of taking the missing-id path.
      MaterialButton buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.cDiamView;
      AutoCompleteTextView cDiamView = ViewBindings.findChildViewById(rootView, id);
      if (cDiamView == null) {
        break missingId;
      }

      id = R.id.cHimMassaView;
      AutoCompleteTextView cHimMassaView = ViewBindings.findChildViewById(rootView, id);
      if (cHimMassaView == null) {
        break missingId;
      }

      id = R.id.cKachestvoView;
      AutoCompleteTextView cKachestvoView = ViewBindings.findChildViewById(rootView, id);
      if (cKachestvoView == null) {
        break missingId;
      }

      id = R.id.cMassaView;
      AutoCompleteTextView cMassaView = ViewBindings.findChildViewById(rootView, id);
      if (cMassaView == null) {
        break missingId;
      }

      id = R.id.cMetalView;
      AutoCompleteTextView cMetalView = ViewBindings.findChildViewById(rootView, id);
      if (cMetalView == null) {
        break missingId;
      }

      id = R.id.cTirazhView;
      AutoCompleteTextView cTirazhView = ViewBindings.findChildViewById(rootView, id);
      if (cTirazhView == null) {
        break missingId;
      }

      id = R.id.cTolView;
      AutoCompleteTextView cTolView = ViewBindings.findChildViewById(rootView, id);
      if (cTolView == null) {
        break missingId;
      }

      // The seven scroll-view lookups each check only their own id, so a layout that has a chip
      // group but lacks the scroll view with the same suffix still fails on the scroll view's id.
      id = R.id.chipDiamView;
      HorizontalScrollView chipDiamView = ViewBindings.findChildViewById(rootView, id);
      if (chipDiamView == null) {
        break missingId;
      }

      id = R.id.chipGroupDiamView;
      ChipGroup chipGroupDiamView = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupDiamView == null) {
        break missingId;
      }

      id = R.id.chipGroupHimMassaView;
      ChipGroup chipGroupHimMassaView = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupHimMassaView == null) {
        break missingId;
      }

      id = R.id.chipGroupKachestvoView;
      ChipGroup chipGroupKachestvoView = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupKachestvoView == null) {
        break missingId;
      }

      id = R.id.chipGroupMassaView;
      ChipGroup chipGroupMassaView = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupMassaView == null) {
        break missingId;
      }

      id = R.id.chipGroupMetalView;
      ChipGroup chipGroupMetalView = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupMetalView == null) {
        break missingId;
      }

      id = R.id.chipGroupTirazhView;
      ChipGroup chipGroupTirazhView = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupTirazhView == null) {
        break missingId;
      }

      id = R.id.chipGroupTolView;
      ChipGroup chipGroupTolView = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupTolView == null) {
        break missingId;
      }

      id = R.id.chipHimMassaView;
      HorizontalScrollView chipHimMassaView = ViewBindings.findChildViewById(rootView, id);
      if (chipHimMassaView == null) {
        break missingId;
      }

      id = R.id.chipKachestvoView;
      HorizontalScrollView chipKachestvoView = ViewBindings.findChildViewById(rootView, id);
      if (chipKachestvoView == null) {
        break missingId;
      }

      id = R.id.chipMassaView;
      HorizontalScrollView chipMassaView = ViewBindings.findChildViewById(rootView, id);
      if (chipMassaView == null) {
        break missingId;
      }

      id = R.id.chipMetalView;
      HorizontalScrollView chipMetalView = ViewBindings.findChildViewById(rootView, id);
      if (chipMetalView == null) {
        break missingId;
      }

      id = R.id.chipTirazhView;
      HorizontalScrollView chipTirazhView = ViewBindings.findChildViewById(rootView, id);
      if (chipTirazhView == null) {
        break missingId;
      }

      id = R.id.chipTolView;
      HorizontalScrollView chipTolView = ViewBindings.findChildViewById(rootView, id);
      if (chipTolView == null) {
        break missingId;
      }

      id = R.id.grup3;
      AutoCompleteTextView grup3 = ViewBindings.findChildViewById(rootView, id);
      if (grup3 == null) {
        break missingId;
      }

      id = R.id.tableGrup3;
      TextInputLayout tableGrup3 = ViewBindings.findChildViewById(rootView, id);
      if (tableGrup3 == null) {
        break missingId;
      }

      id = R.id.tableRow3;
      TextInputLayout tableRow3 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow3 == null) {
        break missingId;
      }

      id = R.id.tableRow4;
      TextInputLayout tableRow4 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow4 == null) {
        break missingId;
      }

      id = R.id.tableRow6;
      TextInputLayout tableRow6 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow6 == null) {
        break missingId;
      }

      id = R.id.tableRow6a;
      TextInputLayout tableRow6a = ViewBindings.findChildViewById(rootView, id);
      if (tableRow6a == null) {
        break missingId;
      }

      id = R.id.tableRow7;
      TextInputLayout tableRow7 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow7 == null) {
        break missingId;
      }

      id = R.id.tableRow8;
      TextInputLayout tableRow8 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow8 == null) {
        break missingId;
      }

      id = R.id.tableRowKach;
      TextInputLayout tableRowKach = ViewBindings.findChildViewById(rootView, id);
      if (tableRowKach == null) {
        break missingId;
      }

      // This is the last check; reaching the return below means all 32 lookups found a view.
      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // The root is cast only after every child lookup has succeeded, so a root of the wrong class
      // shows up as ClassCastException rather than as a missing-id message.
      return new FragmentStepBasicInfoBinding((LinearLayout) rootView, buttonNext, cDiamView,
          cHimMassaView, cKachestvoView, cMassaView, cMetalView, cTirazhView, cTolView, chipDiamView,
          chipGroupDiamView, chipGroupHimMassaView, chipGroupKachestvoView, chipGroupMassaView,
          chipGroupMetalView, chipGroupTirazhView, chipGroupTolView, chipHimMassaView,
          chipKachestvoView, chipMassaView, chipMetalView, chipTirazhView, chipTolView, grup3,
          tableGrup3, tableRow3, tableRow4, tableRow6, tableRow6a, tableRow7, tableRow8,
          tableRowKach, textView3);
    }
    // getResourceName returns the full package:type/entry form, so a missing textView3 is reported
    // as the package name, then ":id/textView3", after the fixed prefix below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
