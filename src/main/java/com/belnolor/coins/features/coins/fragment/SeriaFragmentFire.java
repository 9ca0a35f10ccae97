/*
 * Lists the group entries of the current catalog live from the Firebase Realtime Database path
 * FireCoins/group/<catalogId>/<caseId>/<seria or god>, through a FirebaseRecyclerAdapter. The
 * arguments parcel gives the nominal, group and case id, with defaults when reading fails. "all"
 * is rewritten to "0", and an empty case id becomes "0" before the query is built. Each row shows
 * a name and an image, and a tap opens ListActivity with the case id, name and nominal. Listening
 * starts when the adapter is built in onCreateView and stops in onDestroyView.
 */
package com.belnolor.coins.features.coins.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.CoinsRepository;
import com.belnolor.coins.ImageLoader;
import com.belnolor.coins.base.R;
import com.belnolor.coins.base.databinding.FragmentRecyclerBinding;
import com.belnolor.coins.base.databinding.ItemseriaBinding;
import com.belnolor.coins.features.chat.ChatMessageArgh;
import com.belnolor.coins.features.coins.activity.ListActivity;
import com.belnolor.coins.features.coins.adapter.DividerItemDecorationEndSpace;
import com.belnolor.coins.utils.MyObject;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

import javax.inject.Inject;

public class SeriaFragmentFire extends Hilt_SeriaFragmentFire {

    private final String LOG_TAG = "myLogs";
    /**
     * Built per view in queryFire; its listener must be stopped in onDestroyView.
     */
    private FirebaseRecyclerAdapter<ChatMessageArgh, FirechatMsgViewHolderS> mFirebaseAdapter;

    private FragmentRecyclerBinding binding;

    private String catalogId;
    private String grupPref;
    private String mCaseId;
    /**
     * Nominal forwarded to ListActivity; the value "all" is stored as "0".
     */
    private String namenom;

    @Inject
    CoinsRepository coinsRepository;

    public SeriaFragmentFire() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = FragmentRecyclerBinding.inflate(inflater, container, false);
        View rootView = binding.getRoot();

        //obtaining parcelable
        try {
            // Any failure reading the parcel falls back to nominal "all", group "seria" and case
            // "1". The "" + concatenation turns a null name or case id into the text "null".
            Bundle bundle = this.getArguments();
            MyObject myObject = bundle.getParcelable("key");
            namenom = myObject.getWhiskers();
            grupPref = "" + myObject.getName();
            mCaseId = "" + myObject.getCaseId();
        } catch (Exception e) {
            namenom = "all";
            grupPref = "seria";
            mCaseId = "1";
        }

        catalogId = coinsRepository.getCurrentCatalog().getCatid();

        // The null check is needed because getWhiskers may give null; only the exact value "all"
        // is rewritten.
        if (namenom != null && namenom.equals("all")) namenom = "0";
        // Keeps the case id path segment non-empty.
        if (mCaseId.isEmpty()) mCaseId = "0";
        // Every group other than "god" reads the "seria" child.
        if (!grupPref.equals("god")) {
            queryFire("seria");
        } else {
            queryFire("god");
        }

        // The adapter already updates live, so refresh only stops the spinner.
        binding.swipeRefreshLayout.setOnRefreshListener(() -> binding.swipeRefreshLayout.setRefreshing(false));
        return rootView;

    }

    private void queryFire(String where) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        binding.myRecyclerView.setLayoutManager(layoutManager);

        // limitToLast(1500) keeps at most the last 1500 children in the query's default key order.
        Query query = FirebaseDatabase.getInstance().getReference().child("FireCoins").child("group").child(catalogId).child(mCaseId).child(where).limitToLast(1500);

        FirebaseRecyclerOptions<ChatMessageArgh> options =
                new FirebaseRecyclerOptions.Builder<ChatMessageArgh>()
                        .setQuery(query, ChatMessageArgh.class)
                        .build();

        mFirebaseAdapter = new FirebaseRecyclerAdapter<ChatMessageArgh, FirechatMsgViewHolderS>(options) {

            @Override
            public void onBindViewHolder(@NonNull FirechatMsgViewHolderS holder, int position, @NonNull ChatMessageArgh model) {

                String nameSeria = model.getName();
                String imgUrl = model.getImgUrl();
                // The message time is converted to text and passed to ImageLoader along with the
                // image URL and catalog id.
                String maxTime = "" + model.getTimeMessage();
                holder.bindingItem.item1.setText(nameSeria);
                ImageLoader.loadImage("SeriaFragmentFire", imgUrl, catalogId, maxTime, holder.bindingItem.imageR);

                // Listeners are reattached on each bind because holders are reused for different
                // rows.
                holder.bindingItem.LinearLayout0.setOnClickListener(v -> {
                    onItemClick(v);
                });
                // Returning false leaves the long press unconsumed, so on release the ordinary
                // click handler still runs.
                holder.bindingItem.LinearLayout0.setOnLongClickListener(v -> isItemLongClickNoop(v));
            }

            private void onItemClick(View v) {
                // The name is read back from the row's item1 text rather than from the model.
                String nameSeria = ((TextView) v.findViewById(R.id.item1)).getText().toString();
                if (getActivity() != null) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ListActivity.class);
                    intent.putExtra("CaseId", mCaseId);
                    intent.putExtra("parent", "SeriaFragmentFire");
                    intent.putExtra("nameseria", nameSeria);
                    intent.putExtra("namenominal", namenom);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.list_in, R.anim.seria_out);
                }
            }

            private boolean isItemLongClickNoop(View v) {
                return false;
            }

            @NonNull
            @Override
            public FirechatMsgViewHolderS onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new FirechatMsgViewHolderS(ItemseriaBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            }
        };

        binding.myRecyclerView.addItemDecoration(new DividerItemDecorationEndSpace(240));
        binding.myRecyclerView.setLayoutManager(layoutManager);
        binding.myRecyclerView.setAdapter(mFirebaseAdapter);
        // начать слушать изменения в базе данных
        mFirebaseAdapter.startListening();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the live database listener before the binding is released.
        if (mFirebaseAdapter != null) mFirebaseAdapter.stopListening();
        binding = null;
    }

    /**
     * Keeps the row binding so onBindViewHolder can reach item1, imageR and LinearLayout0
     * directly.
     */
    public static class FirechatMsgViewHolderS extends RecyclerView.ViewHolder {
        public final ItemseriaBinding bindingItem;

        public FirechatMsgViewHolderS(ItemseriaBinding binding) {
            super(binding.getRoot());
            bindingItem = binding;
        }
    }

}
