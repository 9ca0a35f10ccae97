/*
 * Shows one order between a buyer and a seller, read live from the realtime database, and lets the
 * current side move it through its statuses. onCreateView takes the case id and order id from the
 * arguments, builds the path of this user's copy of the order and starts queryFire. Its listener
 * redraws the screen and fills statusString, trackString and user_uid on every change. Button
 * handlers open dialogs whose confirm callbacks write the same field to this user's copy and to
 * the counterpart's copy under the opposite case id. Closing an order moves each copy to the
 * matching Close node and finishes the activity.
 */
package com.belnolor.coins.features.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.belnolor.coins.base.R;
import com.belnolor.coins.base.databinding.FragmentOrderBinding;
import com.belnolor.coins.features.chat.data.ChatMessage;
import com.belnolor.coins.features.chat.data.ChatMessageExchange;
import com.belnolor.coins.features.chat.data.ChatMessageInvert;
import com.belnolor.coins.utils.DialogViewHelper;
import com.belnolor.coins.utils.MyObject;
import com.belnolor.coins.utils.SentNotification;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.shuhart.stepview.StepView;

import java.util.ArrayList;

public class OrderFragment extends Fragment {
    private final String LOG_TAG = "myLogs";
    private FragmentOrderBinding binding;
    private boolean stop = false;
    /**
     * Cleared by the listener when a seller may archive a sent order alone. While false,
     * confirming sends no chat message and leaves the counterpart's copy untouched.
     */
    boolean sent_two_user = true;
    private DatabaseReference mSimpleFirechatDatabaseReference;
    private String mUsername;
    private String mPhotoUrl;
    private FirebaseUser mFirechatUser;
    /**
     * mCaseId decides the side by substring: "userOrderBuyer" means this user bought, anything
     * else is treated as the seller side. statusString, trackString and user_uid are only set
     * inside the database listener, so they are null until the first snapshot arrives.
     */
    private String myUid, mCaseId, child, order_uid, statusString, trackString, userName, user_uid;

    public OrderFragment() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentOrderBinding.inflate(inflater, container, false);
        ScrollView root = binding.getRoot();

        mSimpleFirechatDatabaseReference = FirebaseDatabase.getInstance().getReference();

        // The arguments must carry a MyObject under "key". The case id is concatenated with "" so
        // that it becomes a String whatever type the getter returns.
        MyObject ob = getArguments().getParcelable("key");
        userName = ob.getName();
        order_uid = ob.getPaws();
        mCaseId = "" + ob.getCaseId();

        // Placeholder name, kept only when no user is signed in; it appears in the buyer or seller
        // label and in chat messages.
        mUsername = "Аноним";
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The signed-in uid, as every write below uses; with no user, the stored uid ("0" means
        // none has been stored yet).
        myUid = FirebaseAuth.getInstance().getCurrentUser() != null ? FirebaseAuth.getInstance().getCurrentUser().getUid() : sPref.getString("mUid", "0");

        // Path of this user's copy of the order, under the same uid that the writes use. Example:
        // caseId "userOrderBuyerActive", uid "abc", order "42" gives
        // "exchange/userOrderBuyerActive/abc/42".
        child = "exchange/" + mCaseId + "/" + myUid + "/" + order_uid;

        // Must follow the path built above, because queryFire reads child. The listener reads
        // mUsername when it fires, not at this point.
        queryFire();
        Log.e(LOG_TAG, "child " + child);

        binding.listButton.setOnClickListener(this::onListClicked);
        binding.buttonAction1.setOnClickListener(this::onActionButtonClicked);
        binding.chatButton.setOnClickListener(this::onChatClicked);
        binding.cancelButton.setOnClickListener(this::onCancelClicked);
        binding.trackingButton.setOnClickListener(this::onTrackingButtonClicked);
        binding.tracking.setOnClickListener(this::onTrackingFieldClicked);
        binding.deliverySum.setOnClickListener(this::onDeliverySumClicked);

        // Re-reads the signed-in user to get the display name and photo that sentMessage attaches
        // to chat entries.
        mFirechatUser = FirebaseAuth.getInstance().getCurrentUser();
        if (mFirechatUser != null) {
            mUsername = mFirechatUser.getDisplayName();
            myUid = mFirechatUser.getUid();
            // The photo comes from the stored preference first. If that is unset ("0"), it falls
            // back to the account photo, then to the provider profiles.
            mPhotoUrl = sPref.getString("mPhotoUrl", "0");
            if (mPhotoUrl.equals("0")) {
                if (mFirechatUser.getPhotoUrl() != null) {
                    mPhotoUrl = mFirechatUser.getPhotoUrl().toString();
                } else {
                    // No break in this loop, so the last provider that has a photo wins.
                    for (UserInfo userInfo : mFirechatUser.getProviderData()) {
                        if (userInfo.getPhotoUrl() != null) {
                            mPhotoUrl = userInfo.getPhotoUrl().toString();
                        }
                    }
                }
            }

            // Stores the uid only once, so a later launch without a signed-in user can fall back
            // to it when myUid is chosen.
            if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("mUid", "0").equals("0")) {
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("mUid", myUid).apply();
            }
        }

        StepView.State stepViewState = binding.stepView.getState();
        // These four labels match the indices passed to stepView.go in queryFire: 1 is payment, 2
        // is sending and 3 is delivery.
        stepViewState.steps(new ArrayList<String>() {
            {
                add("Создан");
                add("Оплата");
                add("Отправка");
                add("Доставка");
            }});
        // apply the state to the step view
        stepViewState.commit();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The database listener stays registered after the view is gone. It checks binding for
        // null before touching views.
        binding = null;
    }

    //set status of mes
    private void ButtonAction1Void() {
        // The counterpart keeps the order under the opposite Active case. Example: a seller
        // viewing "userOrderSellerActive" writes to "userOrderBuyerActive" under user_uid.
        final String close;
        if (mCaseId.contains("userOrderBuyer")) {
            close = "userOrderSellerActive";
        } else {
            close = "userOrderBuyerActive";
        }

        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(requireActivity(), R.style.DialogLight);

        // One dialog per current status; each positive button writes the next status. "delivered",
        // "canceled" and unknown statuses get only the Cancel button, but the listener hides this
        // button in those states.
        switch (statusString) {
            case ("created"):
                    dialog.setTitle(R.string.Accept_for_work_q);
                    dialog.setMessage(R.string.Accept_for_work_text);
                    dialog.setPositiveButton(R.string.Accept, (di, which) -> onPrepareConfirmed(close, di, which));
                    break;
            case ("prepar"):
                    dialog.setTitle(R.string.Confirm_payment_q);
                    dialog.setPositiveButton(R.string.Confirm, (di, which) -> onPaidConfirmed(close, di, which));
                    break;
            case ("paid"):
                    dialog.setTitle(R.string.Confirm_sending_q);
                    dialog.setPositiveButton(R.string.Confirm, (di, which) -> onSentConfirmed(close, di, which));
                    break;
            // For a buyer this confirms receipt. For a seller it appears only after the time
            // threshold in the listener has passed, with sent_two_user cleared, so the order is
            // archived on this side only.
            case ("sent"):
                dialog.setTitle(R.string.Confirm_receipt_order_q);
                dialog.setPositiveButton(R.string.Confirm, this::onDeliveredConfirmed);
        }
        // Both dismissal routes only close the dialog and write nothing.
        dialog.setNegativeButton(getString(R.string.cancel), OrderFragment::onConfirmDialogCancel);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(di -> {
        });
        dialog.show();
    }

    //dialog for cancel order
    private void cancelButtonVoid() {
        // The EditText collects the cancellation reason, which is appended to the chat message
        // after the order is closed.
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(requireActivity(), R.style.DialogLight);
        String ccc = getString(R.string.cancel_order) + "?";

        dialog.setTitle(ccc);

        dialog.setMessage(R.string.cancel_order_text);
        final EditText editText = new EditText(getActivity());
        dialog.setView(DialogViewHelper.wrapWithDialogMargins(requireActivity(), editText));
        dialog.setPositiveButton(R.string.Cancel_do, (di, which) -> onCancelOrderConfirmed(editText, di, which));
        dialog.setNegativeButton(getString(R.string.cancel), OrderFragment::onCancelOrderDialogCancel);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(di -> {
        });
        dialog.show();
    }

    //go to chat
    private void chatButtonVoid() {
        // Opens the chat with the counterpart: user_uid identifies them and userName is shown as
        // the title. Both come from the order data.
        Intent intent = new Intent();
        intent.setClass(getActivity(), ChatActivity.class);
        intent.putExtra("namecoin", userName);
        intent.putExtra("cNomerViewmd", myUid);
        intent.putExtra("catalog", "0");
        intent.putExtra("mAutEditText", "");
        intent.putExtra("uid", user_uid);
        startActivity(intent);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void copyTrackingVoid() {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the tracking number that the listener last read from the order's catalog field.
        ClipData clip = ClipData.newPlainText("TAG", trackString);
        clipboard.setPrimaryClip(clip);
        Snackbar.make(getActivity().findViewById(android.R.id.content), getString(R.string.Copied), Snackbar.LENGTH_SHORT).show();
    }

    //go to cart
    private void listButtonVoid() {
        // The cart is stored under the buyer's uid. That is this user when buying, else the
        // counterpart. Example: seller viewing order "42" of buyer "b1" opens "userOrder/b1/42".
        String p;
        if (mCaseId.contains("userOrderBuyer")) {
            p = myUid;
        } else {
            p = user_uid;
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), CartActivity.class);
        intent.putExtra("userName", userName);
        intent.putExtra("userUid", "userOrder/" + p + "/" + order_uid);
        intent.putExtra("CaseId", "order");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    //archive order
    private void orderClose(final String text) {
        // Same opposite-case choice as in the action dialog, used to close the counterpart's copy.
        final String close;
        if (mCaseId.contains("userOrderBuyer")) {
            close = "userOrderSellerActive";
        } else {
            close = "userOrderBuyerActive";
        }
        // The transaction returns the data unchanged, so it only reads the current node. On commit
        // a copy still there is rewritten under the "Close" node with its text set to the new status,
        // and then the active node is removed; one already closed by the other party is left alone.
        // Example: "userOrderBuyerActive" becomes "userOrderBuyerClose".
        mSimpleFirechatDatabaseReference.child("exchange/" + mCaseId + "/" + myUid + "/" + order_uid)
                .runTransaction(new Transaction.Handler() {
                    @Override
                    public Transaction.Result doTransaction(MutableData mutableData) {
                        return Transaction.success(mutableData);
                    }

                    @Override
                    public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
                        // The copy is moved only when the transaction committed and the node still
                        // exists. Otherwise this side shows an error toast and nothing is written.
                        if (databaseError == null && committed && dataSnapshot != null && dataSnapshot.exists()) {
                            ChatMessageExchange messageExchange = dataSnapshot.getValue(ChatMessageExchange.class);
                            // Rebuilds the order with every field kept except the status text,
                            // which becomes the closing status ("delivered" or "canceled").
                            ChatMessageExchange mes = new ChatMessageExchange(text, messageExchange.getcity(), messageExchange.getcomment(),
                                    messageExchange.getKolvo(), messageExchange.getName(), messageExchange.getuid(), messageExchange.getPhotoUrl(),
                                    messageExchange.getExchange(), messageExchange.getCatalog(), messageExchange.getTimeOnline(), messageExchange.getTimeMessage());
                            mSimpleFirechatDatabaseReference.child("exchange/" + mCaseId.replace("Active", "Close") + "/" + myUid + "/" + order_uid).setValue(mes);
                            mSimpleFirechatDatabaseReference.child("exchange/" + mCaseId + "/" + myUid + "/" + order_uid).setValue(null);
                        } else {
                            Toast.makeText(getActivity(), "Ошибка", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        // The counterpart's copy is moved in the same way, but only while sent_two_user is set. A
        // failure there is silent.
        if (sent_two_user) {
            mSimpleFirechatDatabaseReference.child("exchange/" + close + "/" + user_uid + "/" + order_uid)
                    .runTransaction(new Transaction.Handler() {
                        @Override
                        public Transaction.Result doTransaction(MutableData mutableData) {
                            return Transaction.success(mutableData);
                        }

                        @Override
                        public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
                            if (databaseError == null && committed && dataSnapshot != null && dataSnapshot.exists()) {
                                ChatMessageExchange messageExchange = dataSnapshot.getValue(ChatMessageExchange.class);
                                ChatMessageExchange mes = new ChatMessageExchange(text, messageExchange.getcity(), messageExchange.getcomment(),
                                        messageExchange.getKolvo(), messageExchange.getName(), messageExchange.getuid(), messageExchange.getPhotoUrl(),
                                        messageExchange.getExchange(), messageExchange.getCatalog(), messageExchange.getTimeOnline(), messageExchange.getTimeMessage());
                                mSimpleFirechatDatabaseReference.child("exchange/" + close.replace("Active", "Close") + "/" + user_uid + "/" + order_uid).setValue(mes);
                                mSimpleFirechatDatabaseReference.child("exchange/" + close + "/" + user_uid + "/" + order_uid).setValue(null);
                            }
                        }
                    });
        }
        // Finishes right after starting both transactions. It does not wait for their callbacks,
        // which still run and write afterwards.
        getActivity().finish();
    }

    //output the values to the layout
    private void queryFire() {
        // A persistent value listener: it fires once with the current order and again after every
        // write to it, including this screen's own writes.
        DatabaseReference mQueryMessaged = mSimpleFirechatDatabaseReference.child(child);

        mQueryMessaged.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                ChatMessageExchange exchange = dataSnapshot.getValue(ChatMessageExchange.class);
                // A null value means the node is missing, for example after the order has been
                // moved to Close. The screen is then left as it was.
                if (exchange != null && binding != null) {
                    binding.progressBar.setVisibility(View.INVISIBLE);
                    binding.cancelButton.setVisibility(View.VISIBLE);
                    // The counterpart's name comes from the order, and the own name from the
                    // signed-in user. Only the seller sees the action button here; the buyer gets
                    // it back at "sent".
                    if (mCaseId.contains("userOrderBuyer")) {
                        binding.sellerName.setText(getString(R.string.sellerName) + " " + exchange.getName());
                        binding.buyerName.setText(getString(R.string.buyerName) + " " + mUsername);
                        binding.buttonAction1.setVisibility(View.GONE);
                    } else {
                        binding.sellerName.setText(getString(R.string.sellerName) + " " + mUsername);
                        binding.buyerName.setText(getString(R.string.buyerName) + " " + exchange.getName());
                        binding.buttonAction1.setVisibility(View.VISIBLE);
                        binding.chatButton.setText(getString(R.string.chat_buyer));
                    }
                    binding.address.setText(getString(R.string.delivery_address) + " " + exchange.getcity());
                    binding.listButton.setText(getString(R.string.coins_list) + " - " + exchange.getKolvo() + " ₽");
                    // The comment field holds the delivery cost. When it is empty, both the cost
                    // and the total are hidden.
                    if (exchange.getcomment().equals("")) {
                        binding.sumText.setVisibility(View.GONE);
                        binding.deliverySum.setVisibility(View.GONE);
                    } else {
                        binding.sumText.setVisibility(View.VISIBLE);
                        binding.deliverySum.setVisibility(View.VISIBLE);
                        binding.deliverySum.setText(getString(R.string.delivery) + ": " + exchange.getcomment() + " ₽");
                        try {
                            // Total = goods + delivery. Example: kolvo "1500" and comment "300"
                            // show 1800 ₽. If either is not an integer, the exception is swallowed
                            // and the total keeps its previous text.
                            Integer summa = Integer.parseInt(exchange.getKolvo()) + Integer.parseInt(exchange.getcomment());
                            binding.sumText.setText(getString(R.string.sumText) + " " + summa + " ₽");
                        } catch (java.lang.Exception ignored) {
                        }
                    }
                    // The catalog field holds the tracking number that saveTrackingNumber writes.
                    trackString = exchange.getCatalog();
                    // A buyer without a tracking number sees no tracking field. A seller always
                    // sees it, so they can tap it to enter one.
                    if (mCaseId.contains("userOrderBuyer") && trackString.equals("")) {
                        binding.tracking.setVisibility(View.GONE);
                    } else {
                        binding.tracking.setVisibility(View.VISIBLE);
                        if (!trackString.equals("")) {
                            binding.tracking.setText(getString(R.string.tracking_num) + ": " + trackString);
                        }
                    }

                    statusString = exchange.getText();
                    switch (statusString) {
                        case "created":
                            binding.status.setText(R.string.status_created);
                            binding.buttonAction1.setText(R.string.to_work);
                            // Shows the delivery fields to the seller even when the cost is empty,
                            // so they can tap the cost to set it while the order is still
                            // "created".
                            if (mCaseId.contains("userOrderSeller")) {
                                binding.sumText.setVisibility(View.VISIBLE);
                                binding.deliverySum.setVisibility(View.VISIBLE);
                            }
                            break;
                        // Step indices match the four labels set in onCreateView.
                        case "prepar":
                            binding.status.setText(R.string.status_prepar);
                            binding.stepView.go(1, true);
                            binding.buttonAction1.setText(R.string.confirm_payment);
                            break;
                        case "paid":
                            binding.status.setText(R.string.status_paid);
                            binding.stepView.go(2, true);
                            binding.buttonAction1.setText(R.string.order_sent);
                            break;
                        case "sent":
                            binding.status.setText(R.string.status_sent);
                            binding.stepView.go(3, true);
                            binding.buttonAction1.setText(R.string.confirm_delivery);
                            if (mCaseId.contains("userOrderBuyer")) {
                                binding.buttonAction1.setVisibility(View.VISIBLE);
                            } else {
                                // Elapsed time since the order's stored message time, using its
                                // absolute value. Past the fixed threshold, the seller gets the
                                // archive action and the counterpart's copy will be left alone.
                                // Before it, the seller has no action button.
                                long tm = System.currentTimeMillis() - Math.abs(exchange.getTimeMessage());
                                if (tm > Long.parseLong("5097600000")) {
                                    sent_two_user = false;
                                    binding.buttonAction1.setVisibility(View.VISIBLE);
                                    binding.buttonAction1.setText(R.string.send_to_archive);
                                } else {
                                    binding.buttonAction1.setVisibility(View.GONE);
                                }
                                binding.tracking.setVisibility(View.VISIBLE);
                            }
                            // The link button appears only in the "sent" state and only when a
                            // tracking number exists.
                            if (!trackString.equals("")) {
                                binding.trackingButton.setVisibility(View.VISIBLE);
                            }

                            // A sent order can no longer be cancelled from this screen.
                            binding.cancelButton.setVisibility(View.GONE);
                            break;
                        case "delivered":
                            binding.status.setText(R.string.status_delivered);
                            binding.stepView.go(3, true);
                            // mark the last step as done
                            binding.stepView.done(true);
                            binding.buttonAction1.setVisibility(View.GONE);
                            binding.cancelButton.setVisibility(View.GONE);
                            break;
                        case "canceled":
                            binding.status.setText(R.string.status_canceled);
                            binding.buttonAction1.setVisibility(View.GONE);
                            binding.cancelButton.setVisibility(View.GONE);
                            break;
                        default:
                            binding.status.setText(R.string.status_unknown);
                            binding.buttonAction1.setVisibility(View.GONE);
                            binding.cancelButton.setVisibility(View.GONE);
                            break;
                    }
                    // Stored last, on every update. It is the counterpart's uid used by every
                    // write to their copy and by the chat.
                    user_uid = exchange.getuid();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError firechatError) {

            }
        });
    }

    //send messages to chat
    private void sentMessage(String str, String order) {
        // Writes the message into both conversation nodes, keyed by the two uids concatenated in
        // opposite orders. Example: "a" and "b" give "ab" and "ba". The copies differ only in the
        // "0"/"1" flag.
        ChatMessage message = new ChatMessage(str, mUsername, myUid, mPhotoUrl,
                "0", "userOrder/" + myUid + "/" + order);
        mSimpleFirechatDatabaseReference.child("messages").child(myUid + user_uid).push().setValue(message);

        message = new ChatMessage(str, mUsername, myUid, mPhotoUrl,
                "1", "userOrder/" + myUid + "/" + order);
        mSimpleFirechatDatabaseReference.child("messages").child(user_uid + myUid).push().setValue(message);

        // Each side's entry under "user" stores the last message together with the other party's
        // name and uid, and the photo only on the counterpart's entry.
        ChatMessageInvert mesInvert;
        mesInvert = new ChatMessageInvert(str, userName, user_uid, null, "0");
        mSimpleFirechatDatabaseReference.child("user").child(myUid).child(user_uid).setValue(mesInvert);
        mesInvert = new ChatMessageInvert(str, mUsername, myUid, mPhotoUrl, "1");
        mSimpleFirechatDatabaseReference.child("user").child(user_uid).child(myUid).setValue(mesInvert);

        // Only delivery messages are also pushed to one extra fixed conversation node, reusing the
        // flag-"1" copy.
        if (str.contains(getString(R.string.status_delivered))) {
            mSimpleFirechatDatabaseReference.child("messages").child("zXYvPn3fZGVAw1bXQnb2Sp4gKwB3zXYvPn3fZGVAw1bXQnb2Sp4gKwB3").push().setValue(message);
        }
        // Sends the push notification to the counterpart after the database writes have started.
        SentNotification.sendPushNotification(str, mUsername, myUid, user_uid);
    }

    //sum of delivery
    private void setDeliverySum() {
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(requireActivity(), R.style.DialogLight);

        dialog.setTitle("Стоимость доставки, руб.");
        final EditText deliverySum = new EditText(getActivity());
        // Numeric-only keyboard, so the listener's integer sum usually succeeds.
        deliverySum.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialog.setView(DialogViewHelper.wrapWithDialogMargins(requireActivity(), deliverySum));
        dialog.setPositiveButton(getString(R.string.save), (di, which) -> onDeliverySumSaved(deliverySum, di, which));
        dialog.setNegativeButton(getString(R.string.cancel), OrderFragment::onDeliverySumDialogCancel);
        dialog.show();
    }

    //set traking number
    private void setTrackingVoid() {
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(requireActivity(), R.style.DialogLight);

        dialog.setTitle("Трек-номер");
        final EditText tracking = new EditText(getActivity());
        dialog.setView(DialogViewHelper.wrapWithDialogMargins(requireActivity(), tracking));
        dialog.setPositiveButton(getString(R.string.save), (di, which) -> saveTrackingNumber(tracking, di, which));
        dialog.setNegativeButton(getString(R.string.cancel), OrderFragment::onTrackingDialogCancel);
        dialog.show();
    }

    //link on tracking
    private void trackingButtonVoid() {
        // Opens the tracking page in a browser, with the number appended after "#".
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.pochta.ru/tracking#" + trackString));
        startActivity(browserIntent);
    }

    private void onActionButtonClicked(View v) {
        ButtonAction1Void();
    }

    private void onListClicked(View v) {
        listButtonVoid();
    }

    private void onChatClicked(View v) {
        chatButtonVoid();
    }

    private void onCancelClicked(View v) {
        cancelButtonVoid();
    }

    private void onTrackingButtonClicked(View v) {
        trackingButtonVoid();
    }

    private void onTrackingFieldClicked(View v) {
        // The seller edits the tracking number; the buyer copies it to the clipboard.
        if (mCaseId.contains("userOrderSeller")) {
            setTrackingVoid();
        } else {
            copyTrackingVoid();
        }
    }

    private void onDeliverySumClicked(View v) {
        // The delivery cost can only be set by the seller while the order is "created". Other taps
        // do nothing.
        if (mCaseId.contains("userOrderSeller") && statusString.equals("created")) {
            setDeliverySum();
        }
    }

    //save the sum of delivery from the dialog
    private void onDeliverySumSaved(EditText deliverySum, DialogInterface dialog, int whichButton) {
        String vv;
        if (mCaseId.contains("userOrderBuyer")) {
            vv = "userOrderSellerActive";
        } else {
            vv = "userOrderBuyerActive";
        }
        String b = deliverySum.getText().toString();
        // Written to both copies. The listener then redraws the cost and the total from the new
        // value.
        mSimpleFirechatDatabaseReference.child("exchange/" + mCaseId + "/" + myUid + "/" + order_uid).child("comment").setValue(b);
        mSimpleFirechatDatabaseReference.child("exchange/" + vv + "/" + user_uid + "/" + order_uid).child("comment").setValue(b);
    }

    /**
     * Each cancel helper only dismisses its dialog and writes nothing.
     */
    private static void onDeliverySumDialogCancel(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }

    //save the tracking number from the dialog
    private void saveTrackingNumber(EditText tracking, DialogInterface dialog, int whichButton) {
        String vv;
        if (mCaseId.contains("userOrderBuyer")) {
            vv = "userOrderSellerActive";
        } else {
            vv = "userOrderBuyerActive";
        }
        String b = tracking.getText().toString();
        // Stored in the catalog field of both copies, which the listener reads as the tracking
        // number.
        mSimpleFirechatDatabaseReference.child("exchange/" + mCaseId + "/" + myUid + "/" + order_uid).child("catalog").setValue(b);
        mSimpleFirechatDatabaseReference.child("exchange/" + vv + "/" + user_uid + "/" + order_uid).child("catalog").setValue(b);
    }

    private static void onTrackingDialogCancel(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }

    //confirm prepar order
    private void onPrepareConfirmed(final String vv, DialogInterface dialog, int which) {
        // Moves both copies from "created" to "prepar". The listener then advances the step view
        // to payment.
        mSimpleFirechatDatabaseReference.child("exchange/" + mCaseId + "/" + myUid + "/" + order_uid).child("text").setValue("prepar");
        mSimpleFirechatDatabaseReference.child("exchange/" + vv + "/" + user_uid + "/" + order_uid).child("text").setValue("prepar");
    }

    //confirm payment
    private void onPaidConfirmed(final String vv, DialogInterface dialog, int which) {
        mSimpleFirechatDatabaseReference.child("exchange/" + mCaseId + "/" + myUid + "/" + order_uid).child("text").setValue("paid");
        mSimpleFirechatDatabaseReference.child("exchange/" + vv + "/" + user_uid + "/" + order_uid).child("text").setValue("paid");
    }

    //confirm sent order
    private void onSentConfirmed(final String vv, DialogInterface dialog, int which) {
        mSimpleFirechatDatabaseReference.child("exchange/" + mCaseId + "/" + myUid + "/" + order_uid).child("text").setValue("sent");
        mSimpleFirechatDatabaseReference.child("exchange/" + vv + "/" + user_uid + "/" + order_uid).child("text").setValue("sent");
        // Besides the status change, sending is announced in the chat with the order number.
        sentMessage("\uD83D\uDED2 " + getString(R.string.order) + " N" + order_uid + "\n" + getString(R.string.status_submitted), "" + order_uid);
    }

    //send to archive order
    private void onDeliveredConfirmed(DialogInterface dialog, int which) {
        // A seller archiving alone sends no delivery message, because the counterpart is not
        // involved.
        if (sent_two_user) {
            sentMessage("\uD83D\uDED2 " + getString(R.string.order) + " N" + order_uid + "\n" + getString(R.string.status_delivered), "" + order_uid);
        }
        orderClose("delivered");
    }

    private static void onConfirmDialogCancel(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }

    //cancel order and send the reason to chat
    private void onCancelOrderConfirmed(final EditText editText, DialogInterface dialog, int which) {
        if (mCaseId.contains("userOrderBuyer")) {
        } else {
        }
        // Closing starts first and finishes the activity. The chat message with the typed reason
        // is then sent from this still-attached fragment.
        orderClose("canceled");
        sentMessage("\uD83D\uDED2 " + getString(R.string.order) + " N" + order_uid + "\nСтатус: Отменен\nПричина: " + editText.getText().toString(), "" + order_uid);
    }

    private static void onCancelOrderDialogCancel(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }

}
