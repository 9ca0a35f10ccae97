/*
 * Shows the signed-in user's conversation list from "user/<uid>", ordered by timeMessage and
 * capped at the last 250 entries, through a FirebaseUI adapter tied to the view lifecycle. Each
 * row shows the last text, the name, a time and an unread marker. A tap opens ChatActivity for
 * that conversation, and a long press either offers to delete the entry or, for one specific
 * account, to write a "boosty" timestamp on the matching user. A separate one-shot read decides
 * whether to show the empty placeholder. The adapter's observer posts a runnable when rows arrive,
 * and dispatchRun shows the list, hides the progress bar and scrolls to the top. The floating
 * button opens ChatActivity in a "contact" mode.
 */
package com.belnolor.coins.features.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.ImageLoader;
import com.belnolor.coins.base.R;
import com.belnolor.coins.base.databinding.ChatUserBinding;
import com.belnolor.coins.base.databinding.FragmentChatBinding;
import com.belnolor.coins.data.CatalogHelper;
import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.features.chat.data.ChatMessageInvert;
import com.belnolor.coins.features.coins.adapter.DividerItemDecorationEndSpace;
import com.bumptech.glide.Glide;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

public class ChatFragmentUser extends Fragment{

    private final String LOG_TAG = "myLogs";
    private DatabaseReference mSimpleFirechatDatabaseReference;
    private FirebaseUser mFirechatUser;
    /**
     * Kept as a field so a long press can map the row's adapter position back to its database
     * reference.
     */
    private FirebaseRecyclerAdapter<ChatMessageInvert, FirechatMsgViewHolderU> mFirebaseAdapter;

    private String myUid;
    private FragmentChatBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentChatBinding.inflate(inflater, container, false);
        RelativeLayout root = binding.getRoot();

        mSimpleFirechatDatabaseReference = FirebaseDatabase.getInstance().getReference();
        binding.linearLayout.setVisibility(View.GONE);
        binding.myFAB.setVisibility(View.VISIBLE);
        binding.myFAB.setOnClickListener(view -> onAddClicked(view));

        // Without a signed-in user the id stays "0", so the query and the placeholder check read
        // "user/0" instead of passing a null child name.
        myUid = "0";
        mFirechatUser = FirebaseAuth.getInstance().getCurrentUser();
        if (mFirechatUser != null) {
            myUid = mFirechatUser.getUid();
        }
        setupAdapter();
        // Called after setupAdapter; it only acts when the list is empty, while the adapter
        // observer handles the non-empty case.
        updatePlaceholderVisibility();
        return root;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }


    private void bindMessage(@NonNull FirechatMsgViewHolderU ViewHold, @NonNull ChatMessageInvert messag) {

        ViewHold.bindingChat.msgTextView.setText(messag.getText());
        ViewHold.bindingChat.userTextView.setText(messag.getName());
        if (messag.getuid() != null) {
            // A negative stored time is negated. A message from the current local day then shows
            // only HH:mm, for example 14:05, and an older one shows dd.MM.yyyy (HH:mm).
            long time = messag.getTimeMessage();
            if (time < 0) {
                time = time * (-1);
            }
            long currentTime = System.currentTimeMillis();
            if((""+DateFormat.format("dd-MM-yyyy", time)).equals(""+ DateFormat.format("dd-MM-yyyy", currentTime))){
                ViewHold.bindingChat.timeTextView.setText(DateFormat.format("HH:mm", time));
            }
            else {
                ViewHold.bindingChat.timeTextView.setText(DateFormat.format("dd.MM.yyyy (HH:mm)", time));
            }

            ViewHold.bindingChat.uidView.setText(messag.getuid());
        }
        if (messag.getunread() != null) {
            // Only the value "1" marks a row unread, with a marker, bold text and an amber time.
            // Any other non-null value resets the same views to normal weight and the secondary
            // color, which undoes the styling on a recycled holder.
            if (messag.getunread().equals("1")) {
                ViewHold.bindingChat.unreadTextView.setText(new String(Character.toChars(0x1F538)).concat(" "));
                ViewHold.bindingChat.msgTextView.setTypeface(null, Typeface.BOLD);
                ViewHold.bindingChat.userTextView.setTypeface(null, Typeface.BOLD);
                ViewHold.bindingChat.timeTextView.setTypeface(null, Typeface.BOLD);
                ViewHold.bindingChat.timeTextView.setTextColor(ContextCompat.getColor(requireContext(),com.belnolor.coins.base.R.color.md_amber_A700));
            } else {
                ViewHold.bindingChat.unreadTextView.setText("");
                ViewHold.bindingChat.msgTextView.setTypeface(null, Typeface.NORMAL);
                ViewHold.bindingChat.userTextView.setTypeface(null, Typeface.NORMAL);
                ViewHold.bindingChat.timeTextView.setTypeface(null, Typeface.NORMAL);
                ViewHold.bindingChat.timeTextView.setTextColor(ContextCompat.getColor(requireContext(),com.belnolor.coins.base.R.color.secondaryTextColor));
            }
        }
        if (messag.getPhotoUrl() == null) {
            ViewHold.bindingChat.userImageView.setImageDrawable(ContextCompat.getDrawable(requireActivity(),com.belnolor.coins.base.R.drawable.user_default));
        } else {
            // "catalogChannel" as photo URL means the avatar comes from the catalog: the uid with
            // "channel" removed is the catalog id, so a uid "channel12" looks up catalog "12".
            if (messag.getPhotoUrl().equals("catalogChannel")) {
                String uid = messag.getuid().replace("channel", "");
                Catalog cat = CatalogHelper.getCatalog(uid, ViewHold.itemView.getContext());
                ImageLoader.loadCatalogImage(cat,ViewHold.bindingChat.userImageView);
            } else {
                Glide.with(this)
                        .load(messag.getPhotoUrl())
                        .error(com.belnolor.coins.base.R.drawable.user_default)
                        .into(ViewHold.bindingChat.userImageView);
            }
        }
        ViewHold.bindingChat.mView.setOnClickListener(view -> onInvertClicked(messag, view));
        // Both listeners are reattached on every bind, so they always refer to the holder's
        // current contents.
        ViewHold.bindingChat.mView.setOnLongClickListener(view -> onInvertLongClicked(ViewHold, view));
    }


    private void onInvertClicked( ChatMessageInvert messag, View view) {
        if (mFirechatUser == null) {
            openAuthorizationActivity();
        } else {
            if (messag.getuid() != null && !messag.getuid().equals("")) {
                openChatActivity(messag.getPhotoUrl(), messag.getName(), messag.getuid());
            }
        }
    }

    private boolean onInvertLongClicked( FirechatMsgViewHolderU ViewHold, View view) {
        if (mFirechatUser == null) {
            openAuthorizationActivity();
            return false;
        }

        // The binding adapter position of the pressed holder selects the row's reference, and its
        // key is the child name under "user/<myUid>" that deleteContact removes.
        final DatabaseReference ref = mFirebaseAdapter.getRef(ViewHold.getBindingAdapterPosition());
        String key = ref.getKey();

        Log.w(LOG_TAG, "You clicked on " + key);

        // The admin account offers a subscription instead of removing the contact
        if (mFirechatUser.getUid().equals("ADMIN_UID_PLACEHOLDER")) {
            toBoosty(key);
        } else {
            // Both branches only open a confirmation dialog; nothing is written until the positive
            // button is pressed.
            removeContact(key);
        }

        // Return true if the listener has consumed the event, false otherwise.
        return true;
    }

    private void onAddClicked( View view) {
        addContact();
    }

    private void addContact() {
        Intent intent = new Intent(requireActivity(), ChatActivity.class);
        // A fixed title, the user's own id, empty catalog and text, and the uid "contact" open
        // ChatActivity in the mode reached from the floating button.
        intent.putExtra("namecoin", "Пользователи");
        intent.putExtra("cNomerViewmd", myUid);
        intent.putExtra("catalog", "");
        intent.putExtra("mAutEditText", "");
        intent.putExtra("uid", "contact");
        startActivity(intent);
        requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void deleteContact(String key, DialogInterface dialog, int id) {
        if (myUid != null) {
            // A null or empty key writes nothing. Otherwise setting the child to null deletes
            // "user/<myUid>/<key>", and the live query then drops the row from the list.
            if (key != null && !key.equals("")) {
                final DatabaseReference messagesrefContact = FirebaseDatabase.getInstance().getReference().child("user");
                messagesrefContact.child(myUid).child(key).setValue(null);
            }
        }
    }

    private static void cancelRemoveDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    private void removeContact(String key) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity(), R.style.DialogLight);
        String title = getString(R.string.delete_contact);
        builder.setTitle(title);
        builder.setPositiveButton(getString(R.string.yes), (dialog, id) -> deleteContact(key,dialog, id));
        builder.setNegativeButton(getString(R.string.cancel), (dialog, id) -> cancelRemoveDialog(dialog, id));

        // Back or an outside tap just closes the dialog; the empty cancel listener does nothing,
        // so no delete happens.
        builder.setCancelable(true);
        builder.setOnCancelListener(dialog -> {
        });
        builder.show();
    }

    private void setBoosty(String key, DialogInterface dialog, int id) {
        if (key != null) {
            // Writes the current time in milliseconds to "users/<key>/boosty", using the
            // long-pressed conversation key as the account id.
            mSimpleFirechatDatabaseReference.child("users").child(key).child("boosty").setValue(System.currentTimeMillis());
        }
    }

    private static void cancelBoostyDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    private void toBoosty(String key) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity(), R.style.DialogLight);
        builder.setTitle("Оформить Подписку?");

        builder.setPositiveButton(getString(R.string.yes), (dialog, id) -> setBoosty(key,dialog, id));
        builder.setNegativeButton(getString(R.string.cancel), (dialog, id) -> cancelBoostyDialog(dialog, id));

        builder.setCancelable(true);
        builder.setOnCancelListener(dialog -> {
        });
        builder.show();
    }

    private void openAuthorizationActivity() {
        Intent intent = new Intent(requireActivity(), AuthorizationActivity.class);
        intent.putExtra("ActId","0");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        requireActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    private void openChatActivity(String photoUrl,String name,String uidAuthor) {
        Intent intent = new Intent(requireActivity(), ChatActivity.class);
        intent.putExtra("namecoin", name);
        intent.putExtra("cNomerViewmd", myUid);
        // The photo URL is passed under the "catalog" extra, so a "catalogChannel" row hands that
        // marker on to ChatActivity.
        intent.putExtra("catalog", photoUrl);
        intent.putExtra("mAutEditText", "");
        intent.putExtra("uid", uidAuthor);
        startActivity(intent);
        requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    private void setupAdapter() {
        RecyclerView.LayoutManager manager = new LinearLayoutManager(requireActivity());

        // Entries are sorted ascending by timeMessage and only the 250 with the highest values are
        // kept; with fewer than 250 children, all of them appear.
        Query querychat = FirebaseDatabase.getInstance().getReference().child("user").child(myUid)
                .orderByChild("timeMessage")
                .limitToLast(250);

        FirebaseRecyclerOptions.Builder<ChatMessageInvert> optionsBuilder = new FirebaseRecyclerOptions.Builder<>();
        optionsBuilder.setQuery(querychat, ChatMessageInvert.class);
        optionsBuilder.setLifecycleOwner(getViewLifecycleOwner());
        FirebaseRecyclerOptions<ChatMessageInvert> options = optionsBuilder.build();
        mFirebaseAdapter = new FirebaseRecyclerAdapter<ChatMessageInvert, FirechatMsgViewHolderU>(options) {
            @Override
            public FirechatMsgViewHolderU onCreateViewHolder(ViewGroup parent, int viewType) {
                ChatUserBinding bindingChat = ChatUserBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                return new FirechatMsgViewHolderU(bindingChat);
            }

            @Override
            public void onBindViewHolder(FirechatMsgViewHolderU ViewHold, int position, ChatMessageInvert messag) {
                bindMessage(ViewHold, messag);
            }
        };

        // Show the list and scroll to the top when items arrive
        mFirebaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                // The work is posted to the RecyclerView, so it runs after the current insertion
                // callback has returned rather than inside it.
                binding.messageRecyclerView.post(new AdapterNotifyRunnable(ChatFragmentUser.this, 0));
            }
        });

        binding.messageRecyclerView.addItemDecoration(new DividerItemDecorationEndSpace(240));
        binding.messageRecyclerView.setLayoutManager(manager);
        // With no item animator, rows that the live query updates are redrawn in place without
        // change animations.
        binding.messageRecyclerView.setItemAnimator(null);
        binding.messageRecyclerView.setAdapter(mFirebaseAdapter);
    }

    /**
     * Static and package-visible, it takes the fragment explicitly; it shows the list, hides the
     * progress bar and scrolls to the first row.
     */
    static void dispatchRun(ChatFragmentUser fragment) {
        fragment.showMessages();
        fragment.binding.progressBar.setVisibility(View.INVISIBLE);
        fragment.binding.messageRecyclerView.scrollToPosition(0);
    }

    private void showEmptyState() {
            // Guards against the callback from updatePlaceholderVisibility arriving after the view
            // was destroyed or the fragment detached.
            if(binding != null && isAdded()) {
                binding.messageRecyclerView.setVisibility(View.INVISIBLE);
                binding.emptyLinear.setVisibility(View.VISIBLE);
                binding.empty.setText(getString(R.string.chat_text));
        }
    }

    private void showMessages() {
        binding.messageRecyclerView.setVisibility(View.VISIBLE);
        binding.emptyLinear.setVisibility(View.GONE);
    }

    private void updatePlaceholderVisibility() {
        // Reading at most one child is enough to tell empty from non-empty. The single-value
        // listener fires once, and only the zero-children case changes the UI.
        mSimpleFirechatDatabaseReference.child("user").child(myUid).limitToFirst(1).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange( DataSnapshot dataSnapshot) {
                long messageCount = dataSnapshot.getChildrenCount();
                if(binding != null) {
                    if (messageCount == 0) {
                        showEmptyState();
                        binding.progressBar.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onCancelled( DatabaseError firebaseError) {
            }
        });
    }


    /**
     * Holds the row binding so bindMessage and the long-press handler can reach the row views and
     * the adapter position.
     */
    public static class FirechatMsgViewHolderU extends RecyclerView.ViewHolder{
        public final ChatUserBinding bindingChat;

        public FirechatMsgViewHolderU(ChatUserBinding bindingChat) {
            super(bindingChat.getRoot());
            this.bindingChat = bindingChat;
        }
    }
}
