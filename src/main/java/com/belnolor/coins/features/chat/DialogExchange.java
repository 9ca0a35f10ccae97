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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cf.i;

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
import com.bumptech.glide.o_2;
import com.google.android.material.chip.ChipGroup;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import lg.g_2;
import lg.j_2;
import lg.p_2;
import lg.q_2;
import lg.r_2;

import t6.d0_2;

import ta.c_2;
import ta.d_2;
import ta.e_2;

import tf.p0_2;
import tf.v_2;

import uf.h_2;

public class DialogExchange extends Hilt_DialogExchange {
    private final String LOG_TAG = "myLogs";
    private DialogExchangeBinding binding;
    private CoinsDetail coinDetail;
    @Inject
    CoinsRepository coinsRepository;
    private String nomerID;
    private String mCity, mCatalog;
    private c_2 mFirebaseAdapter;
    private lg.e_2 mSimpleFirechatDatabaseReference;
    private String myUsername;
    private String myPhotoUrl;
    private String myUid;
    private String mActId;
    private String mExchange = "wish";
    private v_2 mFirechatUser;
    private g_2 firebasedatabase;
    private boolean offer;
    private boolean bolleanObserver = true;
    private int mIsPremium = 0;
    private SharedPreferences sharedPref1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        binding = DialogExchangeBinding.inflate(inflater, container, false);
        RelativeLayout layout = binding.getRoot();

        firebasedatabase = g_2.b();
        mSimpleFirechatDatabaseReference = firebasedatabase.c();
        try {
            MyObject objectParcelable = getArguments().getParcelable("key");
            myUid = objectParcelable.getWhiskers();
            mActId = objectParcelable.getTail();

        } catch (Exception e) {
            myUid = "0";
            mActId = "0";
        }

        coinDetail = coinsRepository.getCurrentCoins();
        nomerID = coinDetail.getNomerID();
        mCatalog = coinDetail.getYnall();
        offer = true;

        sharedPref1 = d0_2.a(requireActivity());

        mIsPremium = sharedPref1.getInt("PREMIUM", 0);
        myUid = sharedPref1.getString("mUid", "0");
        mCity = sharedPref1.getString("mCity", "0");

        binding.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                     public void onCheckedChanged(RadioGroup group, int checkedId) {
                         DialogExchange.callRadioChecked(DialogExchange.this, group, checkedId);
                     }
                 });

        binding.chipCity.setOnCloseIconClickListener(v -> onCityClick(v));

        if (mActId.equals("sell")) {
            setupAdapter(R.id.chipSell);
            binding.chipSell.setChecked(true);
        } else {
            setupAdapter(0);
        }

        binding.chipGroup.setOnCheckedStateChangeListener((group, checkedIds) -> DialogExchange.callChipChecked(DialogExchange.this, group, checkedIds));

        checkMyCoinOffers();
        checkOtherCoinOffers();

        if (!mCity.equals("0") && !mCity.equals("")) {
            binding.msgEditText.setText(mCity);
            setCity(mCity);
        }

        binding.sendButton.setOnClickListener(v -> onSendClick(v));

        getUserInfo();

        binding.radioButtonSell.setVisibility(View.VISIBLE);

        autoCompleteCity();
        getConnectionState();
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private void setCity(String mCity) {
        if (!mCity.equals("0"))
            binding.chipCity.setText("" + mCity);
    }

    private void show() {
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

    private void checkMyCoinOffers() {
        i ref = mSimpleFirechatDatabaseReference
                .A("exchange").A("coins")
                .A(nomerID).r("uid").k(myUid);
        r_2 listener = new r_2() {
            @Override
            public void onDataChange(@NonNull lg.b_2 snapshot) {
                ChatMessageExchange myOffers = snapshot.e(ChatMessageExchange.class);

                if (myOffers != null) {
                    if (getActivity() != null) {

                        //если оффер есть то закрывается возможность еще делать Оффера
                        binding.radioGroup.setVisibility(View.GONE);
                        binding.linearLayout2.setVisibility(View.GONE);

                        binding.sendButton.setText(getString(R.string.remove_offer));
                    }

                    offer = false;
                }
            }

            public void onCancelled(lg.c_2 databaseError) {

            }
        };

        ref.i(listener);

    }

    private void checkOtherCoinOffers() {
        i ref11 = mSimpleFirechatDatabaseReference.A("exchange").A("coins")
                .A(nomerID).p(1);
        r_2 listener11 = new r_2() {
            @Override
            public void onDataChange(@NonNull lg.b_2 snapshot) {
                if (snapshot.c() == 0) {
                    if (binding != null) {
                        DialogExchange.callShowEmptyPlaceholder(DialogExchange.this);

                        binding.progressBar.setVisibility(View.INVISIBLE);
                    }
                }
            }

            public void onCancelled(lg.c_2 databaseError) {

            }
        };

        ref11.i(listener11);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void saveCity(AutoCompleteTextView input, DialogInterface dialog, int which) {
        mCity = input.getText().toString();
        setCity(mCity);
        sharedPref1.edit().putString("mCity", mCity).apply();
    }

    private void alertCity() {

        String[] stringsCity = getResources().getStringArray(R.array.city);
        List<String> items = Arrays.asList(stringsCity);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (requireActivity(), android.R.layout.simple_dropdown_item_1line, items);

        final AutoCompleteTextView input = new AutoCompleteTextView(requireActivity());
        input.setAdapter(adapter);

        xd.b_2 builder = new xd.b_2(requireActivity(), R.style.DialogLight);
        h.e_2 params = (h.e_2) builder.c;
        params.d = getString(R.string.city);
        params.t = DialogViewHelper.wrapWithDialogMargins(requireActivity(), input);
        builder.y(getString(R.string.save), (dialog, which) -> {
                    DialogExchange.callSaveCity(DialogExchange.this, input, dialog, which);
                }

        );
        builder.w(getString(R.string.cancel), (dialog, which) -> {
                    DialogExchange.callDismissDialog(dialog, which);
                }

        );
        builder.r();
    }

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

    private void fireChildrenCount(final String nomerViewmdCC) {
        lg.e_2 ref1 = mSimpleFirechatDatabaseReference.A("exchange").A("coins").A(nomerID);

        lg.o_2 countHandler = new lg.o_2() {
            @NonNull
            @Override
            public p_2 doTransaction(@NonNull j_2 mutableData) {
                return q_2.a(mutableData);
            }

            @Override
            public void onComplete(lg.c_2 databaseError, boolean b, lg.b_2 dataSnapshot) {
                if (dataSnapshot != null) {
                    long count = dataSnapshot.c();
                    DialogExchange.getFirechatDatabase(DialogExchange.this).A("exchange").A("coinsInfo").A(nomerViewmdCC)
                            .A("childrenCount").F(count);
                }
            }
        };
        ref1.E(countHandler);
    }

    private void setTimeOnline(String myUid, long time, String name) {
        lg.e_2 fireDB = mSimpleFirechatDatabaseReference.A("exchange").A("coins").A(nomerID).A(myUid);

        lg.o_2 transactionHandler = new lg.o_2() {
            @NonNull
            @Override
            public p_2 doTransaction(@NonNull j_2 mutableData) {
                return q_2.a(mutableData);
            }

            @Override
            public void onComplete(lg.c_2 databaseError, boolean b, lg.b_2 dataSnapshot) {
                if (databaseError == null) {
                    if (b && dataSnapshot != null) {

                        if (time != 0) {
                            DialogExchange.getFirechatDatabase(DialogExchange.this).A("exchange").A("coins")
                                    .A(DialogExchange.getNomerId(DialogExchange.this)).A(myUid).A("timeOnline").F(time);
                        }

                        if (name != null) {
                            DialogExchange.getFirechatDatabase(DialogExchange.this).A("exchange").A("coins")
                                    .A(DialogExchange.getNomerId(DialogExchange.this)).A(myUid).A("name").F(name);
                        }
                    }
                }
            }
        };
        fireDB.E(transactionHandler);
    }

    //помещяет сообщение в адаптер
    private void bindMessage(FirechatMsgViewHolderE viewHolder, ChatMessageExchange firechatMessage) {

        if (firechatMessage.getcity() != null || firechatMessage.getcomment() != null) {
            viewHolder.bindingChat.userTextView.setText(firechatMessage.getName());
            if (TextUtils.isEmpty(firechatMessage.getName())) {
                updateTimeOnline(firechatMessage.getuid(), true);
            }
            viewHolder.bindingChat.msgTextView.setText(firechatMessage.getcity().trim());
            viewHolder.bindingChat.comTextView.setText(firechatMessage.getcomment().trim());

            viewHolder.bindingChat.text2LinearLayout.setVisibility(
                    firechatMessage.getcity().trim().isEmpty() && firechatMessage.getcomment().trim().isEmpty() ? View.GONE : View.VISIBLE
            );
            long ccTime = System.currentTimeMillis();

            if (firechatMessage.getuid() != null) {
                viewHolder.bindingChat.timeTextView.setVisibility(View.VISIBLE);
                long msgTime = firechatMessage.getTimeMessage();
                if (msgTime < 0) {
                    msgTime = msgTime * (-1);
                }
                String ms = "" + DateFormat.format("dd-MM-yyyy", msgTime);
                String ss = "" + DateFormat.format("dd-MM-yyyy", ccTime);
                if (ms.equals(ss)) {
                    viewHolder.bindingChat.timeTextView.setText(getString(R.string.today));
                } else {
                    Long seventyDaysMillis = 86400000 * 90l;
                    Long diffTime = ccTime - msgTime;

                    if (diffTime <= seventyDaysMillis && diffTime >= 0l) {
                        viewHolder.bindingChat.timeTextView.setText(getString(R.string.short_time));
                    } else {
                        viewHolder.bindingChat.timeTextView.setText("");
                        viewHolder.bindingChat.timeTextView.setVisibility(View.GONE);
                    }
                }

                viewHolder.bindingChat.uidView.setText(firechatMessage.getuid());
            } else {
                String key = mFirebaseAdapter.getRef(viewHolder.getBindingAdapterPosition()).B();
                Log.e(LOG_TAG, "призраки " + key);
                firebasedatabase.c().A("exchange").A("coins").A(nomerID).A(key).F(null);
            }

            String url;
            if (firechatMessage.getPhotoUrl() == null) {

                viewHolder.bindingChat.userImageView.setImageDrawable(f2.e_2.getDrawable(requireActivity(), R.drawable.user_default));
                url = "https://static.example/img/ic_account_circle_black_36dp.png";
            } else {
                ((o_2) com.bumptech.glide.b_2.b(getContext())
                        .d(DialogExchange.this)
                        .o(firechatMessage.getPhotoUrl())
                        .e(R.drawable.user_default))
                        .B(viewHolder.bindingChat.userImageView);
                url = firechatMessage.getPhotoUrl();
            }

            if (firechatMessage.getExchange() != null) {
                viewHolder.bindingChat.imageExchange.setVisibility(View.VISIBLE);

                switch (firechatMessage.getExchange()) {
                    case "wish":
                        l8.b_2 drawable = new l8.a_2()
                                .a(f2.e_2.getColor(viewHolder.bindingChat.imageExchange.getContext(), R.color.md_blue_500), 20,
                                        getString(R.string.looking));
                        viewHolder.bindingChat.imageExchange.setImageDrawable(drawable);
                        viewHolder.bindingChat.itemPrice.setVisibility(View.GONE);
                        viewHolder.bindingChat.addToCart.setVisibility(View.GONE);

                        break;
                    case "sell":

                        l8.b_2 drawable1 = new l8.a_2()
                                .a(f2.e_2.getColor(viewHolder.bindingChat.imageExchange.getContext(), R.color.md_light_green_600), 20,
                                        getString(R.string.selltext));
                        viewHolder.bindingChat.imageExchange.setImageDrawable(drawable1);
                        viewHolder.bindingChat.itemPrice.setVisibility(View.VISIBLE);

                        if (firechatMessage.getKolvo() != null) {
                            l8.b_2 drawable2 = new l8.a_2()
                                    .a(f2.e_2.getColor(viewHolder.bindingChat.imageExchange.getContext(), R.color.md_light_green_600), 20,
                                            firechatMessage.getKolvo());
                            viewHolder.bindingChat.itemPrice.setImageDrawable(drawable2);
                        }

                        viewHolder.bindingChat.addToCart.setVisibility(View.VISIBLE);
                        viewHolder.bindingChat.addToCart.setText(getString(R.string.add_to_cart));
                        viewHolder.bindingChat.addToCart.setBackgroundTintList(f2.e_2.getColorStateList(viewHolder.bindingChat.addToCart.getContext(), R.color.colorAccent));

                        in_cart(firechatMessage.getuid(), firechatMessage.getText(), viewHolder.bindingChat.addToCart);

                        break;
                    default:
                        l8.b_2 drawable2 = new l8.a_2()
                                .a(f2.e_2.getColor(viewHolder.bindingChat.imageExchange.getContext(), R.color.md_green_500), 20,
                                        getString(R.string.suggest));
                        viewHolder.bindingChat.imageExchange.setImageDrawable(drawable2);
                        viewHolder.bindingChat.itemPrice.setVisibility(View.GONE);
                        viewHolder.bindingChat.addToCart.setVisibility(View.GONE);

                        break;
                }
            } else {
                viewHolder.bindingChat.imageExchange.setVisibility(View.GONE);
            }

            if (firechatMessage.getuid() != null && (firechatMessage.getTimeOnline() == 0 || ((firechatMessage.getTimeOnline() + ccTime) > (3600000L * 24 * 92)))) {
                com.bumptech.glide.b_2.b(getContext()).d(DialogExchange.this)
                        .m(R.drawable.icon_undraw_feeling_blue_4b7q)
                        .B(viewHolder.bindingChat.userImageView);
                updateTimeOnline(firechatMessage.getuid(), false);
            }

            viewHolder.bindingChat.addToCart.setOnClickListener(v -> DialogExchange.callAddToCart(DialogExchange.this, (firechatMessage), v));

            viewHolder.bindingChat.linearLayout.setOnClickListener(v -> DialogExchange.callOpenUserDialog(DialogExchange.this, (firechatMessage), url, v));
        }
    }

    private void in_cart(String catalogKey, String coins, Button view) {
        final Button button = view;

        lg.e_2 query = mSimpleFirechatDatabaseReference.A("exchange").A("userCart").A(myUid).A(catalogKey).A(coins);
        r_2 listener = new r_2() {
            @Override
            public void onDataChange(@NonNull lg.b_2 snapshot) {
                ChatMessageExchange one = snapshot.e(ChatMessageExchange.class);

                if ((one != null)) {
                    if (DialogExchange.getBinding(DialogExchange.this) != null) {
                        button.setText(requireActivity().getString(R.string.in_cart));
                        button.setBackgroundTintList(f2.e_2.getColorStateList(button.getContext(), R.color.md_light_green_600));
                    }
                }
            }

            public void onCancelled(lg.c_2 databaseError) {

            }
        };

        query.i(listener);
    }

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

        mSimpleFirechatDatabaseReference.A("exchange").A("userCart").A(myUid).A(fm.getuid()).A(fm.getText())
                .F(cartItem);

        mSimpleFirechatDatabaseReference.A("exchange").A("userCartList").A(myUid).A(fm.getuid())
                .F(cartItem);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, fm.getText());
        if (fm.getKolvo() != null)
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(fm.getKolvo().replace(" ₽", "")));
        firebaseAnalytics.a.zzh(FirebaseAnalytics.Event.ADD_TO_CART, bundle);
    }

    private void openUserDialog(ChatMessageExchange fm, String url, View view) {
        if (mFirechatUser == null) {
            openAuthorizationActivity();
            return;
        }
        if (!fm.getuid().equals("")) {
            openDialogExchangeUser(fm.getName(), url, fm.getuid());
        }
    }

    private void onRadioChecked(RadioGroup radioGroup, int rid) {
        if (rid == -1) {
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

    private void sentMessage() {
        if (mFirechatUser == null) {
            openAuthorizationActivity();
            return;
        }

        if (offer) {
            mCity = binding.msgEditText.getText().toString();
            String comment = " " + binding.comEditText.getText().toString();

            String kolvo = "1";

            long ccTime;
            ccTime = System.currentTimeMillis();
            ccTime = ccTime * (-1);

            if (mExchange.equals("sell")) {

                if (binding.priceText.getText().toString().equals("")) {
                    Toast.makeText(requireActivity(), "Укажите цену", Toast.LENGTH_SHORT).show();
                    return;
                }


                if (mIsPremium < 4) {

                    xd.b_2 builder = new xd.b_2(requireActivity(), R.style.DialogLight);
                    builder.u(R.string.for_numizmat);
                    builder.y("OK",

                            (arg0, arg1) -> DialogExchange.callBillingRedirect(DialogExchange.this, arg0, arg1)

                    );
                    ((h.e_2) builder.c).m = true;

                    builder.r();
                    return;
                }

                kolvo = binding.priceText.getText().toString() + " ₽";
                ccTime = ccTime - 1000L * 60 * 60 * 24 * 30;
            }
            binding.sendButton.setText(getString(R.string.remove_offer));
            offer = false;


            binding.radioGroup.setVisibility(View.GONE);
            binding.linearLayout2.setVisibility(View.GONE);

            sharedPref1.edit().putString("mCity", mCity).apply();

            ChatMessageExchange fm1 = new ChatMessageExchange(nomerID, mCity, comment, kolvo, myUsername, myUid, myPhotoUrl, mExchange, mCatalog, ccTime, ccTime);
            mSimpleFirechatDatabaseReference.A("exchange").A("coins").A(nomerID)
                    .A(myUid).F(fm1);

            mSimpleFirechatDatabaseReference.A("exchange").A("user").A(myUid).A(nomerID).F(fm1);

            String natural = mExchange;
            if (natural.equals("sell"))
                natural = kolvo;

            CoinsHelper.swapCoins(natural, nomerID, requireContext());

        } else {

            binding.sendButton.setText(getString(R.string.addoffer));
            binding.radioGroup.setVisibility(View.VISIBLE);
            binding.linearLayout2.setVisibility(View.VISIBLE);

            offer = true;
            mSimpleFirechatDatabaseReference.A("exchange").A("user")
                    .A(myUid).A(nomerID).F(null);

            mSimpleFirechatDatabaseReference.A("exchange").A("coins")
                    .A(nomerID).A(myUid).F(null);

            CoinsHelper.swapCoins("", nomerID, requireContext());

        }

        fireChildrenCount(nomerID);
    }

    private void getUserInfo() {
        FirebaseAuth mFirebaseAuth = FirebaseAuth.getInstance();
        mFirechatUser = mFirebaseAuth.f;
        if (mFirechatUser != null) {
            myUsername = ((h_2) mFirechatUser).c.d;
            myUid = mFirechatUser.D();
            myPhotoUrl = sharedPref1.getString("mPhotoUrl", "0");
            if (myPhotoUrl.equals("0")) {
                if (((h_2) mFirechatUser).c.c() != null) {
                    myPhotoUrl = ((h_2) mFirechatUser).c.c().toString();
                } else {

                    for (p0_2 profile : (List<p0_2>) mFirechatUser.m()) {
                        if (profile.c() != null) {
                            myPhotoUrl = profile.c().toString();
                        }
                    }
                }
            }

            if (sharedPref1.getString("mUid", "0").equals("0"))
                sharedPref1.edit().putString("mUid", myUid).apply();
        }
    }

    private void setupAdapter(int chip) {
        i messageRef;
        int size = 200;
        requireActivity();
        LinearLayoutManager manager = new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false);
        binding.messageRecyclerView.setLayoutManager(manager);
        if (chip == R.id.chipOffer) {
            binding.linearLayout.setVisibility(View.GONE);
            messageRef = firebasedatabase.c().A("exchange").A("coins").A(nomerID).r("exchange").k("offer").q(size);
        } else if (chip == R.id.chipSell) {
            binding.linearLayout.setVisibility(View.GONE);
            messageRef = firebasedatabase.c().A("exchange").A("coins").A(nomerID).r("exchange").k("sell").q(size);
        } else if (chip == R.id.chipWish) {
            binding.linearLayout.setVisibility(View.GONE);
            messageRef = firebasedatabase.c().A("exchange").A("coins").A(nomerID).r("exchange").k("wish").q(size);
        } else if (chip == R.id.chipCity) {

            if (mCity.equals("0") || mCity.equals("")) {
                binding.chipCity.setChecked(false);
                alertCity();
                return;
            }
            binding.linearLayout.setVisibility(View.GONE);
            messageRef = firebasedatabase.c().A("exchange").A("coins").A(nomerID).r("city").k(mCity).q(size);
        } else {
            binding.linearLayout.setVisibility(View.VISIBLE);
            messageRef = firebasedatabase.c().A("exchange").A("coins").A(nomerID).r("timeMessage").q(size);
        }

        d_2 options = new d_2();
        options.b(messageRef, ChatMessageExchange.class);
        options.b = this;
        e_2 adapterE = options.a();

        if (mFirebaseAdapter == null) {
            mFirebaseAdapter = new c_2(adapterE) {
                {
                    setHasStableIds(true);
                }

                // stable ids are derived from the database key of each entry
                @Override
                public long getItemId(int position) {
                    long key = -1;
                    try {
                        String stringKey = getRef(position).B();
                        if (stringKey != null) {
                            key = (long) stringKey.hashCode();
                        }
                    } catch (Exception ex) {
                    }
                    return key;
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Object model) {
                    onBindViewHolder((FirechatMsgViewHolderE) holder, position, (ChatMessageExchange) model);
                }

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

            mFirebaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    DialogExchange.callShow(DialogExchange.this);
                    binding.progressBar.setVisibility(View.INVISIBLE);
                    // scroll to the top only after the first insertion
                    if (DialogExchange.isObserverEnabled(DialogExchange.this)) {
                        binding.messageRecyclerView.post(() -> binding.messageRecyclerView.scrollToPosition(0));
                        DialogExchange.disableObserver(DialogExchange.this);
                    }
                }
            });

            binding.messageRecyclerView.addItemDecoration(new DividerItemDecorationEndSpace(240));
            binding.messageRecyclerView.setItemAnimator(null);
            binding.messageRecyclerView.setHasFixedSize(true);
            binding.messageRecyclerView.setLayoutManager(manager);
            binding.messageRecyclerView.setAdapter(mFirebaseAdapter);
        } else {
            mFirebaseAdapter.updateOptions(adapterE);
        }

    }

    private void openDialogExchangeUser(String username, String photoUrl, String number) {
        Intent intent = new Intent(requireActivity(), DialogExchangeUser.class);
        intent.putExtra("Text1", username);
        intent.putExtra("Text2", myUid);
        intent.putExtra("Text6", photoUrl);
        intent.putExtra("Text9", number);

        startActivity(intent);
        requireActivity().overridePendingTransition(R.anim.bottom_in, android.R.anim.fade_out);
    }

    private void openAuthorizationActivity() {
        Intent intent = new Intent(requireActivity(), AuthorizationActivity.class);
        intent.putExtra("ActId", "dialog");

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        requireActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    private void updateTimeOnline(final String otherUid, final boolean collectInfo) {
        if (otherUid != null) {
            lg.e_2 databaseReference = mSimpleFirechatDatabaseReference.A("users").A(otherUid);

            lg.o_2 transactionHandler = new lg.o_2() {
                @NonNull
                @Override
                public p_2 doTransaction(@NonNull j_2 mutableData) {
                    return q_2.a(mutableData);
                }

                @Override
                public void onComplete(lg.c_2 databaseError, boolean b, lg.b_2 dataSnapshot) {
                    if (databaseError == null) {
                        if (b && dataSnapshot != null) {
                            UserStatus onlinestatus = dataSnapshot.e(UserStatus.class);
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
            databaseReference.E(transactionHandler);
        }
    }

    private void getConnectionState() {

        lg.e_2 myConnectionsRef = firebasedatabase.d(".info/connected");

        r_2 listener = new r_2() {
            @Override
            public void onDataChange(@NonNull lg.b_2 snapshot) {
                Boolean connected = snapshot.e(Boolean.class);

                if (connected) {
                    if (DialogExchange.getBinding(DialogExchange.this) != null) {
                        binding.progressBar.setVisibility(View.INVISIBLE);
                    }
                }
            }

            public void onCancelled(lg.c_2 databaseError) {

            }
        };

        myConnectionsRef.i(listener);

    }

    public static class FirechatMsgViewHolderE extends RecyclerView.ViewHolder {
        public final ChatExhangeBinding bindingChat;

        public FirechatMsgViewHolderE(ChatExhangeBinding itemBinding) {
            super(itemBinding.getRoot());
            bindingChat = itemBinding;
        }

    }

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

    public static void clearOffer(DialogExchange chatFragment) {
        chatFragment.offer = false;
    }

    public static DialogExchangeBinding getBinding(DialogExchange chatFragment) {
        return chatFragment.binding;
    }

    public static void callBindMessage(DialogExchange chatFragment, FirechatMsgViewHolderE viewHolder, ChatMessageExchange fm) {
        chatFragment.bindMessage(viewHolder, fm);
    }

    public static void callSetTimeOnline(DialogExchange chatFragment, long l, String otherUid, String name) {
        chatFragment.setTimeOnline(otherUid, l, name);
    }

    public static void callShowEmptyPlaceholder(DialogExchange chatFragment) {
        chatFragment.showEmptyPlaceholder();
    }

    private void onBillingRedirect(DialogInterface dialog, int whichButton) {
        Intent intent = new Intent();
        intent.setClass(requireActivity(), BillingActivity.class);
        startActivity(intent);
        requireActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public static void callBillingRedirect(DialogExchange chatFragment, DialogInterface dialog, int whichButton) {
        chatFragment.onBillingRedirect(dialog, whichButton);
    }


    public static boolean isObserverEnabled(DialogExchange chatFragment) {
        return chatFragment.bolleanObserver;
    }

    public static lg.e_2 getFirechatDatabase(DialogExchange chatFragment) {
        return chatFragment.mSimpleFirechatDatabaseReference;
    }

    public static String getNomerId(DialogExchange chatFragment) {
        return chatFragment.nomerID;
    }

    public static void disableObserver(DialogExchange chatFragment) {
        chatFragment.bolleanObserver = false;
    }
}
