/*
 * Binds the views of one inflated detail-screen layout to typed fields, so callers reach them
 * without their own findViewById calls. The static inflate methods build the view tree from
 * R.layout.activity_detail_animate_toolbar and hand its root to bind. bind looks up each child by
 * resource ID and passes every result to the private constructor. Some lookups are required: the
 * first required ID not found aborts the binding with a NullPointerException naming it, while the
 * other lookups may leave their field null. The root itself is kept twice, as rootView behind
 * getRoot and as the public coordinatorlayout field, and must be a CoordinatorLayout.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewpager2.widget.ViewPager2;

import com.belnolor.coins.base.R;
import com.belnolor.coins.utils.IndefinitePagerIndicator;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.yandex.mobile.ads.banner.BannerAdView;

import androidx.viewbinding.ViewBindings;

/**
 * Holds one fixed set of references into a single view tree. Every field is final and set once by
 * the constructor, so a binding does not follow later changes such as views added or replaced
 * after bind ran. Instances come only from bind, called directly or through inflate.
 */
public final class ActivityDetailAnimateToolbarBinding {
  /**
   * The layout root passed to bind, cast to CoordinatorLayout; it is the same object as the public
   * coordinatorlayout field and is what getRoot returns.
   */
  private final CoordinatorLayout rootView;

  public final MaterialButton ButtonDownload;

  public final TextView DownloadViewMD;

  public final FragmentContainerView ExhageFragmentContainerView;

  public final MaterialCardView LinearLayoutDownload;

  /**
   * May be null, because bind looks this view up without a check, so code using it must test for
   * null first; the same holds for LinearLayoutcPart1 and LinearLayoutcdPart1.
   */
  public final LinearLayout LinearLayoutcPart0;

  public final LinearLayout LinearLayoutcPart1;

  public final LinearLayout LinearLayoutcPrimt0;

  public final LinearLayout LinearLayoutcdPart1;

  public final LinearLayout LinearLayoutcdPrim1;

  /**
   * Typed as a plain FrameLayout, unlike the FragmentContainerView fields, and required by bind,
   * so it is never null on a returned binding.
   */
  public final FrameLayout albumFragmentContainerView;

  /**
   * Nullable, and looked up under the ID anim_toolbar, whose camel-case form is this field's name.
   */
  public final MaterialToolbar animToolbar;

  /**
   * appBarLayout and appbar come from two separate IDs and either may be null, so neither can
   * stand in for the other without a null test.
   */
  public final AppBarLayout appBarLayout;

  public final AppBarLayout appbar;

  /**
   * Required and looked up under banner_ad_view, so a layout without that ID makes bind throw
   * instead of returning a binding.
   */
  public final BannerAdView bannerAdView;

  public final TextView cAversView;

  public final TextView cDataView;

  public final TextView cDiamView;

  public final TextView cDopView1;

  public final TextView cDopView2;

  public final TextView cDopView4;

  public final TextView cHimMassaView;

  public final TextView cKachestvoView;

  public final TextView cMDView;

  public final TextView cMassaView;

  public final TextView cMetalView;

  /**
   * Nullable, although the nominal, number and metal views around it are required.
   */
  public final TextView cNameView;

  public final TextView cNomerView;

  public final TextView cNominalView;

  public final TextView cPart2;

  /**
   * Nullable, while cPart2 and cPartPrim next to it are required.
   */
  public final TextView cPartPrice1;

  public final TextView cPartPrim;

  public final TextView cReversView;

  public final TextView cTirazhView;

  public final TextView cTolView;

  public final MaterialCardView cardView;

  public final MaterialCardView cardView2;

  public final MaterialCardView cardView3;

  public final MaterialCardView cardViewName;

  /**
   * Nullable, unlike the other MaterialCardView fields, which bind requires.
   */
  public final MaterialCardView cardViewimg;

  /**
   * Nullable, and looked up under the ID collapsing_toolbar.
   */
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * Nullable, so callers must check it before adding children or changing visibility.
   */
  public final LinearLayout container;

  /**
   * Never null, because bind takes it by casting the root instead of searching for it, so it is
   * the very object held in rootView.
   */
  public final CoordinatorLayout coordinatorlayout;

  public final TextView dDataView;

  public final TextView dDiamView;

  public final TextView dHimMassaView;

  public final TextView dKachestvo;

  public final TextView dMDView;

  public final TextView dMassaView;

  public final TextView dMetalView;

  public final TextView dNomerView;

  public final TextView dNominalView;

  public final TextView dOpisaniefullView;

  public final TextView dPart1;

  public final TextView dPrim;

  public final TextView dTirazhView;

  public final TextView dTolView;

  public final TextView draftButton4;

  public final FloatingActionButton dtFAB;

  public final MaterialButton edit;

  public final TextView historyButton;

  /**
   * Nullable, because the ImageView under this ID is looked up without a check.
   */
  public final ImageView imageView;

  public final FragmentContainerView kolvoFragmentContainerView;

  /**
   * Both linearLayout and linearLayout2 are nullable, unlike linearLayoutDraft and
   * linearLayoutName, which bind requires.
   */
  public final LinearLayout linearLayout;

  public final LinearLayout linearLayout2;

  public final LinearLayout linearLayoutDraft;

  public final LinearLayout linearLayoutName;

  /**
   * pager and pagerName are separate ViewPager2 views, and both are required, so neither field is
   * null after bind returns.
   */
  public final ViewPager2 pager;

  public final ViewPager2 pagerName;

  public final FragmentContainerView raitingFragmentContainerView;

  public final NestedScrollView scrollView;

  public final FrameLayout similarFragmentContainerView;

  /**
   * Nullable, because bind looks up the status view without a check.
   */
  public final TextView status;

  /**
   * Both tables and every table row below them are required, so a returned binding holds non-null
   * references to all of them.
   */
  public final TableLayout table;

  public final TableLayout table2;

  public final TableRow tableRow1;

  public final TableRow tableRow2;

  public final TableRow tableRow3;

  public final TableRow tableRow4;

  public final TableRow tableRow5;

  public final TableRow tableRow6;

  public final TableRow tableRow6a;

  public final TableRow tableRow7;

  public final TableRow tableRow8;

  public final TableRow tableRow9;

  public final TableRow tableRowKach;

  public final TableRow tableRowPart;

  public final TableRow tableRowPrim;

  /**
   * Nullable, and the only plain TextView field besides status that bind does not require.
   */
  public final TextView textView3;

  /**
   * Nullable and separate from animToolbar, so either toolbar, both or neither may be present in a
   * given tree.
   */
  public final MaterialToolbar toolbar;

  public final TextView translateView;

  /**
   * Nullable, because bind looks up the divider under this ID without a check.
   */
  public final MaterialDivider viewB;

  /**
   * Required and looked up under viewpager_pager_indicator; it is the last required lookup in
   * bind.
   */
  public final IndefinitePagerIndicator viewpagerPagerIndicator;

  /**
   * Private and without checks: it stores each argument as given, so the non-null guarantee for
   * required fields rests wholly on bind, its only caller. The parameter order must match the
   * argument list at the end of bind, since many neighbouring parameters share a type and a swap
   * would still compile.
   */
  private ActivityDetailAnimateToolbarBinding(CoordinatorLayout rootView,
      MaterialButton ButtonDownload, TextView DownloadViewMD,
      FragmentContainerView ExhageFragmentContainerView,
      MaterialCardView LinearLayoutDownload, LinearLayout LinearLayoutcPart0,
      LinearLayout LinearLayoutcPart1, LinearLayout LinearLayoutcPrimt0,
      LinearLayout LinearLayoutcdPart1, LinearLayout LinearLayoutcdPrim1,
      FrameLayout albumFragmentContainerView, MaterialToolbar animToolbar,
      AppBarLayout appBarLayout, AppBarLayout appbar,
      BannerAdView bannerAdView, TextView cAversView, TextView cDataView,
      TextView cDiamView, TextView cDopView1, TextView cDopView2,
      TextView cDopView4, TextView cHimMassaView,
      TextView cKachestvoView, TextView cMDView, TextView cMassaView,
      TextView cMetalView, TextView cNameView, TextView cNomerView,
      TextView cNominalView, TextView cPart2, TextView cPartPrice1,
      TextView cPartPrim, TextView cReversView, TextView cTirazhView,
      TextView cTolView, MaterialCardView cardView,
      MaterialCardView cardView2, MaterialCardView cardView3,
      MaterialCardView cardViewName, MaterialCardView cardViewimg,
      CollapsingToolbarLayout collapsingToolbar, LinearLayout container,
      CoordinatorLayout coordinatorlayout, TextView dDataView,
      TextView dDiamView, TextView dHimMassaView, TextView dKachestvo,
      TextView dMDView, TextView dMassaView, TextView dMetalView,
      TextView dNomerView, TextView dNominalView,
      TextView dOpisaniefullView, TextView dPart1, TextView dPrim,
      TextView dTirazhView, TextView dTolView, TextView draftButton4,
      FloatingActionButton dtFAB, MaterialButton edit,
      TextView historyButton, ImageView imageView,
      FragmentContainerView kolvoFragmentContainerView,
      LinearLayout linearLayout, LinearLayout linearLayout2,
      LinearLayout linearLayoutDraft, LinearLayout linearLayoutName,
      ViewPager2 pager, ViewPager2 pagerName,
      FragmentContainerView raitingFragmentContainerView,
      NestedScrollView scrollView,
      FrameLayout similarFragmentContainerView, TextView status,
      TableLayout table, TableLayout table2,
      TableRow tableRow1, TableRow tableRow2, TableRow tableRow3,
      TableRow tableRow4, TableRow tableRow5, TableRow tableRow6,
      TableRow tableRow6a, TableRow tableRow7, TableRow tableRow8,
      TableRow tableRow9, TableRow tableRowKach,
      TableRow tableRowPart, TableRow tableRowPrim, TextView textView3,
      MaterialToolbar toolbar, TextView translateView,
      MaterialDivider viewB, IndefinitePagerIndicator viewpagerPagerIndicator) {
    this.rootView = rootView;
    this.ButtonDownload = ButtonDownload;
    this.DownloadViewMD = DownloadViewMD;
    this.ExhageFragmentContainerView = ExhageFragmentContainerView;
    this.LinearLayoutDownload = LinearLayoutDownload;
    this.LinearLayoutcPart0 = LinearLayoutcPart0;
    this.LinearLayoutcPart1 = LinearLayoutcPart1;
    this.LinearLayoutcPrimt0 = LinearLayoutcPrimt0;
    this.LinearLayoutcdPart1 = LinearLayoutcdPart1;
    this.LinearLayoutcdPrim1 = LinearLayoutcdPrim1;
    this.albumFragmentContainerView = albumFragmentContainerView;
    this.animToolbar = animToolbar;
    this.appBarLayout = appBarLayout;
    this.appbar = appbar;
    this.bannerAdView = bannerAdView;
    this.cAversView = cAversView;
    this.cDataView = cDataView;
    this.cDiamView = cDiamView;
    this.cDopView1 = cDopView1;
    this.cDopView2 = cDopView2;
    this.cDopView4 = cDopView4;
    this.cHimMassaView = cHimMassaView;
    this.cKachestvoView = cKachestvoView;
    this.cMDView = cMDView;
    this.cMassaView = cMassaView;
    this.cMetalView = cMetalView;
    this.cNameView = cNameView;
    this.cNomerView = cNomerView;
    this.cNominalView = cNominalView;
    this.cPart2 = cPart2;
    this.cPartPrice1 = cPartPrice1;
    this.cPartPrim = cPartPrim;
    this.cReversView = cReversView;
    this.cTirazhView = cTirazhView;
    this.cTolView = cTolView;
    this.cardView = cardView;
    this.cardView2 = cardView2;
    this.cardView3 = cardView3;
    this.cardViewName = cardViewName;
    this.cardViewimg = cardViewimg;
    this.collapsingToolbar = collapsingToolbar;
    this.container = container;
    this.coordinatorlayout = coordinatorlayout;
    this.dDataView = dDataView;
    this.dDiamView = dDiamView;
    this.dHimMassaView = dHimMassaView;
    this.dKachestvo = dKachestvo;
    this.dMDView = dMDView;
    this.dMassaView = dMassaView;
    this.dMetalView = dMetalView;
    this.dNomerView = dNomerView;
    this.dNominalView = dNominalView;
    this.dOpisaniefullView = dOpisaniefullView;
    this.dPart1 = dPart1;
    this.dPrim = dPrim;
    this.dTirazhView = dTirazhView;
    this.dTolView = dTolView;
    this.draftButton4 = draftButton4;
    this.dtFAB = dtFAB;
    this.edit = edit;
    this.historyButton = historyButton;
    this.imageView = imageView;
    this.kolvoFragmentContainerView = kolvoFragmentContainerView;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.linearLayoutDraft = linearLayoutDraft;
    this.linearLayoutName = linearLayoutName;
    this.pager = pager;
    this.pagerName = pagerName;
    this.raitingFragmentContainerView = raitingFragmentContainerView;
    this.scrollView = scrollView;
    this.similarFragmentContainerView = similarFragmentContainerView;
    this.status = status;
    this.table = table;
    this.table2 = table2;
    this.tableRow1 = tableRow1;
    this.tableRow2 = tableRow2;
    this.tableRow3 = tableRow3;
    this.tableRow4 = tableRow4;
    this.tableRow5 = tableRow5;
    this.tableRow6 = tableRow6;
    this.tableRow6a = tableRow6a;
    this.tableRow7 = tableRow7;
    this.tableRow8 = tableRow8;
    this.tableRow9 = tableRow9;
    this.tableRowKach = tableRowKach;
    this.tableRowPart = tableRowPart;
    this.tableRowPrim = tableRowPrim;
    this.textView3 = textView3;
    this.toolbar = toolbar;
    this.translateView = translateView;
    this.viewB = viewB;
    this.viewpagerPagerIndicator = viewpagerPagerIndicator;
  }

  /**
   * Returns the stored root without any lookup; for the inflate paths this is the tree built from
   * the layout, which can be passed to Activity.setContentView or added to a container.
   */
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate(inflater, null, false): the tree is built without a parent, so the root
   * gets no layout params from one and stays detached until the caller adds it somewhere.
   */
  public static ActivityDetailAnimateToolbarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and optionally attaches it. attachToParent set to true needs a non-null
   * parent, because parent.addView is then called directly and a null parent throws
   * NullPointerException.
   */
  public static ActivityDetailAnimateToolbarBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always passes false so LayoutInflater returns the layout root itself; with true it would
    // return parent, and bind would then search and cast the wrong view. A non-null parent still
    // supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_detail_animate_toolbar, parent, false);
    if (attachToParent) {
      // The root is attached before bind runs, but the result of bind is the same either way,
      // since its lookups search only below the root.
      parent.addView(root);
    }
    // If a required view is missing, the exception from bind leaves inflate after the root was
    // already added to parent when attachToParent was true.
    return bind(root);
  }

  /**
   * Looks up views in a fixed order and stops at the first required one that is absent. Optional
   * lookups only fill their local or leave it null. rootView must be a CoordinatorLayout, or a
   * ClassCastException is thrown; that happens only after every required lookup before the cast
   * has succeeded.
   */
  public static ActivityDetailAnimateToolbarBinding bind(View rootView) {
    // Views without a null check are optional in some layout variants.
    int id;
    // Labeled block: each break missingId jumps past the return to the exception code after the
    // block, so a binding is either complete for all required views or not created at all.
    missingId: {
      id = R.id.ButtonDownload;
      // ViewBindings.findChildViewById searches the children of rootView and their subtrees and
      // yields null when nothing matches. Its generic result is cast to the declared type on
      // assignment, so a view of another class under this ID throws ClassCastException rather than
      // the missing-view exception.
      MaterialButton ButtonDownload = ViewBindings.findChildViewById(rootView, id);
      if (ButtonDownload == null) {
        break missingId;
      }

      id = R.id.DownloadViewMD;
      TextView DownloadViewMD = ViewBindings.findChildViewById(rootView, id);
      // Example: if the layout has ButtonDownload but lacks DownloadViewMD, the first check
      // passes, id becomes R.id.DownloadViewMD, this check breaks, and the exception message ends
      // in :id/DownloadViewMD.
      if (DownloadViewMD == null) {
        break missingId;
      }

      id = R.id.ExhageFragmentContainerView;
      FragmentContainerView ExhageFragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (ExhageFragmentContainerView == null) {
        break missingId;
      }

      id = R.id.LinearLayoutDownload;
      MaterialCardView LinearLayoutDownload = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutDownload == null) {
        break missingId;
      }

      // Optional lookups pass the ID inline and skip the id variable, so a null here neither
      // aborts binding nor changes the ID reported for a later required failure.
      LinearLayout LinearLayoutcPart0 = ViewBindings.findChildViewById(rootView, R.id.LinearLayoutcPart0);

      LinearLayout LinearLayoutcPart1 = ViewBindings.findChildViewById(rootView, R.id.LinearLayoutcPart1);

      // Required even though the LinearLayoutcPart views before it are optional; a tree without
      // this ID makes bind throw.
      id = R.id.LinearLayoutcPrimt0;
      LinearLayout LinearLayoutcPrimt0 = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutcPrimt0 == null) {
        break missingId;
      }

      LinearLayout LinearLayoutcdPart1 = ViewBindings.findChildViewById(rootView, R.id.LinearLayoutcdPart1);

      id = R.id.LinearLayoutcdPrim1;
      LinearLayout LinearLayoutcdPrim1 = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutcdPrim1 == null) {
        break missingId;
      }

      // Bound as FrameLayout, so a FragmentContainerView under this ID also fits, as that class
      // extends FrameLayout.
      id = R.id.albumFragmentContainerView;
      FrameLayout albumFragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (albumFragmentContainerView == null) {
        break missingId;
      }

      // IDs with underscores, such as anim_toolbar, map to camel-case locals and fields; when this
      // ID is absent the local is simply null.
      MaterialToolbar animToolbar = ViewBindings.findChildViewById(rootView, R.id.anim_toolbar);

      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, R.id.appBarLayout);

      // A second, independent AppBarLayout lookup; finding appBarLayout above says nothing about
      // whether appbar exists.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, R.id.appbar);

      // Required lookup under banner_ad_view; without that ID, id keeps this value and the
      // exception names it.
      id = R.id.banner_ad_view;
      BannerAdView bannerAdView = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdView == null) {
        break missingId;
      }

      id = R.id.cAversView;
      TextView cAversView = ViewBindings.findChildViewById(rootView, id);
      if (cAversView == null) {
        break missingId;
      }

      id = R.id.cDataView;
      TextView cDataView = ViewBindings.findChildViewById(rootView, id);
      if (cDataView == null) {
        break missingId;
      }

      id = R.id.cDiamView;
      TextView cDiamView = ViewBindings.findChildViewById(rootView, id);
      if (cDiamView == null) {
        break missingId;
      }

      id = R.id.cDopView1;
      TextView cDopView1 = ViewBindings.findChildViewById(rootView, id);
      if (cDopView1 == null) {
        break missingId;
      }

      id = R.id.cDopView2;
      TextView cDopView2 = ViewBindings.findChildViewById(rootView, id);
      if (cDopView2 == null) {
        break missingId;
      }

      id = R.id.cDopView4;
      TextView cDopView4 = ViewBindings.findChildViewById(rootView, id);
      if (cDopView4 == null) {
        break missingId;
      }

      id = R.id.cHimMassaView;
      TextView cHimMassaView = ViewBindings.findChildViewById(rootView, id);
      if (cHimMassaView == null) {
        break missingId;
      }

      id = R.id.cKachestvoView;
      TextView cKachestvoView = ViewBindings.findChildViewById(rootView, id);
      if (cKachestvoView == null) {
        break missingId;
      }

      id = R.id.cMDView;
      TextView cMDView = ViewBindings.findChildViewById(rootView, id);
      if (cMDView == null) {
        break missingId;
      }

      id = R.id.cMassaView;
      TextView cMassaView = ViewBindings.findChildViewById(rootView, id);
      if (cMassaView == null) {
        break missingId;
      }

      id = R.id.cMetalView;
      TextView cMetalView = ViewBindings.findChildViewById(rootView, id);
      if (cMetalView == null) {
        break missingId;
      }

      // Optional, so a missing name view does not stop the required number and nominal views below
      // from being checked.
      TextView cNameView = ViewBindings.findChildViewById(rootView, R.id.cNameView);

      id = R.id.cNomerView;
      TextView cNomerView = ViewBindings.findChildViewById(rootView, id);
      if (cNomerView == null) {
        break missingId;
      }

      id = R.id.cNominalView;
      TextView cNominalView = ViewBindings.findChildViewById(rootView, id);
      if (cNominalView == null) {
        break missingId;
      }

      id = R.id.cPart2;
      TextView cPart2 = ViewBindings.findChildViewById(rootView, id);
      if (cPart2 == null) {
        break missingId;
      }

      // Optional, between two required lookups; a null here does not stop the check on cPartPrim
      // below.
      TextView cPartPrice1 = ViewBindings.findChildViewById(rootView, R.id.cPartPrice1);

      id = R.id.cPartPrim;
      TextView cPartPrim = ViewBindings.findChildViewById(rootView, id);
      if (cPartPrim == null) {
        break missingId;
      }

      id = R.id.cReversView;
      TextView cReversView = ViewBindings.findChildViewById(rootView, id);
      if (cReversView == null) {
        break missingId;
      }

      id = R.id.cTirazhView;
      TextView cTirazhView = ViewBindings.findChildViewById(rootView, id);
      if (cTirazhView == null) {
        break missingId;
      }

      id = R.id.cTolView;
      TextView cTolView = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.cardViewName;
      MaterialCardView cardViewName = ViewBindings.findChildViewById(rootView, id);
      if (cardViewName == null) {
        break missingId;
      }

      // Optional, while the four card views just before it are required.
      MaterialCardView cardViewimg = ViewBindings.findChildViewById(rootView, R.id.cardViewimg);

      // Optional lookup under collapsing_toolbar; a tree without it still binds.
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, R.id.collapsing_toolbar);

      LinearLayout container = ViewBindings.findChildViewById(rootView, R.id.container);

      // The root is taken by cast, not by search, since findChildViewById looks only below
      // rootView. A root of another type throws ClassCastException here, which leaves bind instead
      // of the missing-view exception.
      CoordinatorLayout coordinatorlayout = (CoordinatorLayout) rootView;

      id = R.id.dDataView;
      TextView dDataView = ViewBindings.findChildViewById(rootView, id);
      if (dDataView == null) {
        break missingId;
      }

      id = R.id.dDiamView;
      TextView dDiamView = ViewBindings.findChildViewById(rootView, id);
      if (dDiamView == null) {
        break missingId;
      }

      id = R.id.dHimMassaView;
      TextView dHimMassaView = ViewBindings.findChildViewById(rootView, id);
      if (dHimMassaView == null) {
        break missingId;
      }

      id = R.id.dKachestvo;
      TextView dKachestvo = ViewBindings.findChildViewById(rootView, id);
      if (dKachestvo == null) {
        break missingId;
      }

      id = R.id.dMDView;
      TextView dMDView = ViewBindings.findChildViewById(rootView, id);
      if (dMDView == null) {
        break missingId;
      }

      id = R.id.dMassaView;
      TextView dMassaView = ViewBindings.findChildViewById(rootView, id);
      if (dMassaView == null) {
        break missingId;
      }

      id = R.id.dMetalView;
      TextView dMetalView = ViewBindings.findChildViewById(rootView, id);
      if (dMetalView == null) {
        break missingId;
      }

      id = R.id.dNomerView;
      TextView dNomerView = ViewBindings.findChildViewById(rootView, id);
      if (dNomerView == null) {
        break missingId;
      }

      id = R.id.dNominalView;
      TextView dNominalView = ViewBindings.findChildViewById(rootView, id);
      if (dNominalView == null) {
        break missingId;
      }

      id = R.id.dOpisaniefullView;
      TextView dOpisaniefullView = ViewBindings.findChildViewById(rootView, id);
      if (dOpisaniefullView == null) {
        break missingId;
      }

      id = R.id.dPart1;
      TextView dPart1 = ViewBindings.findChildViewById(rootView, id);
      if (dPart1 == null) {
        break missingId;
      }

      id = R.id.dPrim;
      TextView dPrim = ViewBindings.findChildViewById(rootView, id);
      if (dPrim == null) {
        break missingId;
      }

      id = R.id.dTirazhView;
      TextView dTirazhView = ViewBindings.findChildViewById(rootView, id);
      if (dTirazhView == null) {
        break missingId;
      }

      id = R.id.dTolView;
      TextView dTolView = ViewBindings.findChildViewById(rootView, id);
      if (dTolView == null) {
        break missingId;
      }

      id = R.id.draftButton4;
      TextView draftButton4 = ViewBindings.findChildViewById(rootView, id);
      if (draftButton4 == null) {
        break missingId;
      }

      id = R.id.dtFAB;
      FloatingActionButton dtFAB = ViewBindings.findChildViewById(rootView, id);
      if (dtFAB == null) {
        break missingId;
      }

      id = R.id.edit;
      MaterialButton edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.historyButton;
      TextView historyButton = ViewBindings.findChildViewById(rootView, id);
      if (historyButton == null) {
        break missingId;
      }

      // Optional; the image view may be absent while the required pager and card views are
      // present.
      ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.imageView);

      id = R.id.kolvoFragmentContainerView;
      FragmentContainerView kolvoFragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (kolvoFragmentContainerView == null) {
        break missingId;
      }

      // Both linearLayout lookups are optional and pass their IDs inline, leaving id unchanged.
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, R.id.linearLayout);

      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, R.id.linearLayout2);

      id = R.id.linearLayoutDraft;
      LinearLayout linearLayoutDraft = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutDraft == null) {
        break missingId;
      }

      id = R.id.linearLayoutName;
      LinearLayout linearLayoutName = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutName == null) {
        break missingId;
      }

      // pager and pagerName are looked up one after the other, and both are required, so a tree
      // with only one ViewPager2 fails at the other.
      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pagerName;
      ViewPager2 pagerName = ViewBindings.findChildViewById(rootView, id);
      if (pagerName == null) {
        break missingId;
      }

      id = R.id.raitingFragmentContainerView;
      FragmentContainerView raitingFragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (raitingFragmentContainerView == null) {
        break missingId;
      }

      // Required, and cast to NestedScrollView on assignment, so the view under this ID must be
      // that class or a subclass.
      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.similarFragmentContainerView;
      FrameLayout similarFragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (similarFragmentContainerView == null) {
        break missingId;
      }

      // Optional, so its absence never appears in the missing-view message.
      TextView status = ViewBindings.findChildViewById(rootView, R.id.status);

      // From here every table and table row is required, so a tree that drops even one row, for
      // example tableRow6a, makes bind throw with that row's ID.
      id = R.id.table;
      TableLayout table = ViewBindings.findChildViewById(rootView, id);
      if (table == null) {
        break missingId;
      }

      id = R.id.table2;
      TableLayout table2 = ViewBindings.findChildViewById(rootView, id);
      if (table2 == null) {
        break missingId;
      }

      id = R.id.tableRow1;
      TableRow tableRow1 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow1 == null) {
        break missingId;
      }

      id = R.id.tableRow2;
      TableRow tableRow2 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow2 == null) {
        break missingId;
      }

      id = R.id.tableRow3;
      TableRow tableRow3 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow3 == null) {
        break missingId;
      }

      id = R.id.tableRow4;
      TableRow tableRow4 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow4 == null) {
        break missingId;
      }

      id = R.id.tableRow5;
      TableRow tableRow5 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow5 == null) {
        break missingId;
      }

      id = R.id.tableRow6;
      TableRow tableRow6 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow6 == null) {
        break missingId;
      }

      id = R.id.tableRow6a;
      TableRow tableRow6a = ViewBindings.findChildViewById(rootView, id);
      if (tableRow6a == null) {
        break missingId;
      }

      id = R.id.tableRow7;
      TableRow tableRow7 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow7 == null) {
        break missingId;
      }

      id = R.id.tableRow8;
      TableRow tableRow8 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow8 == null) {
        break missingId;
      }

      id = R.id.tableRow9;
      TableRow tableRow9 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow9 == null) {
        break missingId;
      }

      id = R.id.tableRowKach;
      TableRow tableRowKach = ViewBindings.findChildViewById(rootView, id);
      if (tableRowKach == null) {
        break missingId;
      }

      id = R.id.tableRowPart;
      TableRow tableRowPart = ViewBindings.findChildViewById(rootView, id);
      if (tableRowPart == null) {
        break missingId;
      }

      id = R.id.tableRowPrim;
      TableRow tableRowPrim = ViewBindings.findChildViewById(rootView, id);
      if (tableRowPrim == null) {
        break missingId;
      }

      // Optional, like the toolbar and divider looked up just below.
      TextView textView3 = ViewBindings.findChildViewById(rootView, R.id.textView3);

      // Looked up under toolbar, separately from anim_toolbar; both lookups are optional and may
      // give null.
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);

      id = R.id.translateView;
      TextView translateView = ViewBindings.findChildViewById(rootView, id);
      if (translateView == null) {
        break missingId;
      }

      MaterialDivider viewB = ViewBindings.findChildViewById(rootView, R.id.viewB);

      // Last required lookup: once it passes, every required local is non-null and the return
      // below can build the binding.
      id = R.id.viewpager_pager_indicator;
      IndefinitePagerIndicator viewpagerPagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerPagerIndicator == null) {
        break missingId;
      }

      // Reached only when no break fired; optional locals may still be null and are passed as they
      // are, and the root is cast once more for the rootView parameter.
      return new ActivityDetailAnimateToolbarBinding((CoordinatorLayout) rootView, ButtonDownload,
          DownloadViewMD, ExhageFragmentContainerView, LinearLayoutDownload, LinearLayoutcPart0,
          LinearLayoutcPart1, LinearLayoutcPrimt0, LinearLayoutcdPart1, LinearLayoutcdPrim1,
          albumFragmentContainerView, animToolbar, appBarLayout, appbar, bannerAdView, cAversView,
          cDataView, cDiamView, cDopView1, cDopView2, cDopView4, cHimMassaView, cKachestvoView,
          cMDView, cMassaView, cMetalView, cNameView, cNomerView, cNominalView, cPart2,
          cPartPrice1, cPartPrim, cReversView, cTirazhView, cTolView, cardView, cardView2, cardView3,
          cardViewName, cardViewimg, collapsingToolbar, container, coordinatorlayout, dDataView,
          dDiamView, dHimMassaView, dKachestvo, dMDView, dMassaView, dMetalView, dNomerView,
          dNominalView, dOpisaniefullView, dPart1, dPrim, dTirazhView, dTolView, draftButton4,
          dtFAB, edit, historyButton, imageView, kolvoFragmentContainerView, linearLayout,
          linearLayout2, linearLayoutDraft, linearLayoutName, pager, pagerName,
          raitingFragmentContainerView, scrollView, similarFragmentContainerView, status, table,
          table2, tableRow1, tableRow2, tableRow3, tableRow4, tableRow5, tableRow6, tableRow6a,
          tableRow7, tableRow8, tableRow9, tableRowKach, tableRowPart, tableRowPrim, textView3,
          toolbar, translateView, viewB, viewpagerPagerIndicator);
    }
    // Reached only through a break. getResourceName turns the numeric id into a package:type/entry
    // string, so a missing table2, for example, gives a message ending in :id/table2 rather than a
    // raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means bind and both inflate methods either return a
    // binding with every required field set or do not return at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
