/*
 * Holds typed references to the views of the activity_detail_edit layout, so callers can reach
 * each widget without their own findViewById calls. Callers either inflate the layout through one
 * of the inflate overloads, which then hands the root to bind, or pass an already inflated root
 * straight to bind. bind looks up every required id beneath that root in a fixed order and builds
 * the holder only once all of them are found. The first absent id stops the walk and is reported
 * by its resource name in a NullPointerException. After construction every reference is final, so
 * the holder stays tied to the one view tree it was bound to.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.belnolor.coins.base.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances exist only through bind, so an instance always has every field set to a view found in
 * the same tree.
 */
public final class ActivityDetailEditBinding {
  /**
   * Root of the bound tree, kept private and handed out through getRoot; typed as
   * CoordinatorLayout because bind casts the root to that class.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Button1 through Button6 are found under R.id.Button1 through R.id.Button6; like every public
   * field here, each is set once in the constructor and is non-null because bind never constructs
   * with a missing view.
   */
  @NonNull
  public final Button Button1;

  @NonNull
  public final Button Button2;

  @NonNull
  public final Button Button3;

  @NonNull
  public final Button Button4;

  @NonNull
  public final Button Button5;

  @NonNull
  public final Button Button6;

  /**
   * Declared as AutoCompleteTextView, so a caller can attach a suggestion adapter; many fields
   * below share this type, while others are TextInputEditText, and the declared type must match
   * the widget class in the layout.
   */
  @NonNull
  public final AutoCompleteTextView cAversView;

  /**
   * cDataView, cName, cointsID, img, namecbr, nomer, nomerID, seriya and cDopViewHistory are the
   * TextInputEditText fields; this class neither reads nor sets their text.
   */
  @NonNull
  public final TextInputEditText cDataView;

  @NonNull
  public final AutoCompleteTextView cDiamView;

  /**
   * A TextInputLayout, the container widget, whereas cDopViewHistory below is a TextInputEditText;
   * the two are found under separate ids and this class does not link them.
   */
  @NonNull
  public final TextInputLayout cDopTextInputLayoutHistory;

  @NonNull
  public final AutoCompleteTextView cDopView1;

  @NonNull
  public final AutoCompleteTextView cDopView2;

  @NonNull
  public final AutoCompleteTextView cDopView4;

  @NonNull
  public final TextInputEditText cDopViewHistory;

  @NonNull
  public final AutoCompleteTextView cHimMassaView;

  @NonNull
  public final AutoCompleteTextView cKachestvoView;

  @NonNull
  public final AutoCompleteTextView cMDView;

  @NonNull
  public final AutoCompleteTextView cMassaView;

  @NonNull
  public final AutoCompleteTextView cMetalView;

  @NonNull
  public final TextInputEditText cName;

  @NonNull
  public final AutoCompleteTextView cNominalView;

  @NonNull
  public final AutoCompleteTextView cPartPrice1;

  @NonNull
  public final AutoCompleteTextView cReversView;

  @NonNull
  public final AutoCompleteTextView cSeria;

  @NonNull
  public final AutoCompleteTextView cTirazhView;

  @NonNull
  public final AutoCompleteTextView cTolView;

  /**
   * Four MaterialCardView references, cardView through cardViewAdm, each found by its own id.
   */
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final MaterialCardView cardView2;

  @NonNull
  public final MaterialCardView cardView3;

  @NonNull
  public final MaterialCardView cardViewAdm;

  @NonNull
  public final TextInputEditText cointsID;

  /**
   * The only LinearLayout among the bound views.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView dOpisaniefullView;

  @NonNull
  public final Button edit;

  @NonNull
  public final TextView edittextView;

  @NonNull
  public final AutoCompleteTextView grup3;

  /**
   * imageAvers and imageRevers are the only ImageView fields; this class sets no image on them.
   */
  @NonNull
  public final ImageView imageAvers;

  @NonNull
  public final ImageView imageRevers;

  @NonNull
  public final TextInputEditText img;

  @NonNull
  public final AutoCompleteTextView md;

  @NonNull
  public final Button mintButton;

  @NonNull
  public final TextView mintTextView;

  @NonNull
  public final TextInputEditText namecbr;

  @NonNull
  public final TextInputEditText nomer;

  @NonNull
  public final TextInputEditText nomerID;

  /**
   * sentButton, edit and mintButton, like Button1 to Button6, get no click listener here; any
   * behaviour is wired by whoever holds the binding.
   */
  @NonNull
  public final Button sentButton;

  @NonNull
  public final TextInputEditText seriya;

  /**
   * status is a plain TextView, as are dOpisaniefullView, edittextView, mintTextView and
   * textView3.
   */
  @NonNull
  public final TextView status;

  /**
   * The TextInputLayout fields from here to tablseriya are each looked up by an id spelled exactly
   * like the field, including tableRow6a and tablseriya; every R.id constant used in bind must
   * exist in the layout resources or this class does not compile.
   */
  @NonNull
  public final TextInputLayout tableGrup3;

  @NonNull
  public final TextInputLayout tableMint;

  @NonNull
  public final TextInputLayout tableRow1;

  @NonNull
  public final TextInputLayout tableRow2;

  @NonNull
  public final TextInputLayout tableRow3;

  @NonNull
  public final TextInputLayout tableRow4;

  @NonNull
  public final TextInputLayout tableRow6;

  @NonNull
  public final TextInputLayout tableRow6a;

  @NonNull
  public final TextInputLayout tableRow7;

  @NonNull
  public final TextInputLayout tableRow8;

  @NonNull
  public final TextInputLayout tableRow9;

  @NonNull
  public final TextInputLayout tableRowAvers;

  @NonNull
  public final TextInputLayout tableRowKach;

  @NonNull
  public final TextInputLayout tableRowName;

  @NonNull
  public final TextInputLayout tableRowPart;

  @NonNull
  public final TextInputLayout tableRowRevers;

  @NonNull
  public final TextInputLayout tableRowSeria;

  @NonNull
  public final TextInputLayout tablecointsID;

  @NonNull
  public final TextInputLayout tableimg;

  @NonNull
  public final TextInputLayout tablenamecbr;

  @NonNull
  public final TextInputLayout tablenomer;

  @NonNull
  public final TextInputLayout tablenomerID;

  @NonNull
  public final TextInputLayout tablseriya;

  @NonNull
  public final TextView textView3;

  /**
   * Last view looked up in bind, so it is checked only after every other id has been found.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already rejected any null lookup; it
   * stores each argument in the field of the same name without further checks.
   */
  private ActivityDetailEditBinding(@NonNull CoordinatorLayout rootView, @NonNull Button Button1,
      @NonNull Button Button2, @NonNull Button Button3, @NonNull Button Button4,
      @NonNull Button Button5, @NonNull Button Button6, @NonNull AutoCompleteTextView cAversView,
      @NonNull TextInputEditText cDataView, @NonNull AutoCompleteTextView cDiamView,
      @NonNull TextInputLayout cDopTextInputLayoutHistory,
      @NonNull AutoCompleteTextView cDopView1, @NonNull AutoCompleteTextView cDopView2,
      @NonNull AutoCompleteTextView cDopView4, @NonNull TextInputEditText cDopViewHistory,
      @NonNull AutoCompleteTextView cHimMassaView, @NonNull AutoCompleteTextView cKachestvoView,
      @NonNull AutoCompleteTextView cMDView, @NonNull AutoCompleteTextView cMassaView,
      @NonNull AutoCompleteTextView cMetalView, @NonNull TextInputEditText cName,
      @NonNull AutoCompleteTextView cNominalView, @NonNull AutoCompleteTextView cPartPrice1,
      @NonNull AutoCompleteTextView cReversView, @NonNull AutoCompleteTextView cSeria,
      @NonNull AutoCompleteTextView cTirazhView, @NonNull AutoCompleteTextView cTolView,
      @NonNull MaterialCardView cardView, @NonNull MaterialCardView cardView2,
      @NonNull MaterialCardView cardView3, @NonNull MaterialCardView cardViewAdm,
      @NonNull TextInputEditText cointsID, @NonNull LinearLayout container,
      @NonNull TextView dOpisaniefullView, @NonNull Button edit, @NonNull TextView edittextView,
      @NonNull AutoCompleteTextView grup3, @NonNull ImageView imageAvers,
      @NonNull ImageView imageRevers, @NonNull TextInputEditText img,
      @NonNull AutoCompleteTextView md, @NonNull Button mintButton, @NonNull TextView mintTextView,
      @NonNull TextInputEditText namecbr, @NonNull TextInputEditText nomer,
      @NonNull TextInputEditText nomerID, @NonNull Button sentButton,
      @NonNull TextInputEditText seriya, @NonNull TextView status, @NonNull TextInputLayout tableGrup3,
      @NonNull TextInputLayout tableMint, @NonNull TextInputLayout tableRow1,
      @NonNull TextInputLayout tableRow2, @NonNull TextInputLayout tableRow3,
      @NonNull TextInputLayout tableRow4, @NonNull TextInputLayout tableRow6,
      @NonNull TextInputLayout tableRow6a, @NonNull TextInputLayout tableRow7,
      @NonNull TextInputLayout tableRow8, @NonNull TextInputLayout tableRow9,
      @NonNull TextInputLayout tableRowAvers, @NonNull TextInputLayout tableRowKach,
      @NonNull TextInputLayout tableRowName, @NonNull TextInputLayout tableRowPart,
      @NonNull TextInputLayout tableRowRevers, @NonNull TextInputLayout tableRowSeria,
      @NonNull TextInputLayout tablecointsID, @NonNull TextInputLayout tableimg,
      @NonNull TextInputLayout tablenamecbr, @NonNull TextInputLayout tablenomer,
      @NonNull TextInputLayout tablenomerID, @NonNull TextInputLayout tablseriya,
      @NonNull TextView textView3, @NonNull MaterialToolbar toolbar) {
    // Assignments follow the argument order, which is also the lookup order in bind.
    this.rootView = rootView;
    this.Button1 = Button1;
    this.Button2 = Button2;
    this.Button3 = Button3;
    this.Button4 = Button4;
    this.Button5 = Button5;
    this.Button6 = Button6;
    this.cAversView = cAversView;
    this.cDataView = cDataView;
    this.cDiamView = cDiamView;
    this.cDopTextInputLayoutHistory = cDopTextInputLayoutHistory;
    this.cDopView1 = cDopView1;
    this.cDopView2 = cDopView2;
    this.cDopView4 = cDopView4;
    this.cDopViewHistory = cDopViewHistory;
    this.cHimMassaView = cHimMassaView;
    this.cKachestvoView = cKachestvoView;
    this.cMDView = cMDView;
    this.cMassaView = cMassaView;
    this.cMetalView = cMetalView;
    this.cName = cName;
    this.cNominalView = cNominalView;
    this.cPartPrice1 = cPartPrice1;
    this.cReversView = cReversView;
    this.cSeria = cSeria;
    this.cTirazhView = cTirazhView;
    this.cTolView = cTolView;
    this.cardView = cardView;
    this.cardView2 = cardView2;
    this.cardView3 = cardView3;
    this.cardViewAdm = cardViewAdm;
    this.cointsID = cointsID;
    this.container = container;
    this.dOpisaniefullView = dOpisaniefullView;
    this.edit = edit;
    this.edittextView = edittextView;
    this.grup3 = grup3;
    this.imageAvers = imageAvers;
    this.imageRevers = imageRevers;
    this.img = img;
    this.md = md;
    this.mintButton = mintButton;
    this.mintTextView = mintTextView;
    this.namecbr = namecbr;
    this.nomer = nomer;
    this.nomerID = nomerID;
    this.sentButton = sentButton;
    this.seriya = seriya;
    this.status = status;
    this.tableGrup3 = tableGrup3;
    this.tableMint = tableMint;
    this.tableRow1 = tableRow1;
    this.tableRow2 = tableRow2;
    this.tableRow3 = tableRow3;
    this.tableRow4 = tableRow4;
    this.tableRow6 = tableRow6;
    this.tableRow6a = tableRow6a;
    this.tableRow7 = tableRow7;
    this.tableRow8 = tableRow8;
    this.tableRow9 = tableRow9;
    this.tableRowAvers = tableRowAvers;
    this.tableRowKach = tableRowKach;
    this.tableRowName = tableRowName;
    this.tableRowPart = tableRowPart;
    this.tableRowRevers = tableRowRevers;
    this.tableRowSeria = tableRowSeria;
    this.tablecointsID = tablecointsID;
    this.tableimg = tableimg;
    this.tablenamecbr = tablenamecbr;
    this.tablenomer = tablenomer;
    this.tablenomerID = tablenomerID;
    this.tablseriya = tablseriya;
    this.textView3 = textView3;
    this.toolbar = toolbar;
  }

  /**
   * Returns the root passed to bind; for the inflate overloads this is the freshly inflated layout
   * root, not the parent.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a parent and is left
   * unattached; the caller must place it, for example with setContentView.
   */
  @NonNull
  public static ActivityDetailEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent,
   * parent.addView throws NullPointerException.
   */
  @NonNull
  public static ActivityDetailEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because LayoutInflater.inflate returns the parent instead
    // of the inflated view when attaching, and bind needs the layout root; a non-null parent still
    // supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_detail_edit, parent, false);
    // Attaching by hand after inflation makes the view added to parent the same view that bind
    // receives.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing id in the inflated layout surfaces here as the NullPointerException thrown by
    // bind.
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a CoordinatorLayout holding all the ids below; the root
   * is cast only at the end, so another root class gives ClassCastException after all lookups
   * succeed.
   */
  @NonNull
  public static ActivityDetailEditBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    // Each lookup writes id first and then breaks out of this block on null; control never falls
    // off the end because the block closes with a return.
    missingId: {
      // Lookups run in this fixed order; for a tree lacking only R.id.cDataView, the first seven
      // succeed, id is left at R.id.cDataView, and the remaining ids are never searched.
      id = R.id.Button1;
      // findChildViewById searches the descendants of rootView and returns null when none has this
      // id; the result is cast by the assignment, so a view of another class under this id fails
      // with ClassCastException rather than null.
      Button Button1 = ViewBindings.findChildViewById(rootView, id);
      // A null result is the only way out of the block other than the final return.
      if (Button1 == null) {
        break missingId;
      }

      id = R.id.Button2;
      Button Button2 = ViewBindings.findChildViewById(rootView, id);
      if (Button2 == null) {
        break missingId;
      }

      id = R.id.Button3;
      Button Button3 = ViewBindings.findChildViewById(rootView, id);
      if (Button3 == null) {
        break missingId;
      }

      id = R.id.Button4;
      Button Button4 = ViewBindings.findChildViewById(rootView, id);
      if (Button4 == null) {
        break missingId;
      }

      id = R.id.Button5;
      Button Button5 = ViewBindings.findChildViewById(rootView, id);
      if (Button5 == null) {
        break missingId;
      }

      id = R.id.Button6;
      Button Button6 = ViewBindings.findChildViewById(rootView, id);
      if (Button6 == null) {
        break missingId;
      }

      // From here the lookups move to the input widgets; each has the same set-id, search,
      // break-on-null shape as the buttons above.
      id = R.id.cAversView;
      AutoCompleteTextView cAversView = ViewBindings.findChildViewById(rootView, id);
      if (cAversView == null) {
        break missingId;
      }

      id = R.id.cDataView;
      TextInputEditText cDataView = ViewBindings.findChildViewById(rootView, id);
      if (cDataView == null) {
        break missingId;
      }

      id = R.id.cDiamView;
      AutoCompleteTextView cDiamView = ViewBindings.findChildViewById(rootView, id);
      if (cDiamView == null) {
        break missingId;
      }

      id = R.id.cDopTextInputLayoutHistory;
      TextInputLayout cDopTextInputLayoutHistory = ViewBindings.findChildViewById(rootView, id);
      if (cDopTextInputLayoutHistory == null) {
        break missingId;
      }

      id = R.id.cDopView1;
      AutoCompleteTextView cDopView1 = ViewBindings.findChildViewById(rootView, id);
      if (cDopView1 == null) {
        break missingId;
      }

      id = R.id.cDopView2;
      AutoCompleteTextView cDopView2 = ViewBindings.findChildViewById(rootView, id);
      if (cDopView2 == null) {
        break missingId;
      }

      id = R.id.cDopView4;
      AutoCompleteTextView cDopView4 = ViewBindings.findChildViewById(rootView, id);
      if (cDopView4 == null) {
        break missingId;
      }

      id = R.id.cDopViewHistory;
      TextInputEditText cDopViewHistory = ViewBindings.findChildViewById(rootView, id);
      if (cDopViewHistory == null) {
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

      id = R.id.cMDView;
      AutoCompleteTextView cMDView = ViewBindings.findChildViewById(rootView, id);
      if (cMDView == null) {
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

      id = R.id.cName;
      TextInputEditText cName = ViewBindings.findChildViewById(rootView, id);
      if (cName == null) {
        break missingId;
      }

      id = R.id.cNominalView;
      AutoCompleteTextView cNominalView = ViewBindings.findChildViewById(rootView, id);
      if (cNominalView == null) {
        break missingId;
      }

      id = R.id.cPartPrice1;
      AutoCompleteTextView cPartPrice1 = ViewBindings.findChildViewById(rootView, id);
      if (cPartPrice1 == null) {
        break missingId;
      }

      id = R.id.cReversView;
      AutoCompleteTextView cReversView = ViewBindings.findChildViewById(rootView, id);
      if (cReversView == null) {
        break missingId;
      }

      id = R.id.cSeria;
      AutoCompleteTextView cSeria = ViewBindings.findChildViewById(rootView, id);
      if (cSeria == null) {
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

      id = R.id.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.cardView2;
      MaterialCardView cardView2 = ViewBindings.findChildViewById(rootView, id);
      if (cardView2 == null) {
        break missingId;
      }

      id = R.id.cardView3;
      MaterialCardView cardView3 = ViewBindings.findChildViewById(rootView, id);
      if (cardView3 == null) {
        break missingId;
      }

      id = R.id.cardViewAdm;
      MaterialCardView cardViewAdm = ViewBindings.findChildViewById(rootView, id);
      if (cardViewAdm == null) {
        break missingId;
      }

      id = R.id.cointsID;
      TextInputEditText cointsID = ViewBindings.findChildViewById(rootView, id);
      if (cointsID == null) {
        break missingId;
      }

      // container is required like all the others; no view in this binding is optional, so every
      // id must be present for bind to return.
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.dOpisaniefullView;
      TextView dOpisaniefullView = ViewBindings.findChildViewById(rootView, id);
      if (dOpisaniefullView == null) {
        break missingId;
      }

      id = R.id.edit;
      Button edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.edittextView;
      TextView edittextView = ViewBindings.findChildViewById(rootView, id);
      if (edittextView == null) {
        break missingId;
      }

      id = R.id.grup3;
      AutoCompleteTextView grup3 = ViewBindings.findChildViewById(rootView, id);
      if (grup3 == null) {
        break missingId;
      }

      id = R.id.imageAvers;
      ImageView imageAvers = ViewBindings.findChildViewById(rootView, id);
      if (imageAvers == null) {
        break missingId;
      }

      id = R.id.imageRevers;
      ImageView imageRevers = ViewBindings.findChildViewById(rootView, id);
      if (imageRevers == null) {
        break missingId;
      }

      id = R.id.img;
      TextInputEditText img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.md;
      AutoCompleteTextView md = ViewBindings.findChildViewById(rootView, id);
      if (md == null) {
        break missingId;
      }

      id = R.id.mintButton;
      Button mintButton = ViewBindings.findChildViewById(rootView, id);
      if (mintButton == null) {
        break missingId;
      }

      id = R.id.mintTextView;
      TextView mintTextView = ViewBindings.findChildViewById(rootView, id);
      if (mintTextView == null) {
        break missingId;
      }

      id = R.id.namecbr;
      TextInputEditText namecbr = ViewBindings.findChildViewById(rootView, id);
      if (namecbr == null) {
        break missingId;
      }

      id = R.id.nomer;
      TextInputEditText nomer = ViewBindings.findChildViewById(rootView, id);
      if (nomer == null) {
        break missingId;
      }

      id = R.id.nomerID;
      TextInputEditText nomerID = ViewBindings.findChildViewById(rootView, id);
      if (nomerID == null) {
        break missingId;
      }

      id = R.id.sentButton;
      Button sentButton = ViewBindings.findChildViewById(rootView, id);
      if (sentButton == null) {
        break missingId;
      }

      id = R.id.seriya;
      TextInputEditText seriya = ViewBindings.findChildViewById(rootView, id);
      if (seriya == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.tableGrup3;
      TextInputLayout tableGrup3 = ViewBindings.findChildViewById(rootView, id);
      if (tableGrup3 == null) {
        break missingId;
      }

      id = R.id.tableMint;
      TextInputLayout tableMint = ViewBindings.findChildViewById(rootView, id);
      if (tableMint == null) {
        break missingId;
      }

      id = R.id.tableRow1;
      TextInputLayout tableRow1 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow1 == null) {
        break missingId;
      }

      id = R.id.tableRow2;
      TextInputLayout tableRow2 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow2 == null) {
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

      id = R.id.tableRow9;
      TextInputLayout tableRow9 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow9 == null) {
        break missingId;
      }

      id = R.id.tableRowAvers;
      TextInputLayout tableRowAvers = ViewBindings.findChildViewById(rootView, id);
      if (tableRowAvers == null) {
        break missingId;
      }

      id = R.id.tableRowKach;
      TextInputLayout tableRowKach = ViewBindings.findChildViewById(rootView, id);
      if (tableRowKach == null) {
        break missingId;
      }

      id = R.id.tableRowName;
      TextInputLayout tableRowName = ViewBindings.findChildViewById(rootView, id);
      if (tableRowName == null) {
        break missingId;
      }

      id = R.id.tableRowPart;
      TextInputLayout tableRowPart = ViewBindings.findChildViewById(rootView, id);
      if (tableRowPart == null) {
        break missingId;
      }

      id = R.id.tableRowRevers;
      TextInputLayout tableRowRevers = ViewBindings.findChildViewById(rootView, id);
      if (tableRowRevers == null) {
        break missingId;
      }

      id = R.id.tableRowSeria;
      TextInputLayout tableRowSeria = ViewBindings.findChildViewById(rootView, id);
      if (tableRowSeria == null) {
        break missingId;
      }

      id = R.id.tablecointsID;
      TextInputLayout tablecointsID = ViewBindings.findChildViewById(rootView, id);
      if (tablecointsID == null) {
        break missingId;
      }

      id = R.id.tableimg;
      TextInputLayout tableimg = ViewBindings.findChildViewById(rootView, id);
      if (tableimg == null) {
        break missingId;
      }

      id = R.id.tablenamecbr;
      TextInputLayout tablenamecbr = ViewBindings.findChildViewById(rootView, id);
      if (tablenamecbr == null) {
        break missingId;
      }

      id = R.id.tablenomer;
      TextInputLayout tablenomer = ViewBindings.findChildViewById(rootView, id);
      if (tablenomer == null) {
        break missingId;
      }

      id = R.id.tablenomerID;
      TextInputLayout tablenomerID = ViewBindings.findChildViewById(rootView, id);
      if (tablenomerID == null) {
        break missingId;
      }

      id = R.id.tablseriya;
      TextInputLayout tablseriya = ViewBindings.findChildViewById(rootView, id);
      if (tablseriya == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // Final lookup; reaching the return below proves that every id was present.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Arguments are passed in the constructor's declared order; several share a type, so
      // swapping two of the same type would still compile and bind views to the wrong fields.
      return new ActivityDetailEditBinding((CoordinatorLayout) rootView, Button1, Button2, Button3,
          Button4, Button5, Button6, cAversView, cDataView, cDiamView, cDopTextInputLayoutHistory,
          cDopView1, cDopView2, cDopView4, cDopViewHistory, cHimMassaView, cKachestvoView, cMDView,
          cMassaView, cMetalView, cName, cNominalView, cPartPrice1, cReversView, cSeria,
          cTirazhView, cTolView, cardView, cardView2, cardView3, cardViewAdm, cointsID, container,
          dOpisaniefullView, edit, edittextView, grup3, imageAvers, imageRevers, img, md, mintButton,
          mintTextView, namecbr, nomer, nomerID, sentButton, seriya, status, tableGrup3, tableMint,
          tableRow1, tableRow2, tableRow3, tableRow4, tableRow6, tableRow6a, tableRow7, tableRow8,
          tableRow9, tableRowAvers, tableRowKach, tableRowName, tableRowPart, tableRowRevers,
          tableRowSeria, tablecointsID, tableimg, tablenamecbr, tablenomer, tablenomerID, tablseriya,
          textView3, toolbar);
    }
    // Reached only through a break; getResourceName turns the failing numeric id into its full
    // package:type/entry name, so in the cDataView case above the message ends with the package
    // name followed by :id/cDataView.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names only the first missing id; other absent ids are not reported until that
    // one is present in the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
