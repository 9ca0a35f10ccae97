/*
 * Binds the fragment_recycler_taba layout to typed fields around its LinearLayout root. inflate
 * creates the tree, and bind looks up two action buttons, a card, a further MaterialButton, a
 * message text, the tab strip and the ViewPager2. All seven are required: bind returns a binding
 * only when each is found and otherwise throws, naming the first id that was missing. Callers use
 * getRoot to place the layout and the public fields to reach its views.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager2.widget.ViewPager2;

import com.belnolor.coins.base.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;

public final class FragmentRecyclerTabaBinding {
  private final LinearLayout rootView;

  public final MaterialButton btnDismiss;

  public final MaterialButton btnPublish;

  public final CardView cardPublishPrompt;

  /**
   * Declared and looked up as a MaterialButton, so a view of another type under the chipDraft id
   * throws ClassCastException in bind.
   */
  public final MaterialButton chipDraft;

  public final TabLayout tabs;

  public final TextView tvPublishMessage;

  public final ViewPager2 viewpager;

  private FragmentRecyclerTabaBinding(LinearLayout rootView,
      MaterialButton btnDismiss, MaterialButton btnPublish,
      CardView cardPublishPrompt, MaterialButton chipDraft,
      TabLayout tabs, TextView tvPublishMessage, ViewPager2 viewpager) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.btnPublish = btnPublish;
    this.cardPublishPrompt = cardPublishPrompt;
    this.chipDraft = chipDraft;
    this.tabs = tabs;
    this.tvPublishMessage = tvPublishMessage;
    this.viewpager = viewpager;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflation always passes false so that bind gets the layout's root. The manual addView when
   * attachToParent is true needs a non-null parent.
   */
  public static FragmentRecyclerTabaBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_recycler_taba, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentRecyclerTabaBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Checks run in declaration order, btn_dismiss first and viewpager last, and stop at the first
    // null.
    missingId: {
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

      id = R.id.card_publish_prompt;
      CardView cardPublishPrompt = ViewBindings.findChildViewById(rootView, id);
      if (cardPublishPrompt == null) {
        break missingId;
      }

      id = R.id.chipDraft;
      MaterialButton chipDraft = ViewBindings.findChildViewById(rootView, id);
      if (chipDraft == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tv_publish_message;
      TextView tvPublishMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvPublishMessage == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root cast happens only after every lookup succeeded, so a missing child is reported
      // before a wrong root type would be.
      return new FragmentRecyclerTabaBinding((LinearLayout) rootView, btnDismiss, btnPublish,
          cardPublishPrompt, chipDraft, tabs, tvPublishMessage, viewpager);
    }
    // With card_publish_prompt absent, for instance, id holds R.id.card_publish_prompt and the
    // message ends with a name in the form package:id/card_publish_prompt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
