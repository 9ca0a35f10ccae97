/*
 * Dialog button listener whose only state is kind, which picks one static handler; onClick
 * forwards the DialogInterface and button index untouched. Kind 0 goes to o90.a, 1 to 28 go to
 * screen-specific dismiss and cancel handlers, and every other value goes to
 * DetailActivity.dismissComplainDialog. Because nothing else is stored, one instance per kind can
 * serve any number of dialogs.
 */
package app.callbacks2;

import android.content.DialogInterface;

import com.belnolor.coins.features.chat.CartActivity;
import com.belnolor.coins.features.chat.CartFragment;
import com.belnolor.coins.features.chat.ChatActivity;
import com.belnolor.coins.features.chat.ChatFragment;
import com.belnolor.coins.features.chat.ChatFragmentUser;
import com.belnolor.coins.features.chat.DialogExchange;
import com.belnolor.coins.features.chat.DialogExchangeReviews;
import com.belnolor.coins.features.chat.DialogExchangeUser;
import com.belnolor.coins.features.chat.OrderFragment;
import com.belnolor.coins.features.coins.SplashScreenActivity;
import com.belnolor.coins.features.coins.catalogList.CatalogFragment;
import com.belnolor.coins.features.coins.catalogList.CatalogFragmentL;
import com.belnolor.coins.features.coins.coinDetail.DetailActivity;

import yads.o90;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Fixed at construction and read again on each click, so renumbering the cases below reroutes
     * every listener built with an affected number.
     */
    public final int kind;

    public DialogClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface d, int w) {
        // Handlers are grouped by class in ascending order: 1 CartActivity, 2 and 3 CartFragment,
        // 4 and 5 ChatActivity, 6 ChatFragment, 7 and 8 ChatFragmentUser, 9 DialogExchange, 10
        // DialogExchangeReviews, 11 to 14 DialogExchangeUser, 15 to 18 OrderFragment, 19
        // SplashScreenActivity, 20 to 26 CatalogFragment, 27 CatalogFragmentL, 28 DetailActivity.
        switch (kind) {
            case 0:
                // The only target outside the screen classes; it receives the same two arguments
                // as the others.
                o90.a(d, w);
                return;
            case 1:
                CartActivity.dismissClearCartDialog(d, w);
                return;
            case 2:
                CartFragment.onSetAdressCancel(d, w);
                return;
            case 3:
                CartFragment.onOrderAlertCancel(d, w);
                return;
            case 4:
                ChatActivity.dismissComplaintDialog(d, w);
                return;
            case 5:
                ChatActivity.dismissBlockDialog(d, w);
                return;
            case 6:
                ChatFragment.invokeDismissDialog(d, w);
                return;
            case 7:
                ChatFragmentUser.dismissComplaintDialog(d, w);
                return;
            case 8:
                ChatFragmentUser.dismissBlockDialog(d, w);
                return;
            case 9:
                DialogExchange.callDismissDialog(d, w);
                return;
            case 10:
                DialogExchangeReviews.dismissDialog(d, w);
                return;
            case 11:
                DialogExchangeUser.dismissExchangeDialog(d, w);
                return;
            case 12:
                DialogExchangeUser.dismissConfirmDialog(d, w);
                return;
            case 13:
                DialogExchangeUser.dismissCancelDialog(d, w);
                return;
            case 14:
                DialogExchangeUser.dismissReviewDialog(d, w);
                return;
            case 15:
                OrderFragment.onConfirmDialogCancel(d, w);
                return;
            case 16:
                OrderFragment.onTrackingDialogCancel(d, w);
                return;
            case 17:
                OrderFragment.onDeliverySumDialogCancel(d, w);
                return;
            case 18:
                OrderFragment.onCancelOrderDialogCancel(d, w);
                return;
            case 19:
                SplashScreenActivity.onBackDialogCancel(d, w);
                return;
            case 20:
                CatalogFragment.dismissSortDialog(d, w);
                return;
            case 21:
                CatalogFragment.dismissFilterDialog(d, w);
                return;
            case 22:
                CatalogFragment.dismissDeleteDialog(d, w);
                return;
            case 23:
                CatalogFragment.dismissAddDialog(d, w);
                return;
            case 24:
                CatalogFragment.dismissInfoDialog(d, w);
                return;
            case 25:
                CatalogFragment.dismissErrorDialog(d, w);
                return;
            case 26:
                CatalogFragment.dismissExportDialog(d, w);
                return;
            case 27:
                CatalogFragmentL.onNoOpDialogClick(d, w);
                return;
            case 28:
                DetailActivity.dismissDialog(d, w);
                return;
            // Catches 29 and above as well as negatives, so an out-of-range kind raises no error
            // and reaches this handler instead; a new handler needs its own case above this one.
            default:
                DetailActivity.dismissComplainDialog(d, w);
                return;
        }
    }
}
