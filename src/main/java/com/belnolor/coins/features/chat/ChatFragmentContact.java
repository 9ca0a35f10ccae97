/*
 * Shows up to 30 accounts from the "users" node as a tappable contact list, ordered by their
 * reviewsCountI value and fed by a FirebaseUI adapter that is tied to the view lifecycle.
 * onCreateView reads a case id from the "key" argument, takes the database root and the signed-in
 * user, builds the adapter, and shows the empty placeholder. The adapter's observer then swaps in
 * the list when rows are inserted, and a listener on ".info/connected" hides the progress bar once
 * the connection is up. Tapping a row sends a signed-out user to authorization and a signed-in
 * user to the exchange dialog. onDestroyView removes the connection listener and drops the
 * binding.
 */
package com.belnolor.coins.features.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.base.R;
import com.belnolor.coins.base.databinding.ChatUserBinding;
import com.belnolor.coins.base.databinding.FragmentChatBinding;
import com.belnolor.coins.features.chat.data.ChatMessageContact;
import com.belnolor.coins.features.coins.adapter.DividerItemDecorationEndSpace;
import com.belnolor.coins.utils.MyObject;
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

public class ChatFragmentContact extends Fragment {

    private final String LOG_TAG = "myLogs";
    /**
     * Filled from the parcelable argument; falls back to "0" when no argument or object can be
     * read.
     */
    private String mCaseId;
    private FirebaseUser mFirechatUser;
    private DatabaseReference mSimpleFirechatDatabaseReference;
    private FragmentChatBinding binding;
    /**
     * Kept with mConnectedListener so onDestroyView can detach exactly the listener added in
     * getConnectionState.
     */
    private DatabaseReference mConnectedRef;
    private ValueEventListener mConnectedListener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        binding = FragmentChatBinding.inflate(inflater, container, false);
        RelativeLayout root = binding.getRoot();

        try {
            // A missing arguments bundle or a missing "key" entry throws here, and the catch below
            // turns either case into the case id "0".
            MyObject myObject = getArguments().getParcelable("key");
            mCaseId = ""+myObject.getCaseId();
        }
        catch(Exception e) {
            mCaseId ="0";
        }

        binding.linearLayout.setVisibility(View.GONE);
        mSimpleFirechatDatabaseReference = FirebaseDatabase.getInstance().getReference();
        mFirechatUser = FirebaseAuth.getInstance().getCurrentUser();

        // The adapter must exist before showEmptyState, whose placeholder stays up until the
        // adapter's observer reports the first inserted rows.
        setupAdapter();

        showEmptyState();
        getConnectionState();
        return root;
    }


    private void bindMessage(@NonNull FirechatMsgViewHolderC ViewHold, @NonNull ChatMessageContact contact) {
        // A count of zero clears the review line. Stored counts are shown as absolute
        // values, so -12 and 12 both display as 12.
        if (contact.getReviewsCountI() != 0) {
            long reviewsCount = contact.getReviewsCountI();
            if (reviewsCount < 0) {
                reviewsCount = reviewsCount * (-1);
            }
            ViewHold.bindingChat.msgTextView.setText(getString(R.string.reveiw_num, ""+reviewsCount));
        } else {
            ViewHold.bindingChat.msgTextView.setText("");
        }
        ViewHold.bindingChat.userTextView.setText(contact.getName());
        // Only rows with a uid get a last-seen line; rows without one have their time and uid
        // views cleared, so a recycled holder keeps no text from the previous contact.
        if (contact.getuid() != null) {
            long time = contact.getOnline();
            // The stored online time may be negative; negating it gives the same moment, so -t and
            // t show the same day.
            if (time < 0) {
                time = time * (-1);
            }
            long currentTime = System.currentTimeMillis();
            // Both times are formatted to a day string in the device's time zone. A match prints
            // "last seen" plus "today". Anything from an earlier day, even one minute before
            // midnight, prints the date as dd.MM.yyyy.
            if((""+DateFormat.format("dd-MM-yyyy", time)).equals(""+ DateFormat.format("dd-MM-yyyy", currentTime))){
                ViewHold.bindingChat.timeTextView.setText( getString(R.string.last_seen) + getString(R.string.today));
            }
            else {
                ViewHold.bindingChat.timeTextView.setText(getString(R.string.last_seen)+DateFormat.format("dd.MM.yyyy", time));
            }
            ViewHold.bindingChat.uidView.setText(contact.getuid());
        } else {
            ViewHold.bindingChat.timeTextView.setText("");
            ViewHold.bindingChat.uidView.setText("");
        }

        // A null photo URL shows the default avatar directly. A URL that fails to load falls back
        // to the same drawable through Glide's error image.
        if (contact.getPhotoUrl() == null) {
            ViewHold.bindingChat.userImageView.setImageDrawable(ContextCompat.getDrawable(requireActivity(),com.belnolor.coins.base.R.drawable.user_default));
        } else {
            Glide.with(this)
                    .load(contact.getPhotoUrl())
                    .error(com.belnolor.coins.base.R.drawable.user_default)
                    .into(ViewHold.bindingChat.userImageView);
        }
        // The click listener is replaced on every bind, so a recycled row always opens the contact
        // it currently shows.
        ViewHold.bindingChat.mView.setOnClickListener(view -> onContactClicked(contact, view));
    }

    // Hides the progress bar once the database connection is up
    private void getConnectionState(){
        DatabaseReference connectedRef = FirebaseDatabase.getInstance().getReference(".info/connected");
        mConnectedRef = connectedRef;
        mConnectedListener = connectedRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange( DataSnapshot snapshot) {
                boolean connected = snapshot.getValue(Boolean.class);
                // Connection callbacks can arrive after the view is gone; this check keeps them
                // from touching a released binding. A false value leaves the progress bar as it
                // is.
                if(isAdded() && binding != null) {
                    if (connected) {
                        binding.progressBar.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onCancelled( DatabaseError error) {
            }
        });
    }

    private void onContactClicked( ChatMessageContact contact, View view) {
        if (mFirechatUser == null) {
            openAuthorizationActivity();
        } else {
            // An empty or missing uid opens nothing, just as bindMessage
            // tolerates null.
            if (contact.getuid() != null && !contact.getuid().equals("")) {
               openDialogExchangeUser(contact);
            }
        }
    }

    private void openAuthorizationActivity() {
        Intent intent = new Intent(requireActivity(), AuthorizationActivity.class);
        intent.putExtra("ActId","0");
        // CLEAR_TOP closes any activities above an existing AuthorizationActivity in the task
        // instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        requireActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }


    private void openDialogExchangeUser(ChatMessageContact contact) {
        Intent intent = new Intent(requireActivity(), DialogExchangeUser.class);
        // The dialog receives the contact's name, a fixed "0", the photo URL, which may be null,
        // and the uid under the keys Text1, Text2, Text6 and Text9.
        intent.putExtra("Text1",contact.getName());
        intent.putExtra("Text2","0");
        intent.putExtra("Text6",contact.getPhotoUrl());
        intent.putExtra("Text9",contact.getuid());
        startActivity(intent);
        requireActivity().overridePendingTransition(R.anim.bottom_in, android.R.anim.fade_out);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this removal the ".info/connected" listener would keep firing for a destroyed
        // view; binding is nulled after it so any late callback fails the check in onDataChange.
        if (mConnectedRef != null && mConnectedListener != null) {
            mConnectedRef.removeEventListener(mConnectedListener);
        }
        binding = null;
    }

    private void setupAdapter() {
        // Ordering by reviewsCountI from -1000 leaves out accounts whose count is below -1000 or
        // missing, because missing values sort before numbers. For example, counts -12, 3 and 40
        // appear in that order, and -12 is displayed as 12.
        RecyclerView.LayoutManager manager = new LinearLayoutManager(requireActivity());

        // Set up the Firebase recycler adapter with the query
        Query querychat = FirebaseDatabase.getInstance().getReference().child("users")
                .orderByChild("reviewsCountI")
                .startAt(-1000.0)
                .limitToFirst(30);

        FirebaseRecyclerOptions.Builder<ChatMessageContact> optionsBuilder = new FirebaseRecyclerOptions.Builder<>();
        optionsBuilder.setQuery(querychat, ChatMessageContact.class);
        // With the view lifecycle owner, the adapter starts and stops listening with the view, so
        // no manual startListening or stopListening calls are needed.
        optionsBuilder.setLifecycleOwner(getViewLifecycleOwner());
        FirebaseRecyclerOptions<ChatMessageContact> options = optionsBuilder.build();
        RecyclerView.Adapter firebaseAdapter = new FirebaseRecyclerAdapter<ChatMessageContact, FirechatMsgViewHolderC>(options) {
            @Override
            public FirechatMsgViewHolderC onCreateViewHolder(ViewGroup parent, int viewType) {
                ChatUserBinding bindingChat = ChatUserBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                return new FirechatMsgViewHolderC(bindingChat);
            }

            @Override
            public void onBindViewHolder(FirechatMsgViewHolderC ViewHold, int position, ChatMessageContact contact) {
                bindMessage(ViewHold, contact);
            }
        };

        // Show the list once items arrive
        firebaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                // Runs on every insertion, so any batch of new rows switches from the placeholder
                // to the list; repeated calls just reapply the same visibility.
                showMessages();
            }
        });

        binding.messageRecyclerView.addItemDecoration(new DividerItemDecorationEndSpace(240));
        binding.messageRecyclerView.setLayoutManager(manager);
        binding.messageRecyclerView.setAdapter(firebaseAdapter);
    }

    private void showEmptyState() {
        binding.messageRecyclerView.setVisibility(View.INVISIBLE);
        binding.empty.setVisibility(View.VISIBLE);
        binding.empty.setText(getString(R.string.chat_text));
    }

    private void showMessages() {
        binding.messageRecyclerView.setVisibility(View.VISIBLE);
        binding.empty.setVisibility(View.GONE);
    }


    /**
     * Holds the row binding so bindMessage can reach every row view directly.
     */
    public static class FirechatMsgViewHolderC extends RecyclerView.ViewHolder{
        public final ChatUserBinding bindingChat;

        public FirechatMsgViewHolderC(ChatUserBinding bindingChat) {
            super(bindingChat.getRoot());
            this.bindingChat = bindingChat;
        }
    }
}
