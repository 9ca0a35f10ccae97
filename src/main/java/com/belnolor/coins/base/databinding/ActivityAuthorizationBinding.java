/*
 * Binds the activity_authorization layout: a LinearLayout root with email and password fields,
 * their TextInputLayout wrappers, an email row, a round profile picture, sign-in, sign-out and
 * forgot buttons, and a status text. inflate builds the tree from the layout and hands it to bind,
 * which resolves ten children by id in a fixed order and throws NullPointerException naming the
 * first one missing. getRoot returns the same LinearLayout that mainLayout holds.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnolor.coins.base.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBindings;

public final class ActivityAuthorizationBinding {
  private final LinearLayout rootView;

  public final TextInputEditText EditTextEmail;

  public final TextInputEditText EditTextPassword;

  public final LinearLayout LinearLayoutEmail;

  public final TextInputLayout TextInputLayoutEmail;

  public final TextInputLayout TextInputLayoutPassword;

  public final MaterialButton forgotButton;

  public final CircleImageView imgProfilePic;

  /**
   * Alias of rootView: bind takes it from the root instead of searching, so this field and getRoot
   * return the same LinearLayout.
   */
  public final LinearLayout mainLayout;

  public final MaterialButton signInButton;

  public final MaterialButton signOutButton;

  public final TextView status;

  private ActivityAuthorizationBinding(LinearLayout rootView,
      TextInputEditText EditTextEmail, TextInputEditText EditTextPassword,
      LinearLayout LinearLayoutEmail, TextInputLayout TextInputLayoutEmail,
      TextInputLayout TextInputLayoutPassword, MaterialButton forgotButton,
      CircleImageView imgProfilePic, LinearLayout mainLayout,
      MaterialButton signInButton, MaterialButton signOutButton,
      TextView status) {
    this.rootView = rootView;
    this.EditTextEmail = EditTextEmail;
    this.EditTextPassword = EditTextPassword;
    this.LinearLayoutEmail = LinearLayoutEmail;
    this.TextInputLayoutEmail = TextInputLayoutEmail;
    this.TextInputLayoutPassword = TextInputLayoutPassword;
    this.forgotButton = forgotButton;
    this.imgProfilePic = imgProfilePic;
    this.mainLayout = mainLayout;
    this.signInButton = signInButton;
    this.signOutButton = signOutButton;
    this.status = status;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes are not resolved against any
   * container.
   */
  public static ActivityAuthorizationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAuthorizationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets layout_* attributes resolve against it, while the
    // addView below decides attachment; a null parent with attachToParent true fails there with
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_authorization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAuthorizationBinding bind(View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    // Each lookup sets id before searching, so a break leaves id on the missing view. Checks run
    // in declaration order: if both sign_out_button and status were missing, the message names
    // sign_out_button because it is checked first.
    missingId: {
      id = R.id.EditTextEmail;
      TextInputEditText EditTextEmail = ViewBindings.findChildViewById(rootView, id);
      if (EditTextEmail == null) {
        break missingId;
      }

      id = R.id.EditTextPassword;
      TextInputEditText EditTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (EditTextPassword == null) {
        break missingId;
      }

      id = R.id.LinearLayoutEmail;
      LinearLayout LinearLayoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutEmail == null) {
        break missingId;
      }

      id = R.id.TextInputLayoutEmail;
      TextInputLayout TextInputLayoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (TextInputLayoutEmail == null) {
        break missingId;
      }

      id = R.id.TextInputLayoutPassword;
      TextInputLayout TextInputLayoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (TextInputLayoutPassword == null) {
        break missingId;
      }

      id = R.id.forgot_button;
      MaterialButton forgotButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotButton == null) {
        break missingId;
      }

      id = R.id.img_profile_pic;
      CircleImageView imgProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (imgProfilePic == null) {
        break missingId;
      }

      // Not searched: findChildViewById skips the root, and the root is this layout; the cast
      // throws ClassCastException if the root is another type.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.sign_in_button;
      MaterialButton signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.sign_out_button;
      MaterialButton signOutButton = ViewBindings.findChildViewById(rootView, id);
      if (signOutButton == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      return new ActivityAuthorizationBinding((LinearLayout) rootView, EditTextEmail, EditTextPassword,
          LinearLayoutEmail, TextInputLayoutEmail, TextInputLayoutPassword, forgotButton,
          imgProfilePic, mainLayout, signInButton, signOutButton, status);
    }
    // getResourceName gives the package-qualified name, ending in id/status when the status text
    // is missing; an id the resources do not know would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
