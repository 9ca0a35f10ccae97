/*
 * Runs the app's support screen and its Google Play billing. onCreate builds the layout, adds the
 * rewarded-ad card, shows or hides the support text by language and calls initBilling. Once the
 * BillingClient connects, the stored PREMIUM level is reset, product details are requested and
 * existing in-app and subscription purchases are queried. Public static forwarders hand those
 * answers to private handlers. Every purchase found or made is acknowledged and passed to
 * payComplete, which writes a PREMIUM level and user status to the default SharedPreferences and
 * to the Firebase users node. A purchase can only start after the subscription's ProductDetails
 * has arrived.
 */
package com.belnolor.coins.features.profile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.belnolor.coins.base.R;
import com.belnolor.coins.base.databinding.ActivityBillingBinding;
import com.belnolor.coins.utils.InsetsHelper;
import com.belnolor.coins.utils.ThemeUtils;
import com.google.common.collect.ImmutableList;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import profile.listeners.BillingActivityListener;

public class BillingActivity extends AppCompatActivity  {
    private ActivityBillingBinding binding;

    /**
     * Set once in initBilling; handlePurchase, the query methods and launchBilling all call
     * through it, so they need initBilling to have run first.
     */
    private BillingClient mBillingClient;
    /**
     * The app's default preferences file. It holds the PREMIUM int (0 reset, 2 one-time, 5
     * subscription, 6 boosty), the "userStatus" string and the "mUid" string.
     */
    private SharedPreferences sharedPref1;
    private DatabaseReference mSimpleFirechatDatabaseReference;  // это для boosty
    /**
     * These defaults are overwritten in onCreate with the localized R.string.status1 plus zero,
     * one or two check marks.
     */
    private String STATUS1 ="Нумизмат";
    private String STATUS2 ="Нумизмат✔";
    private String STATUS3 ="Нумизмат✔✔";

    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;
    /**
     * Filled by both SkuDetails handlers and keyed by SKU id, so a product returned by both the
     * inapp and subs queries keeps whichever answer arrived last.
     */
    private Map<String, SkuDetails> mSkuDetailsMap = new HashMap<>(); // список цен получаемый от гугла
    private Map<String, ProductDetails> productDetailsMap= new HashMap<>(); // список цен получаемый от гугла
    /**
     * Set by onProductDetailsResponse. Until it is non-null, launchBilling does nothing.
     */
    private ProductDetails myProductDetails;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme has to be applied before super.onCreate so that the inflated views pick it up.
        ThemeUtils.onActivityCreateSetTheme(this);
        super.onCreate(savedInstanceState);
        // Lets the content draw behind the system bars. InsetsHelper then pads the app bar so the
        // toolbar is not covered.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        binding = ActivityBillingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.animToolbar);
        InsetsHelper.applyAnimToolbar(binding.appbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.collapsingToolbar.setTitle(": )");
        // The rewarded-ad card: one ad hides the ads for an hour.
        if (savedInstanceState == null) {
            // The fragment is added only on a fresh start. After a recreation the FragmentManager
            // restores it, and adding it again would stack a second copy.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.cardViewAdsReward, new AdsRewardFragment())
                    .commit();
        }

        // добавляет данные в STATUS1, STATUS2, STATUS3
        STATUS1 = getString(R.string.status1);
        STATUS2 = getString(R.string.status1) + "✔";
        STATUS3 = getString(R.string.status1) + "✔✔";
        // Opening the file under the default preferences name means other screens that use the
        // default SharedPreferences read the same PREMIUM and userStatus values.
        sharedPref1 = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), Context.MODE_PRIVATE); // создали sharedPref доступный для чтения и записи
        mSimpleFirechatDatabaseReference = FirebaseDatabase.getInstance().getReference(); // mSimpleFirechatDatabaseReference - это доступ к списку зарегистрированных пользователей приложения
        Log.d("Billing", "PREMIUM - " + sharedPref1.getInt("PREMIUM", 0));
        initBilling();

        // The lang resource picks the variant. Only the "ru" build shows the support text and
        // button. In every other language both are GONE, so later setText calls on that view stay
        // invisible.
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

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            if (user.getUid() != null) {
                // есть ли в базе "boosty"
                mSimpleFirechatDatabaseReference.child("users").child(user.getUid()).child("boosty").addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.getValue() != null) {
                            sharedPref1.edit().putInt("PREMIUM", 6).apply(); // 6 платил через boosty
                        }
                    }
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
            }
        }
    }

////////////////////////////////////////////////////////Запросы к Google-play//////////////////////////////////////////

    private void initBilling() {
        Log.d("Billing", "initBilling");
        // создаем mBillingClient

        BillingClient billingClient = BillingClient.newBuilder(this)
                .setListener(new BillingActivityListener(this, 0))
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        // The field holds the same client that startConnection uses, so the callbacks below and
        // the later query and acknowledge calls share one connection.
        mBillingClient = billingClient;

        // инициируем клиента, устанавливает соединение между приложением и Google Play.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                Log.d("Billing", "BillingClient.BillingResponseCode.OK 0");
                Log.d("Billing", "BillingResponseCode " + responseCode);
                // если соединение установлено (0 - OK)
                if (responseCode == 0) {

                    Log.d("Billing", "onBillingSetupFinished if");

                    // проверяем uid, если есть в списке, то добавлять PREMIUM не надо
                    String uid = sharedPref1.getString("mUid", "0");
                    // If the stored uid matches one of these ids, PREMIUM keeps its current value.
                    // Any other uid, including the default "0", resets it to 0 before the purchase
                    // queries run, so a level is restored only when a purchase is found again.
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
                    // Both purchase queries are asynchronous, so their answers can arrive in
                    // either order.
                    queryPurchasesSubs();

                }else {
                    Log.d("Billing", "onBillingSetupFinished else");

                    // When Google Play is unavailable, the support text is replaced and the boosty
                    // entry in Firebase is checked instead. PREMIUM is not reset on this path.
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

    /**
     * Turns one purchase into a stored level and a status on the server. A purchase of
     * sub_numizmat1 in state 1 sets PREMIUM to 5. Any other purchase sets 2, but only if PREMIUM
     * is not already 5, so a subscription that was handled first is not downgraded by a one-time
     * purchase.
     */
    private void payComplete(Purchase purchase){

        List<String> purchases = purchase.getProducts();
        // After the loop, tmp holds the last product id in the purchase. It is used only for
        // logging.
        String tmp = "";
        for (String a : purchases){  // что там за sku мы купили
            tmp = a;
        }

        Log.d("Billing", "PREMIUM 1 - " + sharedPref1.getInt("PREMIUM", 0));
        Log.d("Billing", "payComplete " + tmp);

        TextView tv = findViewById(R.id.textViewPayComplete);
        tv.setVisibility(View.VISIBLE);
        String userStatus1 = sharedPref1.getString("userStatus", "0");
        // "0" is the default meaning no status has been stored yet. In that case the status
        // becomes STATUS2, for example status1 followed by "✔". An existing status is kept and
        // sent again.
        if (userStatus1.equals("0")) {
            userStatus1 = STATUS2;
        }
        // если это подписка (1 - куплено)
        if (purchase.getProducts().contains("sub_numizmat1") && purchase.getPurchaseState() == 1){
            tv.setText(getString(R.string.status_set) + " " + STATUS2 + ". Подписка оформлена");
                sharedPref1.edit().putInt("PREMIUM", 5).apply(); // 5 - подписка хорошо
            // Marks users/<uid>/sub_numizmat1 as "1". The else branch marks numizmat2 instead.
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

    /**
     * Does nothing when no Firebase user is signed in, not even the local preference write.
     * Otherwise it stores the status locally and writes both userStatus and users/<uid>/<sku1> =
     * "1".
     */
    private void sendStatusToServer(String userStatus, String sku1){

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            sharedPref1.edit().putString("userStatus", userStatus).apply();
            FirebaseDatabase.getInstance().getReference().child("users").child(user.getUid()).child("userStatus").setValue(userStatus);
            FirebaseDatabase.getInstance().getReference().child("users").child(user.getUid()).child(sku1).setValue("1");
        }
    }

    // подтверждение покупки
    public void handlePurchase(Purchase purchase) {
        // The listener is re-created on every call. It is a static method, so it does not hold the
        // activity.
        acknowledgePurchaseResponseListener = BillingActivity::onPurchaseAcknowledged;

        // если покупка оплачена (1) и не подтверждена
        if (purchase.getPurchaseState() == 1) {
            // Only purchased, unacknowledged purchases are sent. Already acknowledged ones and
            // pending ones are skipped, so calling this again for the same purchase sends nothing.
            if (!purchase.isAcknowledged()) {
                // AcknowledgePurchaseParams содержит данные для подтверждения покупки.
                String purchaseToken = purchase.getPurchaseToken();
                if (purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                AcknowledgePurchaseParams acknowledgePurchaseParams1 = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseToken).build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams1, acknowledgePurchaseResponseListener);
            }
        }
    }

    /**
     * Only logs the outcome. A failed acknowledgement is written to the log without a separate
     * line.
     */
    private static void onPurchaseAcknowledged(BillingResult billingResult) {
        Log.d("Billing", "Purchase acknowledged");
        if (billingResult.getResponseCode() == 0){
            Log.d("Billing", "Purchase acknowledged OK");
        }
    }

/////////////////////////////////////////запрашиваем покупки//////////////////////////////////////////////////
    private void queryPurchasesSubs() {

        // информация о подписках
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType("subs").build();
        // The number given to each listener differs per query: 5 here and 4 for inapp purchases.
        mBillingClient.queryPurchasesAsync(params, new BillingActivityListener(this, 5));
    }

    private void queryPurchasesINAPP(){

        // информация о покупках (подписке/покупке)
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType("inapp").build();
        mBillingClient.queryPurchasesAsync(params, new BillingActivityListener(this, 4));

    }

    // запрашиваем информацию о сущностях с указанными идентификаторами
    private void querySkuDetails() {
        Log.d("Billing", "querySkuDetails ");

        // The same four ids are sent once as inapp and once as subs. Each request gets its own
        // copy of the list.
        ArrayList<String> skuList1 = new ArrayList<>(); // запрос разных покупок
        skuList1.add("numizmat1");
        skuList1.add("numizmat2");
        skuList1.add("numizmat3");
        skuList1.add("sub_numizmat1");

        //могут быть разные покупки
        ArrayList<String> skuList = new ArrayList<>(skuList1);
        // информация о покупке
        SkuDetailsParams inappParams = SkuDetailsParams.newBuilder().setSkusList(skuList).setType("inapp").build();
        mBillingClient.querySkuDetailsAsync(inappParams, new BillingActivityListener(this, 1)::dispatchResponse);
        // информация о подписке
        ArrayList<String> subsSkuList = new ArrayList<>(skuList1);
        SkuDetailsParams subsParams = SkuDetailsParams.newBuilder().setSkusList(subsSkuList).setType("subs").build();
        mBillingClient.querySkuDetailsAsync(subsParams, new BillingActivityListener(this, 2)::dispatchResponse);

        // запрос подписки через productDetailsParams
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId("sub_numizmat1").setProductType("subs").build();
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(product);
        QueryProductDetailsParams productDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList).build();
        // This ProductDetails request is the one launchBilling depends on. Its answer sets
        // myProductDetails.
        mBillingClient.queryProductDetailsAsync(productDetailsParams, new BillingActivityListener(this, 0));
     }

//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    // коллбэк если пользователь оплатил
    private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        int responseCode = billingResult.getResponseCode();
        Log.d("Billing", "onPurchasesUpdated " + responseCode);
        // Answers that are not OK, or that have a null list, are ignored. Each purchase in an OK
        // answer is recorded first and then acknowledged.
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

        // Each returned purchase is acknowledged first and then recorded. payComplete decides the
        // PREMIUM level from the product id.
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

        if (billingResult.getResponseCode() == 0) {
            for (com.android.billingclient.api.SkuDetails skuDetails : skuDetailsList) {
                String sku = skuDetails.getSku();

                mSkuDetailsMap.put(sku, skuDetails);
                Log.d("Billing", "querySkuDetails " + skuDetails.getSku());
                Log.d("Billing", "querySkuDetails "
                        + skuDetails.getPrice()
                        + skuDetails.getPriceCurrencyCode()
                );
            }
        }
    }

    /**
     * Same as onSkuDetailsResponse, and it also writes the localized price into the subscription
     * button through the billingPrice format string when sub_numizmat1 is in the answer.
     */
    private void onSkuDetailsWithPriceResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

        if (billingResult.getResponseCode() == 0) {
            for (com.android.billingclient.api.SkuDetails skuDetails : skuDetailsList) {
                String sku = skuDetails.getSku();
                String price = skuDetails.getPrice();
                mSkuDetailsMap.put(sku, skuDetails);
                Log.d("Billing", "querySkuDetails " + skuDetails.getSku());
                Log.d("Billing", "querySkuDetails "
                        + skuDetails.getPrice()
                        + skuDetails.getPriceCurrencyCode()
                );

                // цена подписки на кнопку
                if (TextUtils.equals("sub_numizmat1",skuDetails.getSku())) {
                    ((Button)findViewById(R.id.buttonSub)).setText(getString(R.string.billingPrice,price));
                }
            }
        }
    }

    // ответ на запрос productDetails, запоминаем подписку для покупки
    private void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        int responseCode = billingResult.getResponseCode();
        Log.d("Billing", "queryProductDetailsAsync responseCode " + responseCode);
        // Every returned product overwrites myProductDetails, so with several products the last
        // one wins. For this query only sub_numizmat1 is requested.
        if (responseCode == 0) {
            for (ProductDetails productDetails : productDetailsList) {
                myProductDetails = productDetails;
                List<ProductDetails.SubscriptionOfferDetails> offerDetails = productDetails.getSubscriptionOfferDetails();
                productDetailsMap.put(productDetails.getProductId(), productDetails);
                Log.d("Billing", "queryproductDetails " + productDetails.getProductId());
                // The loop only logs offers. It stops after the first offer with a non-empty
                // token, and it logs the price of each logged offer's first pricing phase.
                for (int i = 0; i < offerDetails.size(); i++) {
                    String offerToken = offerDetails.get(i).getOfferToken();
                    Log.d("Billing", "offerToken " + offerToken);
                    Log.d("Billing", "getPrice " + offerDetails.get(i).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
                    if (!offerToken.isEmpty()) {
                        break;
                    }
                }
            }
        }
    }

    // The billing answers reach the screen through BillingActivityListener.
    public static void onPurchasesUpdated(BillingActivity activity, BillingResult billingResult, List list) {
        activity.onPurchasesUpdated(billingResult, list);
    }

    public static void onInappPurchasesQueried(BillingActivity activity, BillingResult billingResult, List purchaseList) {
        activity.onInappPurchasesQueried(billingResult, purchaseList);
    }

    public static void onSubsPurchasesQueried(BillingActivity activity, BillingResult billingResult, List purchaseList) {
        activity.onSubsPurchasesQueried(billingResult, purchaseList);
    }

    public static void onSkuDetailsResponse(BillingActivity activity, BillingResult billingResult, List skuDetailsList) {
        activity.onSkuDetailsResponse(billingResult, skuDetailsList);
    }

    public static void onSkuDetailsWithPriceResponse(BillingActivity activity, BillingResult billingResult, List skuDetailsList) {
        activity.onSkuDetailsWithPriceResponse(billingResult, skuDetailsList);
    }

    public static void onProductDetailsResponse(BillingActivity activity, BillingResult billingResult, List productDetailsList) {
        activity.onProductDetailsResponse(billingResult, productDetailsList);
    }

/////////////////////////////////////КНОПКИ///////////////////////////////////////////////
    public void onClick2(View v) {
        // Both purchase buttons turn on the wait screen and then call launchBilling with a product
        // id.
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
        // Opens the support page in whatever app handles ACTION_VIEW for the link.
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
            // The purchase uses the first subscription offer's token. An empty token throws
            // instead of launching the flow.
            List<ProductDetails.SubscriptionOfferDetails> offerDetails1 = myProductDetails.getSubscriptionOfferDetails();
            String offerToken = offerDetails1.get(0).getOfferToken();
            if (TextUtils.isEmpty(offerToken)) {
                throw new IllegalArgumentException("offerToken can not be empty");
            }
            BillingFlowParams.ProductDetailsParams productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(myProductDetails)
                    .setOfferToken(offerToken)
                    .build();
            // The flow carries exactly one product, the stored subscription details. Its result
            // comes back to the listener that was set on the client in initBilling.
            BillingFlowParams billingFlowParams1 = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(ImmutableList.of(productParams))
                    .build();

            // теперь mBillingClient отвечает за покупку
            mBillingClient.launchBillingFlow(this, billingFlowParams1);
        }
    }
}
