/*
 * Binds the profile statistics card, whose root is a MaterialCardView holding a bar chart, a pie
 * chart, a button, a label and a LinearLayout. inflate builds fragment_profile_stat and passes it
 * to bind. bind requires each child by id and throws a NullPointerException naming the first
 * missing one.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnolor.coins.base.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;

public final class FragmentProfileStatBinding {
  /**
   * The same object as cardView1; bind stores the root in both.
   */
  private final MaterialCardView rootView;

  public final MaterialCardView cardView1;

  public final BarChart chart;

  public final LinearLayout linearLayoutBar;

  public final PieChart piechart;

  public final MaterialButton statButton;

  public final TextView textView3;

  private FragmentProfileStatBinding(MaterialCardView rootView,
      MaterialCardView cardView1, BarChart chart,
      LinearLayout linearLayoutBar, PieChart piechart,
      MaterialButton statButton, TextView textView3) {
    this.rootView = rootView;
    this.cardView1 = cardView1;
    this.chart = chart;
    this.linearLayoutBar = linearLayoutBar;
    this.piechart = piechart;
    this.statButton = statButton;
    this.textView3 = textView3;
  }

  public MaterialCardView getRoot() {
    return rootView;
  }

  public static FragmentProfileStatBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attaching is done below only on request, which then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_profile_stat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentProfileStatBinding bind(View rootView) {
    // The root is cast before any lookup, so a root that is not a MaterialCardView throws a
    // ClassCastException even if child views are also missing; findChildViewById searches only
    // below the root, which is why the root is cast rather than looked up.
    MaterialCardView cardView1 = (MaterialCardView) rootView;

    // Reassigned before each lookup so the throw below can name whichever view was null.
    int id;
    missingId: {
      id = R.id.chart;
      BarChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.linearLayoutBar;
      LinearLayout linearLayoutBar = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutBar == null) {
        break missingId;
      }

      id = R.id.piechart;
      PieChart piechart = ViewBindings.findChildViewById(rootView, id);
      if (piechart == null) {
        break missingId;
      }

      id = R.id.statButton;
      MaterialButton statButton = ViewBindings.findChildViewById(rootView, id);
      if (statButton == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // The root and cardView1 are the same reference, cast twice.
      return new FragmentProfileStatBinding((MaterialCardView) rootView, cardView1, chart,
          linearLayoutBar, piechart, statButton, textView3);
    }
    // With textView3 missing, id is still R.id.textView3 here and the message ends in
    // "id/textView3".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
