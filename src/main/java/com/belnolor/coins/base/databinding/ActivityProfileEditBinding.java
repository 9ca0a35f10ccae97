/*
 * Collects fifteen children of the activity_profile_edit layout into public final fields on one
 * object rooted at a CoordinatorLayout. Among them are two MaterialButtons, two EditTexts, three
 * LinearLayouts, a CircleImageView, a MaterialCardView and a ProgressBar. inflate creates the tree
 * and passes it to bind, and bind tries the fifteen ids one by one in field order. It returns the
 * binding only when every one is present and otherwise throws, naming the first absent id. No
 * field aliases the root, which is reachable only through getRoot.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.belnolor.coins.base.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind through the private constructor, so a returned binding always has
 * all fifteen children resolved.
 */
public final class ActivityProfileEditBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * This field shares its name with the android.widget.FrameLayout type. Where the name is read as
   * a type it still means the class, and in other positions it means this field.
   */
  @NonNull
  public final FrameLayout FrameLayout;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialButton buttonLogOut;

  @NonNull
  public final MaterialButton buttonSave;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CircleImageView imgProfilePicEdit;

  @NonNull
  public final LinearLayout linearLayoutOtziv;

  @NonNull
  public final LinearLayout linearLayoutPriceEdit;

  @NonNull
  public final MaterialCardView profileEdit;

  @NonNull
  public final ProgressBar screenWait;

  @NonNull
  public final TextView textView17;

  /**
   * It is declared as EditText, so the view laid out under textView_edit must be an EditText or a
   * subclass of it.
   */
  @NonNull
  public final EditText textViewEdit;

  @NonNull
  public final EditText textViewOtziv;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView userNameEdit;

  /**
   * The arguments follow the field order, and the constructor only stores them, with no checks.
   * Those checks are left to bind.
   */
  private ActivityProfileEditBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout FrameLayout, @NonNull AppBarLayout appBarLayout,
      @NonNull MaterialButton buttonLogOut, @NonNull MaterialButton buttonSave,
      @NonNull LinearLayout container, @NonNull CircleImageView imgProfilePicEdit,
      @NonNull LinearLayout linearLayoutOtziv, @NonNull LinearLayout linearLayoutPriceEdit,
      @NonNull MaterialCardView profileEdit, @NonNull ProgressBar screenWait,
      @NonNull TextView textView17, @NonNull EditText textViewEdit, @NonNull EditText textViewOtziv,
      @NonNull MaterialToolbar toolbar, @NonNull TextView userNameEdit) {
    this.rootView = rootView;
    this.FrameLayout = FrameLayout;
    this.appBarLayout = appBarLayout;
    this.buttonLogOut = buttonLogOut;
    this.buttonSave = buttonSave;
    this.container = container;
    this.imgProfilePicEdit = imgProfilePicEdit;
    this.linearLayoutOtziv = linearLayoutOtziv;
    this.linearLayoutPriceEdit = linearLayoutPriceEdit;
    this.profileEdit = profileEdit;
    this.screenWait = screenWait;
    this.textView17 = textView17;
    this.textViewEdit = textViewEdit;
    this.textViewOtziv = textViewOtziv;
    this.toolbar = toolbar;
    this.userNameEdit = userNameEdit;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileEditBinding inflate(@NonNull LayoutInflater inflater) {
    // This form uses no parent and no attach, so the root is returned detached and without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is kept false so the inflater returns the layout root itself. The addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_profile_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileEditBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // The fifteen lookups run in the same order as the fields. If several views are missing, only
    // the first of them in this order is reported.
    missingId: {
      id = R.id.FrameLayout;
      // The local variable reuses the type's name, and this still compiles because the first token
      // of the declaration is read as the type.
      FrameLayout FrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (FrameLayout == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.buttonLogOut;
      MaterialButton buttonLogOut = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogOut == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      MaterialButton buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.img_profile_pic_edit;
      // Here a view from the de.hdodenhof circleimageview library has to be found under
      // img_profile_pic_edit.
      CircleImageView imgProfilePicEdit = ViewBindings.findChildViewById(rootView, id);
      if (imgProfilePicEdit == null) {
        break missingId;
      }

      id = R.id.linearLayout_otziv;
      LinearLayout linearLayoutOtziv = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutOtziv == null) {
        break missingId;
      }

      id = R.id.linearLayout_price_edit;
      LinearLayout linearLayoutPriceEdit = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPriceEdit == null) {
        break missingId;
      }

      id = R.id.profile_edit;
      MaterialCardView profileEdit = ViewBindings.findChildViewById(rootView, id);
      if (profileEdit == null) {
        break missingId;
      }

      id = R.id.screen_wait;
      ProgressBar screenWait = ViewBindings.findChildViewById(rootView, id);
      if (screenWait == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.textView_edit;
      // findChildViewById is generic, so the cast to EditText happens on assignment. A plain
      // TextView under textView_edit fails with ClassCastException instead of the missing-view
      // message.
      EditText textViewEdit = ViewBindings.findChildViewById(rootView, id);
      if (textViewEdit == null) {
        break missingId;
      }

      id = R.id.textView_otziv;
      EditText textViewOtziv = ViewBindings.findChildViewById(rootView, id);
      if (textViewOtziv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.userName_edit;
      TextView userNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (userNameEdit == null) {
        break missingId;
      }

      // This is reached only when all fifteen lookups have succeeded. The root is cast here and
      // nowhere earlier, so a root that is not a CoordinatorLayout fails only after every child
      // has been found.
      return new ActivityProfileEditBinding((CoordinatorLayout) rootView, FrameLayout, appBarLayout,
          buttonLogOut, buttonSave, container, imgProfilePicEdit, linearLayoutOtziv,
          linearLayoutPriceEdit, profileEdit, screenWait, textView17, textViewEdit, textViewOtziv,
          toolbar, userNameEdit);
    }
    // id still holds the id that broke the block. For example, a tree that has everything up to
    // screen_wait but lacks textView17 is reported under R.id.textView17.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
