/*
 * Inflates or wraps the stat layout and keeps direct references to its twenty-six child views,
 * each looked up once by ID under a ScrollView root. inflate always builds the tree detached,
 * attaches it by hand if asked, and then passes it to bind. bind walks the IDs in a fixed order,
 * stops at the first one it cannot find, and otherwise builds an instance whose public fields are
 * all non-null. Because the fields are final and set only by the private constructor, one binding
 * stays tied to one view tree for its whole life.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belnolor.coins.base.R;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;

/** View binding for the {@code stat} layout. */
public final class StatBinding {
  /**
   * Typed ScrollView because bind casts the root it receives to that type; a root of any other
   * type makes bind throw ClassCastException.
   */
  private final ScrollView rootView;

  public final LinearLayout LinearLayout3;

  public final LinearLayout LinearLayout4;

  public final LinearLayout LinearLayout5;

  public final MaterialButton buttonSum;

  public final TextView hidetext;

  /**
   * A pie chart view from the MPAndroidChart library, found by ID like the standard widgets.
   */
  public final PieChart piechart;

  public final ProgressBar progressBar4;

  public final Spinner spinner;

  public final MaterialCardView stcardView;

  public final MaterialCardView stcardView1;

  public final MaterialCardView stcardView15;

  public final MaterialCardView stcardView2;

  public final MaterialCardView stcardView3;

  public final MaterialCardView stcardView4;

  public final TextView styext1;

  public final TextView styext2;

  public final TextView styext3;

  public final TextView styext4;

  public final TextView styext5;

  public final TextView styext6;

  public final TextView styext7;

  public final TextView styext8;

  public final TextView styextSum;

  public final TextView styextSum1;

  public final TextView styextSum2;

  public final TextView styextSum3;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked all
   * twenty-six views for null before calling this.
   */
  private StatBinding(ScrollView rootView, LinearLayout LinearLayout3,
      LinearLayout LinearLayout4, LinearLayout LinearLayout5,
      MaterialButton buttonSum, TextView hidetext, PieChart piechart,
      ProgressBar progressBar4, Spinner spinner,
      MaterialCardView stcardView, MaterialCardView stcardView1,
      MaterialCardView stcardView15, MaterialCardView stcardView2,
      MaterialCardView stcardView3, MaterialCardView stcardView4,
      TextView styext1, TextView styext2, TextView styext3,
      TextView styext4, TextView styext5, TextView styext6,
      TextView styext7, TextView styext8, TextView styextSum,
      TextView styextSum1, TextView styextSum2, TextView styextSum3) {
    this.rootView = rootView;
    this.LinearLayout3 = LinearLayout3;
    this.LinearLayout4 = LinearLayout4;
    this.LinearLayout5 = LinearLayout5;
    this.buttonSum = buttonSum;
    this.hidetext = hidetext;
    this.piechart = piechart;
    this.progressBar4 = progressBar4;
    this.spinner = spinner;
    this.stcardView = stcardView;
    this.stcardView1 = stcardView1;
    this.stcardView15 = stcardView15;
    this.stcardView2 = stcardView2;
    this.stcardView3 = stcardView3;
    this.stcardView4 = stcardView4;
    this.styext1 = styext1;
    this.styext2 = styext2;
    this.styext3 = styext3;
    this.styext4 = styext4;
    this.styext5 = styext5;
    this.styext6 = styext6;
    this.styext7 = styext7;
    this.styext8 = styext8;
    this.styextSum = styextSum;
    this.styextSum1 = styextSum1;
    this.styextSum2 = styextSum2;
    this.styextSum3 = styextSum3;
  }

  /**
   * Returns the same ScrollView that bind received, not a copy or a child.
   */
  public ScrollView getRoot() {
    return rootView;
  }

  public static StatBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is deliberately not passed to the inflater; false keeps the new tree detached
    // while parent still supplies layout parameters. When attachToParent is true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.stat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The tree is bound after any attaching, so a missing ID throws only after the view may
    // already have been added to parent.
    return bind(root);
  }

  public static StatBinding bind(View rootView) {
    // Updated before every lookup so that, at the throw below, it names the view whose lookup
    // failed.
    int id;
    // Labeled block: each null result breaks out, skipping the constructor and landing on the
    // exception after the block. Only the first missing view in check order is reported; if
    // LinearLayout4 and styext6 are both absent, the message names LinearLayout4.
    missingId: {
      id = R.id.LinearLayout3;
      // findChildViewById looks through rootView's descendants only and yields null when no child
      // has the ID.
      LinearLayout LinearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayout3 == null) {
        break missingId;
      }

      id = R.id.LinearLayout4;
      LinearLayout LinearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayout4 == null) {
        break missingId;
      }

      id = R.id.LinearLayout5;
      LinearLayout LinearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayout5 == null) {
        break missingId;
      }

      id = R.id.buttonSum;
      MaterialButton buttonSum = ViewBindings.findChildViewById(rootView, id);
      if (buttonSum == null) {
        break missingId;
      }

      id = R.id.hidetext;
      TextView hidetext = ViewBindings.findChildViewById(rootView, id);
      if (hidetext == null) {
        break missingId;
      }

      id = R.id.piechart;
      // The lookup is generic, so the cast to PieChart happens at this assignment; a view of
      // another type under this ID throws ClassCastException here instead of reaching the null
      // check.
      PieChart piechart = ViewBindings.findChildViewById(rootView, id);
      if (piechart == null) {
        break missingId;
      }

      id = R.id.progressBar4;
      ProgressBar progressBar4 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar4 == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.stcardView;
      MaterialCardView stcardView = ViewBindings.findChildViewById(rootView, id);
      if (stcardView == null) {
        break missingId;
      }

      id = R.id.stcardView1;
      MaterialCardView stcardView1 = ViewBindings.findChildViewById(rootView, id);
      if (stcardView1 == null) {
        break missingId;
      }

      // Checks follow declaration order rather than numeric order, so stcardView15 is looked up
      // before stcardView2; this affects which ID is reported when several are missing.
      id = R.id.stcardView15;
      MaterialCardView stcardView15 = ViewBindings.findChildViewById(rootView, id);
      if (stcardView15 == null) {
        break missingId;
      }

      id = R.id.stcardView2;
      MaterialCardView stcardView2 = ViewBindings.findChildViewById(rootView, id);
      if (stcardView2 == null) {
        break missingId;
      }

      id = R.id.stcardView3;
      MaterialCardView stcardView3 = ViewBindings.findChildViewById(rootView, id);
      if (stcardView3 == null) {
        break missingId;
      }

      id = R.id.stcardView4;
      MaterialCardView stcardView4 = ViewBindings.findChildViewById(rootView, id);
      if (stcardView4 == null) {
        break missingId;
      }

      id = R.id.styext1;
      TextView styext1 = ViewBindings.findChildViewById(rootView, id);
      if (styext1 == null) {
        break missingId;
      }

      id = R.id.styext2;
      TextView styext2 = ViewBindings.findChildViewById(rootView, id);
      if (styext2 == null) {
        break missingId;
      }

      id = R.id.styext3;
      TextView styext3 = ViewBindings.findChildViewById(rootView, id);
      if (styext3 == null) {
        break missingId;
      }

      id = R.id.styext4;
      TextView styext4 = ViewBindings.findChildViewById(rootView, id);
      if (styext4 == null) {
        break missingId;
      }

      id = R.id.styext5;
      TextView styext5 = ViewBindings.findChildViewById(rootView, id);
      if (styext5 == null) {
        break missingId;
      }

      id = R.id.styext6;
      TextView styext6 = ViewBindings.findChildViewById(rootView, id);
      if (styext6 == null) {
        break missingId;
      }

      id = R.id.styext7;
      TextView styext7 = ViewBindings.findChildViewById(rootView, id);
      if (styext7 == null) {
        break missingId;
      }

      id = R.id.styext8;
      TextView styext8 = ViewBindings.findChildViewById(rootView, id);
      if (styext8 == null) {
        break missingId;
      }

      id = R.id.styextSum;
      TextView styextSum = ViewBindings.findChildViewById(rootView, id);
      if (styextSum == null) {
        break missingId;
      }

      id = R.id.styextSum1;
      TextView styextSum1 = ViewBindings.findChildViewById(rootView, id);
      if (styextSum1 == null) {
        break missingId;
      }

      id = R.id.styextSum2;
      TextView styextSum2 = ViewBindings.findChildViewById(rootView, id);
      if (styextSum2 == null) {
        break missingId;
      }

      id = R.id.styextSum3;
      TextView styextSum3 = ViewBindings.findChildViewById(rootView, id);
      if (styextSum3 == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups succeed; each view is handed to the constructor
      // in the same order as its parameters.
      return new StatBinding((ScrollView) rootView, LinearLayout3, LinearLayout4, LinearLayout5,
          buttonSum, hidetext, piechart, progressBar4, spinner, stcardView, stcardView1,
          stcardView15, stcardView2, stcardView3, stcardView4, styext1, styext2, styext3, styext4,
          styext5, styext6, styext7, styext8, styextSum, styextSum1, styextSum2, styextSum3);
    }
    // getResourceName maps the failed ID back to its resource name, so the message can name the
    // layout entry, e.g. the name of piechart if that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
