// Stand-in for Play Billing (not served here, billing service): connects, describes the products its listing names and answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every answer comes on the main thread, as from the service; no purchase can be made. The store's listing is the
 * JSON array in the system property LISTING (products with productId, type, price, price_currency_code); without it
 * nothing is listed.
 */
public class BillingClient {
    public static final String LISTING = "billing.listing";

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private BillingClient(PurchasesUpdatedListener listener) {
        purchasesUpdatedListener = listener;
    }

    /**
     * The context is ignored here; the library builds its service connection from it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Always reports OK and never calls onBillingServiceDisconnected; the library reports the real
     * state of the service.
     */
    public void startConnection(BillingClientStateListener listener) {
        main.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    /**
     * Every query gets an empty purchase list, whatever the params ask for.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        main.post(() -> listener.onQueryPurchasesResponse(
                new BillingResult(BillingResponseCode.OK, ""), Collections.emptyList()));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        for (JSONObject product : listed(params.skuType, params.skusList)) {
            try {
                details.add(new SkuDetails(product.toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        main.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        // An ArrayList, as the service hands it over (the app's listener casts to it). A subscription has one
        // offer at its listed price.
        ArrayList<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product asked : params.productList) {
            for (JSONObject product : listed(asked.productType, Collections.singletonList(asked.productId))) {
                List<ProductDetails.SubscriptionOfferDetails> offers = new ArrayList<>();
                if (BillingClient.ProductType.SUBS.equals(asked.productType)) {
                    offers.add(new ProductDetails.SubscriptionOfferDetails("offer-" + asked.productId, new ProductDetails.PricingPhases(
                            Collections.singletonList(new ProductDetails.PricingPhase(product.optString("price"))))));
                }
                details.add(new ProductDetails(asked.productId, offers));
            }
        }
        main.post(() -> listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details));
    }

    /** The listed products of this type among the ids asked for. */
    private static List<JSONObject> listed(String type, List<String> ids) {
        List<JSONObject> found = new ArrayList<>();
        try {
            // A malformed listing throws IllegalStateException at the caller instead of giving an
            // error response code.
            JSONArray listing = new JSONArray(System.getProperty(LISTING, "[]"));
            for (int i = 0; i < listing.length(); i++) {
                JSONObject product = listing.getJSONObject(i);
                if (product.optString("type").equals(type) && ids.contains(product.optString("productId"))) {
                    found.add(product);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "No purchase can be made here");
        if (purchasesUpdatedListener != null) {
            main.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result, null));
        }
        return result;
    }

    /**
     * Always answers ITEM_NOT_OWNED, whatever the token, where the library acknowledges a real
     * purchase.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        main.post(() -> listener.onAcknowledgePurchaseResponse(
                new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No such purchase")));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /**
         * Without a listener this still builds, and a failed flow is simply not reported; the
         * library's build throws instead.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
