/*
 * Shows a live list of exchange entries for the current coin, read from the Firebase Realtime
 * Database path exchange/coins/<nomerID>, and lets the signed-in user post or withdraw one own
 * entry of type wish, offer or sell. onCreateView gets the coin from the injected repository and
 * the user from FirebaseAuth and preferences. It then builds a FirebaseRecyclerAdapter whose query
 * the chip group switches, and attaches three value listeners (own entry, any entry, connection
 * state) that onDestroyView detaches. The offer flag links the own-entry listener to sentMessage:
 * true means the send button posts, false means it deletes. Bound rows refresh other users' names
 * and online times and show cart state through per-button listeners.
 */
package com.belnolor.coins.features.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.utils.CheckedChangeListener;
import com.belnolor.coins.CoinsRepository;
import com.belnolor.coins.base.R;
import com.belnolor.coins.base.databinding.ChatExhangeBinding;
import com.belnolor.coins.base.databinding.DialogExchangeBinding;
import com.belnolor.coins.data.CoinsHelper;
import com.belnolor.coins.data.models.CoinsDetail;
import com.belnolor.coins.features.chat.data.ChatMessageExchange;
import com.belnolor.coins.features.chat.data.UserStatus;
import com.belnolor.coins.features.coins.adapter.DividerItemDecorationEndSpace;
import com.belnolor.coins.features.profile.BillingActivity;
import com.belnolor.coins.utils.DialogViewHelper;
import com.belnolor.coins.utils.MyObject;
import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.Glide;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Query;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * Fragment that the generated Hilt base class injects; coinsRepository is only usable once
 * injection has run, which the base class performs before onCreateView reads it.
 */
public class DialogExchange extends Hilt_DialogExchange {
    private final String LOG_TAG = "myLogs";
    private DialogExchangeBinding binding;
    private CoinsDetail coinDetail;
    @Inject
    CoinsRepository coinsRepository;
    /**
     * Database key of the coin being discussed; every exchange path here is built under
     * exchange/coins/<nomerID>, so it must be set before any query or listener is created.
     */
    private String nomerID;
    private String mCity, mCatalog;
    private FirebaseRecyclerAdapter<ChatMessageExchange, FirechatMsgViewHolderE> mFirebaseAdapter;
    private DatabaseReference mSimpleFirechatDatabaseReference;
    private String myUsername;
    private String myPhotoUrl;
    private String myUid;
    private String mActId;
    /**
     * Type of the entry the user will post, written as the exchange field and matched by the chip
     * queries; starts as wish and changes only through onRadioChecked.
     */
    private String mExchange = "wish";
    private FirebaseUser mFirechatUser;
    private FirebaseDatabase firebasedatabase;
    /**
     * True while the send button posts a new entry, false while it removes the user's existing
     * one; checkMyCoinOffers and sentMessage both flip it.
     */
    private boolean offer;
    /**
     * Starts true and is cleared after the first adapter insertion, so the scroll-to-top post
     * happens at most once per fragment instance.
     */
    private boolean bolleanObserver = true;
    /**
     * Premium level read from preferences; sentMessage requires at least 4 to post a sell entry.
     */
    private int mIsPremium = 0;
    private SharedPreferences sharedPref1;
    /**
     * Queries and listeners kept only so onDestroyView can detach exactly the listeners it
     * attached.
     */
    private Query myOffersRef, otherOffersRef;
    private DatabaseReference connectionRef;
    private ValueEventListener myOffersListener, otherOffersListener, connectionListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        binding = DialogExchangeBinding.inflate(inflater, container, false);
        RelativeLayout layout = binding.getRoot();

        // The root reference must exist before setupAdapter and the check listeners below build
        // their queries.
        firebasedatabase = FirebaseDatabase.getInstance();
        mSimpleFirechatDatabaseReference = firebasedatabase.getReference();
        // A missing argument bundle or parcelable throws, and the catch falls back to "0" for both
        // ids so the mActId comparison below still has a value.
        try {
            MyObject objectParcelable = getArguments().getParcelable("key");
            myUid = objectParcelable.getWhiskers();
            mActId = objectParcelable.getTail();

        } catch (Exception e) {
            myUid = "0";
            mActId = "0";
        }

        // nomerID and mCatalog come from the repository's current coin, not from the arguments, so
        // the repository must hold a coin when this fragment opens.
        coinDetail = coinsRepository.getCurrentCoins();
        nomerID = coinDetail.getNomerID();
        mCatalog = coinDetail.getYnall();
        offer = true;

        sharedPref1 = PreferenceManager.getDefaultSharedPreferences(requireActivity());

        mIsPremium = sharedPref1.getInt("PREMIUM", 0);
        // Replaces the uid taken from the arguments with the stored one; getUserInfo further down
        // replaces it again with the FirebaseAuth uid when a user is signed in.
        myUid = sharedPref1.getString("mUid", "0");
        mCity = sharedPref1.getString("mCity", "0");

        binding.radioGroup.setOnCheckedChangeListener(new CheckedChangeListener(this, 1));

        binding.chipCity.setOnCloseIconClickListener(v -> onCityClick(v));

        // When opened with ActId sell, the list starts filtered to sell entries and the chip is
        // checked to match. The chip group listener is registered only afterwards, so this
        // setChecked does not trigger a second setupAdapter call.
        if (mActId.equals("sell")) {
            setupAdapter(R.id.chipSell);
            binding.chipSell.setChecked(true);
        } else {
            setupAdapter(0);
        }

        binding.chipGroup.setOnCheckedStateChangeListener((group, checkedIds) -> DialogExchange.callChipChecked(DialogExchange.this, group, checkedIds));

        // Must run before checkMyCoinOffers, whose query filters on myUid, and it needs
        // sharedPref1, which is assigned above.
        getUserInfo();

        checkMyCoinOffers();
        checkOtherCoinOffers();

        // Both "0" and the empty string mean no saved city; otherwise the city is prefilled in the
        // input field and shown on the city chip.
        if (!mCity.equals("0") && !mCity.equals("")) {
            binding.msgEditText.setText(mCity);
            setCity(mCity);
        }

        binding.sendButton.setOnClickListener(v -> onSendClick(v));

        binding.radioButtonSell.setVisibility(View.VISIBLE);

        autoCompleteCity();
        getConnectionState();
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each reference is null if its check method never ran; binding is cleared last so late
        // callbacks that test binding for null skip their view updates.
        if (myOffersRef != null) myOffersRef.removeEventListener(myOffersListener);
        if (otherOffersRef != null) otherOffersRef.removeEventListener(otherOffersListener);
        if (connectionRef != null) connectionRef.removeEventListener(connectionListener);
        binding = null;
    }

    private void setCity(String mCity) {
        // "0" is the stored no-city value and leaves the chip text untouched.
        if (!mCity.equals("0"))
            binding.chipCity.setText("" + mCity);
    }

    private void show() {
        // Both toggles check binding because they can be called from database callbacks after the
        // view is destroyed.
        if (binding != null) {
            binding.messageRecyclerView.setVisibility(View.VISIBLE);
            binding.empty.setVisibility(View.GONE);
        }
    }

    private void showEmptyPlaceholder() {
        if (binding != null) {
            binding.messageRecyclerView.setVisibility(View.GONE);
            binding.empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Listens for any entry under this coin whose uid equals myUid. A non-null value means the
     * user already has an entry, so the post controls are hidden and the button switches to remove
     * mode.
     */
    private void checkMyCoinOffers() {
        Query ref = mSimpleFirechatDatabaseReference
                .child("exchange").child("coins")
                .child(nomerID).orderByChild("uid").equalTo(myUid);
        ValueEventListener listener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                ChatMessageExchange myOffers = snapshot.getValue(ChatMessageExchange.class);

                if (myOffers != null) {
                    // The view changes need an attached activity for getString; offer is cleared
                    // even when detached so the send toggle stays consistent.
                    if (getActivity() != null) {

                        //если оффер есть то закрывается возможность еще делать Оффера
                        binding.radioGroup.setVisibility(View.GONE);
                        binding.linearLayout2.setVisibility(View.GONE);

                        binding.sendButton.setText(getString(R.string.remove_offer));
                    }

                    offer = false;
                }
            }

            public void onCancelled(DatabaseError databaseError) {

            }
        };

        ref.addValueEventListener(listener);
        myOffersRef = ref;
        myOffersListener = listener;

    }

    /**
     * Reads at most one child only to learn whether the coin has any entries at all; zero children
     * switches to the empty placeholder. The list becomes visible again through the adapter
     * observer in setupAdapter, not here.
     */
    private void checkOtherCoinOffers() {
        Query ref11 = mSimpleFirechatDatabaseReference.child("exchange").child("coins")
                .child(nomerID).limitToFirst(1);
        ValueEventListener listener11 = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.getChildrenCount() == 0) {
                    if (binding != null) {
                        DialogExchange.callShowEmptyPlaceholder(DialogExchange.this);

                        binding.progressBar.setVisibility(View.INVISIBLE);
                    }
                }
            }

            public void onCancelled(DatabaseError databaseError) {

            }
        };

        ref11.addValueEventListener(listener11);
        otherOffersRef = ref11;
        otherOffersListener = listener11;
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Positive-button handler for the city dialog: the typed text becomes the current city, is
     * shown on the chip and is persisted, but the list is not requeried here.
     */
    private void saveCity(AutoCompleteTextView input, DialogInterface dialog, int which) {
        mCity = input.getText().toString();
        setCity(mCity);
        sharedPref1.edit().putString("mCity", mCity).apply();
    }

    /**
     * Builds a dialog holding an autocomplete field backed by the R.array.city strings; the save
     * button is handled by a DialogClickListener given this fragment and the input field.
     */
    private void alertCity() {

        String[] stringsCity = getResources().getStringArray(R.array.city);
        List<String> items = Arrays.asList(stringsCity);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (requireActivity(), android.R.layout.simple_dropdown_item_1line, items);

        final AutoCompleteTextView input = new AutoCompleteTextView(requireActivity());
        input.setAdapter(adapter);

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity(), R.style.DialogLight);
        builder.setTitle(getString(R.string.city));
        builder.setView(DialogViewHelper.wrapWithDialogMargins(requireActivity(), input));
        builder.setPositiveButton(getString(R.string.save), new com.belnolor.coins.utils.DialogClickListener(12, DialogExchange.this, input));
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                    DialogExchange.callDismissDialog(dialog, which);
                }

        );
        builder.show();
    }

    /**
     * Gives the city field in the post form the same suggestions as the dialog.
     */
    private void autoCompleteCity() {
        String[] stringsCity = getResources().getStringArray(R.array.city);
        List<String> items = Arrays.asList(stringsCity);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (requireActivity(), android.R.layout.simple_dropdown_item_1line, items);

        binding.msgEditText.setAdapter(adapter);
    }

    private void onCityClick(View view) {

        alertCity();
    }

    /**
     * Runs a transaction that returns the data unchanged, used only to obtain a fresh snapshot of
     * exchange/coins/<nomerID>. Its child count is then stored under
     * exchange/coinsInfo/<nomerViewmdCC>/childrenCount; sentMessage passes nomerID, so both sides
     * refer to the same coin.
     */
    private void fireChildrenCount(final String nomerViewmdCC) {
        DatabaseReference ref1 = mSimpleFirechatDatabaseReference.child("exchange").child("coins").child(nomerID);

        Transaction.Handler countHandler = new Transaction.Handler() {
            @NonNull
            @Override
            public Transaction.Result doTransaction(@NonNull MutableData mutableData) {
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean b, DataSnapshot dataSnapshot) {
                if (dataSnapshot != null) {
                    long count = dataSnapshot.getChildrenCount();
                    DialogExchange.getFirechatDatabase(DialogExchange.this).child("exchange").child("coinsInfo").child(nomerViewmdCC)
                            .child("childrenCount").setValue(count);
                }
            }
        };
        ref1.runTransaction(countHandler);
    }

    /**
     * Writes another user's online time and name into that user's entry for this coin. The
     * parameter myUid shadows the field and holds that other user's uid. The unchanged-data
     * transaction first confirms the read completed without error before either write.
     */
    private void setTimeOnline(String myUid, long time, String name) {
        DatabaseReference fireDB = mSimpleFirechatDatabaseReference.child("exchange").child("coins").child(nomerID).child(myUid);

        Transaction.Handler transactionHandler = new Transaction.Handler() {
            @NonNull
            @Override
            public Transaction.Result doTransaction(@NonNull MutableData mutableData) {
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean b, DataSnapshot dataSnapshot) {
                if (databaseError == null) {
                    if (b && dataSnapshot != null) {

                        // 0 and null mean "leave unchanged", which lets updateTimeOnline write the
                        // time and the name in separate calls.
                        if (time != 0) {
                            DialogExchange.getFirechatDatabase(DialogExchange.this).child("exchange").child("coins")
                                    .child(DialogExchange.getNomerId(DialogExchange.this)).child(myUid).child("timeOnline").setValue(time);
                        }

                        if (name != null) {
                            DialogExchange.getFirechatDatabase(DialogExchange.this).child("exchange").child("coins")
                                    .child(DialogExchange.getNomerId(DialogExchange.this)).child(myUid).child("name").setValue(name);
                        }
                    }
                }
            }
        };
        fireDB.runTransaction(transactionHandler);
    }

    //помещяет сообщение в адаптер
    private void bindMessage(FirechatMsgViewHolderE viewHolder, ChatMessageExchange firechatMessage) {

        // Entries with neither a city nor a comment are skipped entirely, so their row keeps
        // whatever a previous bind left in it.
        if (firechatMessage.getcity() != null || firechatMessage.getcomment() != null) {
            viewHolder.bindingChat.userTextView.setText(firechatMessage.getName());
            // A blank name triggers a lookup in users/<uid> that fills the name into the entry;
            // the row shows the new name once the database change rebinds it.
            if (TextUtils.isEmpty(firechatMessage.getName())) {
                updateTimeOnline(firechatMessage.getuid(), true);
            }
            viewHolder.bindingChat.msgTextView.setText(firechatMessage.getcity().trim());
            viewHolder.bindingChat.comTextView.setText(firechatMessage.getcomment().trim());

            // The text block is hidden only when both the trimmed city and the trimmed comment are
            // empty.
            viewHolder.bindingChat.text2LinearLayout.setVisibility(
                    firechatMessage.getcity().trim().isEmpty() && firechatMessage.getcomment().trim().isEmpty() ? View.GONE : View.VISIBLE
            );
            long ccTime = System.currentTimeMillis();

            if (firechatMessage.getuid() != null) {
                viewHolder.bindingChat.timeTextView.setVisibility(View.VISIBLE);
                long msgTime = firechatMessage.getTimeMessage();
                // Stored times are negated so newer entries sort lower; negating a negative value
                // restores the epoch millisecond value before formatting.
                if (msgTime < 0) {
                    msgTime = msgTime * (-1);
                }
                String ms = "" + DateFormat.format("dd-MM-yyyy", msgTime);
                String ss = "" + DateFormat.format("dd-MM-yyyy", ccTime);
                // Comparing dd-MM-yyyy strings detects the same calendar day in the device time
                // zone, regardless of the hour.
                if (ms.equals(ss)) {
                    viewHolder.bindingChat.timeTextView.setText(getString(R.string.today));
                } else {
                    // The l suffix makes the multiplication long: 86,400,000 × 90 = 7,776,000,000
                    // ms, which would overflow an int.
                    Long ninetyDaysMillis = 86400000 * 90l;
                    Long diffTime = ccTime - msgTime;

                    // Entries from 1 to 90 days ago get the short-time label. A negative
                    // difference hides the label: a sell entry posted today was shifted 30 days by
                    // sentMessage, so it decodes to about 30 days ahead.
                    if (diffTime <= ninetyDaysMillis && diffTime >= 0l) {
                        viewHolder.bindingChat.timeTextView.setText(getString(R.string.short_time));
                    } else {
                        viewHolder.bindingChat.timeTextView.setText("");
                        viewHolder.bindingChat.timeTextView.setVisibility(View.GONE);
                    }
                }

                viewHolder.bindingChat.uidView.setText(firechatMessage.getuid());
            } else {
                // An entry without uid is removed from the database by the key of its row, so it
                // disappears on the next adapter update.
                String key = mFirebaseAdapter.getRef(viewHolder.getBindingAdapterPosition()).getKey();
                Log.e(LOG_TAG, "призраки " + key);
                firebasedatabase.getReference().child("exchange").child("coins").child(nomerID).child(key).setValue(null);
            }

            String url;
            // The default icon address chosen here is only passed on to the user dialog; the row
            // itself shows the local placeholder drawable.
            if (firechatMessage.getPhotoUrl() == null) {

                viewHolder.bindingChat.userImageView.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.user_default));
                url = "https://static.example/img/ic_account_circle_black_36dp.png";
            } else {
                Glide.with(DialogExchange.this)
                        .load(firechatMessage.getPhotoUrl())
                        .error(R.drawable.user_default)
                        .into(viewHolder.bindingChat.userImageView);
                url = firechatMessage.getPhotoUrl();
            }

            if (firechatMessage.getExchange() != null) {
                viewHolder.bindingChat.imageExchange.setVisibility(View.VISIBLE);

                // wish and sell get their own badge colour and labels; any other non-null value,
                // such as offer, falls to the default badge. Only sell shows a price and the cart
                // button.
                switch (firechatMessage.getExchange()) {
                    case "wish":
                        TextDrawable drawable = TextDrawable.builder()
                                .buildRoundRect(getString(R.string.looking), ContextCompat.getColor(viewHolder.bindingChat.imageExchange.getContext(), R.color.md_blue_500), 20);
                        viewHolder.bindingChat.imageExchange.setImageDrawable(drawable);
                        viewHolder.bindingChat.itemPrice.setVisibility(View.GONE);
                        viewHolder.bindingChat.addToCart.setVisibility(View.GONE);

                        break;
                    case "sell":

                        TextDrawable drawable1 = TextDrawable.builder()
                                .buildRoundRect(getString(R.string.selltext), ContextCompat.getColor(viewHolder.bindingChat.imageExchange.getContext(), R.color.md_light_green_600), 20);
                        viewHolder.bindingChat.imageExchange.setImageDrawable(drawable1);
                        viewHolder.bindingChat.itemPrice.setVisibility(View.VISIBLE);

                        if (firechatMessage.getKolvo() != null) {
                            TextDrawable drawable2 = TextDrawable.builder()
                                    .buildRoundRect(firechatMessage.getKolvo(), ContextCompat.getColor(viewHolder.bindingChat.imageExchange.getContext(), R.color.md_light_green_600), 20);
                            viewHolder.bindingChat.itemPrice.setImageDrawable(drawable2);
                        }

                        viewHolder.bindingChat.addToCart.setVisibility(View.VISIBLE);
                        viewHolder.bindingChat.addToCart.setText(getString(R.string.add_to_cart));
                        viewHolder.bindingChat.addToCart.setBackgroundTintList(ContextCompat.getColorStateList(viewHolder.bindingChat.addToCart.getContext(), R.color.colorAccent));

                        // The cart lookup uses the seller's uid and the entry's text, matching the
                        // path addToCart writes.
                        in_cart(firechatMessage.getuid(), firechatMessage.getText(), viewHolder.bindingChat.addToCart);

                        break;
                    default:
                        TextDrawable drawable2 = TextDrawable.builder()
                                .buildRoundRect(getString(R.string.suggest), ContextCompat.getColor(viewHolder.bindingChat.imageExchange.getContext(), R.color.md_green_500), 20);
                        viewHolder.bindingChat.imageExchange.setImageDrawable(drawable2);
                        viewHolder.bindingChat.itemPrice.setVisibility(View.GONE);
                        viewHolder.bindingChat.addToCart.setVisibility(View.GONE);

                        break;
                }
            } else {
                viewHolder.bindingChat.imageExchange.setVisibility(View.GONE);
            }

            // updateTimeOnline stores the negated online value, so timeOnline + ccTime is the time
            // since that value. For example, a user last online 100 days ago gives 8,640,000,000
            // ms, above 92 days (7,948,800,000 ms). That row gets the placeholder image and its
            // time is refreshed. A value of 0 means it was never filled.
            if (firechatMessage.getuid() != null && (firechatMessage.getTimeOnline() == 0 || ((firechatMessage.getTimeOnline() + ccTime) > (3600000L * 24 * 92)))) {
                Glide.with(DialogExchange.this)
                        .load(R.drawable.icon_undraw_feeling_blue_4b7q)
                        .into(viewHolder.bindingChat.userImageView);
                updateTimeOnline(firechatMessage.getuid(), false);
            }

            // Click handlers are set on every bind so a recycled row always acts on the entry it
            // now shows.
            viewHolder.bindingChat.addToCart.setOnClickListener(v -> DialogExchange.callAddToCart(DialogExchange.this, (firechatMessage), v));

            viewHolder.bindingChat.linearLayout.setOnClickListener(v -> DialogExchange.callOpenUserDialog(DialogExchange.this, (firechatMessage), url, v));
        }
    }

    /**
     * A recycled button keeps in its tag a Runnable that detaches the listener from its previous
     * bind; running it first ensures each button watches only one cart path at a time. The new
     * listener marks the button as in cart while exchange/userCart/<myUid>/<catalogKey>/<coins>
     * holds a value.
     */
    private void in_cart(String catalogKey, String coins, Button button) {

        Object previous = button.getTag();
        if (previous instanceof Runnable) {
            ((Runnable) previous).run();
        }

        DatabaseReference query = mSimpleFirechatDatabaseReference.child("exchange").child("userCart").child(myUid).child(catalogKey).child(coins);
        ValueEventListener listener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                ChatMessageExchange one = snapshot.getValue(ChatMessageExchange.class);

                if ((one != null)) {
                    if (DialogExchange.getBinding(DialogExchange.this) != null) {
                        button.setText(requireActivity().getString(R.string.in_cart));
                        button.setBackgroundTintList(ContextCompat.getColorStateList(button.getContext(), R.color.md_light_green_600));
                    }
                }
            }

            public void onCancelled(DatabaseError databaseError) {

            }
        };

        query.addValueEventListener(listener);
        button.setTag((Runnable) () -> query.removeEventListener(listener));
    }

    /**
     * Signed-out users are sent to authorization. Otherwise the entry is copied with the current
     * time negated (newest sorts lowest) and written both per item and per seller. It is then
     * logged as an analytics add-to-cart event.
     */
    private void addToCart(ChatMessageExchange fm, View view) {
        if (mFirechatUser == null) {
            openAuthorizationActivity();
            return;
        }

        Toast.makeText(requireActivity(), getString(R.string.Added_cart_Profile), Toast.LENGTH_LONG).show();

        long ccTime1;
        ccTime1 = System.currentTimeMillis();
        ccTime1 = ccTime1 * (-1);

        ChatMessageExchange cartItem = new ChatMessageExchange(fm.getText(), fm.getcity(), fm.getcomment(), fm.getKolvo(), fm.getName(), fm.getuid(), fm.getPhotoUrl(), fm.getExchange(), fm.getCatalog(), 1, ccTime1);

        mSimpleFirechatDatabaseReference.child("exchange").child("userCart").child(myUid).child(fm.getuid()).child(fm.getText())
                .setValue(cartItem);

        mSimpleFirechatDatabaseReference.child("exchange").child("userCartList").child(myUid).child(fm.getuid())
                .setValue(cartItem);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, fm.getText());
        // Strips the " ₽" suffix added by sentMessage before parsing, for example "150 ₽" gives
        // 150.0.
        if (fm.getKolvo() != null)
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(fm.getKolvo().replace(" ₽", "")));
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);
    }

    /**
     * Requires a signed-in user; entries whose uid is the empty string do not open the user
     * dialog.
     */
    private void openUserDialog(ChatMessageExchange fm, String url, View view) {
        if (mFirechatUser == null) {
            openAuthorizationActivity();
            return;
        }
        if (!fm.getuid().equals("")) {
            openDialogExchangeUser(fm.getName(), url, fm.getuid());
        }
    }

    /**
     * Selecting sell also reveals the price field that sentMessage requires for sell entries.
     */
    private void onRadioChecked(RadioGroup radioGroup, int rid) {
        if (rid == View.NO_ID) {
            Log.e(LOG_TAG, "Ничего не выбрано");
        } else if (rid == R.id.radioButtonWish) {
            mExchange = "wish";
        } else if (rid == R.id.radioButtonOffer) {
            mExchange = "offer";
        } else if (rid == R.id.radioButtonSell) {
            mExchange = "sell";
            binding.priceText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first checked chip selects the filter; with no chip checked, setupAdapter(0) falls back
     * to the unfiltered list.
     */
    private void onChipChecked(ChipGroup group, List<Integer> checkedIds) {
        if (!checkedIds.isEmpty()) {
            setupAdapter(checkedIds.get(0));
        } else {
            setupAdapter(0);
        }
    }

    private void onSendClick(View view) {
        sentMessage();

    }

    /**
     * With offer true, the form is posted; with offer false, the user's entry is deleted. Either
     * way fireChildrenCount then refreshes the stored entry count for the coin.
     */
    private void sentMessage() {
        if (mFirechatUser == null) {
            openAuthorizationActivity();
            return;
        }

        if (offer) {
            mCity = binding.msgEditText.getText().toString();
            // The comment is stored with a leading space; bindMessage trims it when displaying.
            String comment = " " + binding.comEditText.getText().toString();

            String kolvo = "1";

            long ccTime;
            ccTime = System.currentTimeMillis();
            // Negated time makes newer entries sort first in ascending timeMessage order.
            ccTime = ccTime * (-1);

            // Sell entries need a price and premium level 4 or more; either failure returns before
            // the UI or database changes.
            if (mExchange.equals("sell")) {

                if (binding.priceText.getText().toString().equals("")) {
                    Toast.makeText(requireActivity(), "Укажите цену", Toast.LENGTH_SHORT).show();
                    return;
                }


                // Below level 4, the dialog's OK button leads to the billing screen through
                // callBillingRedirect.
                if (mIsPremium < 4) {

                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity(), R.style.DialogLight);
                    builder.setMessage(R.string.for_numizmat);
                    builder.setPositiveButton("OK",

                            (arg0, arg1) -> DialogExchange.callBillingRedirect(DialogExchange.this, arg0, arg1)

                    );
                    builder.setCancelable(true);

                    builder.show();
                    return;
                }

                kolvo = binding.priceText.getText().toString() + " ₽";
                // Subtracting 30 days moves a sell entry 30 days ahead in the negated ordering,
                // for example -1,000,000,000,000 becomes -1,002,592,000,000.
                ccTime = ccTime - 1000L * 60 * 60 * 24 * 30;
            }
            // The UI switches to remove mode before the write, matching what the own-entry
            // listener would do once it sees the new entry.
            binding.sendButton.setText(getString(R.string.remove_offer));
            offer = false;


            binding.radioGroup.setVisibility(View.GONE);
            binding.linearLayout2.setVisibility(View.GONE);

            sharedPref1.edit().putString("mCity", mCity).apply();

            // The negated time fills both the message time and the online time fields; the entry
            // is written under the coin and under the user's own list.
            ChatMessageExchange fm1 = new ChatMessageExchange(nomerID, mCity, comment, kolvo, myUsername, myUid, myPhotoUrl, mExchange, mCatalog, ccTime, ccTime);
            mSimpleFirechatDatabaseReference.child("exchange").child("coins").child(nomerID)
                    .child(myUid).setValue(fm1);

            mSimpleFirechatDatabaseReference.child("exchange").child("user").child(myUid).child(nomerID).setValue(fm1);

            // Sell entries hand their price string (for example "150 ₽") to CoinsHelper.swapCoins
            // instead of the type name.
            String natural = mExchange;
            if (natural.equals("sell"))
                natural = kolvo;

            CoinsHelper.swapCoins(natural, nomerID, requireContext());

        } else {

            binding.sendButton.setText(getString(R.string.addoffer));
            binding.radioGroup.setVisibility(View.VISIBLE);
            binding.linearLayout2.setVisibility(View.VISIBLE);

            offer = true;
            // Removing clears both copies written on posting; swapCoins then receives an empty
            // string for this coin.
            mSimpleFirechatDatabaseReference.child("exchange").child("user")
                    .child(myUid).child(nomerID).setValue(null);

            mSimpleFirechatDatabaseReference.child("exchange").child("coins")
                    .child(nomerID).child(myUid).setValue(null);

            CoinsHelper.swapCoins("", nomerID, requireContext());

        }

        fireChildrenCount(nomerID);
    }

    /**
     * Reads the signed-in user. The photo comes from the stored preference, else the account
     * photo, else the last provider that has one. The uid is saved to preferences only if none was
     * stored yet.
     */
    private void getUserInfo() {
        FirebaseAuth mFirebaseAuth = FirebaseAuth.getInstance();
        mFirechatUser = mFirebaseAuth.getCurrentUser();
        if (mFirechatUser != null) {
            myUsername = mFirechatUser.getDisplayName();
            myUid = mFirechatUser.getUid();
            myPhotoUrl = sharedPref1.getString("mPhotoUrl", "0");
            if (myPhotoUrl.equals("0")) {
                if (mFirechatUser.getPhotoUrl() != null) {
                    myPhotoUrl = mFirechatUser.getPhotoUrl().toString();
                } else {

                    for (UserInfo profile : mFirechatUser.getProviderData()) {
                        if (profile.getPhotoUrl() != null) {
                            myPhotoUrl = profile.getPhotoUrl().toString();
                        }
                    }
                }
            }

            if (sharedPref1.getString("mUid", "0").equals("0"))
                sharedPref1.edit().putString("mUid", myUid).apply();
        }
    }

    /**
     * Picks the query for the chip: offer, sell and wish filter on the exchange field, city
     * filters on the current city, and anything else orders all entries by timeMessage. Each query
     * is capped at the last 200. The adapter is created once and later only given new options.
     */
    private void setupAdapter(int chip) {
        Query messageRef;
        int size = 200;
        LinearLayoutManager manager = new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false);
        binding.messageRecyclerView.setLayoutManager(manager);
        if (chip == R.id.chipOffer) {
            binding.linearLayout.setVisibility(View.GONE);
            messageRef = firebasedatabase.getReference().child("exchange").child("coins").child(nomerID).orderByChild("exchange").equalTo("offer").limitToLast(size);
        } else if (chip == R.id.chipSell) {
            binding.linearLayout.setVisibility(View.GONE);
            messageRef = firebasedatabase.getReference().child("exchange").child("coins").child(nomerID).orderByChild("exchange").equalTo("sell").limitToLast(size);
        } else if (chip == R.id.chipWish) {
            binding.linearLayout.setVisibility(View.GONE);
            messageRef = firebasedatabase.getReference().child("exchange").child("coins").child(nomerID).orderByChild("exchange").equalTo("wish").limitToLast(size);
        } else if (chip == R.id.chipCity) {

            // The city filter cannot run without a city, so the chip is unchecked and the city
            // dialog opens instead; the previous query stays in place.
            if (mCity.equals("0") || mCity.equals("")) {
                binding.chipCity.setChecked(false);
                alertCity();
                return;
            }
            binding.linearLayout.setVisibility(View.GONE);
            messageRef = firebasedatabase.getReference().child("exchange").child("coins").child(nomerID).orderByChild("city").equalTo(mCity).limitToLast(size);
        } else {
            binding.linearLayout.setVisibility(View.VISIBLE);
            messageRef = firebasedatabase.getReference().child("exchange").child("coins").child(nomerID).orderByChild("timeMessage").limitToLast(size);
        }

        FirebaseRecyclerOptions.Builder<ChatMessageExchange> options = new FirebaseRecyclerOptions.Builder<>();
        options.setQuery(messageRef, ChatMessageExchange.class);
        // Binding the options to the fragment lifecycle lets FirebaseUI start and stop listening
        // with it, so no explicit startListening or stopListening is needed here.
        options.setLifecycleOwner(this);
        FirebaseRecyclerOptions<ChatMessageExchange> adapterE = options.build();

        if (mFirebaseAdapter == null) {
            mFirebaseAdapter = new FirebaseRecyclerAdapter<ChatMessageExchange, FirechatMsgViewHolderE>(adapterE) {
                {
                    setHasStableIds(true);
                }

                // stable ids are derived from the database key of each entry
                @Override
                public long getItemId(int position) {
                    // Stable ids come from the key's hashCode; -1 is returned when the key is null
                    // or the lookup throws.
                    long key = -1;
                    try {
                        String stringKey = getRef(position).getKey();
                        if (stringKey != null) {
                            key = stringKey.hashCode();
                        }
                    } catch (Exception ex) {
                    }
                    return key;
                }

                @Override
                public void onBindViewHolder(@NonNull FirechatMsgViewHolderE viewHolder, int position, @NonNull ChatMessageExchange chatMessageExchange) {
                    callBindMessage(DialogExchange.this, viewHolder, chatMessageExchange);
                }

                @NonNull
                @Override
                public FirechatMsgViewHolderE onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
                    ChatExhangeBinding itemBinding = ChatExhangeBinding.inflate(LayoutInflater.from(viewGroup.getContext()),
                            viewGroup, false);

                    return new FirechatMsgViewHolderE(itemBinding);
                }
            };

            // The first insertion after loading reveals the list and hides the progress bar, since
            // the empty-state listener only handles the zero-entry case.
            mFirebaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    DialogExchange.callShow(DialogExchange.this);
                    binding.progressBar.setVisibility(View.INVISIBLE);
                    // scroll to the top only after the first insertion
                    if (DialogExchange.isObserverEnabled(DialogExchange.this)) {
                        binding.messageRecyclerView.post(new AdapterNotifyRunnable(DialogExchange.this, 1));
                        DialogExchange.disableObserver(DialogExchange.this);
                    }
                }
            });

            binding.messageRecyclerView.addItemDecoration(new DividerItemDecorationEndSpace(240));
            // Item animations are turned off and fixed size is set before the adapter is attached.
            binding.messageRecyclerView.setItemAnimator(null);
            binding.messageRecyclerView.setHasFixedSize(true);
            binding.messageRecyclerView.setLayoutManager(manager);
            binding.messageRecyclerView.setAdapter(mFirebaseAdapter);
        } else {
            mFirebaseAdapter.updateOptions(adapterE);
            // Reattaches decoration and adapter only when the RecyclerView has no adapter;
            // otherwise updateOptions alone swaps the query.
            if (binding.messageRecyclerView.getAdapter() == null) {
                binding.messageRecyclerView.addItemDecoration(new DividerItemDecorationEndSpace(240));
                binding.messageRecyclerView.setItemAnimator(null);
                binding.messageRecyclerView.setHasFixedSize(true);
                binding.messageRecyclerView.setAdapter(mFirebaseAdapter);
            }
        }

    }

    /**
     * Scrolls the list to its first row; it reads binding without a null check, so it must run
     * while the view exists.
     */
    static void dispatchRun(DialogExchange fragment) {
        fragment.binding.messageRecyclerView.scrollToPosition(0);
    }

    /**
     * Opens the chat with another user, passing their name, the current uid, the photo address and
     * the other user's uid as extras.
     */
    private void openDialogExchangeUser(String username, String photoUrl, String number) {
        Intent intent = new Intent(requireActivity(), DialogExchangeUser.class);
        intent.putExtra("Text1", username);
        intent.putExtra("Text2", myUid);
        intent.putExtra("Text6", photoUrl);
        intent.putExtra("Text9", number);

        startActivity(intent);
        requireActivity().overridePendingTransition(R.anim.bottom_in, android.R.anim.fade_out);
    }

    /**
     * Sends signed-out users to authorization with ActId set to dialog; FLAG_ACTIVITY_CLEAR_TOP
     * reuses an existing instance in the task.
     */
    private void openAuthorizationActivity() {
        Intent intent = new Intent(requireActivity(), AuthorizationActivity.class);
        intent.putExtra("ActId", "dialog");

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        requireActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Reads users/<otherUid> through an unchanged-data transaction and copies the negated online
     * time into that user's entry for this coin. With collectInfo set and a non-empty user name, a
     * second call writes only the name, since the time argument 0 is skipped.
     */
    private void updateTimeOnline(final String otherUid, final boolean collectInfo) {
        if (otherUid != null) {
            DatabaseReference databaseReference = mSimpleFirechatDatabaseReference.child("users").child(otherUid);

            Transaction.Handler transactionHandler = new Transaction.Handler() {
                @NonNull
                @Override
                public Transaction.Result doTransaction(@NonNull MutableData mutableData) {
                    return Transaction.success(mutableData);
                }

                @Override
                public void onComplete(DatabaseError databaseError, boolean b, DataSnapshot dataSnapshot) {
                    if (databaseError == null) {
                        if (b && dataSnapshot != null) {
                            UserStatus onlinestatus = dataSnapshot.getValue(UserStatus.class);
                            if (onlinestatus != null) {
                                long timeOnline = onlinestatus.getOnline();
                                timeOnline = timeOnline * -1;

                                DialogExchange.callSetTimeOnline(DialogExchange.this, timeOnline, otherUid, null);


                                if (collectInfo) {
                                    if (!onlinestatus.getUserName().isEmpty())
                                        DialogExchange.callSetTimeOnline(DialogExchange.this, 0, otherUid, onlinestatus.getUserName());

                                }
                            }
                        }
                    }
                }
            };
            databaseReference.runTransaction(transactionHandler);
        }
    }

    /**
     * .info/connected is Firebase's built-in connection flag; once it reports true, the progress
     * bar is hidden even if no entries have arrived.
     */
    private void getConnectionState() {

        DatabaseReference myConnectionsRef = firebasedatabase.getReference(".info/connected");

        ValueEventListener listener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                Boolean connected = snapshot.getValue(Boolean.class);

                if (connected) {
                    if (DialogExchange.getBinding(DialogExchange.this) != null) {
                        binding.progressBar.setVisibility(View.INVISIBLE);
                    }
                }
            }

            public void onCancelled(DatabaseError databaseError) {

            }
        };

        myConnectionsRef.addValueEventListener(listener);
        connectionRef = myConnectionsRef;
        connectionListener = listener;

    }

    /**
     * Holds the generated row binding so bindMessage can reach each row view without repeated
     * lookups.
     */
    public static class FirechatMsgViewHolderE extends RecyclerView.ViewHolder {
        public final ChatExhangeBinding bindingChat;

        public FirechatMsgViewHolderE(ChatExhangeBinding itemBinding) {
            super(itemBinding.getRoot());
            bindingChat = itemBinding;
        }

    }

    /**
     * Public static forwarders expose the private handlers and fields to code outside this class;
     * each takes the fragment explicitly and does nothing but delegate.
     */
    public static void callCityClick(DialogExchange chatFragment, View view) {
        chatFragment.onCityClick(view);
    }

    public static void callAddToCart(DialogExchange chatFragment, ChatMessageExchange fm, View view) {
        chatFragment.addToCart(fm, view);
    }

    public static void callOpenUserDialog(DialogExchange chatFragment, ChatMessageExchange fm, String url, View view) {
        chatFragment.openUserDialog(fm, url, view);
    }

    public static void callRadioChecked(DialogExchange chatFragment, RadioGroup radioGroup, int rid) {
        chatFragment.onRadioChecked(radioGroup, rid);
    }


    public static void callChipChecked(DialogExchange chatFragment, ChipGroup group, List<Integer> checkedIds) {
        chatFragment.onChipChecked(group, checkedIds);
    }

    public static void callSendClick(DialogExchange chatFragment, View view) {
        chatFragment.onSendClick(view);
    }

    public static void callSaveCity(DialogExchange chatFragment, AutoCompleteTextView input, DialogInterface dialog, int which) {
        chatFragment.saveCity(input, dialog, which);
    }

    public static void callDismissDialog(DialogInterface dialog, int which) {
        dismissDialog(dialog, which);
    }

    public static void callShow(DialogExchange chatFragment) {
        chatFragment.show();
    }

    /**
     * Switches the send button's meaning to removal without changing any view.
     */
    public static void clearOffer(DialogExchange chatFragment) {
        chatFragment.offer = false;
    }

    public static DialogExchangeBinding getBinding(DialogExchange chatFragment) {
        return chatFragment.binding;
    }

    public static void callBindMessage(DialogExchange chatFragment, FirechatMsgViewHolderE viewHolder, ChatMessageExchange fm) {
        chatFragment.bindMessage(viewHolder, fm);
    }

    /**
     * Argument order differs from setTimeOnline: the time comes before the uid here and is passed
     * second there.
     */
    public static void callSetTimeOnline(DialogExchange chatFragment, long l, String otherUid, String name) {
        chatFragment.setTimeOnline(otherUid, l, name);
    }

    public static void callShowEmptyPlaceholder(DialogExchange chatFragment) {
        chatFragment.showEmptyPlaceholder();
    }

    /**
     * Opens the billing screen from the premium dialog; the dialog and button arguments are not
     * used.
     */
    private void onBillingRedirect(DialogInterface dialog, int whichButton) {
        Intent intent = new Intent();
        intent.setClass(requireActivity(), BillingActivity.class);
        startActivity(intent);
        requireActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public static void callBillingRedirect(DialogExchange chatFragment, DialogInterface dialog, int whichButton) {
        chatFragment.onBillingRedirect(dialog, whichButton);
    }


    /**
     * Read and cleared by the adapter observer to limit the initial scroll to one time.
     */
    public static boolean isObserverEnabled(DialogExchange chatFragment) {
        return chatFragment.bolleanObserver;
    }

    public static DatabaseReference getFirechatDatabase(DialogExchange chatFragment) {
        return chatFragment.mSimpleFirechatDatabaseReference;
    }

    public static String getNomerId(DialogExchange chatFragment) {
        return chatFragment.nomerID;
    }

    /**
     * Once cleared, the flag stays false for this fragment instance, so later insertions never
     * trigger the scroll again.
     */
    public static void disableObserver(DialogExchange chatFragment) {
        chatFragment.bolleanObserver = false;
    }
}
