/*
 * Gives typed access to the fragment_edit_access layout, a NestedScrollView root with fourteen
 * required lookups: four MaterialCardViews, two RecyclerViews, seven TextViews and one included
 * view that ChatExhangeBinding.bind wraps. inflate builds the layout and defers to bind. bind
 * looks up the children in field order, wraps the include as soon as it is found, casts the root,
 * and returns an instance only if every lookup succeeds. The first missing id ends the attempt
 * with a NullPointerException carrying that id's resource name.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.base.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;

public final class FragmentEditAccessBinding {
  /**
   * Same object as mainLayout; both come from the single cast of the view given to bind.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialCardView editorAddCard;

  @NonNull
  public final RecyclerView editorAddList;

  @NonNull
  public final TextView editorAddText;

  @NonNull
  public final MaterialCardView editorListCard;

  @NonNull
  public final TextView editorListText;

  @NonNull
  public final RecyclerView editorListView;

  /**
   * Wraps the included view; only this binding is kept, not the raw View.
   */
  @NonNull
  public final ChatExhangeBinding include;

  @NonNull
  public final NestedScrollView mainLayout;

  @NonNull
  public final TextView sent2Add;

  @NonNull
  public final TextView sent2Add2;

  @NonNull
  public final TextView sentAdd;

  @NonNull
  public final TextView sentAdd2;

  @NonNull
  public final MaterialCardView sentEditor2Add;

  @NonNull
  public final MaterialCardView sentEditorAdd;

  @NonNull
  public final TextView textViewText;

  /**
   * Positional arguments with repeated types (seven TextViews, four cards, two lists) mean a
   * swapped pair compiles and binds the wrong view, so the order must match the call in bind.
   */
  private FragmentEditAccessBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialCardView editorAddCard, @NonNull RecyclerView editorAddList,
      @NonNull TextView editorAddText, @NonNull MaterialCardView editorListCard,
      @NonNull TextView editorListText, @NonNull RecyclerView editorListView,
      @NonNull ChatExhangeBinding include, @NonNull NestedScrollView mainLayout,
      @NonNull TextView sent2Add, @NonNull TextView sent2Add2, @NonNull TextView sentAdd,
      @NonNull TextView sentAdd2, @NonNull MaterialCardView sentEditor2Add,
      @NonNull MaterialCardView sentEditorAdd, @NonNull TextView textViewText) {
    this.rootView = rootView;
    this.editorAddCard = editorAddCard;
    this.editorAddList = editorAddList;
    this.editorAddText = editorAddText;
    this.editorListCard = editorListCard;
    this.editorListText = editorListText;
    this.editorListView = editorListView;
    this.include = include;
    this.mainLayout = mainLayout;
    this.sent2Add = sent2Add;
    this.sent2Add2 = sent2Add2;
    this.sentAdd = sentAdd;
    this.sentAdd2 = sentAdd2;
    this.sentEditor2Add = sentEditor2Add;
    this.sentEditorAdd = sentEditorAdd;
    this.textViewText = textViewText;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Attach is always false in the inflater call so that the layout root is returned. When
   * attachToParent is true the root is added by hand, and parent must be non-null.
   */
  @NonNull
  public static FragmentEditAccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_access, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditAccessBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup and left unchanged by a break, so the code after this block
    // always reports the lookup that failed, in the order written.
    missingId: {
      id = R.id.editorAddCard;
      MaterialCardView editorAddCard = ViewBindings.findChildViewById(rootView, id);
      if (editorAddCard == null) {
        break missingId;
      }

      id = R.id.editorAddList;
      RecyclerView editorAddList = ViewBindings.findChildViewById(rootView, id);
      if (editorAddList == null) {
        break missingId;
      }

      id = R.id.editorAddText;
      TextView editorAddText = ViewBindings.findChildViewById(rootView, id);
      if (editorAddText == null) {
        break missingId;
      }

      id = R.id.editorListCard;
      MaterialCardView editorListCard = ViewBindings.findChildViewById(rootView, id);
      if (editorListCard == null) {
        break missingId;
      }

      id = R.id.editorListText;
      TextView editorListText = ViewBindings.findChildViewById(rootView, id);
      if (editorListText == null) {
        break missingId;
      }

      // This id is spelled with underscores, so it is the only lookup here whose R.id name differs
      // from its field name.
      id = R.id.editor_list_view;
      RecyclerView editorListView = ViewBindings.findChildViewById(rootView, id);
      if (editorListView == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // Bound immediately after the lookup, so the nested binding is built even if a later child
      // such as sent2Add turns out to be missing.
      ChatExhangeBinding binding_include = ChatExhangeBinding.bind(include);

      // Cast mid-sequence, so a root that is not a NestedScrollView throws ClassCastException
      // before the sent lookups run.
      NestedScrollView mainLayout = (NestedScrollView) rootView;

      id = R.id.sent2Add;
      TextView sent2Add = ViewBindings.findChildViewById(rootView, id);
      if (sent2Add == null) {
        break missingId;
      }

      id = R.id.sent2Add2;
      TextView sent2Add2 = ViewBindings.findChildViewById(rootView, id);
      if (sent2Add2 == null) {
        break missingId;
      }

      id = R.id.sentAdd;
      TextView sentAdd = ViewBindings.findChildViewById(rootView, id);
      if (sentAdd == null) {
        break missingId;
      }

      id = R.id.sentAdd2;
      TextView sentAdd2 = ViewBindings.findChildViewById(rootView, id);
      if (sentAdd2 == null) {
        break missingId;
      }

      id = R.id.sentEditor2Add;
      MaterialCardView sentEditor2Add = ViewBindings.findChildViewById(rootView, id);
      if (sentEditor2Add == null) {
        break missingId;
      }

      id = R.id.sentEditorAdd;
      MaterialCardView sentEditorAdd = ViewBindings.findChildViewById(rootView, id);
      if (sentEditorAdd == null) {
        break missingId;
      }

      id = R.id.textViewText;
      TextView textViewText = ViewBindings.findChildViewById(rootView, id);
      if (textViewText == null) {
        break missingId;
      }

      return new FragmentEditAccessBinding(mainLayout, editorAddCard, editorAddList,
          editorAddText, editorListCard, editorListText, editorListView, binding_include,
          mainLayout, sent2Add, sent2Add2, sentAdd, sentAdd2, sentEditor2Add, sentEditorAdd,
          textViewText);
    }
    // Example: if every lookup through sentEditorAdd succeeds but textViewText is absent, id is
    // R.id.textViewText and the message ends with its name, id/textViewText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
