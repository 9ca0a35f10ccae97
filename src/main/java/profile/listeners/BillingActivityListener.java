/*
 * Adapts the Play Billing callback interfaces to static handlers on BillingActivity, carrying the
 * activity and a mode fixed at construction. Purchase updates and product details each go to one
 * handler whatever the mode. Purchase-query results and dispatchResponse use the mode to choose
 * between in-app and subscription handlers, or between plain and priced SKU-detail handlers.
 */
package profile.listeners;

import com.belnolor.coins.features.profile.BillingActivity;

import java.util.ArrayList;
import java.util.List;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

public final class BillingActivityListener implements PurchasesUpdatedListener,
        ProductDetailsResponseListener, PurchasesResponseListener  {
    public final BillingActivity activity;
    public final int mode;

    public BillingActivityListener(BillingActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List purchases) {
        BillingActivity.onPurchasesUpdated(activity, result, purchases);
    }

    @Override
    public void onProductDetailsResponse(BillingResult result,
                                         List productDetailsList) {
        // The handler takes an ArrayList, so the list must be one at runtime for this cast to
        // succeed.
        BillingActivity.onProductDetailsResponse(activity, result,
                (ArrayList) productDetailsList);
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult result, List purchases) {
        switch (mode) {
            // Mode 4 selects the in-app handler; 5 and any other value go to the subscription
            // handler.
            case 4: BillingActivity.onInappPurchasesQueried(activity, result, purchases); break;
            case 5: default:
                BillingActivity.onSubsPurchasesQueried(activity, result, purchases); break;
        }
    }

    public void dispatchResponse(BillingResult result, List skuDetailsList) {
        switch (mode) {
            case 1: BillingActivity.onSkuDetailsResponse(activity, result, skuDetailsList); break;
            // Mode 2 and any value other than 1 go to the priced SKU-detail handler.
            case 2: default:
            BillingActivity.onSkuDetailsWithPriceResponse(activity, result,
                    skuDetailsList); break;
        }
    }
}
