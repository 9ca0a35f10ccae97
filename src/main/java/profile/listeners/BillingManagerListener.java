/*
 * Forwards Play Billing purchase callbacks to static BillingManager methods along with the stored
 * manager. Purchase updates always go to one forwarder, and query results go to the subscription
 * or in-app forwarder depending on the mode.
 */
package profile.listeners;

import com.belnolor.coins.features.profile.BillingManager;

import java.util.List;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

public final class BillingManagerListener implements PurchasesUpdatedListener, PurchasesResponseListener {
    public final BillingManager manager;
    /**
     * Chooses the query-result route and is read only in onQueryPurchasesResponse.
     */
    public final int mode;

    public BillingManagerListener(BillingManager manager, int mode) {
        this.manager = manager;
        this.mode = mode;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult result, List purchases) {
        switch (mode){
            case 1: BillingManager.forwardSubsQueryResult(manager, result, purchases);
                break;
            // Mode 2 and any value other than 1 are treated as in-app queries.
            case 2: default: BillingManager.forwardInappQueryResult(manager, result, purchases);
                break;
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List purchases){
        BillingManager.forwardPurchasesUpdated(manager, result, purchases);
    }
}
