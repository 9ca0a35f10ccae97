/*
 * Shows a signed-in user's cart list and their active buyer and seller order lists, each kept live
 * from a Realtime Database query under "exchange" keyed by the user's uid, plus a card that
 * appears once any closed order exists. onResume calls start, which reads the current user and,
 * only when one is signed in, stores the uid, wires the closed-orders card, builds three
 * FirebaseRecyclerAdapters that begin listening, and checks for closed orders; onPause stops
 * whatever adapter each of the three RecyclerViews holds. The view binding is shared by every
 * callback and is nulled in onDestroyView, so asynchronous callbacks test it before touching
 * views. Tapping a row opens CartActivity with extras chosen per list, or AuthorizationActivity
 * when no user was found at creation or the last resume.
 */
package com.belnolor.coins.features.profile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.base.R;
import com.belnolor.coins.base.databinding.ChatExhangeBinding;
import com.belnolor.coins.base.databinding.FragmentProfileOrderBinding;
import com.belnolor.coins.features.chat.AuthorizationActivity;
import com.belnolor.coins.features.chat.CartActivity;
import com.belnolor.coins.features.chat.data.ChatMessageExchange;
import com.bumptech.glide.Glide;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

public class ProfileOrderFragment extends Hilt_ProfileOrderFragment {

    /**
     * Set in onCreateView and nulled in onDestroyView; database callbacks and adapter observers
     * may fire after that, which is why they check it for null first.
     */
    private FragmentProfileOrderBinding binding;
    private FirebaseUser mFirechatUser;
    /**
     * Assigned in start only when a user is signed in, before any query is built, because every
     * query uses it as a path segment under its list node.
     */
    private String mUid;
    /**
     * Default shared preferences; this class uses them only for the boolean "countOrderClose".
     */
    private SharedPreferences sharedPref1;
    /**
     * Root of the Realtime Database; countOrderClose reads from it, while the three list queries
     * fetch the root again through FirebaseDatabase.getInstance().
     */
    private DatabaseReference mSimpleFirechatDatabaseReference;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // attachToRoot is false because the fragment framework attaches the returned root view
        // itself.
        binding = FragmentProfileOrderBinding.inflate(inflater, container, false);

        // Read when the view is created and again on each resume. Click handlers use it to decide
        // between opening the item and sending the user to authorization.
        mFirechatUser = FirebaseAuth.getInstance().getCurrentUser();
        sharedPref1 = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        mSimpleFirechatDatabaseReference = FirebaseDatabase.getInstance().getReference();

        return binding.getRoot();
    }


    /**
     * Target of the method reference set on cardOrderClose in start; the clicked view is not used.
     */
    private void onStartClick(View v) {

        cardOrderCloseOpen();

    }

    /**
     * Opens CartActivity with CaseId "userOrderList" for the closed-orders card; unlike the row
     * clicks it carries no row data, only fixed strings.
     */
    private void cardOrderCloseOpen() {
        Intent intent = new Intent();

        intent.setClass(requireActivity(), CartActivity.class);
        intent.putExtra("userName", "userName");
        intent.putExtra("userUid", "userUid");
        intent.putExtra("CaseId", "userOrderList");

        // With NO_HISTORY the started activity is finished as soon as the user leaves it, so it is
        // not kept in the back stack to return to.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        // The slide animations apply to the transition just started, so this call must come right
        // after startActivity.
        requireActivity().overridePendingTransition(
                android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Decides whether the closed-orders card is shown; the preference path is taken when the flag
     * is already true, otherwise the card is hidden and two single-value reads look for at least
     * one closed order as seller or as buyer.
     */
    private void countOrderClose() {
        // Once a closed order has been found, the flag is cached and the card is shown right away
        if (sharedPref1.getBoolean("countOrderClose", false)) {
            binding.cardOrderClose.setVisibility(View.VISIBLE);
        } else {
            binding.cardOrderClose.setVisibility(View.GONE);

            // limitToLast(1) means at most one child is downloaded, which is enough to prove the
            // list is non-empty. The two reads run independently and either one finding a child is
            // sufficient; if both do, the second write stores the same true again.
            mSimpleFirechatDatabaseReference.child("exchange")
                    .child("userOrderSellerClose")
                    .child(mUid)
                    .limitToLast(1)
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // A count above zero sets the flag to true for later starts and
                            // reveals the card; the binding check covers a reply that arrives
                            // after the view was destroyed. This class only ever writes true to
                            // this flag.
                            if (dataSnapshot.getChildrenCount() != 0 && binding != null) {
                                sharedPref1.edit()
                                        .putBoolean("countOrderClose", true)
                                        .apply();
                                binding.cardOrderClose.setVisibility(View.VISIBLE);
                            }
                        }
                        // A cancelled read is ignored, so the card stays hidden and the flag stays
                        // false; the next start tries again.
                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) { }
                    });

            mSimpleFirechatDatabaseReference.child("exchange")
                    .child("userOrderBuyerClose")
                    .child(mUid)
                    .limitToLast(1)
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            if (dataSnapshot.getChildrenCount() != 0 && binding != null) {
                                sharedPref1.edit()
                                        .putBoolean("countOrderClose", true)
                                        .apply();
                                binding.cardOrderClose.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) { }
                    });
        }
    }

    /**
     * Builds the live cart list from exchange/userCartList/<uid>. With no explicit ordering the
     * query orders children by key, so limitToLast(200) keeps the 200 highest keys.
     */
    private void queryFireCard() {

        LinearLayoutManager mExhangeManager = new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false);

        binding.cartRecyclerView.setLayoutManager(mExhangeManager);

        Query mLatestMsg = FirebaseDatabase.getInstance().getReference()
                .child("exchange")
                .child("userCartList")
                .child(mUid)
                .limitToLast(200);

        FirebaseRecyclerOptions<ChatMessageExchange> mOptionsLatest =
                new FirebaseRecyclerOptions.Builder<ChatMessageExchange>()
                        .setQuery(mLatestMsg, ChatMessageExchange.class)
                        .build();

        // FirebaseUI converts each child snapshot into a ChatMessageExchange and inserts, changes
        // or removes rows while it is listening.
        FirebaseRecyclerAdapter<ChatMessageExchange, FirechatMsgViewHolderCard> mExhangeAdapter = new FirebaseRecyclerAdapter<ChatMessageExchange, FirechatMsgViewHolderCard>(mOptionsLatest) {

            @NonNull
            @Override
            public FirechatMsgViewHolderCard onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());

                ChatExhangeBinding binding = ChatExhangeBinding.inflate(inflater, parent, false);

                return new FirechatMsgViewHolderCard(binding);
            }


            @Override
            public void onBindViewHolder(@NonNull FirechatMsgViewHolderCard viewHolder, int position, @NonNull ChatMessageExchange chatMessageExchange) {

                // The divider is hidden only on the row at the last position; with 3 items,
                // position 2 hides it while positions 0 and 1 show it.
                if (position == getItemCount()-1) {
                    viewHolder.bindingExhange.listDivider.setVisibility(View.GONE);
                } else {
                    viewHolder.bindingExhange.listDivider.setVisibility(View.VISIBLE);
                }

                // Cart rows label the other party as the seller, and the name comes from the row
                // data.
                viewHolder.bindingExhange.msgTextView.setText(getString(R.string.seller));
                viewHolder.bindingExhange.userTextView.setText(chatMessageExchange.getName());

                // When the uid is null the text view is left as it was.
                if (chatMessageExchange.getuid() != null) {
                    viewHolder.bindingExhange.uidView.setText(chatMessageExchange.getuid());
                }

                // The image is loaded only when a URL exists, with the default user image as its
                // error drawable.
                if(chatMessageExchange.getPhotoUrl() != null) {
                    Glide.with(requireActivity())
                            .load(chatMessageExchange.getPhotoUrl())
                            .error(R.drawable.user_default)
                            .into(viewHolder.bindingExhange.userImageView);
                } else {
                    // Clearing cancels any Glide request still pending for this recycled holder,
                    // so an earlier image load cannot replace the default drawable set next.
                    Glide.with(requireActivity()).clear(viewHolder.bindingExhange.userImageView);
                    viewHolder.bindingExhange.userImageView.setImageResource(R.drawable.user_default);
                }
                // The exchange image, add-to-cart button and time text are not used in cart rows,
                // so they are hidden on every bind.
                viewHolder.bindingExhange.imageExchange.setVisibility(View.GONE);
                viewHolder.bindingExhange.addToCart.setVisibility(View.GONE);
                viewHolder.bindingExhange.timeTextView.setVisibility(View.GONE);

                viewHolder.bindingExhange.linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // mFirechatUser is read at click time, so it reflects the user found at
                        // onCreateView or at the last resume, not a fresh lookup.
                        if (mFirechatUser == null) {
                            AuthorizationActivity();

                        } else {
                            // Only rows with a non-null, non-empty uid open the cart; the row's
                            // name and uid are passed with CaseId "cart".
                            if (chatMessageExchange.getuid() != null && !chatMessageExchange.getuid().isEmpty()) {

                                Intent intent = new Intent();

                                intent.setClass(requireActivity(), CartActivity.class);
                                intent.putExtra("userName", chatMessageExchange.getName());
                                intent.putExtra("userUid", chatMessageExchange.getuid());
                                intent.putExtra("CaseId", "cart");

                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                startActivity(intent);
                                requireActivity().overridePendingTransition(
                                        android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                            }
                        }
                    }
                });
            }
        };
        // Only inserts are observed: the cart list container becomes visible once the first rows
        // arrive and nothing in this class hides it again, so it keeps its layout visibility until
        // data exists.
        mExhangeAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);

                if (binding != null) {
                    binding.cartList.setVisibility(View.VISIBLE);
                }
            }
        });

        binding.cartRecyclerView.setLayoutManager(mExhangeManager);
        binding.cartRecyclerView.setAdapter(mExhangeAdapter);

        // Attaches the query listener. Each resume runs start, which builds and starts a new
        // adapter; onPause stops whichever adapter the RecyclerView holds at that moment.
        mExhangeAdapter.startListening();

    }

    /**
     * Same pattern as queryFireCard over exchange/userOrderBuyerActive/<uid>, adding a status
     * label per row and using getTimeMessage as the row's identifier.
     */
    private void queryFireOrderBuyer() {

        LinearLayoutManager mOrderBuyerManager = new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false);

        binding.orderBuyerRecyclerView.setLayoutManager(mOrderBuyerManager);

        Query mLatestMsg = FirebaseDatabase.getInstance().getReference()
                .child("exchange")
                .child("userOrderBuyerActive")
                .child(mUid)
                .limitToLast(200);

        FirebaseRecyclerOptions<ChatMessageExchange> mOptionsLatest =
                new FirebaseRecyclerOptions.Builder<ChatMessageExchange>()
                        .setQuery(mLatestMsg, ChatMessageExchange.class)
                        .build();

        FirebaseRecyclerAdapter<ChatMessageExchange, FirechatMsgViewHolderCard> mOrderBuyerAdapter = new FirebaseRecyclerAdapter<ChatMessageExchange, FirechatMsgViewHolderCard>(mOptionsLatest) {

            @NonNull
            @Override
            public FirechatMsgViewHolderCard onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());

                ChatExhangeBinding binding = ChatExhangeBinding.inflate(inflater, parent, false);

                return new FirechatMsgViewHolderCard(binding);
            }

            @Override
            public void onBindViewHolder(@NonNull FirechatMsgViewHolderCard viewHolder, int position, @NonNull ChatMessageExchange chatMessageExchange) {

                if (position == getItemCount()-1) {
                    viewHolder.bindingExhange.listDivider.setVisibility(View.GONE);
                } else {
                    viewHolder.bindingExhange.listDivider.setVisibility(View.VISIBLE);
                }

                // Buyer rows label the other party as the seller.
                viewHolder.bindingExhange.msgTextView.setText(getString(R.string.seller));
                // Concatenating with an empty string turns a null name into the text "null"
                // instead of passing null.
                viewHolder.bindingExhange.userTextView.setText(chatMessageExchange.getName() + "");

                // Appending an empty string keeps the switch from throwing on a null status, since
                // null becomes "null" and matches no case. For "paid" the time view shows
                // R.string.status_paid; any unmatched status leaves the view's previous text in
                // place.
                switch (chatMessageExchange.getText() + "") {
                    case "created" :
                        viewHolder.bindingExhange.timeTextView.setText(getString(R.string.status_created));
                        break;
                    case "paid" :
                        viewHolder.bindingExhange.timeTextView.setText(R.string.status_paid);
                        break;
                    case "prepar" :
                        viewHolder.bindingExhange.timeTextView.setText(R.string.status_prepar);
                        break;
                    case "sent" :
                        viewHolder.bindingExhange.timeTextView.setText(R.string.status_sent);
                        break;
                    case "delivered" :
                        viewHolder.bindingExhange.timeTextView.setText(R.string.status_delivered);
                        break;
                    case "canceled" :
                        viewHolder.bindingExhange.timeTextView.setText(R.string.status_canceled);
                        break;
                }

                // uidView shows getTimeMessage here rather than the uid, and the same value is
                // passed as userUid when the row is tapped.
                viewHolder.bindingExhange.uidView.setText(chatMessageExchange.getTimeMessage() + "");

                if(chatMessageExchange.getPhotoUrl() != null) {
                    Glide.with(requireActivity())
                            .load(chatMessageExchange.getPhotoUrl())
                            .error(R.drawable.user_default)
                            .into(viewHolder.bindingExhange.userImageView);
                } else {
                    Glide.with(requireActivity()).clear(viewHolder.bindingExhange.userImageView);
                    viewHolder.bindingExhange.userImageView.setImageResource(R.drawable.user_default);
                }
                viewHolder.bindingExhange.imageExchange.setVisibility(View.GONE);
                viewHolder.bindingExhange.addToCart.setVisibility(View.GONE);

                viewHolder.bindingExhange.linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (mFirechatUser == null) {
                            AuthorizationActivity();

                        } else {
                            // getuid is only checked for emptiness, but the extras pass
                            // getTimeMessage as userUid with CaseId "userOrderBuyerActive".
                            if (!chatMessageExchange.getuid().isEmpty()) {

                                Intent intent = new Intent();

                                intent.setClass(requireActivity(), CartActivity.class);
                                intent.putExtra("userName", chatMessageExchange.getName());
                                intent.putExtra("userUid", chatMessageExchange.getTimeMessage() + "");
                                intent.putExtra("CaseId", "userOrderBuyerActive");

                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                startActivity(intent);
                                requireActivity().overridePendingTransition(
                                        android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                            }
                        }
                    }
                });
            }
        };
        mOrderBuyerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);

                if (binding != null) {
                    binding.orderBuyerList.setVisibility(View.VISIBLE);
                }
            }
        });

        binding.orderBuyerRecyclerView.setLayoutManager(mOrderBuyerManager);
        binding.orderBuyerRecyclerView.setAdapter(mOrderBuyerAdapter);

        mOrderBuyerAdapter.startListening();

    }

    /**
     * Mirrors queryFireOrderBuyer over exchange/userOrderSellerActive/<uid>; the differences are
     * the "buyer" label and the CaseId "userOrderSellerActive" passed on tap.
     */
    private void queryFireOrderSeller() {

        LinearLayoutManager mOrderSellerManager = new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false);

        binding.orderSellerRecyclerView.setLayoutManager(mOrderSellerManager);

        Query mLatestMsg = FirebaseDatabase.getInstance().getReference()
                .child("exchange")
                .child("userOrderSellerActive")
                .child(mUid)
                .limitToLast(200);

        FirebaseRecyclerOptions<ChatMessageExchange> mOptionsLatest =
                new FirebaseRecyclerOptions.Builder<ChatMessageExchange>()
                        .setQuery(mLatestMsg, ChatMessageExchange.class)
                        .build();

        FirebaseRecyclerAdapter<ChatMessageExchange, FirechatMsgViewHolderCard> mOrderSellerAdapter = new FirebaseRecyclerAdapter<ChatMessageExchange, FirechatMsgViewHolderCard>(mOptionsLatest) {

            @NonNull
            @Override
            public FirechatMsgViewHolderCard onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());

                ChatExhangeBinding binding = ChatExhangeBinding.inflate(inflater, parent, false);

                return new FirechatMsgViewHolderCard(binding);
            }

            @Override
            public void onBindViewHolder(@NonNull FirechatMsgViewHolderCard viewHolder, int position, @NonNull ChatMessageExchange chatMessageExchange) {

                if (position == getItemCount()-1) {
                    viewHolder.bindingExhange.listDivider.setVisibility(View.GONE);
                } else {
                    viewHolder.bindingExhange.listDivider.setVisibility(View.VISIBLE);
                }

                // In seller orders the other party shown on the row is the buyer.
                viewHolder.bindingExhange.msgTextView.setText(getString(R.string.buyer));
                viewHolder.bindingExhange.userTextView.setText(chatMessageExchange.getName() + "");

                // Same status mapping as the buyer list: null becomes "null" and falls through,
                // and unmatched values leave the text unchanged.
                switch (chatMessageExchange.getText() + "") {
                    case "created" :
                        viewHolder.bindingExhange.timeTextView.setText(getString(R.string.status_created));
                        break;
                    case "paid" :
                        viewHolder.bindingExhange.timeTextView.setText(R.string.status_paid);
                        break;
                    case "prepar" :
                        viewHolder.bindingExhange.timeTextView.setText(R.string.status_prepar);
                        break;
                    case "sent" :
                        viewHolder.bindingExhange.timeTextView.setText(R.string.status_sent);
                        break;
                    case "delivered" :
                        viewHolder.bindingExhange.timeTextView.setText(R.string.status_delivered);
                        break;
                    case "canceled" :
                        viewHolder.bindingExhange.timeTextView.setText(R.string.status_canceled);
                        break;
                }

                // As in the buyer list, the time value fills uidView and later becomes the userUid
                // extra.
                viewHolder.bindingExhange.uidView.setText(chatMessageExchange.getTimeMessage() + "");

                if(chatMessageExchange.getPhotoUrl() != null) {
                    Glide.with(requireActivity())
                            .load(chatMessageExchange.getPhotoUrl())
                            .error(R.drawable.user_default)
                            .into(viewHolder.bindingExhange.userImageView);
                } else {
                    Glide.with(requireActivity()).clear(viewHolder.bindingExhange.userImageView);
                    viewHolder.bindingExhange.userImageView.setImageResource(R.drawable.user_default);
                }
                viewHolder.bindingExhange.imageExchange.setVisibility(View.GONE);
                viewHolder.bindingExhange.addToCart.setVisibility(View.GONE);

                viewHolder.bindingExhange.linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (mFirechatUser == null) {
                            AuthorizationActivity();

                        } else {
                            // As with buyer rows, the non-empty uid only gates the click, and the
                            // extras carry the time value and CaseId "userOrderSellerActive".
                            if (!chatMessageExchange.getuid().isEmpty()) {

                                Intent intent = new Intent();

                                intent.setClass(requireActivity(), CartActivity.class);
                                intent.putExtra("userName", chatMessageExchange.getName());
                                intent.putExtra("userUid", chatMessageExchange.getTimeMessage() + "");
                                intent.putExtra("CaseId", "userOrderSellerActive");

                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                startActivity(intent);
                                requireActivity().overridePendingTransition(
                                        android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                            }
                        }
                    }
                });
            }
        };
        mOrderSellerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);

                if (binding != null) {
                    binding.orderSellerList.setVisibility(View.VISIBLE);
                }
            }
        });

        binding.orderSellerRecyclerView.setLayoutManager(mOrderSellerManager);
        binding.orderSellerRecyclerView.setAdapter(mOrderSellerAdapter);

        mOrderSellerAdapter.startListening();

    }

    /**
     * Method named like the activity it opens; it is used by all three lists when no user is
     * known. It passes ActId "dialogUser".
     */
    private void AuthorizationActivity() {
        Intent intent = new Intent();

        intent.setClass(requireActivity(), AuthorizationActivity.class);
        intent.putExtra("ActId", "dialogUser");

        // CLEAR_TOP: if AuthorizationActivity already exists in the task, the activities above it
        // are finished and that instance is brought to the front instead of a new one stacking up.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        requireActivity().overridePendingTransition(
                android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Runs on every resume. When no user is signed in nothing is wired or queried, mUid keeps any
     * earlier value and the lists keep whatever adapters they had, which onPause already stopped.
     */
    private void start() {
        mFirechatUser = FirebaseAuth.getInstance().getCurrentUser();
        if (mFirechatUser != null) {

            binding.cardOrderClose.setOnClickListener(this::onStartClick);

            // Must precede the query builders below, which all use mUid in their paths.
            mUid = mFirechatUser.getUid();

            queryFireCard();
            queryFireOrderBuyer();
            queryFireOrderSeller();
            // Runs after the adapters start; it only toggles the card and does not depend on the
            // lists.
            countOrderClose();
        }
    }

    /**
     * Dropping the binding lets the view hierarchy be collected; every asynchronous callback in
     * this class checks for this null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        start();
    }

    /**
     * The binding is still set here because onPause comes before onDestroyView, so the three
     * RecyclerViews can be reached to stop their listeners.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopAdapter(binding.cartRecyclerView);
        stopAdapter(binding.orderBuyerRecyclerView);
        stopAdapter(binding.orderSellerRecyclerView);
    }

    /**
     * The instanceof test is also false for a null adapter, so lists never set up (for example
     * while signed out) are skipped without error.
     */
    private void stopAdapter(RecyclerView recyclerView) {
        if (recyclerView.getAdapter() instanceof FirebaseRecyclerAdapter) {
            ((FirebaseRecyclerAdapter<?, ?>) recyclerView.getAdapter()).stopListening();
        }
    }

    /**
     * Holds the row binding so the bind code in all three adapters can reach the row's views
     * without looking them up by id.
     */
    public static class FirechatMsgViewHolderCard extends RecyclerView.ViewHolder {
        public final ChatExhangeBinding bindingExhange;

        public FirechatMsgViewHolderCard(ChatExhangeBinding binding) {
            super(binding.getRoot());
            bindingExhange = binding;
        }
    }
}
