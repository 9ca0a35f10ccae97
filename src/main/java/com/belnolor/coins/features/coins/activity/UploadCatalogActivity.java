/*
 * Lets a signed-in user send the current catalog's new coins to the Firebase server. onCreate
 * loads the catalog from the injected repository and restores the "background" checkbox from
 * shared preferences. If a user is signed in, getAccessRights decides whether they may upload:
 * directly for catalogs whose id contains "mycatalog" or that they authored, otherwise through a
 * realtime listener on their editor entry. setView then enables the send button and picks the
 * upload method. A confirmed dialog runs uploadAdm, whose status strings are prepended to the text
 * view until completion turns the button into Back.
 */
package com.belnolor.coins.features.coins.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.belnolor.coins.CoinsRepository;
import com.belnolor.coins.base.R;
import com.belnolor.coins.base.databinding.ActivityUploadCatalogBinding;
import com.belnolor.coins.data.CoinsHelper;
import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.databaseUpdate.UploadServerHelper;
import com.belnolor.coins.databaseUpdate.UploadToServerModel;
import com.belnolor.coins.utils.ThemeUtils;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class UploadCatalogActivity extends Hilt_UploadCatalogActivity {

    /**
     * Stays "draft" unless setView picks "user" or "adm"; upload() does nothing for "draft", so
     * confirming the dialog without rights starts no upload.
     */
    private String updateMethod = "draft";
    private String catalogId;
    private Catalog catalog;
    @Inject
    CoinsRepository coinsRepository;
    private ActivityUploadCatalogBinding binding;

    private String myUid;
    private FirebaseUser mFirechatUser;
    /**
     * Kept with editorListener so onDestroy can detach the realtime listener; both stay null when
     * rights are granted without a network read.
     */
    private DatabaseReference editorRef;
    private ValueEventListener editorListener;


    /**
     * Becomes true once the upload reports completion; from then on sent() closes the screen
     * instead of starting another upload.
     */
    private boolean buttonBoolean = false;
    private SharedPreferences sPref;


    private void back() {
        finish();
    }


    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onDestroy() {
        // Both are checked because they are only set on the editor path; users with direct rights,
        // or no signed-in user, never register a listener.
        if (editorRef != null && editorListener != null) editorRef.removeEventListener(editorListener);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so the views inflated afterwards use it.
        ThemeUtils.onActivityCreateSetTheme(this);
        super.onCreate(savedInstanceState);
        binding = ActivityUploadCatalogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());


        Toolbar toolbar = binding.toolbar;
        setSupportActionBar(toolbar);

        // Relies on the repository already holding a current catalog; getCatid is called on it
        // right away.
        catalog = coinsRepository.getCurrentCatalog();
        catalogId = catalog.getCatid();
        setTitle(getString(R.string.download_to_server_title));

        CoinsHelper.getCatalog(catalogId, this.getApplication());


        sPref = PreferenceManager.getDefaultSharedPreferences(getApplication());
        mFirechatUser = FirebaseAuth.getInstance().getCurrentUser();


        // The button stays disabled until the access check reaches setView and enables it.
        binding.button.setEnabled(false);
        binding.button.setClickable(false);
        CheckBox checkBox = findViewById(R.id.download_checkBox);
        checkBox.setVisibility(View.VISIBLE);
        // Catalog ids containing "tag" get a different checkbox label; the stored preference is
        // the same.
        if (catalogId.contains("tag")) {
            checkBox.setText("Обновить карусель");
        }
        // Restores the shared preference "background", defaulting to false when it was never
        // saved.
        checkBox.setChecked(sPref.getBoolean("background", false));
        checkBox.setOnClickListener(view -> onBackgroundCheckBoxClick(checkBox, view));

        // Without a signed-in user no access check runs, so the button stays disabled and only the
        // error is shown.
        if (mFirechatUser == null) {
            binding.textView.setError(getString(R.string.need_registration));
            return;
        }
        myUid = mFirechatUser.getUid();
        getAccessRights();

    }


    // Own catalogs and their author may upload directly; anyone else needs an editor entry.
    private void getAccessRights() {
        // Example: an id "mycatalog_1" calls setView(true) at once; an id "base" whose author uid
        // differs from myUid waits for the editor node.
        if (catalogId.contains("mycatalog") || myUid.equals(catalog.getAuthorUid()))
            setView(true);
        else {
            DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
            editorRef = databaseReference
                    .child("FireCatalog")
                    .child("editor")
                    .child(catalogId)
                    .child(myUid);
            editorListener = editorRef
                    .addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // Any non-null value at the node counts as editor rights. The listener
                            // stays attached, so a later change at that node runs setView again.
                            if (dataSnapshot.getValue() != null)
                                updateView(UploadCatalogActivity.this, true);
                            else updateView(UploadCatalogActivity.this, false);
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            // A failed or denied read is treated as no rights.
                            updateView(UploadCatalogActivity.this, false);
                        }
                    });

        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.download, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            back();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void onBackgroundCheckBoxClick(CheckBox checkBox, View v) {
        setBackgroundPref(checkBox.isChecked());
    }

    private void setBackgroundPref(boolean checked) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean("background", checked);
        ed.apply();
    }

    /**
     * Prepends, so the newest status sits at the top. Example: the view shows "A" and setText("B")
     * leaves "B \nA".
     */
    private void setText(String text) {
        String string = binding.textView.getText().toString();
        binding.textView.setText(text + " " + '\n' + string);
    }


    /**
     * Only the first element of the array is read; a first element containing "Готово" ("done")
     * turns the button into Back.
     */
    private void showUploadStatus(String[] strings) {
        setText(strings[0]);
        if (strings[0].contains("Готово")) {
            buttonBoolean = true;
            binding.button.setClickable(true);
            binding.button.setEnabled(true);
            binding.button.setText(R.string.back);
        }
    }

    public static void onUploadStatus(UploadCatalogActivity uploadCatalogActivity, String[] strings) {
        uploadCatalogActivity.showUploadStatus(strings);
    }

    @SuppressLint("SetTextI18n")
    private void setView(boolean admRights) {
        // The count is read on every path and is shown even when no rights are granted.
        int newCount = UploadServerHelper.readNewCoins(catalogId, this).size();
        if (admRights) {
            // Catalogs whose id contains "mycatalog" may be sent with zero new coins; any other
            // catalog needs at least one. Example: three new coins in "x_user" sets "user", while
            // three in "base" sets "adm" and shows the count.
            if (catalogId.contains("mycatalog") || newCount > 0) {

                binding.button.setClickable(true);
                binding.button.setEnabled(true);
                binding.button.setText("Отправить");
                if (catalogId.contains("mycatalog") || catalogId.contains("user")) {
                    binding.textView.setText(getString(R.string.download_text) );
                    updateMethod ="user";
                } else {
                    binding.textView.setText(getString(R.string.download_text) + "\n" + "\n" +
                            "Монет для обновления: " + newCount);
                    updateMethod = "adm";
                }
            } else {
                binding.textView.setText("Данные для обновления отсутствуют\n" + "\n" +
                        "Монет для обновления: " + newCount);
                binding.button.setText("Отправить");
                binding.button.setEnabled(false);
                binding.button.setClickable(false);
            }
        } else {
            // Without rights the button is disabled, so the dialog in sent() cannot open from it.
            binding.textView.setText("Изменять каталоги могут Редакторы. Пользователи могут добавлять новые монеты" +
                    " в раздел [Общие черновики].\n" +
                    "Для этого при редактировании монеты нажмите [Отправить] внизу страницы \n" +
                    "Подробнее: http://help.catalog-site.example/#edit");
            binding.button.setText("Отправить в [Общие черновики]");
            binding.button.setEnabled(false);
            binding.button.setClickable(false);
        }

    }


    /**
     * Serves as both the send action and, after completion, the back action, depending on
     * buttonBoolean.
     */
    public void sent(View view) {
        if (buttonBoolean) back();
        else {
            myUid = mFirechatUser.getUid();
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.MaterialAlertDialog_Centered);
            builder.setTitle(R.string.download_dialog_text);
            builder.setPositiveButton(getString(R.string.ok), (dialog, id) ->
                    confirmUpload(UploadCatalogActivity.this, dialog, id));
            builder.setNegativeButton(getString(R.string.cancel), UploadCatalogActivity::cancelDialog);
            builder.setCancelable(true);
            // Cancelling by tapping outside or pressing back closes the dialog without uploading.
            builder.setOnCancelListener(dialog -> dialog.cancel());
            builder.show();
        }
    }
    private void upload() {
        // The "user" and "adm" cases both run uploadAdm; only the text set by setView differs
        // between them.
        switch (updateMethod) {
            case "adm": {
                uploadAdm();
                break;
            }
            case "user": {
                uploadAdm();
                break;
            }
            default: {
            }
        }
    }




    /**
     * Disables the button and hides the checkbox so the upload cannot be started twice while it is
     * running.
     */
    private void uploadAdm() {

        binding.button.setClickable(false);
        binding.button.setEnabled(false);
        binding.textView.setText("");
        CheckBox checkBox = findViewById(R.id.download_checkBox);
        checkBox.setVisibility(View.GONE);
        // The factory receives catalogId, so the model uploads the catalog chosen in onCreate; a
        // provider scoped to this activity returns the same model if this runs again.
        ViewModelProvider viewModelProvider = new ViewModelProvider(
                this,
                UploadToServerModel.Companion.modelFactoryUploadToServer(getApplication(), catalogId));
        // Observing with this activity as lifecycle owner stops updates when it is destroyed; each
        // emitted array goes through onUploadStatus.
        viewModelProvider.get(UploadToServerModel.class).getData().observe(this, strings -> onUploadStatus(this, strings));
    }




    private void startUpload(DialogInterface dialogInterface, int i) {
        upload();
    }


    /**
     * Cancelling the dialog is all that the negative button does.
     */
    private static void dismissDialog(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    public static void cancelDialog(DialogInterface dialog, int id) {
        dismissDialog(dialog, id);
    }

    /**
     * Static bridge used by the positive-button lambda; it forwards to startUpload and then
     * upload.
     */
    public static void confirmUpload(UploadCatalogActivity uploadCatalogActivity, DialogInterface dialog, int id) {
        uploadCatalogActivity.startUpload(dialog, id);
    }

    /**
     * Static bridge used by the editor listener to reach the private setView.
     */
    public static void updateView(UploadCatalogActivity uploadCatalogActivity, boolean z) {
        uploadCatalogActivity.setView(z);
    }

    /**
     * Forwards to onBackgroundCheckBoxClick, which saves the checkbox state to the "background"
     * preference.
     */
    public static void toggleBackgroundPref(UploadCatalogActivity uploadCatalogActivity, CheckBox checkBox, View view) {
        uploadCatalogActivity.onBackgroundCheckBoxClick(checkBox, view);
    }
}
