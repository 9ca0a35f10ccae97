/*
 * Routes every click on an Android dialog button to one static handler, picked by an integer kind
 * fixed at construction, so one listener class serves many dialogs across the coin editing, coin
 * list, profile and settings screens. The listener keeps no reference to a screen. Each handler is
 * static and receives only the dialog and the button index. Kinds 0 through 28 each map to their
 * own handler, and every other value falls through to o90.b.
 */
package app.dispatch3;

import android.content.DialogInterface;

import com.belnolor.coins.features.coins.coinEdit.DetailEditFragment;
import com.belnolor.coins.features.coins.coinEdit.UploadCatalogActivity;
import com.belnolor.coins.features.coins.coinList.AllCoinsFragmentServ;
import com.belnolor.coins.features.coins.coinList.AllFilterCoinsFragment;
import com.belnolor.coins.features.coins.coinList.ListActivity;
import com.belnolor.coins.features.coins.coinList.SeriaFragment1;
import com.belnolor.coins.features.profile.ProfileEditActivity;
import com.belnolor.coins.features.profile.ProfileFragment;
import com.belnolor.coins.features.settings.EditAccessFragment;
import com.belnolor.coins.features.settings.SettingsCatalogFragment;

import yads.o90;

public final class DialogClickDispatcher implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick; it is final and set once, so an instance always forwards to
     * the same handler for its whole life.
     */
    public final int kind;
    public DialogClickDispatcher(int n) {
        this.kind = n;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Arrow cases run exactly one handler per click, with no fall-through between kinds.
        switch (kind) {
            case 0 -> DetailEditFragment.dismissDeleteDialog(dialog, which);
            case 1 -> DetailEditFragment.dismissImageCheckDialog(dialog, which);
            case 2 -> DetailEditFragment.dismissMintDialog(dialog, which);
            case 3 -> DetailEditFragment.cancelSaveDialog(dialog, which);
            case 4 -> DetailEditFragment.dismissCopyDialog(dialog, which);
            case 5 -> DetailEditFragment.noOpUrlPhotoDialog(dialog, which);
            case 6 -> UploadCatalogActivity.dismissDialog(dialog, which);
            case 7 -> AllCoinsFragmentServ.dismissHideDialog(dialog, which);
            case 8 -> AllCoinsFragmentServ.dismissAlbumDialog(dialog, which);
            case 9 -> AllCoinsFragmentServ.dismissCopyDialog(dialog, which);
            case 10 -> AllCoinsFragmentServ.dismissNewAlbumDialog(dialog, which);
            case 11 -> AllCoinsFragmentServ.dismissSortDialog(dialog, which);
            case 12 -> AllCoinsFragmentServ.dismissFilterDialog(dialog, which);
            case 13 -> AllFilterCoinsFragment.dismissAlbumDialog(dialog, which);
            case 14 -> AllFilterCoinsFragment.dismissHideDialog(dialog, which);
            case 15 -> AllFilterCoinsFragment.dismissCopyDialog(dialog, which);
            case 16 -> AllFilterCoinsFragment.dismissNewAlbumDialog(dialog, which);
            case 17 -> AllFilterCoinsFragment.dismissSortDialog(dialog, which);
            case 18 -> AllFilterCoinsFragment.dismissFilterDialog(dialog, which);
            case 19 -> ListActivity.dismissDialog(dialog, which);
            case 20 -> SeriaFragment1.dismissCopyDialog(dialog, which);
            case 21 -> SeriaFragment1.dismissSortDialog(dialog, which);
            case 22 -> SeriaFragment1.dismissHideDialog(dialog, which);
            case 23 -> ProfileEditActivity.onReviewDialogCancel(dialog, which);
            case 24 -> ProfileEditActivity.onBillingDialogCancel(dialog, which);
            case 25 -> ProfileFragment.dismissDialog(dialog, which);
            case 26 -> EditAccessFragment.onDismissClick(dialog, which);
            case 27 -> EditAccessFragment.onCancelClick(dialog, which);
            case 28 -> SettingsCatalogFragment.cancelDialog(dialog, which);
            // Catches every kind not listed above, including negative values and values of 29 or
            // more; for example a listener built with 40 calls o90.b with the same dialog and
            // which.
            default -> o90.b(dialog, which);
        }
    }
}
