/*
 * Binds the fragment_chat layout, rooted in a RelativeLayout, to ten final fields. These cover a
 * RecyclerView, an EditText, two ImageButtons, a FloatingActionButton, a ProgressBar, a TextView
 * and three layouts. Callers get an instance from inflate, which builds R.layout.fragment_chat and
 * hands the root to bind, or by calling bind on a tree they already hold. bind checks the ten ids
 * in order and throws a NullPointerException naming the first one it cannot find, so a returned
 * binding always has every field set.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.base.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBindings;

/**
 * Instances exist only through inflate or bind, because the constructor is private.
 */
public final class FragmentChatBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView empty;

  @NonNull
  public final LinearLayout emptyLinear;

  @NonNull
  public final ImageButton fotoButton;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RecyclerView messageRecyclerView;

  @NonNull
  public final EditText msgEditText;

  @NonNull
  public final FloatingActionButton myFAB;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * This is an ImageButton, unlike the MaterialButton field of the same name in
   * DialogFilterBinding. Both classes look up R.id.sendButton, so that id must name an ImageButton
   * in this layout and a MaterialButton in dialog_filter.
   */
  @NonNull
  public final ImageButton sendButton;

  /**
   * Stores the views bind found. The arguments must follow this order, and several share a type
   * (two ImageButtons, two LinearLayouts), so a swap in bind would compile but wire the wrong
   * views.
   */
  private FragmentChatBinding(@NonNull RelativeLayout rootView, @NonNull TextView empty,
      @NonNull LinearLayout emptyLinear, @NonNull ImageButton fotoButton,
      @NonNull FrameLayout frameLayout, @NonNull LinearLayout linearLayout,
      @NonNull RecyclerView messageRecyclerView, @NonNull EditText msgEditText,
      @NonNull FloatingActionButton myFAB, @NonNull ProgressBar progressBar,
      @NonNull ImageButton sendButton) {
    this.rootView = rootView;
    this.empty = empty;
    this.emptyLinear = emptyLinear;
    this.fotoButton = fotoButton;
    this.frameLayout = frameLayout;
    this.linearLayout = linearLayout;
    this.messageRecyclerView = messageRecyclerView;
    this.msgEditText = msgEditText;
    this.myFAB = myFAB;
    this.progressBar = progressBar;
    this.sendButton = sendButton;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent; parent only
    // supplies layout parameters here.
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    // attachToParent true requires a non-null parent. The view is added before bind runs, so it
    // stays attached even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      // The ids empty_Linear and foto_button map to the fields emptyLinear and fotoButton, and the
      // error message reports the R.id form.
      id = R.id.empty_Linear;
      LinearLayout emptyLinear = ViewBindings.findChildViewById(rootView, id);
      if (emptyLinear == null) {
        break missingId;
      }

      id = R.id.foto_button;
      ImageButton fotoButton = ViewBindings.findChildViewById(rootView, id);
      if (fotoButton == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.messageRecyclerView;
      // The generic result is cast to RecyclerView on assignment, so a view of any other class
      // under this id throws ClassCastException instead of the missing-view error.
      RecyclerView messageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (messageRecyclerView == null) {
        break missingId;
      }

      id = R.id.msgEditText;
      EditText msgEditText = ViewBindings.findChildViewById(rootView, id);
      if (msgEditText == null) {
        break missingId;
      }

      id = R.id.myFAB;
      FloatingActionButton myFAB = ViewBindings.findChildViewById(rootView, id);
      if (myFAB == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sendButton;
      ImageButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all ten lookups, so a layout with the right
      // children but another root type fails here with ClassCastException.
      return new FragmentChatBinding((RelativeLayout) rootView, empty, emptyLinear, fotoButton,
          frameLayout, linearLayout, messageRecyclerView, msgEditText, myFAB, progressBar,
          sendButton);
    }
    // Resolves the failing id to its resource name for the message. For example, if every earlier
    // id was found but msgEditText is absent, the message ends in id/msgEditText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
