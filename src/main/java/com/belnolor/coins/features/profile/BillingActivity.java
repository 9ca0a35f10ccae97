package com.belnolor.coins.features.profile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.s_2;

import acknowledge.AcknowledgePurchaseParams;

import com.belnolor.coins.base.R;
import com.belnolor.coins.base.databinding.ActivityBillingBinding;
import com.belnolor.coins.utils.InsetsHelper;
import com.belnolor.coins.utils.ThemeUtils;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.common.internal.o_2;
import com.google.android.gms.internal.play_billing.zzbe;
import com.google.android.gms.internal.play_billing.zzco;
import com.google.firebase.auth.FirebaseAuth;

import collect.ImmutableCollections;
import collect.ImmutableList;

import appcompat.AppCompatActivity;

import config.ConfigFactory;

import app.media.codec.CryptoPatternHolder;
import codec.QueryPurchasesParamsBuilder;

import query.QueryProductDetailsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import database.DataSnapshot;
import database.DatabaseError;
import database.DatabaseReference;
import database.FirebaseDatabase;
import database.ValueEventListener;

import billing.AcknowledgePurchaseResponseListener;
import billing.BillingClient;
import billing.BillingClientBuilder;
import billing.BillingClientImpl;
import billing.BillingClientStateListener;
import billing.BillingFlowParams;
import billing.BillingFlowProductParams;
import billing.BillingResult;
import billing.PricingPhase;
import billing.ProductDetails;
import billing.ProductDetailsConsumer;
import billing.SkuDetailsParams;
import billing.SubscriptionOffer;

import preference.PreferencesProvider;

import account.FirebaseUser;

import window.WindowStyleHelper;

public class BillingActivity extends AppCompatActivity  {
    private ActivityBillingBinding binding;

    private BillingClient mBillingClient;
    private SharedPreferences sharedPref1;
    private DatabaseReference mSimpleFirechatDatabaseReference;  // это для boosty
    private String STATUS1 ="Нумизмат";
    private String STATUS2 ="Нумизмат✔";
    private String STATUS3 ="Нумизмат✔✔";

    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;
    private Map<String, SkuDetails> mSkuDetailsMap = new HashMap<>(); // список цен получаемый от гугла
    private Map<String, ProductDetails> productDetailsMap= new HashMap<>(); // список цен получаемый от гугла
    private ProductDetails myProductDetails;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        ThemeUtils.onActivityCreateSetTheme(this);
        super.onCreate(savedInstanceState);
        WindowStyleHelper.x0(getWindow(), false);

        binding = ActivityBillingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.animToolbar);
        InsetsHelper.applyAnimToolbar(binding.appbar);
        //noinspection ConstantConditions
        getSupportActionBar().n(true);
        binding.collapsingToolbar.setTitle(": )");

        // добавляет данные в STATUS1, STATUS2, STATUS3
        STATUS1 = getString(R.string.status1);
        STATUS2 = getString(R.string.status1) + "✔";
        STATUS3 = getString(R.string.status1) + "✔✔";
        sharedPref1 = getSharedPreferences(PreferencesProvider.b(this), Context.MODE_PRIVATE); // создали sharedPref доступный для чтения и записи
        mSimpleFirechatDatabaseReference = FirebaseDatabase.b().c(); // mSimpleFirechatDatabaseReference - это доступ к списку зарегистрированных пользователей приложения
        Log.d("Billing", "PREMIUM - " + sharedPref1.getInt("PREMIUM", 0));
        initBilling();

        if (getString(R.string.lang).equals("ru")){
            binding.textViewText.setVisibility(View.VISIBLE);
            binding.buttonBoosty.setVisibility(View.VISIBLE);
            binding.textViewText.setText("Оплата в Google Play недоступна. Вы можете поддержать разработчика: https://support.example/author");


        } else  {
            binding.textViewText.setVisibility(View.GONE);
            binding.buttonBoosty.setVisibility(View.GONE);
        }
    }



    // функция для boosty (не Google-play подписка)
    private void boostyBilling(){

        FirebaseUser user = FirebaseAuth.getInstance().f;
        if (user != null) {
            if (user.D() != null) {
                // есть ли в базе "boosty"
                mSimpleFirechatDatabaseReference.A("users").A(user.D()).A("boosty").i(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.d() != null) {
                            sharedPref1.edit().putInt("PREMIUM", 6).apply(); // 6 платил через boosty
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
            }
        }
    }

////////////////////////////////////////////////////////Запросы к Google-play//////////////////////////////////////////

    private void initBilling() {
        Log.d("Billing", "initBilling");
        // создаем mBillingClient

        BillingClientBuilder clientBuilder = new BillingClientBuilder(this);
        clientBuilder.c = this::onPurchasesUpdated;
        clientBuilder.b = new ConfigFactory(12);

        BillingClientImpl billingClient = clientBuilder.a();
        mBillingClient = billingClient;

        // инициируем клиента, устанавливает соединение между приложением и Google Play.
        billingClient.i(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.a;
                Log.d("Billing", "BillingClient.BillingResponseCode.OK 0");
                Log.d("Billing", "BillingResponseCode " + responseCode);
                // если соединение установлено (0 - OK)
                if (responseCode == 0) {

                    Log.d("Billing", "onBillingSetupFinished if");

                    // проверяем uid, если есть в списке, то добавлять PREMIUM не надо
                    String uid = sharedPref1.getString("mUid", "0");
                    switch (uid) {
                        case "OgyBaM6hqSVnqgyoYD4FBmh6H5S2":
                        case "BBeYcvYxGybbMP4hTjqMWv9mXbo2":
                        case "KmkixpaXC7OsseDTuuZqECW6tg43":
                        case "SVWtjJLm8VUNxsyXef5vHdTM8s63":
					case "s77eN3XYMvYHu9L2u16irHB0qqc2":
                            break;
                        default:
                            SharedPreferences.Editor editor = sharedPref1.edit();
                            editor.putInt("PREMIUM", 0);
                            editor.apply();
                            break;
                    }

                    // запрос информации о товаре
                    querySkuDetails();
                    //запрос информации о купленных товрах
                    queryPurchasesINAPP();
                    queryPurchasesSubs();

                }else {
                    Log.d("Billing", "onBillingSetupFinished else");

                    binding.textViewText.setText("Оплата в Google Play недоступна. Вы можете поддержать разработчика: https://support.example/author");

                    // проверка оплаты через boosty
                    boostyBilling();
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                Log.d("Billing", "onBillingServiceDisconnected ");
            }
        });
    }

    private void payComplete(Purchase purchase){

        ArrayList<String> purchases = purchase.c();
        String tmp = "";
        for (String a : purchases){  // что там за sku мы купили
            tmp = a;
        }

        Log.d("Billing", "PREMIUM 1 - " + sharedPref1.getInt("PREMIUM", 0));
        Log.d("Billing", "payComplete " + tmp);

        TextView tv = findViewById(R.id.textViewPayComplete);
        tv.setVisibility(View.VISIBLE);
        String userStatus1 = sharedPref1.getString("userStatus", "0");
        if (userStatus1.equals("0")) {
            userStatus1 = STATUS2;
        }
        // если это подписка (1 - куплено)
        if (purchase.c().contains("sub_numizmat1") && purchase.a() == 1){
            tv.setText(getString(R.string.status_set) + " " + STATUS2 + ". Подписка оформлена");
                sharedPref1.edit().putInt("PREMIUM", 5).apply(); // 5 - подписка хорошо
            sendStatusToServer(userStatus1, "sub_numizmat1");


        }
        else {
            if (sharedPref1.getInt("PREMIUM", 0) != 5){
            tv.setText(getString(R.string.status_set) + " " + STATUS2 + ". Подписка не оформлена");
                sharedPref1.edit().putInt("PREMIUM", 2).apply(); // 2 - одноразовый платеж
            sendStatusToServer(userStatus1, "numizmat2");
            }
        }
        setWaitScreen(false); // обязательно в конце надо выключть loader
        Log.d("Billing", "PREMIUM 2 - " + sharedPref1.getInt("PREMIUM", 0));
    }

    private void sendStatusToServer(String userStatus, String sku1){

        FirebaseUser user = FirebaseAuth.getInstance().f;
        if (user != null) {
            sharedPref1.edit().putString("userStatus", userStatus).apply();
            FirebaseDatabase.b().c().A("users").A(user.D()).A("userStatus").F(userStatus);
            FirebaseDatabase.b().c().A("users").A(user.D()).A(sku1).F("1");
        }
    }

    // подтверждение покупки
    public void handlePurchase(Purchase purchase) {
        acknowledgePurchaseResponseListener = BillingActivity::onPurchaseAcknowledged;

        // если покупка оплачена (1) и не подтверждена
        if (purchase.a() == 1) {
            if (!purchase.c.optBoolean("acknowledged", true)) {
                // AcknowledgePurchaseParams содержит данные для подтверждения покупки.
                String purchaseToken = purchase.b();
                if (purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                AcknowledgePurchaseParams acknowledgePurchaseParams1 = new AcknowledgePurchaseParams(2);
                acknowledgePurchaseParams1.b = purchaseToken;
                mBillingClient.a(acknowledgePurchaseParams1, acknowledgePurchaseResponseListener);
            }
        }
    }

    private static void onPurchaseAcknowledged(BillingResult billingResult) {
        Log.d("Billing", "Purchase acknowledged");
        if (billingResult.a == 0){
            Log.d("Billing", "Purchase acknowledged OK");
        }
    }

/////////////////////////////////////////запрашиваем покупки//////////////////////////////////////////////////
    private void queryPurchasesSubs() {

        // информация о подписках
        QueryPurchasesParamsBuilder paramsBuilder = new QueryPurchasesParamsBuilder();
        paramsBuilder.a = "subs";
        mBillingClient.g(paramsBuilder.a(), this::onSubsPurchasesQueried);
    }

    private void queryPurchasesINAPP(){

        // информация о покупках (подписке/покупке)
        QueryPurchasesParamsBuilder paramsBuilder = new QueryPurchasesParamsBuilder();
        paramsBuilder.a = "inapp";
        mBillingClient.g(paramsBuilder.a(), this::onInappPurchasesQueried);

    }

    // запрашиваем информацию о сущностях с указанными идентификаторами
    private void querySkuDetails() {
        Log.d("Billing", "querySkuDetails ");

        ArrayList<String> skuList1 = new ArrayList<>(); // запрос разных покупок
        skuList1.add("numizmat1");
        skuList1.add("numizmat2");
        skuList1.add("numizmat3");
        skuList1.add("sub_numizmat1");

        //могут быть разные покупки
        ArrayList<String> skuList = new ArrayList<>(skuList1);
        // информация о покупке
        SkuDetailsParams inappParams = new SkuDetailsParams();
        inappParams.a = "inapp";
        inappParams.b = skuList;
        mBillingClient.h(inappParams, this::onSkuDetailsResponse);
        // информация о подписке
        ArrayList<String> subsSkuList = new ArrayList<>(skuList1);
        SkuDetailsParams subsParams = new SkuDetailsParams();
        subsParams.a = "subs";
        subsParams.b = subsSkuList;
        mBillingClient.h(subsParams, this::onSkuDetailsWithPriceResponse);

        // запрос подписки через productDetailsParams
        o_2 productBuilder = new o_2();
        productBuilder.b = "sub_numizmat1";
        productBuilder.c = "subs";
        ImmutableList productList = ImmutableCollections.A(productBuilder.a());
        QueryProductDetailsBuilder productDetailsBuilder = new QueryProductDetailsBuilder(22, false);
        productDetailsBuilder.z(productList);
        s_2 productDetailsParams = productDetailsBuilder.q();
        mBillingClient.e(productDetailsParams, this::onProductDetailsResponse);
     }

//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    // коллбэк если пользователь оплатил
    private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        int responseCode = billingResult.a;
        Log.d("Billing", "onPurchasesUpdated " + responseCode);
        if (responseCode == 0
                && list != null) {
            Log.d("Billing", "onPurchasesUpdated");
            for (Purchase purchase: list) {
                // зафиксировали покупку
                payComplete(purchase);
                handlePurchase(purchase);
            }
        }
    }

    private void onInappPurchasesQueried(BillingResult billingResult, List<Purchase> purchaseList) {

        for (int i=0; i<purchaseList.size();i++){
            handlePurchase(purchaseList.get(i));
            payComplete(purchaseList.get(i));
        }
    }

    private void onSubsPurchasesQueried(BillingResult billingResult, List<Purchase> purchaseList) {

        for (int i=0; i<purchaseList.size();i++){
            handlePurchase(purchaseList.get(i));
            payComplete(purchaseList.get(i));
        }
    }

    // Получение ответа на информацию SKuDetails
    private void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

        if (billingResult.a == 0) {
            for (com.android.billingclient.api.SkuDetails skuDetails : skuDetailsList) {
                String sku = skuDetails.a();

                mSkuDetailsMap.put(sku, skuDetails);
                Log.d("Billing", "querySkuDetails " + skuDetails.a());
                Log.d("Billing", "querySkuDetails "
                        + skuDetails.b.optString("price")
                        + skuDetails.b.optString("price_currency_code")
                );
            }
        }
    }

    private void onSkuDetailsWithPriceResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

        if (billingResult.a == 0) {
            for (com.android.billingclient.api.SkuDetails skuDetails : skuDetailsList) {
                String sku = skuDetails.a();
                String price = skuDetails.b.optString("price");
                mSkuDetailsMap.put(sku, skuDetails);
                Log.d("Billing", "querySkuDetails " + skuDetails.a());
                Log.d("Billing", "querySkuDetails "
                        + skuDetails.b.optString("price")
                        + skuDetails.b.optString("price_currency_code")
                );

                // цена подписки на кнопку
                if (TextUtils.equals("sub_numizmat1",skuDetails.a())) {
                    ((Button)findViewById(R.id.buttonSub)).setText(getString(R.string.billingPrice,price));
                }
            }
        }
    }

    // ответ на запрос productDetails, запоминаем подписку для покупки
    private void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        int responseCode = billingResult.a;
        Log.d("Billing", "queryProductDetailsAsync responseCode " + responseCode);
        if (responseCode == 0) {
            for (ProductDetails productDetails : productDetailsList) {
                myProductDetails = productDetails;
                List offerDetails = productDetails.h;
                productDetailsMap.put(productDetails.c, productDetails);
                Log.d("Billing", "queryproductDetails " + productDetails.c);
                for (int i = 0; i < offerDetails.size(); i++) {
                    String offerToken = ((SubscriptionOffer) offerDetails.get(i)).a;
                    Log.d("Billing", "offerToken " + offerToken);
                    Log.d("Billing", "getPrice " + ((PricingPhase) ((SubscriptionOffer) offerDetails.get(i)).b.b.get(0)).a);
                    if (!offerToken.isEmpty()) {
                        break;
                    }
                }
            }
        }
    }

/////////////////////////////////////КНОПКИ///////////////////////////////////////////////
    public void onClick2(View v) {
        Log.d("Billing", "Upgrade button clicked; launching purchase flow for upgrade.");
        setWaitScreen(true);
        // лаунч билинга для кнопки. Происходит реальная покупка
        launchBilling("numizmat2");
    }

    public void onClickSub(View v) {
        Log.d("Billing", "Upgrade button clicked; launching purchase flow for upgrade.");
        setWaitScreen(true);
        // лаунч билинга для кнопки. Происходит реальная покупка
        launchBilling("sub_numizmat1");
    }

    public void onClickBoosty(View v) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.example/author"));
        startActivity(i);
    }

    private void setWaitScreen(boolean set) {
        // добавить лоадер, если нужно
    }

    // создает параметры для покупки(это покупка реального товара)
    public void launchBilling(String pay) {
        Log.d("Billing", "launchBilling ");

        // код покупки с New Billing
        if (myProductDetails != null) {
            List offerDetails1 = myProductDetails.h;
            String offerToken = ((SubscriptionOffer) offerDetails1.get(0)).a;
            CryptoPatternHolder productParamsBuilder = new CryptoPatternHolder(18);
            productParamsBuilder.c = myProductDetails;
            if (myProductDetails.a() != null) {
                String oneTimeOfferToken = myProductDetails.a().c;
                if (oneTimeOfferToken != null) {
                    productParamsBuilder.d = oneTimeOfferToken;
                }
            }
            if (TextUtils.isEmpty(offerToken)) {
                throw new IllegalArgumentException("offerToken can not be empty");
            }
            productParamsBuilder.d = offerToken;
            zzbe.zzc((ProductDetails) productParamsBuilder.c, "ProductDetails is required for constructing ProductDetailsParams.");
            if (((ProductDetails) productParamsBuilder.c).h != null) {
                zzbe.zzc((String) productParamsBuilder.d,
                        "offerToken is required for constructing ProductDetailsParams for subscriptions.");
            }
            ImmutableList productDetailsParamsList = ImmutableCollections.A(new BillingFlowProductParams(productParamsBuilder));
            ArrayList productParamsList = new ArrayList<>(productDetailsParamsList);
            boolean empty = productParamsList.isEmpty();
            if (empty) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }
            productParamsList.forEach(new ProductDetailsConsumer());

            BillingFlowParams billingFlowParams1 = new BillingFlowParams();
            billingFlowParams1.a = !empty && !((BillingFlowProductParams) productParamsList.get(0)).a.b.optString("packageName").isEmpty();
            boolean hasOldPurchase = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null);
            boolean noExternalTransactionId = TextUtils.isEmpty(null);
            if (hasOldPurchase && !noExternalTransactionId) {
                throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            }
            billingFlowParams1.b = new ConfigFactory(11);
            billingFlowParams1.d = new ArrayList<>();
            billingFlowParams1.c = zzco.zzk(productParamsList);

            // теперь mBillingClient отвечает за покупку
            mBillingClient.d(this, billingFlowParams1);
        }
    }
}
