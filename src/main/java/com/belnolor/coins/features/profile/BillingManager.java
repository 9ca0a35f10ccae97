package com.belnolor.coins.features.profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import params.AcknowledgeParams;

import com.android.billingclient.api.Purchase;

import factories.ListenerFactory;

import query.QueryParamsBuilder;

import java.util.List;

import database.DatabaseError;
import database.DatabaseReference;
import database.DatabaseSnapshot;
import database.FirechatDatabase;
import database.ValueEventListenerAdapter;

import billing.AcknowledgePurchaseResponseListener;
import billing.BillingClient;
import billing.BillingClientBuilder;
import billing.BillingClientImpl;
import billing.BillingClientStateListener;
import billing.BillingEvent;

import prefs.PreferencesProvider;

import logging.DebugLog;

public class BillingManager {

    private Context context;
    private BillingClient mBillingClient;
    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;
    private DatabaseReference mSimpleFirechatDatabaseReference;
    private SharedPreferences sharedPref1;
    private int isPremium;
    private boolean isPremiumboolean = false;
    public BillingManager(Context context){
        this.context = context;
        sharedPref1 = PreferencesProvider.getPreferences(context);
        mSimpleFirechatDatabaseReference = FirechatDatabase.getInstance().getReference();
        isPremium = sharedPref1.getInt("PREMIUM",0);
    }

    public void init(){
        googleBilling();
        boostyBilling();
    }

    private void boostyBilling(){
        sharedPref1 = PreferencesProvider.getPreferences(context);
        String muid = sharedPref1.getString("mUid", "0");
        if(!muid.equals("0")) {
            mSimpleFirechatDatabaseReference
                    .child("users")
                    .child(muid)
                    .child("boosty").i(new ValueEventListenerAdapter() {
                        @Override
                        public void onDataChange(DatabaseSnapshot snapshot) {
                            if(snapshot.getValue() == null){
                                if(!isPremiumboolean)sharedPref1.edit().putInt("PREMIUM",0).apply();
                            }else{
                                isPremiumboolean = true;
                                isPremium = 6;
                                sharedPref1.edit().putInt("PREMIUM",6).apply();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {

                        }
                    });
        }
    }

    private void googleBilling(){
        Log.d("Billing", "initBilling");
        BillingClientBuilder builder = new BillingClientBuilder(context);
        builder.purchasesUpdatedListener = this::onPurchasesUpdated;
        builder.listenerFactory = new ListenerFactory(12);
        BillingClientImpl billingClient = builder.build();
        mBillingClient = billingClient;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                Log.d("Billing", "onBillingServiceDisconnected ");
            }

            @Override
            public void onBillingSetupFinished(BillingEvent billingResult) {
                DebugLog.logResponse(billingResult.responseCode, "onBillingSetupOK ", "Billing");
                if (billingResult.responseCode == 0) {
                    switch (sharedPref1.getString("mUid", "0")) {
                        case "OgyBaM6hqSVnqgyoYD4FBmh6H5S2", "BBeYcvYxGybbMP4hTjqMWv9mXbo2", "KmkixpaXC7OsseDTuuZqECW6tg43", "SVWtjJLm8VUNxsyXef5vHdTM8s63", "s77eN3XYMvYHu9L2u16irHB0qqc2" -> {
                            // these accounts keep their stored premium status
                        }
                        default -> {
                            if(!isPremiumboolean)sharedPref1.edit().putInt("PREMIUM",0).apply();
                        }}
                    queryPurchasesINAPP();
                    queryPurchasesSubs();
                }
            }
        });
    }

    private void onPurchasesUpdated(BillingEvent billingResult, List<Purchase> purchases) {
        DebugLog.logResponse(billingResult.responseCode,"onPurchasesUpdated ","Billing");
        if (billingResult.responseCode == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                payComplete(purchase);
                handlePurchase(purchase);
            }
        }
    }

    private void handleInappResult(BillingEvent billingResult, List<Purchase> purchases){
        for (int i = 0 ; i < purchases.size();i++) {
            handlePurchase(purchases.get(i));
            payComplete(purchases.get(i));
        }
    }

    private void handleSubsResult(BillingEvent billingResult, List<Purchase> purchases){
        for (int i = 0 ; i < purchases.size();i++) {
            handlePurchase(purchases.get(i));
            payComplete(purchases.get(i));
        }
    }

    private void payComplete(Purchase purchase) {
        for (String s:purchase.c()) {
            switch (s){
                case "sub_numizmat1":{
                    if(purchase.a() == 1){
                        isPremiumboolean = true;
                        isPremium = 5;
                        sharedPref1.edit().putInt("PREMIUM",5).apply();
                    }
                }break;
            } }
    }

    private void queryPurchasesINAPP() {
        QueryParamsBuilder params = new QueryParamsBuilder();
        params.productType = "inapp";
        mBillingClient.queryPurchasesAsync(params.build(),this::handleInappResult);
    }

    private void queryPurchasesSubs() {
        QueryParamsBuilder params = new QueryParamsBuilder();
        params.productType = "subs";
        mBillingClient.queryPurchasesAsync(params.build(),this::handleSubsResult);
    }

    public void handlePurchase(Purchase purchase) {
        acknowledgePurchaseResponseListener = AcknowledgePurchaseResponseListener -> {
            Log.d("Billing","Purchase acknowledged");
            if (AcknowledgePurchaseResponseListener.responseCode == 0) {
                Log.d("Billing","Purchase acknowledged OK");
            }
        };

        if (purchase.a() == Purchase.PurchaseState.PURCHASED) { // проверка, оплачен и не оповещен
            if (!purchase.c.optBoolean("acknowledged", true)) {// проверка, оповещен
                String purchaseToken = purchase.b();
                if(purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                AcknowledgeParams params = new AcknowledgeParams(2);
                params.purchaseToken = purchaseToken;
                mBillingClient.acknowledgePurchase(params,acknowledgePurchaseResponseListener);
            }
        }
    }

}
