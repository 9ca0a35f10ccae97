/*
 * Gives typed access to the fragment_detail_album layout, a LinearLayout root holding two
 * ChipGroups and two HorizontalScrollViews. inflate builds the layout and passes its root to bind,
 * which resolves every child by id. bind then either returns an instance whose fields never change
 * or throws NullPointerException for a missing child.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnolor.coins.base.R;
import com.google.android.material.chip.ChipGroup;

import androidx.viewbinding.ViewBindings;

public final class FragmentDetailAlbumBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChipGroup chipGroupF;

  @NonNull
  public final ChipGroup chipGroupSql;

  @NonNull
  public final HorizontalScrollView chipScrollF;

  @NonNull
  public final HorizontalScrollView chipScrollSql;

  /**
   * Not looked up by id: bind passes the cast root here, so this is the same object getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout linearLayout2;

  private FragmentDetailAlbumBinding(@NonNull LinearLayout rootView,
      @NonNull ChipGroup chipGroupF, @NonNull ChipGroup chipGroupSql,
      @NonNull HorizontalScrollView chipScrollF, @NonNull HorizontalScrollView chipScrollSql,
      @NonNull LinearLayout linearLayout2) {
    this.rootView = rootView;
    this.chipGroupF = chipGroupF;
    this.chipGroupSql = chipGroupSql;
    this.chipScrollF = chipScrollF;
    this.chipScrollSql = chipScrollSql;
    this.linearLayout2 = linearLayout2;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater always gets attach false, so it returns the layout root rather than parent. The
   * root is then added by hand, so a true attachToParent needs a non-null parent.
   */
  @NonNull
  public static FragmentDetailAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_detail_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailAlbumBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so breaking out of this block leaves id on the first
    // view not found. Example: with chip_group_f present but chip_group_sql absent, the message
    // ends in that id's name, such as package:id/chip_group_sql.
    missingId: {
      id = R.id.chip_group_f;
      ChipGroup chipGroupF = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupF == null) {
        break missingId;
      }

      id = R.id.chip_group_sql;
      ChipGroup chipGroupSql = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupSql == null) {
        break missingId;
      }

      id = R.id.chip_scroll_f;
      HorizontalScrollView chipScrollF = ViewBindings.findChildViewById(rootView, id);
      if (chipScrollF == null) {
        break missingId;
      }

      id = R.id.chip_scroll_sql;
      HorizontalScrollView chipScrollSql = ViewBindings.findChildViewById(rootView, id);
      if (chipScrollSql == null) {
        break missingId;
      }

      LinearLayout linearLayout2 = (LinearLayout) rootView;

      return new FragmentDetailAlbumBinding((LinearLayout) rootView, chipGroupF, chipGroupSql,
          chipScrollF, chipScrollSql, linearLayout2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
