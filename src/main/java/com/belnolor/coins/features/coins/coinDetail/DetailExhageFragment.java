/*
 * Shows the exchange section of a coin's detail screen, reading live from the Firebase Realtime
 * Database under exchange/. It shows the current user's own listing for the coin, another user's
 * saved listing, and the number of exchange offers on the chat button. init rebuilds all of this
 * from the repository's current catalog and coin, first removing earlier listeners, and runs on
 * every onResume and on every MessageEvent delivered while the fragment is started. Each listener
 * is registered through listen, and the remover it returns is kept in listenerRemovers or
 * cartRemovers so that onStop and the next init can detach it. showUserExchange fills an included
 * row layout, makes the row open a user dialog when clicked, and makes its cart button write the
 * listing into the current user's cart.
 */
package com.belnolor.coins.features.coins.coinDetail;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.belnolor.coins.CoinsRepository;
import com.belnolor.coins.base.R;
import com.belnolor.coins.base.databinding.FragmentDetailExhageBinding;
import com.belnolor.coins.data.CoinsHelper;
import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.data.models.CoinsDetail;
import com.belnolor.coins.features.chat.DialogExchange;
import com.belnolor.coins.features.chat.DialogExchangeUser;
import com.belnolor.coins.features.chat.data.ChatMessageExchange;
import com.belnolor.coins.utils.MessageEvent;
import com.belnolor.coins.utils.MyObject;
import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dagger.hilt.android.AndroidEntryPoint;

import de.hdodenhof.circleimageview.CircleImageView;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


@AndroidEntryPoint
public class DetailExhageFragment extends Hilt_DetailExhageFragment {

    private final String LOG_TAG = "myLogs";
    private String mCatalogId;
    private CoinsDetail coinDetail;
    /**
     * Both user ids default to "0", which the code treats as "no user"; init reloads them each
     * time from the preference keys mUid and userUid.
     */
    private String mUid = "0";
    /**
     * Id of another user whose saved listing for this coin is shown in include2; the value "0"
     * skips that listener entirely.
     */
    private String userUid = "0";
    private DatabaseReference mDatabaseReference;
    private SharedPreferences sPref;
    private String nomerId;
    private Catalog catalog;
    private FragmentDetailExhageBinding binding;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Removers for the listeners registered in init; each Runnable detaches one ValueEventListener
     * from the reference it was added to.
     */
    private final List<Runnable> listenerRemovers = new ArrayList<>();
    /**
     * Holds one remover per cart button, so a row redrawn by a new snapshot replaces its old cart
     * listener instead of adding a second one.
     */
    private final Map<Button, Runnable> cartRemovers = new HashMap<>();

    @Inject
    CoinsRepository coinsRepository;
    private String name;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle arg2) {
        binding = FragmentDetailExhageBinding.inflate(inflater, container, false);

        mDatabaseReference = FirebaseDatabase.getInstance().getReference();
        sPref = PreferenceManager.getDefaultSharedPreferences(requireContext());

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        binding.chatButton.setOnClickListener(v -> {
            onChatButtonClick(v);
        });

        return binding.getRoot();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only from onStart to onStop, so MessageEvent-triggered reloads happen
        // only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        // Detaches every database listener so no callback updates views after stop; the init
        // called from onResume registers them again.
        removeListeners();
        super.onStop();
    }

    /**
     * Attaches the listener and returns a Runnable that removes that same listener from that same
     * reference; callers store the Runnable to undo the registration later.
     */
    private Runnable listen(DatabaseReference ref, ValueEventListener listener) {
        ref.addValueEventListener(listener);
        return () -> ref.removeEventListener(listener);
    }

    /**
     * Runs both kinds of remover and then empties both collections, so the lists do not grow with
     * each init.
     */
    private void removeListeners() {
        for (Runnable remover : listenerRemovers) remover.run();
        listenerRemovers.clear();
        for (Runnable remover : cartRemovers.values()) remover.run();
        cartRemovers.clear();
    }

    /**
     * When the repository has no current catalog or no current coin, this only detaches listeners
     * and leaves the views as they were.
     */
    private void init() {
        // Clears the listeners of a previous call first, because onResume and MessageEvent both
        // call init and each call adds up to three new listeners.
        removeListeners();
        catalog = coinsRepository.getCurrentCatalog();
        if (catalog != null){
            mCatalogId = catalog.getCatid();

            coinDetail = coinsRepository.getCurrentCoins();
            if (coinDetail != null){
                nomerId = coinDetail.getNomerID();
                name = coinDetail.getName();

                userUid = sPref.getString("userUid", "0");
                // Id Пользователя
                mUid = sPref.getString("mUid", "0");

                // include and include2 are the two row layouts filled by showUserExchange: include
                // shows the mUid entry and include2 shows the userUid entry.
                View include = binding.getRoot().findViewById(R.id.include);
                View include2 = binding.getRoot().findViewById(R.id.include2);

                // A catalog id containing "mycatalog" hides the whole exchange section and
                // registers no listeners.
                if (mCatalogId != null && mCatalogId.contains("mycatalog")) {
                    binding.chatButton.setVisibility(View.GONE);
                    include.setVisibility(View.GONE);
                    include2.setVisibility(View.GONE);
                    binding.viewA.setVisibility(View.GONE);
                } else {
                    binding.chatButton.setVisibility(View.VISIBLE);
                    binding.viewA.setVisibility(View.VISIBLE);

                    // Both ids are path segments in the child() calls below, so if either one is
                    // null the listeners are skipped and only their values are logged.
                    if (nomerId != null && mUid != null) {
                        // Listens to the current user's own entry for this coin at
                        // exchange/coins/<nomerId>/<mUid>.
                        listenerRemovers.add(listen(mDatabaseReference.child("exchange").child("coins").child(nomerId).child(mUid), new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                ChatMessageExchange modelChatExch = snapshot.getValue(ChatMessageExchange.class);
                                // isAdded guards requireContext and the view updates, because a
                                // snapshot can arrive after the fragment is detached.
                                if (isAdded()) {
                                    if (modelChatExch != null) {
                                        if (modelChatExch.getExchange() != null) {
                                            String exchange = modelChatExch.getExchange();
                                            // Обработка обмена своей монеты
                                            String kolvo = "";
                                            // For a "sell" entry, the value passed on is the price
                                            // held in kolvo; for any other type it is the exchange
                                            // string itself, so "wish" is passed as "wish".
                                            if (exchange.equals("sell")) {
                                                kolvo = modelChatExch.getKolvo();
                                            } else {
                                                kolvo = exchange;
                                            }
                                            // CoinsHelper.swapCoins receives this value together
                                            // with the coin id and the context on every snapshot
                                            // of the entry.
                                            CoinsHelper.swapCoins(kolvo, nomerId, requireContext());
                                        }
                                        // The row is shown even when getExchange is null; in that
                                        // case showUserExchange hides the type badge.
                                        include.setVisibility(View.VISIBLE);
                                        showUserExchange(include, modelChatExch.getuid(), modelChatExch.getcity(), modelChatExch.getName(),
                                                modelChatExch.getcomment(), modelChatExch.getTimeMessage(), modelChatExch.getPhotoUrl(),
                                                modelChatExch.getExchange(), modelChatExch.getKolvo());
                                    } else {
                                        // Обработка обмена своей монеты
                                        String kolvo = "";
                                        // When the user has no entry for this coin, swapCoins is
                                        // called with an empty string.
                                        CoinsHelper.swapCoins(kolvo, nomerId, requireContext());

                                        include.setVisibility(View.GONE);
                                    }
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {
                                // A failed read hides the row instead of leaving stale content.
                                include.setVisibility(View.GONE);
                            }
                        }));

                        // Проверка на сохраненный обмен по пользователю
                        include2.setVisibility(View.GONE);
                        // "0" is the default when the preference is missing, so the second row is
                        // loaded only when a userUid has been stored.
                        if (!userUid.equals("0")) {
                            // Works like the first listener but for the other user's entry, and it
                            // does not call swapCoins.
                            listenerRemovers.add(listen(mDatabaseReference.child("exchange").child("coins").child(nomerId).child(userUid), new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                    if (isAdded()) {
                                        ChatMessageExchange modelChatExch = snapshot.getValue(ChatMessageExchange.class);
                                        if (modelChatExch != null) {
                                            include2.setVisibility(View.VISIBLE);
                                            showUserExchange(include2, modelChatExch.getuid(), modelChatExch.getcity(), modelChatExch.getName(),
                                                    modelChatExch.getcomment(), modelChatExch.getTimeMessage(), modelChatExch.getPhotoUrl(),
                                                    modelChatExch.getExchange(), modelChatExch.getKolvo());
                                        } else {
                                            include2.setVisibility(View.GONE);
                                        }
                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError error) {
                                    include2.setVisibility(View.GONE);
                                }
                            }));
                        }

                        // Количество в обменах
                        listenerRemovers.add(listen(mDatabaseReference.child("exchange").child("coinsInfo").child(nomerId).child("childrenCount"), new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // проверка на то что фрагмент прикреплен к контекту перед отображением и доступом к ресурсам фрагмента
                                if (isAdded() && binding != null) {
                                    // получение количества сообщений в обменах (childrenCount счетчик)
                                    if (dataSnapshot.exists() && dataSnapshot.getValue() != null) {
                                        // The counter is read from
                                        // coinsInfo/<nomerId>/childrenCount and compared as a
                                        // string, so "0" gives the bare label and 7 gives the
                                        // label followed by " (7)".
                                        String childrenCount = dataSnapshot.getValue().toString();
                                        if (childrenCount.equals("0")) {
                                            binding.chatButton.setText(getString(R.string.exchange));
                                        } else {
                                            binding.chatButton.setText(getString(R.string.exchange) +
                                                    " (" + dataSnapshot.getValue() + ")");
                                            // Counts under 10 are checked against the real number
                                            // of entries; for example, a stored 3 with 4 entries
                                            // is rewritten to 4, which fires this listener again
                                            // with 4 and then matches.
                                            if (Integer.parseInt(dataSnapshot.getValue().toString()) < 10) {
                                                // проверка по загрузке всех обменов на счетчик
                                                fireChildrenCount(Integer.parseInt(dataSnapshot.getValue().toString()));
                                            }
                                        }
                                    } else {
                                        // A missing or null counter also shows the bare label.
                                        binding.chatButton.setText(getString(R.string.exchange));
                                    }

                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        }));

                    } else {
                        // Logs both ids so the one that was null can be seen.
                        Log.e("логи", "nomerId " + nomerId);
                        Log.e("логи", "mUid " + mUid);
                    }
                }
            }
        }
    }

    /**
     * Every MessageEvent, whatever it contains, triggers a full reload on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event ){
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume so the coin currently in the repository is shown; onStop has
        // already detached the old listeners.
        init();
    }

    /**
     * Reads exchange/coins/<nomerId> through a transaction, and if its child count differs from
     * count, writes the real count back to the coinsInfo counter.
     */
    private void fireChildrenCount(int count) {
        Log.d(LOG_TAG, "fireChildrenCount 1");
        mDatabaseReference.child("exchange").child("coins").child(nomerId).runTransaction(new Transaction.Handler() {
            @NonNull
            @Override
            public Transaction.Result doTransaction(@NonNull MutableData currentData) {
                // Returns the data unchanged; the transaction is used here to obtain the node's
                // current snapshot in onComplete.
                return Transaction.success(currentData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean b, DataSnapshot dataSnapshot) {
                Log.d(LOG_TAG, "fireChildrenCount 2");
                // A null snapshot skips the comparison and writes nothing.
                if (dataSnapshot != null) {
                    // Counts the direct children of the coin node, one per user id key under
                    // exchange/coins/<nomerId>.
                    long countFromServer = dataSnapshot.getChildrenCount();
                    // счетчик отличается от заначения поля childrenCount
                    if (countFromServer != count) {
                        // заносим в параметр childrenCount значение countFromServer
                        FirebaseDatabase.getInstance().getReference().child("exchange").child("coinsInfo").child(nomerId)
                                .child("childrenCount").setValue(countFromServer);
                    }
                }
            }
        });
    }


    private void onChatButtonClick(View view) {
        // The chat button passes the string "0" as the dialog's mesC argument.
        openDialogExchange("0");
    }

    /**
     * Opens DialogExchangeUser with Text1 set to the listing owner's name, Text2 to the current
     * user's id, Text6 to the photo url and Text9 to the owner's id.
     */
    private void openUserExchange(String userName, String photoUrl, String messageOwnerId, View v) {
        Intent intent = new Intent();
        intent.setClass(requireActivity(), DialogExchangeUser.class);
        intent.putExtra("Text1", userName);
        intent.putExtra("Text2", mUid);
        intent.putExtra("Text6", photoUrl);
        intent.putExtra("Text9", messageOwnerId);
        startActivity(intent);
        // Slides the new activity in from the bottom while the current one fades out.
        requireActivity().overridePendingTransition(R.anim.bottom_in, android.R.anim.fade_out);
    }

    /**
     * Shows DialogExchange, then attaches a MyObject under "key" that carries the coin name as its
     * second field and mesC as its fourth; every other field is an empty string.
     */
    private void openDialogExchange(String mesC){
        DialogExchange dialogExchange = new DialogExchange();
        dialogExchange.show(requireActivity().getSupportFragmentManager(), "DialogExchange");
        Bundle bundle= new Bundle();
        bundle.putParcelable("key", new MyObject("", name, "", mesC, "", ""));
        dialogExchange.setArguments(bundle);
    }


    /**
     * Fills one row layout from a listing's fields; it serves both include and include2 because
     * both rows contain the view ids looked up here.
     */
    private void showUserExchange(View parentView, String messageOwnerId, String city, String name,
                                  String comment, long timeMessage, String photoUrl,
                                  String exchange, String kolvo) {
        TextView userTextView = parentView.findViewById(R.id.userTextView);
        TextView msgTextView = parentView.findViewById(R.id.msgTextView);
        TextView comTextView = parentView.findViewById(R.id.comTextView);
        TextView timeTextView = parentView.findViewById(R.id.timeTextView);
        CircleImageView userImageView = parentView.findViewById(R.id.userImageView);
        ImageView image_Exchange = parentView.findViewById(R.id.image_Exchange);
        ImageView itemPrice = parentView.findViewById(R.id.itemPrice);
        Button add_to_cart = parentView.findViewById(R.id.add_to_cart);

        // set the data in items
        msgTextView.setText(city);
        userTextView.setText(name);
        comTextView.setText(comment);
        // mTimeMessage is the current time in milliseconds; timeMessage is the listing's time,
        // which the cart write below stores negated.
        long mTimeMessage = System.currentTimeMillis();
        // Обработка времени отображения
        if (timeMessage < 0) timeMessage -= (2 * timeMessage);
        // Compares calendar days as dd-MM-yyyy strings: a listing from today shows HH:mm, and any
        // other day goes through the age checks below.
        if (!("" + android.text.format.DateFormat.format("dd-MM-yyyy", timeMessage)).equals("" + android.text.format.DateFormat.format("dd-MM-yyyy", mTimeMessage))) {
            long dataTime = mTimeMessage - timeMessage;
            // 31536000000 ms is 365 days of 86400000 ms each; a listing older than that shows the
            // long_time text instead of a date.
            long year = Long.parseLong("31536000000");
            if (dataTime > year) {
                timeTextView.setText(getString(R.string.long_time));
            } else if (dataTime < 0) {
                //если ошибка даты
                timeTextView.setText("");
            } else {
                // A listing from another day that is at most 365 days old shows its date as
                // dd.MM.yyyy.
                timeTextView.setText(android.text.format.DateFormat.format("dd.MM.yyyy", timeMessage));
            }
        } else {
            // формат времени Часы минуты
            timeTextView.setText(DateFormat.format("HH:mm", timeMessage));
        }

        // load the user image
        if (photoUrl != null) {
            // Loads the image through the application context, so Glide ties the request to the
            // application rather than to this fragment; user_default is shown if loading fails.
            Glide.with(requireContext().getApplicationContext()).load(photoUrl).error(R.drawable.user_default).into(userImageView);
        } else {
            userImageView.setImageDrawable(ContextCompat.getDrawable(parentView.getContext(), R.drawable.user_default));
        }

        // Проверка обмен или продажа
        if (exchange != null) {
            image_Exchange.setVisibility(View.VISIBLE);
            // "wish" gets a blue "looking" badge and no price.
            if (exchange.equals("wish")) {
                // Show the text image
                int color = ContextCompat.getColor(requireContext(), R.color.md_blue_500);
                String text = getString(R.string.looking);
                image_Exchange.setImageDrawable(TextDrawable.builder().buildRoundRect(text, color, 20));
                itemPrice.setVisibility(View.GONE);
            } else if (exchange.equals("sell")) {
                // Show the text image
                int color = ContextCompat.getColor(requireContext(), R.color.md_light_green_600);
                String text = getString(R.string.selltext);
                image_Exchange.setImageDrawable(TextDrawable.builder().buildRoundRect(text, color, 20));
                // A sale shows its price kolvo as a second badge in the same green as the sell
                // badge.
                itemPrice.setVisibility(View.VISIBLE);
                itemPrice.setImageDrawable(TextDrawable.builder().buildRoundRect(kolvo, color, 20));
                // Проверка на возможность добавления в корзину
                if (!messageOwnerId.equals(mUid)) {
                    // The cart button appears only for another user's sale, and checkInCart then
                    // keeps its label in step with the cart entry.
                    add_to_cart.setVisibility(View.VISIBLE);
                    checkInCart(messageOwnerId, nomerId, add_to_cart);
                }
            } else {
                // Show the text image
                int color = ContextCompat.getColor(requireContext(), R.color.md_green_500);
                // Any other non-null type gets the green "suggest" badge and no price.
                String text = getString(R.string.suggest);
                image_Exchange.setImageDrawable(TextDrawable.builder().buildRoundRect(text, color, 20));
                itemPrice.setVisibility(View.GONE);
            }
        } else {
            image_Exchange.setVisibility(View.GONE);
        }

        // open exchange
        parentView.setOnClickListener(v -> openUserExchange(name, photoUrl, messageOwnerId, v));
        // Adding to the cart writes the listing twice: once under
        // userCart/<mUid>/<owner>/<nomerId>, with one entry per coin, and once under
        // userCartList/<mUid>/<owner>, where a later coin from the same owner overwrites the
        // earlier one.
        add_to_cart.setOnClickListener(v -> {
            Toast.makeText(requireContext().getApplicationContext(), getString(R.string.Added_cart_Profile), Toast.LENGTH_LONG).show();
            // The time is stored negated, so 1700 becomes -1700; the check near the top of this
            // method turns such values positive again for display.
            long timeMes = System.currentTimeMillis() * (-1);
            ChatMessageExchange modelChat = new ChatMessageExchange(nomerId, city,
                    comment, kolvo,
                    name, messageOwnerId, photoUrl, exchange, mCatalogId, 1, timeMes);
            // добавляем по нумизмату и пользователю
            mDatabaseReference.child("exchange").child("userCart").child(mUid).child(messageOwnerId).child(nomerId).setValue(modelChat);
            // добавляем список по пользователю
            mDatabaseReference.child("exchange").child("userCartList").child(mUid).child(messageOwnerId).setValue(modelChat);

            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, nomerId);
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, this.name);
            // The price is parsed after removing a " ₽" suffix, so "150 ₽" is logged as the value
            // 150.0.
            params.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(kolvo.replace(" ₽", "")));
            mFirebaseAnalytics.logEvent("add_to_cart", params);
        });
    }

    /**
     * Watches the current user's cart entry for this owner and coin, and switches the button
     * between in_cart on green and add_to_cart on amber.
     */
    private void checkInCart(String messageOwnerId, String nomerId, Button add_to_cart) {
        // Runs and drops any earlier listener tied to this button before adding the new one, so
        // each button has at most one cart listener.
        Runnable previous = cartRemovers.remove(add_to_cart);
        if (previous != null) previous.run();
        cartRemovers.put(add_to_cart, listen(mDatabaseReference.child("exchange").child("userCart").child(mUid).child(messageOwnerId).child(nomerId), new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (isAdded()) {
                    ChatMessageExchange chatMessageExchange = snapshot.getValue(ChatMessageExchange.class);
                    if (chatMessageExchange != null) {
                        add_to_cart.setText(getString(R.string.in_cart));
                        add_to_cart.setBackgroundTintList(ContextCompat.getColorStateList(requireContext(), R.color.md_light_green_600));
                    } else {
                        add_to_cart.setText(getString(R.string.add_to_cart));
                        add_to_cart.setBackgroundTintList(ContextCompat.getColorStateList(requireContext(), R.color.md_amber_500));
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        }));
    }


}
