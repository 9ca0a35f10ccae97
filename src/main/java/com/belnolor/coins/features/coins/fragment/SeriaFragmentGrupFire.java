/*
 * Shows the group entries of the current catalog straight from a Firebase Realtime Database query
 * through a FirebaseUI recycler adapter, with no view model. onCreateView reads the catalog id and
 * calls queryFire, which builds the query and adapter and starts listening at once. onDestroyView
 * stops listening before dropping the binding. Each row shows a name and an image. A tap opens
 * ListActivity with CaseId "fire" and the tapped name; a long press is left unhandled.
 */
package com.belnolor.coins.features.coins.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.CoinsRepository;
import com.belnolor.coins.ImageLoader;
import com.belnolor.coins.R;
import com.belnolor.coins.base.databinding.FragmentRecyclerBinding;
import com.belnolor.coins.base.databinding.ItemseriaBinding;
import com.belnolor.coins.features.chat.ChatMessageArgh;
import com.belnolor.coins.features.coins.activity.ListActivity;
import com.belnolor.coins.features.coins.adapter.DividerItemDecorationEndSpace;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint(Fragment.class)
public class SeriaFragmentGrupFire extends Hilt_SeriaFragmentGrupFire {
    private final String LOG_TAG = "myLogs";
    /**
     * Lives with the view: it is created and started in queryFire and stopped in onDestroyView.
     */
    private FirebaseRecyclerAdapter<ChatMessageArgh, FirechatMsgViewHolderS> mFirebaseAdapter;
    private FragmentRecyclerBinding binding;
    private String catalogId;

    @Inject
    CoinsRepository coinsRepository;

    private void stopRefreshing() {
        binding.swipeRefreshLayout.setRefreshing(false);
    }

    private void openListActivity(String nameSeria) {
        if (getActivity() != null) {
            Intent intent = new Intent();
            intent.setClass(requireActivity(), ListActivity.class);
            // Unlike the view-model list, CaseId here is the fixed "fire" marker, and the series
            // name travels only in "nameseria".
            intent.putExtra("CaseId", "fire");
            intent.putExtra("parent", "SeriaFragmentGrup2");
            intent.putExtra("nameseria", nameSeria);
            startActivity(intent);
            requireActivity().overridePendingTransition(R.anim.in, R.anim.out);
        }
    }

    private void queryFire() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        binding.myRecyclerView.setLayoutManager(layoutManager);

        // Reads children under FireCoins/group/<catalogId>/group. With no explicit ordering,
        // limitToLast(1500) keeps the last 1500 children in key order.
        Query keyRef = FirebaseDatabase.getInstance()
                .getReference()
                .child("FireCoins")
                .child("group")
                .child(catalogId)
                .child("group")
                .limitToLast(1500);

        // Each child snapshot is deserialised into ChatMessageArgh by FirebaseUI.
        final FirebaseRecyclerOptions<ChatMessageArgh> options = new FirebaseRecyclerOptions.Builder<ChatMessageArgh>()
                .setQuery(keyRef, ChatMessageArgh.class).build();

        // Initialize Firebase Adapter
        mFirebaseAdapter = new FirebaseRecyclerAdapter<ChatMessageArgh, FirechatMsgViewHolderS>(options) {
            @Override
            public void onBindViewHolder(@NonNull FirechatMsgViewHolderS viewHolder,
                                         int position,
                                         @NonNull ChatMessageArgh chatModel) {

                String nameSeria = chatModel.getName();
                String imagUrl = chatModel.getImgUrl();
                // The message time is turned into a string and given to the image loader along
                // with the image URL and catalog id.
                String uri = String.valueOf(chatModel.getTimeMessage());

                viewHolder.bindingItem.item1.setText(nameSeria);
                ImageLoader.loadImage("SeriaFragmentFire",
                        imagUrl,
                        catalogId,
                        uri,
                        viewHolder.bindingItem.imageR);

                // Listeners are reassigned on every bind because row views are recycled between
                // positions.
                viewHolder.bindingItem.LinearLayout0.setOnClickListener(this::handleItemClick);
                viewHolder.bindingItem.LinearLayout0.setOnLongClickListener(this::noLongClick);
            }

            @NonNull
            @Override
            public FirechatMsgViewHolderS onCreateViewHolder(ViewGroup parent,
                                                             int viewType) {

                return new FirechatMsgViewHolderS(ItemseriaBinding.inflate(LayoutInflater.from(parent.getContext()),
                                parent,
                                false));
            }

            // Reads the name back from the tapped row's TextView instead of from the model at a
            // position.
            private void handleItemClick(View v) {
                TextView nameseria = v.findViewById(R.id.item1);
                String nameSeria = nameseria.getText().toString();
                openListActivity(nameSeria);
            }

            // Returning false leaves the long press unconsumed, so nothing happens here.
            private boolean noLongClick(View v) {
                return false;
            }
        };

        binding.myRecyclerView.addItemDecoration(new DividerItemDecorationEndSpace((int) 240f));
        binding.myRecyclerView.setLayoutManager(layoutManager);
        binding.myRecyclerView.setAdapter(mFirebaseAdapter);
        // Rows appear as the query's data arrives; the adapter keeps tracking database changes
        // until stopListening.
        mFirebaseAdapter.startListening();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        binding = FragmentRecyclerBinding.inflate(inflater, container, false);
        RelativeLayout relativeLayout = binding.getRoot();

        catalogId = coinsRepository.getCurrentCatalog().getCatid();

        queryFire();

        binding.swipeRefreshLayout.setOnRefreshListener(() -> {
            stopRefreshing();
        });
        return relativeLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping here, before the binding is dropped, ends database callbacks for a view that no
        // longer exists.
        mFirebaseAdapter.stopListening();
        binding = null;
    }

    /**
     * Holds the item binding so onBindViewHolder reaches the row's views without lookups.
     */
    public static class FirechatMsgViewHolderS extends RecyclerView.ViewHolder {
        public final ItemseriaBinding bindingItem;

        public FirechatMsgViewHolderS(ItemseriaBinding binding) {
            super(binding.getRoot());

            this.bindingItem = binding;
        }
    }
}
