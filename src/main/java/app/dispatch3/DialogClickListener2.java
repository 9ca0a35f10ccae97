/*
 * Forwards dialog button clicks to a handler that needs the screen or callback object the dialog
 * belongs to, choosing the handler by a fixed integer kind. The constructor stores that object
 * untyped, and each branch casts it back to the class its kind expects. Pairing a kind with the
 * wrong object therefore fails with ClassCastException when the button is clicked, not when the
 * listener is built.
 */
package app.dispatch3;

import android.content.DialogInterface;

import com.belnolor.coins.features.chat.CartFragment;
import com.belnolor.coins.features.chat.DialogExchange;
import com.belnolor.coins.features.chat.DialogExchangeUser;
import com.belnolor.coins.features.chat.OrderFragment;
import com.belnolor.coins.features.coins.catalogList.CatalogFragment;
import com.belnolor.coins.features.coins.coinEdit.UploadCatalogActivity;
import com.belnolor.coins.features.coins.coinList.SeriaFragment1;
import com.belnolor.coins.features.quiz.QuizFragment;
import com.canhub.cropper.CropImageActivity;

import yads.o90;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final int kind;

    /**
     * Owner of the dialog for the chosen kind; its runtime class must match the cast in that
     * kind's branch.
     */
    public final Object target;

    public DialogClickListener2(Object o, int n) {
        this.kind = n;
        this.target = o;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch (kind) {
            case 0 -> {
                UploadCatalogActivity.confirmUpload((UploadCatalogActivity) target, dialog, which);
            }
            case 1 -> {
                SeriaFragment1.applySortOrder((SeriaFragment1) target, dialog, which);
            }
            case 2 -> {
                QuizFragment.onQuizDialogClick((QuizFragment) target, dialog, which);
            }
            case 3 -> {
                final listeners.SourceChoiceListener cb = (listeners.SourceChoiceListener) target;
                int i = CropImageActivity.l;
                // Button index 0 means the camera and any other index means the gallery; for
                // example the negative button, whose index is -2, also yields GALLERY.
                imagesource.ImageSource option = (which == 0) ? imagesource.ImageSource.CAMERA : imagesource.ImageSource.GALLERY;
                cb.invoke(option);
            }
            case 4 -> {
                o90.a((functions.Action) target, dialog, which);
            }
            case 5 -> {
                CartFragment.onOrderAlertSent((CartFragment) target, dialog, which);
            }
            case 6 -> {
                DialogExchange.callBillingRedirect((DialogExchange) target, dialog, which);
            }
            case 7 -> {
                DialogExchangeUser.onExchangeDialogClick((DialogExchangeUser) target, dialog, which);
            }
            case 8 -> {
                OrderFragment.onDeliveredConfirmed((OrderFragment) target, dialog, which);
            }
            // Every kind other than 0 through 8 lands here, so target must then be a
            // CatalogFragment.
            default -> {
                CatalogFragment.onCatalogDialogClick((CatalogFragment) target, dialog, which);
            }
        }
    }
}
