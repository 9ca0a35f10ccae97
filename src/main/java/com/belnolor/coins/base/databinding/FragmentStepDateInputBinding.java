/*
 * Wraps one inflated fragment_step_date_input layout and exposes its eight required child views as
 * typed, non-null fields. inflate creates the tree detached and hands it to bind. bind looks up
 * each id in order and stops at the first absent one, throwing with its resource name; otherwise
 * it builds the instance through the private constructor.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belnolor.coins.base.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

public final class FragmentStepDateInputBinding {
  private final LinearLayout rootView;

  public final MaterialButton buttonNext;

  public final DatePicker datePicker;

  public final AutoCompleteTextView editTextManualDate;

  public final TextInputLayout inputLayoutText;

  public final NumberPicker numberPickerYear;

  /**
   * The two RadioButton fields and radioGroupDateMode come from independent lookups; bind does not
   * check that the buttons sit inside that group.
   */
  public final RadioButton radioButtonFullDate;

  public final RadioButton radioButtonYear;

  public final RadioGroup radioGroupDateMode;

  /**
   * Reached only from bind once all eight views are found, so no field holds null.
   */
  private FragmentStepDateInputBinding(LinearLayout rootView,
      MaterialButton buttonNext, DatePicker datePicker,
      AutoCompleteTextView editTextManualDate, TextInputLayout inputLayoutText,
      NumberPicker numberPickerYear, RadioButton radioButtonFullDate,
      RadioButton radioButtonYear, RadioGroup radioGroupDateMode) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.datePicker = datePicker;
    this.editTextManualDate = editTextManualDate;
    this.inputLayoutText = inputLayoutText;
    this.numberPickerYear = numberPickerYear;
    this.radioButtonFullDate = radioButtonFullDate;
    this.radioButtonYear = radioButtonYear;
    this.radioGroupDateMode = radioGroupDateMode;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentStepDateInputBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root rather than parent, which bind needs for
    // its search and its LinearLayout cast.
    View root = inflater.inflate(R.layout.fragment_step_date_input, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentStepDateInputBinding bind(View rootView) {
    // id holds the last looked-up id so a missing view can be reported by name.
    int id;
    // A failed check breaks out of this block with id still set to the absent view. Checks run in
    // field order, so if datePicker and radioGroupDateMode are both missing, only datePicker is
    // named.
    missingId: {
      id = R.id.buttonNext;
      MaterialButton buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.datePicker;
      // A view with this id but of another class makes the inferred cast throw ClassCastException
      // here, not the missing-id exception.
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.editTextManualDate;
      AutoCompleteTextView editTextManualDate = ViewBindings.findChildViewById(rootView, id);
      if (editTextManualDate == null) {
        break missingId;
      }

      id = R.id.inputLayoutText;
      TextInputLayout inputLayoutText = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutText == null) {
        break missingId;
      }

      id = R.id.numberPickerYear;
      NumberPicker numberPickerYear = ViewBindings.findChildViewById(rootView, id);
      if (numberPickerYear == null) {
        break missingId;
      }

      id = R.id.radioButtonFullDate;
      RadioButton radioButtonFullDate = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonFullDate == null) {
        break missingId;
      }

      id = R.id.radioButtonYear;
      RadioButton radioButtonYear = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonYear == null) {
        break missingId;
      }

      id = R.id.radioGroupDateMode;
      RadioGroup radioGroupDateMode = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupDateMode == null) {
        break missingId;
      }

      // The root is cast only after all child lookups pass, so a non-LinearLayout root fails with
      // ClassCastException.
      return new FragmentStepDateInputBinding((LinearLayout) rootView, buttonNext, datePicker,
          editTextManualDate, inputLayoutText, numberPickerYear, radioButtonFullDate,
          radioButtonYear, radioGroupDateMode);
    }
    // The name has the package:type/entry form, for example ending in ":id/numberPickerYear" when
    // that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
