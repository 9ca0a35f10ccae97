/*
 * Gives typed access to the fragment_detail_kolvo layout, a MaterialCardView root holding eighteen
 * required children: four LinearLayouts, nine TextViews, four ImageButtons and one plain View.
 * inflate builds the layout detached, optionally adds it to parent, and passes the root to bind.
 * bind looks up every child by id in field order, and only when all eighteen are present does it
 * cast the root and call the constructor. A single absent id aborts the whole binding with a
 * NullPointerException, so no partly filled instance is ever returned.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnolor.coins.base.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;

public final class FragmentDetailKolvoBinding {
  /**
   * The card passed to bind; it is the only view held here that is not found by id.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout LinearLayoutKol;

  @NonNull
  public final LinearLayout LinearLayoutKolMD;

  @NonNull
  public final LinearLayout LinearLayoutKolMMD;

  @NonNull
  public final TextView ViewMMD;

  @NonNull
  public final TextView kolvoView;

  @NonNull
  public final TextView kolvoView2;

  @NonNull
  public final TextView kolvoView2md;

  @NonNull
  public final TextView kolvoViewMMD;

  @NonNull
  public final LinearLayout linearLayoutNote;

  @NonNull
  public final ImageButton minusbutton;

  @NonNull
  public final ImageButton minusbutton2;

  @NonNull
  public final TextView mycollectionView;

  @NonNull
  public final TextView mycollectionViewMD;

  @NonNull
  public final TextView noteView;

  @NonNull
  public final ImageButton plusbutton;

  @NonNull
  public final ImageButton plusbutton2;

  @NonNull
  public final TextView priceView;

  /**
   * Typed as a plain View, so callers get no widget-specific methods without a cast.
   */
  @NonNull
  public final View viewA;

  /**
   * Arguments are positional and many share a type (nine TextViews, four ImageButtons), so a
   * swapped pair still compiles and binds the wrong view. Keep the order identical to the field
   * list and to the call in bind.
   */
  private FragmentDetailKolvoBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout LinearLayoutKol, @NonNull LinearLayout LinearLayoutKolMD,
      @NonNull LinearLayout LinearLayoutKolMMD, @NonNull TextView ViewMMD,
      @NonNull TextView kolvoView, @NonNull TextView kolvoView2, @NonNull TextView kolvoView2md,
      @NonNull TextView kolvoViewMMD, @NonNull LinearLayout linearLayoutNote,
      @NonNull ImageButton minusbutton, @NonNull ImageButton minusbutton2,
      @NonNull TextView mycollectionView, @NonNull TextView mycollectionViewMD,
      @NonNull TextView noteView, @NonNull ImageButton plusbutton,
      @NonNull ImageButton plusbutton2, @NonNull TextView priceView, @NonNull View viewA) {
    this.rootView = rootView;
    this.LinearLayoutKol = LinearLayoutKol;
    this.LinearLayoutKolMD = LinearLayoutKolMD;
    this.LinearLayoutKolMMD = LinearLayoutKolMMD;
    this.ViewMMD = ViewMMD;
    this.kolvoView = kolvoView;
    this.kolvoView2 = kolvoView2;
    this.kolvoView2md = kolvoView2md;
    this.kolvoViewMMD = kolvoViewMMD;
    this.linearLayoutNote = linearLayoutNote;
    this.minusbutton = minusbutton;
    this.minusbutton2 = minusbutton2;
    this.mycollectionView = mycollectionView;
    this.mycollectionViewMD = mycollectionViewMD;
    this.noteView = noteView;
    this.plusbutton = plusbutton;
    this.plusbutton2 = plusbutton2;
    this.priceView = priceView;
    this.viewA = viewA;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Calls the inflater with attach false so the layout root, not parent, comes back. With
   * attachToParent true the root is added afterwards, which requires parent to be non-null.
   */
  @NonNull
  public static FragmentDetailKolvoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_detail_kolvo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailKolvoBinding bind(@NonNull View rootView) {
    int id;
    // Every id is written to id just before its lookup, and a null result breaks out of this block
    // with id unchanged, so the code after it can name exactly the view that failed. Example: if
    // the first three LinearLayouts are found but ViewMMD is not, id still equals R.id.ViewMMD
    // when control leaves the block.
    missingId: {
      id = R.id.LinearLayoutKol;
      LinearLayout LinearLayoutKol = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutKol == null) {
        break missingId;
      }

      id = R.id.LinearLayoutKolMD;
      LinearLayout LinearLayoutKolMD = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutKolMD == null) {
        break missingId;
      }

      id = R.id.LinearLayoutKolMMD;
      LinearLayout LinearLayoutKolMMD = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutKolMMD == null) {
        break missingId;
      }

      id = R.id.ViewMMD;
      TextView ViewMMD = ViewBindings.findChildViewById(rootView, id);
      if (ViewMMD == null) {
        break missingId;
      }

      id = R.id.kolvoView;
      TextView kolvoView = ViewBindings.findChildViewById(rootView, id);
      if (kolvoView == null) {
        break missingId;
      }

      id = R.id.kolvoView2;
      TextView kolvoView2 = ViewBindings.findChildViewById(rootView, id);
      if (kolvoView2 == null) {
        break missingId;
      }

      id = R.id.kolvoView2md;
      TextView kolvoView2md = ViewBindings.findChildViewById(rootView, id);
      if (kolvoView2md == null) {
        break missingId;
      }

      id = R.id.kolvoViewMMD;
      TextView kolvoViewMMD = ViewBindings.findChildViewById(rootView, id);
      if (kolvoViewMMD == null) {
        break missingId;
      }

      id = R.id.linearLayoutNote;
      LinearLayout linearLayoutNote = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutNote == null) {
        break missingId;
      }

      id = R.id.minusbutton;
      ImageButton minusbutton = ViewBindings.findChildViewById(rootView, id);
      if (minusbutton == null) {
        break missingId;
      }

      id = R.id.minusbutton2;
      ImageButton minusbutton2 = ViewBindings.findChildViewById(rootView, id);
      if (minusbutton2 == null) {
        break missingId;
      }

      id = R.id.mycollectionView;
      TextView mycollectionView = ViewBindings.findChildViewById(rootView, id);
      if (mycollectionView == null) {
        break missingId;
      }

      id = R.id.mycollectionViewMD;
      TextView mycollectionViewMD = ViewBindings.findChildViewById(rootView, id);
      if (mycollectionViewMD == null) {
        break missingId;
      }

      id = R.id.noteView;
      TextView noteView = ViewBindings.findChildViewById(rootView, id);
      if (noteView == null) {
        break missingId;
      }

      id = R.id.plusbutton;
      ImageButton plusbutton = ViewBindings.findChildViewById(rootView, id);
      if (plusbutton == null) {
        break missingId;
      }

      id = R.id.plusbutton2;
      ImageButton plusbutton2 = ViewBindings.findChildViewById(rootView, id);
      if (plusbutton2 == null) {
        break missingId;
      }

      id = R.id.priceView;
      TextView priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      // Last required lookup; reaching the return below means all eighteen children were found.
      id = R.id.viewA;
      View viewA = ViewBindings.findChildViewById(rootView, id);
      if (viewA == null) {
        break missingId;
      }

      // The root is cast only here, after the lookups, so a root that is not a MaterialCardView
      // throws ClassCastException rather than the missing-view error.
      return new FragmentDetailKolvoBinding((MaterialCardView) rootView, LinearLayoutKol,
          LinearLayoutKolMD, LinearLayoutKolMMD, ViewMMD, kolvoView, kolvoView2, kolvoView2md,
          kolvoViewMMD, linearLayoutNote, minusbutton, minusbutton2, mycollectionView,
          mycollectionViewMD, noteView, plusbutton, plusbutton2, priceView, viewA);
    }
    // getResourceName gives the package:type/entry form, so the message reads, for example,
    // Missing required view with ID: followed by a name ending in id/ViewMMD.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
