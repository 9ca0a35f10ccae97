/*
 * Gives typed access to the fragment_detail_exhage layout, a LinearLayout root with a
 * MaterialButton, a plain View and two included sub-layouts. bind resolves the children in the
 * order written and stores the result of ChatExhangeBinding.bind for each included view in include
 * and include2. It fails with NullPointerException on the first id it cannot find, so no partial
 * instance is returned.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnolor.coins.base.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBindings;

public final class FragmentDetailExhageBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton chatButton;

  @NonNull
  public final ChatExhangeBinding include;

  @NonNull
  public final ChatExhangeBinding include2;

  @NonNull
  public final LinearLayout linearLayoutName;

  @NonNull
  public final View viewA;

  private FragmentDetailExhageBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton chatButton, @NonNull ChatExhangeBinding include,
      @NonNull ChatExhangeBinding include2, @NonNull LinearLayout linearLayoutName,
      @NonNull View viewA) {
    this.rootView = rootView;
    this.chatButton = chatButton;
    this.include = include;
    this.include2 = include2;
    this.linearLayoutName = linearLayoutName;
    this.viewA = viewA;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and adds the root to parent only when asked, in which case parent must be
   * non-null.
   */
  @NonNull
  public static FragmentDetailExhageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_detail_exhage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailExhageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chatButton;
      MaterialButton chatButton = ViewBindings.findChildViewById(rootView, id);
      if (chatButton == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The included view is bound as soon as it is found, so this nested binding is made before
      // include2 and viewA are checked.
      ChatExhangeBinding binding_include = ChatExhangeBinding.bind(include);

      id = R.id.include2;
      View include2 = ViewBindings.findChildViewById(rootView, id);
      if (include2 == null) {
        break missingId;
      }
      ChatExhangeBinding binding_include2 = ChatExhangeBinding.bind(include2);

      // A root cast, not a lookup: linearLayoutName and rootView end up as the same object, and a
      // root that is not a LinearLayout throws ClassCastException here.
      LinearLayout linearLayoutName = (LinearLayout) rootView;

      id = R.id.viewA;
      View viewA = ViewBindings.findChildViewById(rootView, id);
      if (viewA == null) {
        break missingId;
      }

      return new FragmentDetailExhageBinding(linearLayoutName, chatButton, binding_include,
          binding_include2, linearLayoutName, viewA);
    }
    // id holds the last lookup tried. For example, if viewA is absent after both includes bind,
    // the message names id/viewA.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
