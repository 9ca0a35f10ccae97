/*
 * Binds granted editors from the editor list into rows of the shared ChatExhangeBinding layout,
 * showing each editor's name, uid and photo. A long press passes the entry to the fragment's
 * dialog tagged as editor, where only removal is offered, or opens authorization when nobody is
 * signed in.
 */
package com.belnolor.coins.features.coins.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnolor.coins.base.databinding.ChatExhangeBinding;
import com.belnolor.coins.features.chat.ChatMessageExchange;
import com.bumptech.glide.Glide;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;

class EditorListAdapter extends FirebaseRecyclerAdapter<ChatMessageExchange, EditAccessFragment.FirechatMsgViewHolderCard> {
    final EditAccessFragment fragment;

    public EditorListAdapter(EditAccessFragment adapterFragment, FirebaseRecyclerOptions<ChatMessageExchange> options) {
        super(options);
        fragment = adapterFragment;
    }

    @Override
    public EditAccessFragment.FirechatMsgViewHolderCard onCreateViewHolder(ViewGroup parent, int viewType) {
        ChatExhangeBinding binding  = ChatExhangeBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new EditAccessFragment.FirechatMsgViewHolderCard(binding);
    }


    /**
     * Returns false in both branches, so the long press is reported as not consumed.
     */
    private boolean onLongClick(ChatMessageExchange model, View itemView) {
        if (EditAccessFragment.getFirechatUser(fragment) == null) {
            EditAccessFragment.openAuthorization(fragment);
            return false;
        }else {
            EditAccessFragment.showEditorDialog(fragment, model.getName(), model.getuid(),model.getPhotoUrl(),"editor");

        }

        return false;
    }
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final EditAccessFragment.FirechatMsgViewHolderCard viewHolder, int position, final ChatMessageExchange model) {

        // The last row hides its divider: with 2 rows, position 1 hides it and 0 shows it. Setting
        // both states keeps recycled rows correct.
        if (position == getItemCount()-1) {
            viewHolder.bindingExhange.listDivider.setVisibility(View.GONE);
        } else {
            viewHolder.bindingExhange.listDivider.setVisibility(View.VISIBLE);
        }

        viewHolder.bindingExhange.userTextView.setText(model.getName());

        // Unlike the request list, this list shows textView and puts the uid, not the time, in
        // uidView.
        viewHolder.bindingExhange.textView.setVisibility(View.VISIBLE);
        viewHolder.bindingExhange.uidView.setText(model.getuid());


        // A null photo cancels any Glide load still tied to this reused image view.
        if (model.getPhotoUrl() != null) {
            Glide.with(fragment.requireActivity()).load(model.getPhotoUrl()).error(2131231801).into(viewHolder.bindingExhange.userImageView);
        } else {
            Glide.with(fragment.requireActivity()).clear(viewHolder.bindingExhange.userImageView);
        }
        // Every row hides the shared layout's second text line, time, exchange image and cart
        // button.
        viewHolder.bindingExhange.text2LinearLayout.setVisibility(View.GONE);

        viewHolder.bindingExhange.TimeTextView.setVisibility(View.GONE);
        viewHolder.bindingExhange.imageExchange.setVisibility(View.GONE);
        viewHolder.bindingExhange.addToCart.setVisibility(View.GONE);

        viewHolder.bindingExhange.linearLayout.setOnLongClickListener(v -> onLongClick(model,v) );

    }
}
