/*
 * Tracks whether the signed-in user has premium access and stores it as the integer PREMIUM in
 * default shared preferences. Two independent asynchronous sources feed it: Google Play Billing
 * purchases and a Firebase Realtime Database node at users/<mUid>/boosty. init starts both. Play
 * results come back through BillingManagerListener into the static forward methods, which mark a
 * matching subscription as premium and acknowledge new purchases. The isPremiumboolean flag is
 * shared by both sources, so neither one resets PREMIUM to 0 after the other has granted it.
 */
package com.belnolor.coins.features.profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.List;

import profile.listeners.BillingManagerListener;

public class BillingManager {

    private Context context;
    private BillingClient mBillingClient;
    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;
    private DatabaseReference mSimpleFirechatDatabaseReference;
    private SharedPreferences sharedPref1;
    private int isPremium;
    /**
     * Set once either source grants premium. After that, the reset-to-0 branches in the boosty
     * listener and in onBillingSetupFinished are skipped for the life of this instance, because
     * nothing sets the flag back to false.
     */
    private boolean isPremiumboolean = false;
    public BillingManager(Context context){
        this.context = context;
        sharedPref1 = PreferenceManager.getDefaultSharedPreferences(context);
        mSimpleFirechatDatabaseReference = FirebaseDatabase.getInstance().getReference();
        isPremium = sharedPref1.getInt("PREMIUM",0);
    }

    /**
     * Both calls only start asynchronous work, so PREMIUM may still hold its stored value when
     * init returns. The final value depends on which callback lands last, and isPremiumboolean
     * protects a status that has already been granted.
     */
    public void init(){
        googleBilling();
        boostyBilling();
    }

    private void boostyBilling(){
        sharedPref1 = PreferenceManager.getDefaultSharedPreferences(context);
        String muid = sharedPref1.getString("mUid", "0");
        // "0" is the default returned when no user id is saved, and in that case no database
        // listener is attached.
        if(!muid.equals("0")) {
            // addValueEventListener stays registered, so onDataChange runs on the first read and
            // again on every later change to the boosty node.
            mSimpleFirechatDatabaseReference
                    .child("users")
                    .child(muid)
                    .child("boosty").addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            // A missing node resets PREMIUM to 0 only if Play Billing has not
                            // already granted premium in this instance. Any non-null value grants
                            // premium and stores 6.
                            if(snapshot.getValue() == null){
                                if(!isPremiumboolean)sharedPref1.edit().putInt("PREMIUM",0).apply();
                            }else{
                                isPremiumboolean = true;
                                isPremium = 6;
                                sharedPref1.edit().putInt("PREMIUM",6).apply();
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });
        }
    }

    private void googleBilling(){
        Log.d("Billing", "initBilling");
        BillingClient billingClient = BillingClient.newBuilder(context)
                .setListener(new BillingManagerListener(this, 0))
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        // Kept in a field because the purchase queries and acknowledgePurchase reuse this
        // connected client.
        mBillingClient = billingClient;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                Log.d("Billing", "onBillingServiceDisconnected ");
            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                Log.d("Billing", "onBillingSetupOK " + billingResult.getResponseCode());
                // 0 is the Play Billing OK response code. On any other code the stored premium
                // value is left unchanged and no purchases are queried.
                if (billingResult.getResponseCode() == 0) {
                    switch (sharedPref1.getString("mUid", "0")) {
                        case "OgyBaM6hqSVnqgyoYD4FBmh6H5S2", "BBeYcvYxGybbMP4hTjqMWv9mXbo2", "KmkixpaXC7OsseDTuuZqECW6tg43", "SVWtjJLm8VUNxsyXef5vHdTM8s63", "s77eN3XYMvYHu9L2u16irHB0qqc2" -> {
                            // these accounts keep their stored premium status
                        }
                        // For every other account, PREMIUM is cleared before the queries run. A
                        // premium status then survives only if the boosty listener already granted
                        // it or a returned purchase grants it again.
                        default -> {
                            if(!isPremiumboolean)sharedPref1.edit().putInt("PREMIUM",0).apply();
                        }}
                    // The two queries run in parallel. Their results arrive through listeners
                    // tagged 2 for one-time products and 1 for subscriptions.
                    queryPurchasesINAPP();
                    queryPurchasesSubs();
                }
            }
        });
    }

    private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Log.d("Billing", "onPurchasesUpdated " + billingResult.getResponseCode());
        // Purchases from a new checkout are marked premium before they are acknowledged. The query
        // handlers below do the same two steps in the opposite order.
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                payComplete(purchase);
                handlePurchase(purchase);
            }
        }
    }

    private void handleInappResult(BillingResult billingResult, List<Purchase> purchases){
        for (int i = 0 ; i < purchases.size();i++) {
            handlePurchase(purchases.get(i));
            payComplete(purchases.get(i));
        }
    }

    private void handleSubsResult(BillingResult billingResult, List<Purchase> purchases){
        for (int i = 0 ; i < purchases.size();i++) {
            handlePurchase(purchases.get(i));
            payComplete(purchases.get(i));
        }
    }

    /**
     * Only the product id sub_numizmat1 in purchase state 1 grants premium, storing 5 in PREMIUM.
     * A pending purchase or any other product leaves the stored value as it is. A purchase listing
     * several products is checked product by product.
     */
    private void payComplete(Purchase purchase) {
        for (String s:purchase.getProducts()) {
            switch (s){
                case "sub_numizmat1":{
                    if(purchase.getPurchaseState() == 1){
                        isPremiumboolean = true;
                        isPremium = 5;
                        sharedPref1.edit().putInt("PREMIUM",5).apply();
                    }
                }break;
            } }
    }

    // The billing answers reach the manager through BillingManagerListener.
    public static void forwardPurchasesUpdated(BillingManager manager, BillingResult billingResult, List purchases) {
        manager.onPurchasesUpdated(billingResult, purchases);
    }

    /**
     * Public and static so the listener class, which lives in another package, can reach the
     * private handlers. The raw List is passed on unchecked.
     */
    public static void forwardInappQueryResult(BillingManager manager, BillingResult billingResult, List purchases) {
        manager.handleInappResult(billingResult, purchases);
    }

    public static void forwardSubsQueryResult(BillingManager manager, BillingResult billingResult, List purchases) {
        manager.handleSubsResult(billingResult, purchases);
    }

    private void queryPurchasesINAPP() {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType("inapp").build();
        mBillingClient.queryPurchasesAsync(params,new BillingManagerListener(this, 2));
    }

    private void queryPurchasesSubs() {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType("subs").build();
        mBillingClient.queryPurchasesAsync(params,new BillingManagerListener(this, 1));
    }

    /**
     * Sends an acknowledgement only for a purchase that is paid and not yet acknowledged, so a
     * repeat call for the same purchase sends no second request. The listener field is replaced on
     * every call and only logs the outcome.
     */
    public void handlePurchase(Purchase purchase) {
        acknowledgePurchaseResponseListener = AcknowledgePurchaseResponseListener -> {
            Log.d("Billing","Purchase acknowledged");
            if (AcknowledgePurchaseResponseListener.getResponseCode() == 0) {
                Log.d("Billing","Purchase acknowledged OK");
            }
        };

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) { // проверка, оплачен и не оповещен
            if (!purchase.isAcknowledged()) {// проверка, оповещен
                String purchaseToken = purchase.getPurchaseToken();
                // The exception propagates out of the calling handler's loop, so purchases after
                // this one in the same list are not processed.
                if(purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseToken).build();
                mBillingClient.acknowledgePurchase(params,acknowledgePurchaseResponseListener);
            }
        }
    }

}
