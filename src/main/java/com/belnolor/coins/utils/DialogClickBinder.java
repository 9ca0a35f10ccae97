/*
 * Dispatches a dialog button click to a static handler that needs the owning screen plus two
 * captured values, such as an edit field, a list, a chip, a database reference or a string. All
 * three are held untyped, and each branch casts them to its own expected classes, so the kind
 * given at construction must agree with the objects passed in. Kinds 0 through 16 map one to one,
 * and any other kind goes to DetailAlbumFragment.confirmRemoveFromAlbum.
 */
package com.belnolor.coins.utils;

import android.content.DialogInterface;
import android.widget.EditText;

import com.belnolor.coins.features.chat.CartActivity;
import com.belnolor.coins.features.coins.catalogList.CatalogFragment;
import com.belnolor.coins.features.coins.coinDetail.DetailActivity;
import com.belnolor.coins.features.coins.coinDetail.DetailAlbumFragment;
import com.belnolor.coins.features.coins.coinEdit.DetailEditFragment;
import com.belnolor.coins.features.coins.coinList.AllCoinsFragmentServ;
import com.belnolor.coins.features.coins.coinList.AllFilterCoinsFragment;
import com.belnolor.coins.features.coins.coinList.FilterFragment;
import com.belnolor.coins.features.coins.coinList.SeriaFragment1;
import com.belnolor.coins.features.settings.EditAccessFragment;
import com.google.android.material.chip.Chip;
import com.google.firebase.database.DatabaseReference;

import java.util.ArrayList;
import java.util.List;

public final class DialogClickBinder implements DialogInterface.OnClickListener {
    public final int kind;

    public final Object target;

    /**
     * Second captured value, whose meaning varies by kind; for example it is an EditText in kinds
     * 1, 4 and 8 but a String in kinds 2, 7, 11 and 13.
     */
    public final Object value;

    /**
     * Third captured value; in most kinds it is a String, but kinds 3 and 6 expect a List and
     * kinds 5 and 9 an EditText.
     */
    public final Object arg;

    public DialogClickBinder(Object target, Object value, Object arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.arg = arg;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int id) {
        switch (kind) {
            case 0 -> {
                DetailEditFragment.applyImageChoice((DetailEditFragment) target, (ArrayList) value, (String) arg, dialog, id);
            }
            case 1 -> {
                DetailEditFragment.confirmUrlPhoto((DetailEditFragment) target, (EditText) value, (String) arg, dialog, id);
            }
            case 2 -> {
                // Handlers do not all take the captured values in the same order: here arg is
                // passed before value, whereas kind 0 passes value first, so the slot a caller
                // fills must follow the handler's parameter order.
                AllCoinsFragmentServ.confirmHide((AllCoinsFragmentServ) target, (String) arg, (String) value, dialog, id);
            }
            case 3 -> {
                AllCoinsFragmentServ.selectAlbum((AllCoinsFragmentServ) target, (List) arg, (ArrayList) value, dialog, id);
            }
            case 4 -> {
                AllCoinsFragmentServ.confirmCopyGod((AllCoinsFragmentServ) target, (String) arg, (EditText) value, dialog, id);
            }
            case 5 -> {
                AllCoinsFragmentServ.createAlbum((AllCoinsFragmentServ) target, (List) value, (EditText) arg, dialog, id);
            }
            case 6 -> {
                AllFilterCoinsFragment.onAlbumSelected((AllFilterCoinsFragment) target, (List) arg, (ArrayList) value, dialog, id);
            }
            case 7 -> {
                AllFilterCoinsFragment.onHideConfirmed((AllFilterCoinsFragment) target, (String) arg, (String) value, dialog, id);
            }
            case 8 -> {
                AllFilterCoinsFragment.onCopyConfirmed((AllFilterCoinsFragment) target, (String) arg, (EditText) value, dialog, id);
            }
            case 9 -> {
                AllFilterCoinsFragment.onNewAlbumConfirmed((AllFilterCoinsFragment) target, (List) value, (EditText) arg, dialog, id);
            }
            case 10 -> {
                FilterFragment.onListDialogCancel((FilterFragment) target, (Chip) value, (String) arg, dialog, id);
            }
            case 11 -> {
                SeriaFragment1.confirmHideCoins((SeriaFragment1) target, (String) arg, (String) value, dialog, id);
            }
            case 12 -> {
                SeriaFragment1.handleCopyGodSave((SeriaFragment1) target, (String) arg, (EditText) value, dialog, id);
            }
            case 13 -> {
                EditAccessFragment.onRemoveEditorConfirmed((EditAccessFragment) target, (String) arg, (String) value, dialog, id);
            }
            case 14 -> {
                CartActivity.clearUserCart((CartActivity) target, (DatabaseReference) value, (String) arg, dialog, id);
            }
            case 15 -> {
                CatalogFragment.onItemsDialogClick((CatalogFragment) target, (List) value, (String) arg, dialog, id);
            }
            case 16 -> {
                DetailActivity.sendComplaint((DetailActivity) target, (String) arg, (EditText) value, dialog, id);
            }
            // Covers kind 17 and any unlisted value, which then requires a DetailAlbumFragment
            // target, a Chip value and a String arg.
            default -> {
                DetailAlbumFragment.confirmRemoveFromAlbum((DetailAlbumFragment) target, (Chip) value, (String) arg, dialog, id);
            }
        }
    }

    /**
     * Fills the same three slots as the four-argument constructor but takes arg before value in
     * its parameter list, so a caller can list them in that order.
     */
    public DialogClickBinder(Object target, Object arg, Object value, int kind, boolean argFirst) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
        this.value = value;
    }
}
