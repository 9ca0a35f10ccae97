/*
 * Routes a dialog click to one of nineteen handlers picked by the kind fixed at construction, so a
 * single DialogInterface.OnClickListener class serves many dialogs. Each branch casts the captured
 * target and argument to its own types and passes them on with the dialog and the clicked index i.
 * Kinds 0 to 17 each have their own case, and any other kind goes to the image URL handler. A
 * pairing of kind and objects that does not match the casts is noticed only when the user taps the
 * dialog, as a ClassCastException.
 */
package com.belnolor.coins.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.preference.Preference;

import com.belnolor.coins.features.backup.GDriveFragment;
import com.belnolor.coins.features.chat.AuthorizationActivity;
import com.belnolor.coins.features.chat.CartFragment;
import com.belnolor.coins.features.chat.DialogExchange;
import com.belnolor.coins.features.coins.catalogList.CatalogFragment;
import com.belnolor.coins.features.coins.catalogList.CatalogFragmentL;
import com.belnolor.coins.features.coins.coinDetail.DetailActivity;
import com.belnolor.coins.features.coins.coinDetail.DetailAlbumFragment;
import com.belnolor.coins.features.coins.coinDetail.ImageFragment;
import com.belnolor.coins.features.coins.coinEdit.BulkEditHelper;
import com.belnolor.coins.features.coins.coinEdit.DetailEditFragment;
import com.belnolor.coins.features.coins.coinList.ListActivity;
import com.belnolor.coins.features.pdfCreator.PdfCreatorActivity;
import com.belnolor.coins.features.profile.ProfileFragment;
import com.belnolor.coins.features.settings.EditAccessFragment;
import com.belnolor.coins.features.settings.SettingsCatalogFragment;

import java.util.List;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * Mostly the fragment or activity that handles the click, but kind 7 stores a String[] here
     * and kind 8 a Context.
     */
    public final Object target;
    /**
     * Data the handler needs, such as an EditText to read, a List or a String[]; its type is fixed
     * by kind.
     */
    public final Object argument;

    public DialogClickListener(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0:
                BulkEditHelper.onFieldClicked((BulkEditHelper) target, (List) argument, dialogInterface, i);
                return;
            case 1:
                DetailEditFragment.selectMintFromDialog((DetailEditFragment) target, (String[]) argument, dialogInterface, i);
                return;
            case 2:
                ListActivity.onSortItemClick((ListActivity) target, (String[]) argument, dialogInterface, i);
                return;
            case 3:
                PdfCreatorActivity.copyErrorText((PdfCreatorActivity) target, (String) argument, dialogInterface, i);
                return;
            case 4:
                ProfileFragment.onProfileInputOk((ProfileFragment) target, (EditText) argument, dialogInterface, i);
                return;
            case 5:
                EditAccessFragment.onEditorSelected((EditAccessFragment) target, (List) argument, dialogInterface, i);
                return;
            case 6:
                SettingsCatalogFragment.onDeleteCatalogConfirmed((SettingsCatalogFragment) target, (Preference) argument, dialogInterface, i);
                return;
            case 7:
                // Kinds 7 and 8 call helpers that take no fragment, so target here is a String[]
                // or a plain Context.
                AutoCompleteHelper.onOptionPicked((String[]) target, (AutoCompleteTextView) argument, dialogInterface, i);
                return;
            case 8:
                GDriveFragment.onCopyErrorClicked((Context) target, (String) argument, dialogInterface, i);
                return;
            case 9:
                GDriveFragment.onBackupFileSelected((GDriveFragment) target, (String[]) argument, dialogInterface, i);
                return;
            case 10:
                AuthorizationActivity.onUserNameConfirmed((AuthorizationActivity) target, (EditText) argument, dialogInterface, i);
                return;
            case 11:
                CartFragment.onSetAdressOk((CartFragment) target, (EditText) argument, dialogInterface, i);
                return;
            case 12:
                DialogExchange.callSaveCity((DialogExchange) target, (AutoCompleteTextView) argument, dialogInterface, i);
                return;
            case 13:
                CatalogFragment.onCatalogInputOk((CatalogFragment) target, (EditText) argument, dialogInterface, i);
                return;
            case 14:
                CatalogFragmentL.onSaveNewCatalog((CatalogFragmentL) target, (AutoCompleteTextView) argument, dialogInterface, i);
                return;
            case 15:
                DetailActivity.onComplainItemSelected((DetailActivity) target, (String[]) argument, dialogInterface, i);
                return;
            case 16:
                // Here the list comes first and the fragment second, the reverse of every other
                // branch.
                DetailAlbumFragment.onAlbumSelected((List) argument, (DetailAlbumFragment) target, dialogInterface, i);
                return;
            case 17:
                DetailAlbumFragment.confirmNewAlbum((DetailAlbumFragment) target, (EditText) argument, dialogInterface, i);
                return;
            // Kind 18 and any unlisted kind end here.
            default:
                ImageFragment.onUrlDialogOk((ImageFragment) target, (EditText) argument, dialogInterface, i);
                return;
        }
    }

    /**
     * Builds the kind 16 listener directly from the list and the album fragment, the two objects
     * that handler takes.
     */
    public DialogClickListener(List list, DetailAlbumFragment detailAlbumFragment) {
        kind = 16;
        argument = list;
        target = detailAlbumFragment;
    }
}
