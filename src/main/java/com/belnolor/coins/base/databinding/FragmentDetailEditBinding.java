/*
 * Holds typed references to the views of the fragment_detail_edit layout, so callers reach its
 * buttons, text fields, cards and images as fields instead of repeated id lookups. A caller gets
 * an instance from inflate, which inflates the layout and hands the new root to bind, or calls
 * bind directly on a root inflated elsewhere. bind looks up each of 77 child ids in a fixed order
 * and builds the object only when every one is found; otherwise it throws with the resource name
 * of the first absent id. After construction no field changes, and getRoot returns the
 * CoordinatorLayout at the top of the tree.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.belnolor.coins.base.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

/**
 * The constructor is private, so instances come only from bind, and inflate also goes through
 * bind. Every field is final and set once, which ties a binding to the one view tree it was built
 * from. A new inflation needs a new instance rather than a reused one.
 */
public final class FragmentDetailEditBinding {
  /**
   * Kept private and typed as CoordinatorLayout because bind casts the given root to that class.
   * getRoot is the only way to read it. It is the same object passed to bind, not a copy.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton Button1;

  @NonNull
  public final MaterialButton Button2;

  @NonNull
  public final MaterialButton Button3;

  @NonNull
  public final MaterialButton Button4;

  @NonNull
  public final MaterialButton Button5;

  @NonNull
  public final MaterialButton Button6;

  /**
   * Looked up with R.id.btn_dismiss. Underscores in a layout id become camel case in the field
   * name, as with btn_publish, card_publish_prompt and tv_publish_message, so search the layout
   * for the underscored form when tracing one of these fields.
   */
  @NonNull
  public final MaterialButton btnDismiss;

  @NonNull
  public final MaterialButton btnPublish;

  @NonNull
  public final MaterialButton btnSwapImages;

  /**
   * Typed MaterialCardView, while buttonContainer2 below is a LinearLayout. The two names differ
   * only by a digit, so check the declared class before calling card methods on either one.
   */
  @NonNull
  public final MaterialCardView buttonContainer;

  @NonNull
  public final LinearLayout buttonContainer2;

  @NonNull
  public final AutoCompleteTextView cAversView;

  @NonNull
  public final TextInputEditText cDataView;

  @NonNull
  public final AutoCompleteTextView cDiamView;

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
  public final AutoCompleteTextView cName;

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
   * A plain CardView, unlike cardView, cardView2, cardView3 and cardViewAdm, which are
   * MaterialCardView. A call that exists only on MaterialCardView will not compile against this
   * field.
   */
  @NonNull
  public final CardView cardPublishPrompt;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final MaterialCardView cardView2;

  @NonNull
  public final MaterialCardView cardView3;

  @NonNull
  public final MaterialCardView cardViewAdm;

  @NonNull
  public final AutoCompleteTextView cointsID;

  @NonNull
  public final TextView dOpisaniefullView;

  @NonNull
  public final MaterialButton edit;

  @NonNull
  public final TextView edittextView;

  @NonNull
  public final AutoCompleteTextView grup3;

  /**
   * imageAvers and imageRevers are plain ImageView references. The binding sets no content on them
   * and only holds the references that bind found.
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
  public final MaterialButton mintButton;

  @NonNull
  public final TextView mintTextView;

  @NonNull
  public final TextInputEditText namecbr;

  @NonNull
  public final TextInputEditText nomer;

  @NonNull
  public final TextInputEditText nomerID;

  @NonNull
  public final MaterialButton sentButton;

  @NonNull
  public final TextInputEditText seriya;

  @NonNull
  public final TextView status;

  /**
   * The table-prefixed fields are TextInputLayout references, separate from the TextInputEditText
   * and AutoCompleteTextView fields. The binding does not record which layout contains which
   * input, so that pairing has to be read from the layout itself.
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
   * Matched to tv_publish_message. It is also the last id that bind checks, so its absence is
   * reported only when every earlier view was found.
   */
  @NonNull
  public final TextView tvPublishMessage;

  /**
   * Private and called only from bind, with views that have already passed their null checks, so
   * it does no checking of its own. Many neighbouring parameters share a type, such as the run of
   * AutoCompleteTextView from cHimMassaView to cTolView. Swapping two of those arguments in bind
   * still compiles and quietly binds a field to the wrong view, so keep the argument list in bind
   * in the same order as these parameters.
   */
  private FragmentDetailEditBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton Button1, @NonNull MaterialButton Button2,
      @NonNull MaterialButton Button3, @NonNull MaterialButton Button4,
      @NonNull MaterialButton Button5, @NonNull MaterialButton Button6,
      @NonNull MaterialButton btnDismiss, @NonNull MaterialButton btnPublish,
      @NonNull MaterialButton btnSwapImages, @NonNull MaterialCardView buttonContainer,
      @NonNull LinearLayout buttonContainer2, @NonNull AutoCompleteTextView cAversView,
      @NonNull TextInputEditText cDataView, @NonNull AutoCompleteTextView cDiamView,
      @NonNull TextInputLayout cDopTextInputLayoutHistory,
      @NonNull AutoCompleteTextView cDopView1, @NonNull AutoCompleteTextView cDopView2,
      @NonNull AutoCompleteTextView cDopView4, @NonNull TextInputEditText cDopViewHistory,
      @NonNull AutoCompleteTextView cHimMassaView,
      @NonNull AutoCompleteTextView cKachestvoView, @NonNull AutoCompleteTextView cMDView,
      @NonNull AutoCompleteTextView cMassaView, @NonNull AutoCompleteTextView cMetalView,
      @NonNull AutoCompleteTextView cName, @NonNull AutoCompleteTextView cNominalView,
      @NonNull AutoCompleteTextView cPartPrice1, @NonNull AutoCompleteTextView cReversView,
      @NonNull AutoCompleteTextView cSeria, @NonNull AutoCompleteTextView cTirazhView,
      @NonNull AutoCompleteTextView cTolView, @NonNull CardView cardPublishPrompt,
      @NonNull MaterialCardView cardView, @NonNull MaterialCardView cardView2,
      @NonNull MaterialCardView cardView3, @NonNull MaterialCardView cardViewAdm,
      @NonNull AutoCompleteTextView cointsID, @NonNull TextView dOpisaniefullView,
      @NonNull MaterialButton edit, @NonNull TextView edittextView,
      @NonNull AutoCompleteTextView grup3, @NonNull ImageView imageAvers,
      @NonNull ImageView imageRevers, @NonNull TextInputEditText img,
      @NonNull AutoCompleteTextView md, @NonNull MaterialButton mintButton,
      @NonNull TextView mintTextView, @NonNull TextInputEditText namecbr,
      @NonNull TextInputEditText nomer, @NonNull TextInputEditText nomerID,
      @NonNull MaterialButton sentButton, @NonNull TextInputEditText seriya,
      @NonNull TextView status, @NonNull TextInputLayout tableGrup3,
      @NonNull TextInputLayout tableMint, @NonNull TextInputLayout tableRow1,
      @NonNull TextInputLayout tableRow2, @NonNull TextInputLayout tableRow3,
      @NonNull TextInputLayout tableRow4, @NonNull TextInputLayout tableRow6,
      @NonNull TextInputLayout tableRow6a, @NonNull TextInputLayout tableRow7,
      @NonNull TextInputLayout tableRow8, @NonNull TextInputLayout tableRow9,
      @NonNull TextInputLayout tableRowAvers, @NonNull TextInputLayout tableRowKach,
      @NonNull TextInputLayout tableRowName, @NonNull TextInputLayout tableRowPart,
      @NonNull TextInputLayout tableRowRevers, @NonNull TextInputLayout tableRowSeria,
      @NonNull TextInputLayout tableimg, @NonNull TextInputLayout tablenamecbr,
      @NonNull TextInputLayout tablenomer, @NonNull TextInputLayout tablenomerID,
      @NonNull TextInputLayout tablseriya, @NonNull TextView textView3,
      @NonNull TextView tvPublishMessage) {
    // These are plain one-to-one assignments, and rootView arrives already cast by the caller.
    // Adding a field means adding a parameter, an assignment here, a lookup in bind and an
    // argument in its constructor call, all in matching positions.
    this.rootView = rootView;
    this.Button1 = Button1;
    this.Button2 = Button2;
    this.Button3 = Button3;
    this.Button4 = Button4;
    this.Button5 = Button5;
    this.Button6 = Button6;
    this.btnDismiss = btnDismiss;
    this.btnPublish = btnPublish;
    this.btnSwapImages = btnSwapImages;
    this.buttonContainer = buttonContainer;
    this.buttonContainer2 = buttonContainer2;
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
    this.cardPublishPrompt = cardPublishPrompt;
    this.cardView = cardView;
    this.cardView2 = cardView2;
    this.cardView3 = cardView3;
    this.cardViewAdm = cardViewAdm;
    this.cointsID = cointsID;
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
    this.tableimg = tableimg;
    this.tablenamecbr = tablenamecbr;
    this.tablenomer = tablenomer;
    this.tablenomerID = tablenomerID;
    this.tablseriya = tablseriya;
    this.textView3 = textView3;
    this.tvPublishMessage = tvPublishMessage;
  }

  /**
   * Returns the top view of the inflated layout, the one to attach or return wherever the whole
   * tree is needed. Every call returns the same object.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates R.layout.fragment_detail_edit and binds it in one step. parent supplies layout
   * parameters for the new root even when attachToParent is false. When attachToParent is true,
   * the root is also added to parent before the lookups run.
   */
  @NonNull
  public static FragmentDetailEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, because LayoutInflater.inflate returns
    // the parent rather than the new view when it attaches. Adding the view by hand below keeps
    // root pointing at the inflated view that bind needs.
    View root = inflater.inflate(R.layout.fragment_detail_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root whether or not it was attached, so both paths perform the same
    // lookups and throw the same exception when a view is absent.
    return bind(root);
  }

  /**
   * Expects a CoordinatorLayout root, such as the root of fragment_detail_edit, that holds every
   * id checked below. It checks them one by one and stops at the first absent one. The result is
   * either a complete binding or a NullPointerException, never a partly filled object.
   */
  @NonNull
  public static FragmentDetailEditBinding bind(@NonNull View rootView) {
    // Every view is required; the id of the first missing one is reported.
    int id;
    // The labeled block gives one failure exit. Each break jumps past the return at the end of the
    // block to the error code after it, so that return is the only normal way out.
    missingId: {
      // id is set before each lookup so that, when a break happens, it still holds the id that
      // failed. For example, if Button1 and Button2 are found but Button3 is not, the break leaves
      // id equal to R.id.Button3 and the message names Button3.
      id = R.id.Button1;
      // findChildViewById searches the views under rootView, and its result type is taken from
      // this variable. A view that has this id but belongs to another class fails with
      // ClassCastException on this assignment instead of taking the null path.
      MaterialButton Button1 = ViewBindings.findChildViewById(rootView, id);
      if (Button1 == null) {
        break missingId;
      }

      id = R.id.Button2;
      MaterialButton Button2 = ViewBindings.findChildViewById(rootView, id);
      if (Button2 == null) {
        break missingId;
      }

      id = R.id.Button3;
      MaterialButton Button3 = ViewBindings.findChildViewById(rootView, id);
      if (Button3 == null) {
        break missingId;
      }

      id = R.id.Button4;
      MaterialButton Button4 = ViewBindings.findChildViewById(rootView, id);
      if (Button4 == null) {
        break missingId;
      }

      id = R.id.Button5;
      MaterialButton Button5 = ViewBindings.findChildViewById(rootView, id);
      if (Button5 == null) {
        break missingId;
      }

      id = R.id.Button6;
      MaterialButton Button6 = ViewBindings.findChildViewById(rootView, id);
      if (Button6 == null) {
        break missingId;
      }

      // The lookup order decides which id is reported when several are absent. If both btn_dismiss
      // and tv_publish_message are absent, only btn_dismiss appears in the message, because the
      // first break ends the search.
      id = R.id.btn_dismiss;
      MaterialButton btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.btn_publish;
      MaterialButton btnPublish = ViewBindings.findChildViewById(rootView, id);
      if (btnPublish == null) {
        break missingId;
      }

      id = R.id.btnSwapImages;
      MaterialButton btnSwapImages = ViewBindings.findChildViewById(rootView, id);
      if (btnSwapImages == null) {
        break missingId;
      }

      id = R.id.buttonContainer;
      MaterialCardView buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      // Cast to LinearLayout here, matching the field. If the layout changes this element's class,
      // this variable and the field type must change together.
      id = R.id.buttonContainer2;
      LinearLayout buttonContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer2 == null) {
        break missingId;
      }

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

      // cDopTextInputLayoutHistory is a TextInputLayout and cDopViewHistory below is a
      // TextInputEditText. The two lookups are independent, so each id must be present in the
      // layout in its own right.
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
      AutoCompleteTextView cName = ViewBindings.findChildViewById(rootView, id);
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

      // card_publish_prompt is cast to CardView. A MaterialCardView in the layout would also pass,
      // since MaterialCardView extends CardView, but any other class fails on this assignment.
      id = R.id.card_publish_prompt;
      CardView cardPublishPrompt = ViewBindings.findChildViewById(rootView, id);
      if (cardPublishPrompt == null) {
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
      AutoCompleteTextView cointsID = ViewBindings.findChildViewById(rootView, id);
      if (cointsID == null) {
        break missingId;
      }

      id = R.id.dOpisaniefullView;
      TextView dOpisaniefullView = ViewBindings.findChildViewById(rootView, id);
      if (dOpisaniefullView == null) {
        break missingId;
      }

      id = R.id.edit;
      MaterialButton edit = ViewBindings.findChildViewById(rootView, id);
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
      MaterialButton mintButton = ViewBindings.findChildViewById(rootView, id);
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
      MaterialButton sentButton = ViewBindings.findChildViewById(rootView, id);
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

      // The id is used with its exact spelling, tablseriya. Renaming it in the layout removes
      // R.id.tablseriya, so this line would no longer compile until the lookup, the field and
      // every use are renamed to match.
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

      // This is the last lookup, so reaching the return below means all 77 views were found.
      id = R.id.tv_publish_message;
      TextView tvPublishMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvPublishMessage == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout happens only here, after every lookup has passed. A root of
      // another class that still holds all the ids therefore fails with ClassCastException rather
      // than the NullPointerException below. The arguments must stay in the constructor's
      // parameter order.
      return new FragmentDetailEditBinding((CoordinatorLayout) rootView, Button1, Button2, Button3,
          Button4, Button5, Button6, btnDismiss, btnPublish, btnSwapImages, buttonContainer,
          buttonContainer2, cAversView, cDataView, cDiamView, cDopTextInputLayoutHistory,
          cDopView1, cDopView2, cDopView4, cDopViewHistory, cHimMassaView, cKachestvoView,
          cMDView, cMassaView, cMetalView, cName, cNominalView, cPartPrice1, cReversView, cSeria,
          cTirazhView, cTolView, cardPublishPrompt, cardView, cardView2, cardView3, cardViewAdm,
          cointsID, dOpisaniefullView, edit, edittextView, grup3, imageAvers, imageRevers, img, md,
          mintButton, mintTextView, namecbr, nomer, nomerID, sentButton, seriya, status,
          tableGrup3, tableMint, tableRow1, tableRow2, tableRow3, tableRow4, tableRow6, tableRow6a,
          tableRow7, tableRow8, tableRow9, tableRowAvers, tableRowKach, tableRowName, tableRowPart,
          tableRowRevers, tableRowSeria, tableimg, tablenamecbr, tablenomer, tablenomerID,
          tablseriya, textView3, tvPublishMessage);
    }
    // Reached only through a break. getResourceName turns the integer id into a readable name of
    // the form package:type/entry, so the message shows a name ending in id/Button3 rather than a
    // bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a binding
    // with null fields and need no null check on the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
