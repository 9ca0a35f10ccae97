/*
 * Binds the profile screen's layout, rooted at a NestedScrollView, to typed references for its
 * cards, counters, images, buttons and two FragmentContainerViews. inflate builds the tree from
 * fragment_profile and passes it to bind. bind checks each required child by id in a fixed order.
 * It either constructs the binding with all of them or throws a NullPointerException naming the
 * first id it could not find. mainLayout is taken from the root directly rather than looked up, so
 * it and getRoot refer to the same object.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;

import com.belnolor.coins.base.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBindings;

public final class FragmentProfileBinding {
  /**
   * The same object as mainLayout, since both are casts of the view passed to bind.
   */
  private final NestedScrollView rootView;

  /**
   * Assigned only by the private constructor from values bind has already checked, so none is
   * null; most field names match the layout ids exactly, odd spellings included.
   */
  public final TextView TextViewCatalogUpdate;

  public final TextView TextViewCatalogUpdate2;

  public final MaterialButton buttonEdit;

  public final MaterialCardView cardView0;

  public final MaterialCardView cardViewCatalogUpdate;

  public final MaterialCardView cardViewQuiz;

  public final MaterialCardView cardViewupDateEx;

  public final TextView exchanhe;

  public final TextView exchanheText;

  public final ImageView imageEdit;

  public final ImageView imageQuiz;

  public final CircleImageView imgProfilePic;

  public final TextView kolvo;

  public final TextView kolvoText;

  public final LinearLayout linearLayoutExchanhe;

  public final LinearLayout linearLayoutKolvo;

  public final LinearLayout linearLayoutReview;

  /**
   * Not found by id: bind casts the root itself into this field, so it can never trigger the
   * missing-view error.
   */
  public final NestedScrollView mainLayout;

  /**
   * The two container views are only located here; nothing in this class places fragments into
   * them.
   */
  public final FragmentContainerView orderFragmentContainerView;

  public final TextView review;

  public final TextView reviewText;

  public final FragmentContainerView statFragmentContainerView;

  public final TextView status;

  public final TextView textViewQuiz;

  public final TextView textViewQuiz2;

  public final TextView upDateEx;

  public final TextView upDateEx2;

  public final TextView userName;

  /**
   * Private, so instances come only from bind and always hold a full set of non-null views.
   */
  private FragmentProfileBinding(NestedScrollView rootView,
      TextView TextViewCatalogUpdate, TextView TextViewCatalogUpdate2,
      MaterialButton buttonEdit, MaterialCardView cardView0,
      MaterialCardView cardViewCatalogUpdate, MaterialCardView cardViewQuiz,
      MaterialCardView cardViewupDateEx, TextView exchanhe,
      TextView exchanheText, ImageView imageEdit, ImageView imageQuiz,
      CircleImageView imgProfilePic, TextView kolvo, TextView kolvoText,
      LinearLayout linearLayoutExchanhe, LinearLayout linearLayoutKolvo,
      LinearLayout linearLayoutReview, NestedScrollView mainLayout,
      FragmentContainerView orderFragmentContainerView, TextView review,
      TextView reviewText, FragmentContainerView statFragmentContainerView,
      TextView status, TextView textViewQuiz, TextView textViewQuiz2,
      TextView upDateEx, TextView upDateEx2, TextView userName) {
    this.rootView = rootView;
    this.TextViewCatalogUpdate = TextViewCatalogUpdate;
    this.TextViewCatalogUpdate2 = TextViewCatalogUpdate2;
    this.buttonEdit = buttonEdit;
    this.cardView0 = cardView0;
    this.cardViewCatalogUpdate = cardViewCatalogUpdate;
    this.cardViewQuiz = cardViewQuiz;
    this.cardViewupDateEx = cardViewupDateEx;
    this.exchanhe = exchanhe;
    this.exchanheText = exchanheText;
    this.imageEdit = imageEdit;
    this.imageQuiz = imageQuiz;
    this.imgProfilePic = imgProfilePic;
    this.kolvo = kolvo;
    this.kolvoText = kolvoText;
    this.linearLayoutExchanhe = linearLayoutExchanhe;
    this.linearLayoutKolvo = linearLayoutKolvo;
    this.linearLayoutReview = linearLayoutReview;
    this.mainLayout = mainLayout;
    this.orderFragmentContainerView = orderFragmentContainerView;
    this.review = review;
    this.reviewText = reviewText;
    this.statFragmentContainerView = statFragmentContainerView;
    this.status = status;
    this.textViewQuiz = textViewQuiz;
    this.textViewQuiz2 = textViewQuiz2;
    this.upDateEx = upDateEx;
    this.upDateEx2 = upDateEx2;
    this.userName = userName;
  }

  /**
   * Returns the NestedScrollView passed to bind, the same reference as mainLayout.
   */
  public NestedScrollView getRoot() {
    return rootView;
  }

  public static FragmentProfileBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent only supplies layout params; the addView below attaches
    // it when asked, which requires a non-null parent in that case.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attachment, so a failing lookup leaves the inflated root already added
    // to parent.
    return bind(root);
  }

  public static FragmentProfileBinding bind(View rootView) {
    // Reassigned before each lookup; after a break it still names the view that was null, which is
    // what the error message after the block reports.
    int id;
    // Any break jumps past the constructor call to the throw at the end; the block returns only
    // when all lookups succeed.
    missingId: {
      id = R.id.TextViewCatalogUpdate;
      // findChildViewById searches only below rootView, so an id carried by the root itself is not
      // found this way; the result is cast to the declared type at the assignment.
      TextView TextViewCatalogUpdate = ViewBindings.findChildViewById(rootView, id);
      if (TextViewCatalogUpdate == null) {
        break missingId;
      }

      id = R.id.TextViewCatalogUpdate2;
      TextView TextViewCatalogUpdate2 = ViewBindings.findChildViewById(rootView, id);
      if (TextViewCatalogUpdate2 == null) {
        break missingId;
      }

      id = R.id.buttonEdit;
      MaterialButton buttonEdit = ViewBindings.findChildViewById(rootView, id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.cardView0;
      MaterialCardView cardView0 = ViewBindings.findChildViewById(rootView, id);
      if (cardView0 == null) {
        break missingId;
      }

      id = R.id.cardViewCatalogUpdate;
      MaterialCardView cardViewCatalogUpdate = ViewBindings.findChildViewById(rootView, id);
      if (cardViewCatalogUpdate == null) {
        break missingId;
      }

      id = R.id.cardViewQuiz;
      MaterialCardView cardViewQuiz = ViewBindings.findChildViewById(rootView, id);
      if (cardViewQuiz == null) {
        break missingId;
      }

      id = R.id.cardViewupDateEx;
      MaterialCardView cardViewupDateEx = ViewBindings.findChildViewById(rootView, id);
      if (cardViewupDateEx == null) {
        break missingId;
      }

      id = R.id.exchanhe;
      TextView exchanhe = ViewBindings.findChildViewById(rootView, id);
      if (exchanhe == null) {
        break missingId;
      }

      id = R.id.exchanheText;
      TextView exchanheText = ViewBindings.findChildViewById(rootView, id);
      if (exchanheText == null) {
        break missingId;
      }

      // The ids image_edit, image_Quiz and img_profile_pic differ in style from their fields; the
      // lookups must use the layout's names as written.
      id = R.id.image_edit;
      ImageView imageEdit = ViewBindings.findChildViewById(rootView, id);
      if (imageEdit == null) {
        break missingId;
      }

      id = R.id.image_Quiz;
      ImageView imageQuiz = ViewBindings.findChildViewById(rootView, id);
      if (imageQuiz == null) {
        break missingId;
      }

      id = R.id.img_profile_pic;
      CircleImageView imgProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (imgProfilePic == null) {
        break missingId;
      }

      id = R.id.kolvo;
      TextView kolvo = ViewBindings.findChildViewById(rootView, id);
      if (kolvo == null) {
        break missingId;
      }

      id = R.id.kolvoText;
      TextView kolvoText = ViewBindings.findChildViewById(rootView, id);
      if (kolvoText == null) {
        break missingId;
      }

      id = R.id.linearLayoutExchanhe;
      LinearLayout linearLayoutExchanhe = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutExchanhe == null) {
        break missingId;
      }

      id = R.id.linearLayoutKolvo;
      LinearLayout linearLayoutKolvo = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutKolvo == null) {
        break missingId;
      }

      id = R.id.linearLayoutReview;
      LinearLayout linearLayoutReview = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutReview == null) {
        break missingId;
      }

      // The cast sits between lookups: a missing view checked earlier is still reported first, but
      // if the root is not a NestedScrollView a ClassCastException is thrown here even when a
      // later view such as orderFragmentContainerView is also missing.
      NestedScrollView mainLayout = (NestedScrollView) rootView;

      // Fragment containers are required like any other child; a layout without this one fails
      // with the missing-view exception.
      id = R.id.orderFragmentContainerView;
      FragmentContainerView orderFragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (orderFragmentContainerView == null) {
        break missingId;
      }

      id = R.id.review;
      TextView review = ViewBindings.findChildViewById(rootView, id);
      if (review == null) {
        break missingId;
      }

      id = R.id.reviewText;
      TextView reviewText = ViewBindings.findChildViewById(rootView, id);
      if (reviewText == null) {
        break missingId;
      }

      id = R.id.statFragmentContainerView;
      FragmentContainerView statFragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (statFragmentContainerView == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.textViewQuiz;
      TextView textViewQuiz = ViewBindings.findChildViewById(rootView, id);
      if (textViewQuiz == null) {
        break missingId;
      }

      id = R.id.textViewQuiz2;
      TextView textViewQuiz2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewQuiz2 == null) {
        break missingId;
      }

      id = R.id.upDateEx;
      TextView upDateEx = ViewBindings.findChildViewById(rootView, id);
      if (upDateEx == null) {
        break missingId;
      }

      id = R.id.upDateEx2;
      TextView upDateEx2 = ViewBindings.findChildViewById(rootView, id);
      if (upDateEx2 == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // rootView is cast again here; it is the object already held in mainLayout, so the root and
      // mainLayout are identical references.
      return new FragmentProfileBinding((NestedScrollView) rootView, TextViewCatalogUpdate,
          TextViewCatalogUpdate2, buttonEdit, cardView0, cardViewCatalogUpdate, cardViewQuiz,
          cardViewupDateEx, exchanhe, exchanheText, imageEdit, imageQuiz, imgProfilePic, kolvo,
          kolvoText, linearLayoutExchanhe, linearLayoutKolvo, linearLayoutReview, mainLayout,
          orderFragmentContainerView, review, reviewText, statFragmentContainerView, status,
          textViewQuiz, textViewQuiz2, upDateEx, upDateEx2, userName);
    }
    // For example, if reviewText were absent, id would still be R.id.reviewText here,
    // getResourceName would give a name ending in "id/reviewText", and the message would be
    // "Missing required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
