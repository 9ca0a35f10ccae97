/*
 * Shows a bottom sheet listing the reviews stored under userRewiews/<userUid> in Firebase Realtime
 * Database, and lets the signed-in user add or remove their own review of that user. onCreateView
 * reads the reviewed user from the "key" Parcelable argument and resolves the current user's uid
 * and photo. It then starts listeners for the connection state, for the chat node that gates the
 * review button and for the user's own stored review, before wiring the list adapter and reading
 * the reviewed user's status text. The offer flag is shared by sentReviews and the own-review
 * listener: true means the next press writes a review, false means it deletes it. Live listeners
 * are kept in fields so onDestroyView can detach them, and callbacks check binding or getActivity
 * because they may arrive after the view is gone.
 */
package com.belnolor.coins.features.chat;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.base.R;
import com.belnolor.coins.base.databinding.ChatReviewBinding;
import com.belnolor.coins.base.databinding.DialogExchangeReviewsBinding;
import com.belnolor.coins.features.chat.data.UserStatus;
import com.belnolor.coins.features.coins.adapter.DividerItemDecorationEndSpace;
import com.belnolor.coins.utils.MyObject2;
import com.bumptech.glide.Glide;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

/**
 * Chat send reviews dialog
 */


public class DialogExchangeReviews extends BottomSheetDialogFragment {
    /**
     * View binding for the sheet; set in onCreateView and cleared in onDestroyView, so
     * asynchronous callbacks must test it before touching views.
     */
    private DialogExchangeReviewsBinding binding;

    /**
     * Live adapter over the query built in setupAdapter; this fragment is its lifecycle owner, so
     * FirebaseUI starts and stops listening with it.
     */
    private FirebaseRecyclerAdapter<ChatMessageReviews, FirechatMsgViewHolderR> mFirebaseAdapter;

    private final String LOG_TAG = "myLogs";
    // Firebase instance variables
    private FirebaseUser mFirechatUser;

    /**
     * Default preferences holding "mUid" and "mPhotoUrl", where "0" stands for a value not yet
     * saved.
     */
    private SharedPreferences sharedPref1;

    /**
     * True while sendButton2 means add a review; sentReviews flips it after each write or delete,
     * and the own-review listener sets it false when a stored review exists.
     */
    private boolean offer = true;

    /**
     * userName, userPhotoUrl and userUid describe the reviewed user and come from the arguments;
     * myUsername, myUid and myPhotoUrl describe the current user.
     */
    private String userName;
    private String myUsername;
    private String myUid;
    private String myPhotoUrl;
    private String userPhotoUrl;
    private String userUid;

    private DatabaseReference mSimpleFirechatDatabaseReference;

    /**
     * Each reference is kept next to its listener so onDestroyView can remove exactly the listener
     * it registered.
     */
    private DatabaseReference connectedRef;
    private ValueEventListener connectedListener;
    private DatabaseReference messageRef;
    private ValueEventListener messageListener;
    private DatabaseReference ownReviewRef;
    private ValueEventListener ownReviewListener;

    /**
     * Keeps the generated row binding so bindMessage can reach every view of one review row.
     */
    public static class FirechatMsgViewHolderR extends RecyclerView.ViewHolder {

        public final ChatReviewBinding bindingChat;

        public FirechatMsgViewHolderR(ChatReviewBinding binding) {
            super(binding.getRoot());
            bindingChat = binding;
        }
    }

    /**
     * Fills one review row. Rows are recycled, so every field is first made visible again, because
     * an earlier bind of a link review may have hidden them. Reviews whose uid matches the alexL
     * or alexI string and whose comment holds "http" are shown as a link card: a site label in
     * comTextView, the link kept in a hidden userTextView, and a site icon as the picture.
     */
    private void bindMessage(FirechatMsgViewHolderR holder, ChatMessageReviews myReviews) {
        // show all fields by default
        holder.bindingChat.userTextView.setVisibility(TextView.VISIBLE);
        holder.bindingChat.msgTextView.setVisibility(TextView.VISIBLE);
        holder.bindingChat.ratingBar.setVisibility(RatingBar.VISIBLE);
        holder.bindingChat.timeTextView.setVisibility(TextView.VISIBLE);

        // City goes to msgTextView and name to userTextView; both are overwritten further down for
        // link cards.
        holder.bindingChat.msgTextView.setText(myReviews.getcity());
        holder.bindingChat.userTextView.setText(myReviews.getName());
        holder.bindingChat.comTextView.setText(myReviews.getcomment());

        // The time and uid views are only filled for reviews that carry a uid.
        if (myReviews.getuid() != null) {
            long tsLong = myReviews.getTimeMessage();
            // A negative timestamp is turned positive before formatting, so -5000 is formatted as
            // 5000.
            if (tsLong < 0) {
                tsLong = tsLong * -1;
            }
            long mDate = System.currentTimeMillis();
            String date1 = "" + DateFormat.format("dd-MM-yyyy", tsLong);
            String date2 = "" + DateFormat.format("dd-MM-yyyy", mDate);

            // Comparing the two day strings picks the format: a review from today shows only
            // HH:mm, one from any other day shows dd.MM.yyyy.
            if (date1.equals(date2)) {
                holder.bindingChat.timeTextView.setText(DateFormat.format("HH:mm", tsLong));
            } else {
                holder.bindingChat.timeTextView.setText(DateFormat.format("dd.MM.yyyy", tsLong));
            }

            holder.bindingChat.uidView.setText(myReviews.getuid());
        }

        // Display image from message`s photoUrl
        String imageUrl;
        // Without a photo the default drawable is shown and a fixed icon address is kept as
        // imageUrl, so the click handler always receives a non-null photo.
        if (myReviews.getPhotoUrl() == null) {
            Drawable drawable = ContextCompat.getDrawable(requireActivity(), R.drawable.user_default);
            holder.bindingChat.userImageView.setImageDrawable(drawable);
            imageUrl = "https://cdn.media-host.example/img/ic_account_circle_black_36dp.png";
        } else {
            // Glide shows the default drawable if loading fails; the same address is handed on to
            // the click handler.
            Glide.with(this).load(myReviews.getPhotoUrl()).error(R.drawable.user_default).into(holder.bindingChat.userImageView);
            imageUrl = myReviews.getPhotoUrl();
        }

        // The rating is stored as text, so "4.5" becomes 4.5 stars.
        float f = Float.parseFloat(myReviews.getKolvo());
        holder.bindingChat.ratingBar.setRating(f);

        // Only reviews from these two uids can become link cards; everyone else's comment is shown
        // as plain text.
        if (getString(R.string.alexL).equals(myReviews.getuid()) || getString(R.string.alexI).equals(myReviews.getuid())) {
            String sentand = myReviews.getcomment();
            // The label and icon come from the first host substring the comment matches; any other
            // link keeps the generic label and icon.
            if (sentand.contains("http")) {
                String str = "https://cdn.media-host.example/img/iconwww.jpg";
                String st = "Отзывы в Интернете";
                if (sentand.contains("vk.com")) {
                    str = "https://cdn.media-host.example/img/iconvk.jpg";
                    st = "ВКонтакте";
                } else if (sentand.contains("coins.lave.ru")) {
                    str = "https://cdn.media-host.example/img/iconsamara.jpg";
                    st = "Самара нумизматика";
                } else if (sentand.contains("meshok.net")) {
                    // For this host a query parameter is appended to the link before it is put
                    // into the row.
                    sentand = sentand.concat("?partner=PARTNER_ID");
                    str = "https://cdn.media-host.example/img/iconmeshok.jpg";
                    st = "Интернет-аукцион Мешок";
                }
                holder.bindingChat.comTextView.setText(st);
                // The link goes into userTextView, which is hidden next, so the card shows only
                // the site label and icon.
                holder.bindingChat.userTextView.setText(sentand);

                holder.bindingChat.userTextView.setVisibility(TextView.GONE);
                holder.bindingChat.msgTextView.setVisibility(TextView.GONE);
                holder.bindingChat.ratingBar.setVisibility(RatingBar.GONE);
                holder.bindingChat.timeTextView.setVisibility(TextView.GONE);

                Glide.with(this).load(str).error(R.drawable.user_default).into(holder.bindingChat.userImageView);
            }
        }

        // Tapping the row opens either the link or the reviewer's profile, with imageUrl as the
        // photo.
        holder.bindingChat.mView.setOnClickListener(v -> handleMessageClick(myReviews, imageUrl, v));
    }

    // binding view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the sheet and runs its setup in order: arguments, database root and signed-in
        // user, preferences, user info, then the listeners and adapter whose paths need userUid
        // and myUid.
        binding = DialogExchangeReviewsBinding.inflate(inflater, container, false);
        View rootView = binding.getRoot();

        try {
            // Any exception while reading the arguments, such as a missing bundle, sets both uids
            // to "0" so the paths built below still get a key.
            MyObject2 myData = getArguments().getParcelable("key");
            userName = myData.getText1();
            myUid = myData.getText2();
            userPhotoUrl = myData.getText6();
            userUid = myData.getText9();
        } catch (Exception e) {
            myUid = "0";
            userUid = "0";
        }

        mSimpleFirechatDatabaseReference = FirebaseDatabase.getInstance().getReference();

        mFirechatUser = FirebaseAuth.getInstance().getCurrentUser();
        sharedPref1 = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        // The uid read from the argument is replaced here by the saved one ("0" if none), and
        // getUserInfo replaces it again when someone is signed in.
        myUid = sharedPref1.getString("mUid", "0");

        //user header
        binding.userName.setText(userName);
        Glide.with(requireActivity())
                .load(userPhotoUrl)
                .error(R.drawable.user_default)
                .into(binding.imgProfilePic);

        // Must run before the listeners below, because their database paths are built from myUid.
        getUserInfo();

        getConnectionState();
        updateButtonsVisibility();

        binding.textView16.setOnClickListener(this::handleTextViewClick);
        binding.sendButton2.setOnClickListener(this::handleOfferButtonClick);

        // The compose area is found by id and handed to the send handler, which reveals it.
        final LinearLayout linearLayout = rootView.findViewById(R.id.linearLayout3);
        binding.sendButton.setOnClickListener(v -> handleSendButtonClick(linearLayout, v));

        setupAdapter();

        // The empty text is shown first; showMessages replaces it once the adapter reports
        // inserted items.
        showEmptyState();

        readStatus();
        return rootView;
    }

    /**
     * Detaches every listener that was registered so no callback reaches this fragment's views
     * after they are destroyed, then drops the binding.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (connectedListener != null) {
            connectedRef.removeEventListener(connectedListener);
        }
        if (messageListener != null) {
            messageRef.removeEventListener(messageListener);
        }
        if (ownReviewListener != null) {
            ownReviewRef.removeEventListener(ownReviewListener);
        }
        binding = null;
    }

    // Hide the progress bar once the database is connected
    private void getConnectionState() {
        // online/offline
        connectedRef = FirebaseDatabase.getInstance().getReference(".info/connected");
        // .info/connected is a special path the database client sets to true while it holds a
        // connection; each true value hides the progress bar if the sheet is still attached.
        connectedListener = connectedRef.addValueEventListener(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                boolean connected = dataSnapshot.getValue(Boolean.class);
                if (isAdded() && binding != null && connected) {

                    binding.progressBar.setVisibility(ProgressBar.INVISIBLE);
                }
            }

            // A cancelled listener leaves the progress bar as it is.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    // get user infomation
    private void getUserInfo() {
        // Name and uid come from the signed-in user. The photo is read from preferences first; if
        // that holds "0", the account photo is used, and failing that, each provider profile with
        // a photo overwrites the previous one, so the last one wins. With nobody signed in, these
        // fields keep their earlier values.
        FirebaseUser user = mFirechatUser;
        if (user != null) {
            myUsername = user.getDisplayName();
            myUid = user.getUid();

            myPhotoUrl = sharedPref1.getString("mPhotoUrl", "0");
            if (myPhotoUrl.equals("0")) {
                if (mFirechatUser.getPhotoUrl() != null) {
                    myPhotoUrl = mFirechatUser.getPhotoUrl().toString();
                } else {
                    for (final UserInfo profile : mFirechatUser.getProviderData()) {
                        if (profile.getPhotoUrl() != null) {
                            myPhotoUrl = profile.getPhotoUrl().toString();
                        }
                    }
                }
            }

            //Save Uid Firebase
            String mUid = sharedPref1.getString("mUid", "0");
            // The uid is saved only when none is stored yet, so an existing saved uid is never
            // overwritten here.
            if (mUid.equals("0")) {
                sharedPref1.edit().putString("mUid", myUid).apply();
            }
        }
    }

    /**
     * Sends a signed-out user to sign-in. Otherwise it reveals the compose area and hides this
     * button, unless the reviewed user is the current user, in which case only the button label
     * changes.
     */
    private void handleSendButtonClick(LinearLayout linearLayout, View v) {
        if (mFirechatUser == null) {
            openAuthorizationActivity();
        } else {
            if (!userUid.equals(myUid)) {
                linearLayout.setVisibility(LinearLayout.VISIBLE);
                binding.sendButton.setVisibility(Button.INVISIBLE);
            } else {
                binding.sendButton.setText(getString(R.string.me));
            }
        }
    }

    /**
     * Same checks as the send button, but passes on to sentReviews, which either writes or removes
     * the review.
     */
    private void handleOfferButtonClick(View v) {
        if (mFirechatUser == null) {
            openAuthorizationActivity();
        } else {
            if (!userUid.equals(myUid)) {
                sentReviews();
            } else {
                binding.sendButton2.setText(getString(R.string.me));
            }
        }
    }

    /**
     * Link cards open their stored name as a URL in a browser, and a missing browser app is only
     * logged; other reviews open the reviewer's profile screen with the row's photo.
     */
    private void handleMessageClick(ChatMessageReviews myReviews, String imageUrl, View view) {
        if (mFirechatUser == null) {
            openAuthorizationActivity();
        }else{
        if (getString(R.string.alexL).equals(myReviews.getuid()) || getString(R.string.alexI).equals(myReviews.getuid())) {
            if (myReviews.getName().contains("http")) {
                try {
                    Uri uriUrl = Uri.parse(myReviews.getName());
                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                    startActivity(launchBrowser);
                } catch (ActivityNotFoundException e) {
                    Log.e("myLogs", "http " + e);
                }
            }
        } else {
            if (!userUid.equals("")) {
                openDialogExchangeUser(myReviews.getName(), imageUrl, myReviews.getuid());
            }
        }}

    }

    private void handleTextViewClick(View view) {
        openDialogExchangeReviews();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing sign-in activity in the task forward and closes
     * the ones above it; ActId names the caller as "dialogUser".
     */
    private void openAuthorizationActivity() {
        Intent intent = new Intent(requireActivity(), AuthorizationActivity.class);
        intent.putExtra("ActId", "dialogUser");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        requireActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Opens a new instance of this sheet for the same reviewed user; the MyObject2 positions match
     * what onCreateView reads: text1 name, text2 uid, text6 photo, text9 userUid.
     */
    private void openDialogExchangeReviews() {
        DialogExchangeReviews dialogFragment = new DialogExchangeReviews();
        dialogFragment.show(requireActivity().getSupportFragmentManager(), "DialogExchangeReviews");
        final Bundle args = new Bundle();
        args.putParcelable("key", new MyObject2(userName, myUid, "0", "0", "0", userPhotoUrl, "", "", userUid, "0"));
        dialogFragment.setArguments(args);

    }

    /**
     * Passes the same fields as extras named after the MyObject2 getters that carry them.
     */
    private void openDialogExchangeUser(String text, String photo, String uidT) {
        Intent intent = new Intent(requireActivity(), DialogExchangeUser.class);
        intent.putExtra("Text1", text);
        intent.putExtra("Text2", myUid);
        intent.putExtra("Text6", photo);
        intent.putExtra("Text9", uidT);
        startActivity(intent);
        requireActivity().overridePendingTransition(R.anim.bottom_in, android.R.anim.fade_out);
    }

    /**
     * Shows the whole status text with a single Ok button that dismisses the dialog.
     */
    private void openFullTextDialog(String fullText) {
        MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(requireActivity(), R.style.DialogLight);
        alert.setMessage(fullText);
        alert.setPositiveButton("Ok", DialogExchangeReviews::dismissDialog);

        alert.show();
    }

    /**
     * Static, package-visible bridge so other classes of this package can open the private
     * full-text dialog for a given status.
     */
    static void dispatchStatusClick(DialogExchangeReviews screen, UserStatus status, View view) {
        screen.openFullTextDialog(status.userStatus);
    }

    /**
     * Its signature matches DialogInterface.OnClickListener, so it can be passed as a method
     * reference.
     */
    private static void dismissDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    /**
     * Reads users/<userUid> once into UserStatus and shows its text under the header. Text longer
     * than 200 characters is cut to its first 199, HTML-escaped so it shows literally, and
     * followed by an ellipsis and a blue "Подробнее" label; tapping it opens the full text through
     * ReviewClickListener. For example, a 250-character status shows characters 0 to 198.
     */
    private void readStatus() {
        final DatabaseReference databaseMessage = mSimpleFirechatDatabaseReference.child("users").child(userUid);
        databaseMessage.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                UserStatus userStatus = dataSnapshot.getValue(UserStatus.class);
                if (userStatus != null && binding != null) {
                    binding.userStatus.setVisibility(TextView.VISIBLE);
                    binding.userStatus.setText(userStatus.userStatus);
                    if (userStatus.userStatus != null && userStatus.userStatus.length() > 200) {
                        if (getActivity() != null) {
                            String message = "<font color=" + ContextCompat.getColor(requireContext(), R.color.primaryTextColor) + ">" + TextUtils.htmlEncode(userStatus.userStatus.substring(0, 199)) + "... \n</font> <font color=#2196F3>Подробнее</font>";
                            binding.userStatus.setText(Html.fromHtml(message));

                            binding.userStatus.setOnClickListener(new ReviewClickListener(DialogExchangeReviews.this, userStatus, 0));
                        }
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Toggles the current user's review of userUid, based on offer. When offer is true, it builds
     * a review from the typed comment and the rating as text (4.0f becomes "4.0"), writes it under
     * userRewiews/<userUid> and switches the button to its remove label. When offer is false, it
     * deletes userRewiews/<userUid>/<myUid> and restores the add label.
     */
    private void sentReviews() {
        if (mFirechatUser == null) {
            openAuthorizationActivity();
        } else {
            if (offer) {
                String myReport = binding.comEditText.getText().toString();
                float rat = binding.ratingBar.getRating();

                binding.sendButton2.setText(getString(R.string.remove_review));
                offer = false;
                String sentIuser = myUid;
                String myPhoto = myPhotoUrl;
                // For the alexL and alexI accounts, a comment holding "http" becomes a link
                // review: the child key gets the comment's tenth character appended, the photo
                // becomes the web icon, and the reviewed user is marked verifiedSite "1".
                if ((myUid.equals(getString(R.string.alexL)) || myUid.equals(getString(R.string.alexI))) && myReport.contains("http")) {
                    sentIuser = myUid + myReport.charAt(9);
                    myPhoto = "https://cdn.media-host.example/img/iconwww.jpg";
                    mSimpleFirechatDatabaseReference.child("users").child(userUid).child("verifiedSite").setValue("1");
                }
                ChatMessageReviews thisReviews = new ChatMessageReviews("", "", myReport, rat + "", myUsername, myUid, myPhoto, "", "");

                mSimpleFirechatDatabaseReference.child("userRewiews").child(userUid)
                        .child(sentIuser).setValue(thisReviews);
            } else {
                binding.sendButton2.setText(getString(R.string.AddReview));
                offer = true;
                mSimpleFirechatDatabaseReference.child("userRewiews").child(userUid)
                        .child(myUid).setValue(null);
            }
        }
    }

    /**
     * Lists userRewiews/<userUid> ordered by timeMessage, keeping the last 500 children of that
     * order. Each row is delegated to bindMessage, and the adapter follows this fragment's
     * lifecycle.
     */
    private void setupAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());

        binding.messageRecyclerView.setLayoutManager(linearLayoutManager);

        final Query query = FirebaseDatabase.getInstance().getReference().child("userRewiews")
                .child(userUid).orderByChild("timeMessage").limitToLast(500);

        // initialize Adapter
        FirebaseRecyclerOptions.Builder<ChatMessageReviews> optionsBuilder = new FirebaseRecyclerOptions.Builder<>();
        optionsBuilder.setQuery(query, ChatMessageReviews.class);
        optionsBuilder.setLifecycleOwner(this);
        FirebaseRecyclerOptions<ChatMessageReviews> options = optionsBuilder.build();

        mFirebaseAdapter = new FirebaseRecyclerAdapter<ChatMessageReviews, FirechatMsgViewHolderR>(options) {
            @Override
            public FirechatMsgViewHolderR onCreateViewHolder(ViewGroup parent,
                                                             int viewType) {
                return new FirechatMsgViewHolderR(ChatReviewBinding.inflate(
                        LayoutInflater.from(parent.getContext()), parent, false));
            }

            public void onBindViewHolder(FirechatMsgViewHolderR viewHolder,
                                         int position,
                                         ChatMessageReviews chatMessageReviews) {
                bindMessage(viewHolder, chatMessageReviews);
            }
        };
        // Only insertions switch from the empty text to the list; removals do not bring the empty
        // text back.
        mFirebaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                showMessages();
            }
        });
        binding.messageRecyclerView.addItemDecoration(new DividerItemDecorationEndSpace(240));
        binding.messageRecyclerView.setLayoutManager(linearLayoutManager);
        binding.messageRecyclerView.setAdapter(mFirebaseAdapter);
    }

    /**
     * Hides the list and shows the no-reviews text.
     */
    private void showEmptyState() {
        binding.messageRecyclerView.setVisibility(RecyclerView.GONE);
        binding.empty.setVisibility(TextView.VISIBLE);
        binding.empty.setText(getString(R.string.no_reveiw));
    }

    /**
     * Shows the list and hides the empty text; called from the adapter observer on every
     * insertion.
     */
    private void showMessages() {
        binding.messageRecyclerView.setVisibility(RecyclerView.VISIBLE);
        binding.empty.setVisibility(TextView.GONE);
    }

    /**
     * Registers two live listeners. The first watches messages/<userUid + myUid>, so userUid "u1"
     * and myUid "m2" give the key "u1m2"; when nothing is stored there, the add-review button is
     * disabled and greyed. The second watches the current user's own review and, when one exists,
     * loads its rating and comment into the form and sets offer false so the next press removes
     * it.
     */
    private void updateButtonsVisibility() {
        // disable reviewing when there is no chat with this user
        DatabaseReference databaseMessage = mSimpleFirechatDatabaseReference.child("messages")
                .child(userUid + myUid);
        messageRef = databaseMessage;
        messageListener = databaseMessage.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ChatMessageReviews chatMessage = dataSnapshot.getValue(ChatMessageReviews.class);
                if (chatMessage == null) {
                    if (getActivity() != null) {
                        // Nothing here enables the button again, so it stays disabled for the life
                        // of this view.
                        binding.sendButton2.setEnabled(false);
                        binding.sendButton2.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.md_grey_500));
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        // load own existing review
        final DatabaseReference databaseMessage2 = mSimpleFirechatDatabaseReference.child("userRewiews")
                .child(userUid)
                .child(myUid);
        ownReviewRef = databaseMessage2;
        ownReviewListener = databaseMessage2.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ChatMessageReviews myRewiews = dataSnapshot.getValue(ChatMessageReviews.class);
                if (myRewiews != null) {
                    if (getActivity() != null) {
                        // The stored rating text is parsed the same way as in list rows, so "3.0"
                        // sets three stars.
                        float f = Float.parseFloat(myRewiews.getKolvo());
                        binding.ratingBar.setRating(f);
                        binding.comEditText.setText(myRewiews.getcomment());
                        binding.sendButton2.setText(getString(R.string.remove_review));
                        offer = false;
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }
}
