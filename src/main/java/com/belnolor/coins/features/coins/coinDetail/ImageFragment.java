/*
 * Shows the full-size avers or revers picture of the coin currently held by the repository and
 * lets the user replace, delete, upload or vote on that picture. onCreateView reads the side from
 * the "key" argument, takes the catalog and coin from CoinsRepository, then calls setFoto. setFoto
 * loads the image and checks for a local copy: with one, showButtonUploadFoto asks the storage
 * server whether the shared file exists and reveals the upload button on a 404; without one,
 * setMeta listens to the picture's record under FireCoins/files, shows the uploader, totals the
 * votes and deletes the shared file once the total falls below -3. A finished upload writes that
 * record through sentAutorName and then removes the local copy with deleteFoto, which re-runs
 * setFoto. The popup menu and the URL dialog reach this fragment through the static
 * onMenuItemSelected and onUrlDialogOk, and EventBus strings received between onStart and onStop
 * re-run setFoto and setMeta.
 */
package com.belnolor.coins.features.coins.coinDetail;

import android.content.DialogInterface;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.belnolor.coins.CoinsRepository;
import com.belnolor.coins.ImageLoader;
import com.belnolor.coins.base.R;
import com.belnolor.coins.base.databinding.ActivityImageBinding;
import com.belnolor.coins.data.CatalogHelper;
import com.belnolor.coins.data.local.CursorToCoins;
import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.data.models.CoinsDetail;
import com.belnolor.coins.data.remote.FileUploader;
import com.belnolor.coins.data.remote.FotoUploadManager;
import com.belnolor.coins.data.remote.NetworkClient;
import com.belnolor.coins.databaseUpdate.CoinsEditHelper;
import com.belnolor.coins.databaseUpdate.CoinsImageHelper;
import com.belnolor.coins.features.chat.data.ChatMessageExchange;
import com.belnolor.coins.features.coins.MainActivity;
import com.belnolor.coins.features.coins.coinEdit.ImageEditorActivity;
import com.belnolor.coins.features.coins.coinEdit.ImageListFragment;
import com.belnolor.coins.utils.DialogViewHelper;
import com.belnolor.coins.utils.MediaStoreUri;
import com.belnolor.coins.utils.MyObject2;
import androidx.multidex.MultiDex;
import androidx.preference.PreferenceManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import com.belnolor.coins.utils.DialogClickListener;
import com.belnolor.coins.utils.MenuItemClickListener;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImageFragment extends Hilt_ImageFragment {

    /**
     * Injected by Hilt before onCreateView reads the current catalog and coin from it.
     */
    @Inject
    CoinsRepository coinsRepository;

    /**
     * Read only in the vote dialog, where its author name decides whether the current user gets
     * the delete and approve choices.
     */
    private Catalog catalog;
    /**
     * Coin number used for local file names, MediaStore lookups, the cache file and the extras
     * passed to ImageEditorActivity.
     */
    private String nomerId;
    private String mCatalogId;
    /**
     * cImg is the coin's image id; setFoto copies it into imgrevcur, which every storage and
     * database path in this class is built from.
     */
    private String cImg, imgrevcur;
    /**
     * vers holds the side label and is compared with R.string.avers or R.string.revers; cUpdate is
     * the coin's uptime as text, passed to ImageLoader and compared with the remote record's
     * timeMessage to decide whether to reload.
     */
    private String vers, cUpdate;
    private final String LOG_TAG = "myLogs";
    private CoinsDetail coinDetail;
    private DatabaseReference mDatabaseReference;
    /**
     * The reference and listener currently attached by setMeta, kept as a pair so the old listener
     * can be removed before a new one is added and again in onDestroyView.
     */
    private DatabaseReference metaRef;
    private ValueEventListener metaListener;
    /**
     * Supplies "mUid" (default "0"), the key each vote is stored under, and the "ADM" flag that
     * unlocks the delete and approve choices.
     */
    private SharedPreferences sharedPref;
    /**
     * Set to null in onDestroyView; the Firebase, OkHttp and executor callbacks check it before
     * touching views.
     */
    private ActivityImageBinding binding;

    /**
     * Deletes the shared file at the given storage path. On success it bumps the coin's date,
     * stores a -100 vote from this user and a fresh timeMessage on the file's record, then reloads
     * the picture if the fragment is still attached. Record keys use the path with '.' replaced by
     * a space because Realtime Database keys cannot contain dots, so "revers/123.jpg" becomes
     * "revers/123 jpg".
     */
    private void deleteFile(String deleteFotoUrl) {
        // Taken before the asynchronous delete, so the success callback does not call
        // requireContext itself.
        Context context = requireContext();
        FirebaseStorage.getInstance().getReference().child(deleteFotoUrl).delete().addOnSuccessListener(aVoid -> {
                    Log.d(LOG_TAG, "Удалено" + deleteFotoUrl);
                    CoinsEditHelper.updateDateCoin(nomerId, context);
                    // Because setMeta sums the "vote" children, a -100 entry pulls the total far
                    // below the -3 deletion threshold.
                    mDatabaseReference.child("FireCoins").child("files").child(deleteFotoUrl.replace(".", " ")).child("vote").child(sharedPref.getString(
                            "mUid", "0")).setValue(-100);
                    // A changed timeMessage differs from cUpdate, so a listener attached by
                    // setMeta bumps the coin's date and reloads the image.
                    mDatabaseReference.child("FireCoins").child("files").child(deleteFotoUrl.replace(".", " ")).child("timeMessage")
                            .setValue(System.currentTimeMillis());
                    // The callback can arrive after the fragment has left its activity; the toast
                    // and reload are then skipped.
                    if (getActivity() != null) {
                        Toast.makeText(requireActivity(), "Фаил Удален", Toast.LENGTH_SHORT).show();
                        setFoto();
                    }
                })
                .addOnFailureListener(exception -> {
                    // A failed delete is only logged; no vote or timestamp is written.
                    Log.d(LOG_TAG, " " + exception.getMessage());
                });
    }

    /**
     * Removes the user's local photo for the shown side; the file name is the coin number,
     * followed by "a" for the avers and nothing for the revers.
     */
    private void deleteFoto() {
        String vStr = "";

        if (vers.equals(getString(R.string.avers))) {
            vStr = "a";
        }
        Boolean isNull = false;
        File file = null;
        // From Android Q on the photo is looked up and deleted through MediaStore; the legacy file
        // path below is deleted on every SDK level as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri uriMediaStore = MediaStoreUri.getUriMediaStore(nomerId + vStr, requireActivity()
                    .getApplicationContext());
            ContentResolver resolver = this.requireActivity().getApplicationContext().getContentResolver();
            try {
                resolver.delete(uriMediaStore, null, null);
            } catch (SecurityException securityException) {

                // Without permission to delete, Android R and later can ask the user through a
                // system write request; its result goes to the activity with request code 12.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    ArrayList<Uri> reqUris;
                    reqUris = new ArrayList<Uri>();
                    Collections.addAll(reqUris, uriMediaStore);
                    PendingIntent editPendingIntent = null;
                    try {
                        editPendingIntent = MediaStore.createWriteRequest(resolver, reqUris);
                        this.requireActivity().startIntentSenderForResult(editPendingIntent.getIntentSender(), 12,
                                null, 0, 0, 0);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            } catch (NullPointerException e) {
                // A NullPointerException from the MediaStore step only sets this flag, which skips
                // the date update and the reload below.
                isNull = true;
            }
        }
        file = new File("" + Environment.getExternalStorageDirectory().toString() + "/coins/myjpg/"
                + nomerId + vStr + ".jpg");
        // The boolean result is ignored, so a missing legacy file is not treated as an error.
        file.delete();
        if (!isNull) {
            // Reloading afterwards lets setFoto see that no local copy is left and switch to the
            // shared picture and its record.
            CoinsEditHelper.updateDateCoin(nomerId, requireContext());
            setFoto();
        }
    }

    /**
     * Opens ImageEditorActivity for this coin, catalog and side, with empty name and nominal
     * extras and "main" as the caller id.
     */
    private void foto() {
        Intent intent = new Intent(requireActivity(), ImageEditorActivity.class);
        intent.putExtra("namecoin", "");
        intent.putExtra("nomcoin", "");
        intent.putExtra("cNomerViewmd", nomerId);
        intent.putExtra("ActId", "main");
        intent.putExtra("catalog", mCatalogId);
        intent.putExtra("vers", vers);
        startActivity(intent);
        requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Writes the record for an uploaded file under FireCoins/files, keyed by the path with '.'
     * replaced by a space. The record carries the signed-in user's display name, the stored
     * "mUid", the file path, the catalog id and the current time; setMeta later reads this record
     * back.
     */
    private void sentAutorName(String deleteFotoUrl) {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        String name = "user";

        FirebaseUser firebaseUser = mAuth.getCurrentUser();

        // When no user is signed in, the name stays "user".
        if (firebaseUser != null) {
            name = firebaseUser.getDisplayName();
        }
        ChatMessageExchange mExchange = new ChatMessageExchange("", "", "",
                "", name, sharedPref.getString("mUid", "0"), deleteFotoUrl, "", mCatalogId, 0, System.currentTimeMillis());
        mDatabaseReference.child("FireCoins").child("files").child(deleteFotoUrl.replace(".", " ")).setValue(mExchange);

    }

    /**
     * Loads the picture for the current side and decides which control applies. A local copy, as a
     * file or from Android Q on a MediaStore entry, leads to the upload check; otherwise setMeta
     * listens to the shared picture's record. For the avers that listener is attached only in
     * catalogs whose id contains "user", "mycatalog" or "draft".
     */
    private void setFoto() {
        // imgrevcur is refreshed on every call so that the paths built later follow the coin's
        // current image id.
        imgrevcur = cImg;
        String cUpdForImageView = cUpdate;
        File file;
        String filepath = "";
        Uri fileuri = null;

        if (vers.equals(getString(R.string.revers))) {
            ImageLoader.loadReversImage(nomerId, imgrevcur, mCatalogId, cUpdForImageView,
                    binding.imageViewFull);

            filepath = "" + Environment.getExternalStorageDirectory().toString() + "/coins/myjpg/"
                    + nomerId +
                    ".jpg";
            file = new File(filepath);
            // On Q and later a non-null MediaStore Uri counts as a local copy even when the legacy
            // file is absent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                fileuri = MediaStoreUri.getUriMediaStore(nomerId, requireActivity().getApplicationContext());
            // Example: with no file at <external storage>/coins/myjpg/123.jpg and no MediaStore
            // entry named 123, the revers of coin 123 gets the vote listener rather than the
            // upload button.
            if ((fileuri == null) && (!file.exists())) {
                setMeta();
            } else {
                showButtonUploadFoto();
            }
        } else if (vers.equals(getString(R.string.avers))) {
            ImageLoader.loadAversImage(nomerId, imgrevcur, mCatalogId, cUpdForImageView,
                    binding.imageViewFull);
            filepath = "" + Environment.getExternalStorageDirectory().toString() + "/coins/myjpg/"
                    + nomerId + "a.jpg";
            file = new File(filepath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                fileuri = MediaStoreUri.getUriMediaStore(nomerId + "a", requireActivity().getApplicationContext());
            if ((fileuri == null) && (!file.exists())) {
                if (mCatalogId.contains("user") || mCatalogId.contains("mycatalog") || mCatalogId.contains("draft")) {
                    setMeta();
                }
            } else {
                showButtonUploadFoto();
            }
        }

        // The photo button opens the popup menu handled by onMenuItemSelected.
        binding.fotoButton.setOnClickListener(this::showMenu);
    }

    /**
     * Listens to the database record of the shared picture and drives the uploader label, the vote
     * total and the report button. The key is the storage path with the dot written as a space, as
     * in sentAutorName. With imgrevcur "123", the avers in a "user" catalog maps to
     * "userCatalog/123a jpg" and the revers in any other catalog maps to "revers/123 jpg". Catalog
     * ids that contain only "draft" take the avers/ or revers/ prefix.
     */
    private void setMeta() {
        String userCatalog = "userCatalog/";
        String avers = "avers/";
        String revers = "revers/";
        String pathFile;

        if ((mCatalogId.contains("mycatalog") || mCatalogId.contains("user"))) {
            pathFile = userCatalog + imgrevcur + (vers.equals(getString(R.string.avers)) ? "a jpg" : " jpg");
        } else {
            if (vers.equals(getString(R.string.avers))) {
                pathFile = avers + imgrevcur + "a jpg";
            } else {
                pathFile = revers + imgrevcur + " jpg";
            }
        }
        // Only one listener is kept active; without this removal each reload would add another one
        // and repeat every vote write.
        if (metaRef != null) metaRef.removeEventListener(metaListener);
        metaRef = mDatabaseReference.child("FireCoins").child("files").child(pathFile);
        // A value listener fires once with the current value and again after every change,
        // including the timeOnline writes made below.
        metaListener = metaRef
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // Firebase can deliver data after onDestroyView has cleared the binding.
                        if (binding == null)
                            return;
                        if (snapshot == null) {
                            binding.textView7.setText("");
                            binding.errorButton.setVisibility(View.GONE);
                            return;
                        }
                        // getValue gives null when no record exists at this path, and the else
                        // branch then clears the label and hides the report button.
                        ChatMessageExchange chatMessage = snapshot.getValue(ChatMessageExchange.class);

                        // A record whose timeMessage differs from the shown uptime means the
                        // shared file has changed since the image was loaded.
                        if ((chatMessage != null) && (chatMessage.getTimeMessage() != 0) && (!cUpdate.equals(
                                chatMessage.getTimeMessage() + ""))) {
                            CoinsEditHelper.updateDateCoin(nomerId, requireContext());
                            // The photo's time becomes the shown one, or every reload would reload again.
                            cUpdate = chatMessage.getTimeMessage() + "";
                            setFoto();
                        }

                        // A timeOnline of -100 or less hides the uploader label and the report
                        // button.
                        if ((chatMessage != null) && (chatMessage.getTimeOnline() > -100)) {
                            String mUid = sharedPref.getString("mUid", "0");
                            binding.textView7.setText("Загрузил: " + chatMessage.getName());

                            if (chatMessage.getName() != null) {

                                // sum of all votes stored under "vote"
                                float sumVotes = 0;

                                // Votes are stored per user id under "vote", as numbers written by
                                // the dialog below or by deleteFile; each value is parsed through
                                // its string form.
                                for (DataSnapshot c : snapshot.child("vote").getChildren()) {
                                    sumVotes = sumVotes + Float.parseFloat("" + c.getValue());
                                }
                                // The total is written back to timeOnline, and the next
                                // onDataChange checks it against the thresholds. Example: two "no
                                // coin" votes of -2 each give -4, and the following pass deletes
                                // the file.
                                mDatabaseReference.child("FireCoins").child("files").child(pathFile).child("timeOnline").setValue(sumVotes);
                            }

                            Log.d(LOG_TAG, "UploadImageTransaction " + chatMessage.getTimeOnline());

                            // A total below -3 deletes the shared file, and for revers paths also
                            // the copy whose path has "revers" replaced by "min".
                            if (chatMessage.getTimeOnline() < -3) {
                                deleteFile(chatMessage.getPhotoUrl());
                                if (chatMessage.getPhotoUrl().contains("revers")) {
                                    deleteFile(chatMessage.getPhotoUrl().replace("revers", "min"));
                                }
                            } else if (chatMessage.getTimeOnline() < 90) {
                                binding.errorButton.setVisibility(View.VISIBLE);
                            }

                            // The click handler is set again on each data change, so it uses the
                            // latest chatMessage and pathFile.
                            binding.errorButton.setOnClickListener(v2 -> {

                                boolean author = false;

                                // The current user counts as author when the catalog's author name
                                // contains the stored uid; any catalog id containing "mycatalog"
                                // also grants it.
                                if (catalog.getAuthorName().contains(mUid)) {
                                    author = true;
                                }

                                if (mCatalogId.contains("mycatalog")) {
                                    author = true;
                                }

                                ArrayList<String> mSpin = new ArrayList<>();
                                mSpin.add("На фото нет монеты");
                                mSpin.add("Неверная монета");
                                // Admins and authors get both delete and approve; the user whose
                                // uid matches the record's uid gets delete only; everyone else can
                                // only report.
                                if ((sharedPref.getBoolean("ADM", false)) || author) {
                                    mSpin.add("Удалить");
                                    mSpin.add("Верно/одобрить");
                                } else if (chatMessage.getuid() != null && mUid.contains(chatMessage.getuid())) {
                                    mSpin.add("Удалить");
                                }

                                // The switch below compares these same labels, so a renamed choice
                                // must be changed in both places.
                                final String[] arrays = mSpin.toArray(new String[mSpin.size()]);

                                final MaterialAlertDialogBuilder mBuilder = new MaterialAlertDialogBuilder(requireActivity(),
                                        R.style.DialogLight);
                                mBuilder.setTitle(getString(R.string.select_offer));
                                mBuilder.setItems(arrays, (dialog, which) -> {
                                    switch (arrays[which]) {
                                        case "Удалить":
                                            // Votes are keyed by the voter's uid, so a new choice
                                            // replaces that user's earlier vote instead of adding
                                            // to it. Delete counts -50, approve 100, "no coin" -2
                                            // and "wrong coin" -1.
                                            mDatabaseReference.child("FireCoins").child("files").child(pathFile).child("vote").child(mUid).setValue(-50);
                                            break;
                                        case "Верно/одобрить":
                                            mDatabaseReference.child("FireCoins").child("files").child(pathFile).child("vote").child(mUid).setValue(100);
                                            if (getActivity() != null) {
                                                Toast.makeText(requireActivity(), "Вы одобрили", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            break;
                                        case "На фото нет монеты":
                                            mDatabaseReference.child("FireCoins").child("files").child(pathFile).child("vote").child(mUid).setValue(-2);
                                            if (getActivity() != null) {
                                                Toast.makeText(requireActivity(), "Ваш голос учтен", Toast.LENGTH_SHORT).show();
                                            }
                                            break;
                                        case "Неверная монета":
                                            mDatabaseReference.child("FireCoins").child("files").child(pathFile).child("vote").child(mUid).setValue(-1);
                                            if (getActivity() != null) {
                                                Toast.makeText(requireActivity(), "Ваш голос учтен", Toast.LENGTH_SHORT).show();
                                            }
                                            break;
                                    }
                                });
                                mBuilder.setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> dialogInterface.cancel());
                                mBuilder.show();
                            });
                        } else {
                            binding.textView7.setText("");
                            binding.errorButton.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
    }

    /**
     * Offers the upload button for a local photo when the coin's image id equals its number, the
     * catalog id does not contain "mycatalog" and CatalogHelper.ifNotAppBase allows it. It
     * requests the shared file's storage path with a dotted extension, for example
     * "avers/123a.jpg" or "userCatalog/123.jpg", and shows the button only when the server answers
     * 404.
     */
    private void showButtonUploadFoto() {
        if ((coinDetail.getImg().equals(coinDetail.getNomerID())) && (!mCatalogId.contains("mycatalog"))
                && CatalogHelper.ifNotAppBase(mCatalogId, requireContext())) {


            String userCatalog = "userCatalog/";
            String avers = "avers/";
            String revers = "revers/";
            String cL = "";
            String vStr = "";

            vStr = ".jpg";
            cL = revers;

            if (vers.equals(getString(R.string.avers))) {
                vStr = "a.jpg";
                cL = avers;
            }

            if ((mCatalogId.contains("user") || mCatalogId.contains("mycatalog"))) {
                cL = userCatalog;
                vStr = ".jpg";
                if (vers.equals(getString(R.string.avers))) {
                    vStr = "a.jpg";
                    cL = userCatalog;
                }
            }


            String filepath = cL + imgrevcur + vStr;

            // enqueue runs the request on OkHttp's own threads, so setFoto is not blocked by the
            // network.
            OkHttpClient client = NetworkClient.getClient();
            Request.Builder builder = new Request.Builder();
            builder.url("https://storage.example/" + filepath);
            builder.method("GET", null);
            Request request = builder.build();
            Log.d("myLogs", "showButtonUploadFoto");

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("myLogs", "Request failed: " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // An existing file or any other status leaves the button as it is; other
                    // status codes are only logged.
                    if (response.isSuccessful()) {
                        // Файл существует
                        Log.d("myLogs", "File exists on server");
                    } else if (response.code() == 404) {
                        // Файл не найден
                        Log.d("myLogs", "File not found on server");
                        // OkHttp callbacks do not run on the main thread, so the view change is
                        // posted to the main looper.
                        runOnUiThread(() -> {
                            if (binding != null && binding.uploadButton != null) {
                                binding.uploadButton.setVisibility(View.VISIBLE);
                            } else {
                                Log.e("myLogs", "Binding or uploadButton is null");
                            }
                        });
                    } else {
                        // Обработка других кодов ответа
                        Log.d("myLogs", "Unexpected response code: " + response.code());
                    }
                }

                private void runOnUiThread(Runnable callback) {
                    android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
                    handler.post(callback);
                }
            });
        }
        // The click listener is set even when the check is skipped; the button's visibility
        // decides whether it can be used.
        binding.uploadButton.setOnClickListener(v -> uploadFotoStart());
    }

    /**
     * The menu's clicks go through MenuItemClickListener, which receives this fragment and the
     * code 1.
     */
    private void showMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(requireActivity(), view); // Ссылаемся на PopupMenu, передаем нашу кнопку
        popupMenu.getMenuInflater().inflate(R.menu.menu_foto_button, popupMenu.getMenu());

        // устанавливаем обработчик нажатий на кнопки
        popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(this, 1));
        popupMenu.show(); // показываем меню
    }

    /**
     * Maps the menu item id to delete, replace, web search or URL actions and returns true for
     * those four; any other id returns false so the menu can handle it elsewhere.
     */
    public static boolean onMenuItemSelected(ImageFragment fragment, MenuItem item) {
        // возвращаем флаг, было ли нажатие обработано
        final int i = item.getItemId();
        if (i == R.id.standart_button) {
            fragment.deleteFoto();
            return true;
        } else if (i == R.id.change_photo) {
            fragment.foto();
            return true;
        } else if (i == R.id.web_search_button) {
            fragment.webSearch();
            return true;
        } else if (i == R.id.url_photo_button) {
            fragment.urlPhoto();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uploads the coin's picture for the given side through FotoUploadManager. On success it
     * records the uploader with sentAutorName and, for paths without "min", deletes the local
     * copy, which reloads the screen with the shared picture and its vote controls.
     */
    @SuppressLint("RestrictedApi")
    private void uploadFile(String itemUri, String vers) {
        // A path built from a null image id contains the text "null", because Java writes null
        // that way when concatenating; such a path only shows an error toast.
        if (!itemUri.contains("null")) {
            binding.uploadButton.setText(getString(R.string.loading) + "...");

            FileUploader fileUploader = new FileUploader();
            FotoUploadManager uploadManager = new FotoUploadManager(fileUploader);

            uploadManager.uploadFile(CursorToCoins.toFireCoins(coinDetail), vers, getActivity(),
                    new FotoUploadManager.UploadCallback() {
                        @Override
                        public void onUploadSuccess() {
                            // Загрузка успешна
                            if (binding != null) binding.uploadButton.setText(getString(R.string.done));
                            // The record is keyed by this path, so it matches the key setMeta
                            // listens to for the same side and catalog.
                            sentAutorName(itemUri);
                            if (!itemUri.contains("min") && binding != null) {
                                deleteFoto();
                            }
                        }

                        @Override
                        public void onUploadFailure(String errorMessage) {
                            // Ошибка при загрузке
                            Log.e(LOG_TAG, errorMessage);
                            // The failure message is appended to the button text so the user can
                            // see why the upload stopped.
                            if (binding != null) binding.uploadButton.setText(getString(R.string.error) + errorMessage);
                        }
                    });
        } else {
            if (getActivity() != null) {
                Toast.makeText(requireActivity(), "Ошибка", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the same storage path as showButtonUploadFoto, with a userCatalog/ prefix for ids
     * containing "mycatalog" or "user", then uploads the chosen side. For the image id
     * "i00000000r" nothing is uploaded.
     */
    private void uploadFotoStart() {
        String userCatalog = "userCatalog/";
        String avers = "avers/";
        String revers = "revers/";
        String cL = "";
        String filepath = "";

        if (vers.equals(getString(R.string.avers))) {
            cL = avers;
            if ((mCatalogId.contains("mycatalog") || mCatalogId.contains("user"))) {
                cL = userCatalog;
            }
            if (!imgrevcur.equals("i00000000r")) {
                filepath = cL + imgrevcur + "a.jpg";
                uploadFile(filepath, "avers");
            }
        } else {
            cL = revers;
            if ((mCatalogId.contains("mycatalog") || mCatalogId.contains("user"))) {
                cL = userCatalog;
            }
            if (!imgrevcur.equals("i00000000r")) {
                filepath = cL + imgrevcur + ".jpg";
                uploadFile(filepath, "revers");
            }
        }
    }

    /**
     * Asks for a picture URL; the OK button goes through DialogClickListener with code 18 and
     * reaches onUrlDialogOk.
     */
    private void urlPhoto() {

        final MaterialAlertDialogBuilder mBuilder = new MaterialAlertDialogBuilder(requireActivity(),
                R.style.DialogLight);
        mBuilder.setTitle("Введите url картинки");

        TextView input = new EditText(requireActivity());
        input.setHint("https://...");
        mBuilder.setView(DialogViewHelper.wrapWithDialogMargins(requireActivity(), input));

        mBuilder.setPositiveButton("OK", new DialogClickListener(18, this, input));

        mBuilder.setNegativeButton(
                getString(R.string.cancel), (dialog, which) -> {
                    //close dialog
                }
        );
        mBuilder.create().show();
    }

    /**
     * Only the entered field is used; the dialog and button index are ignored.
     */
    public static void onUrlDialogOk(ImageFragment fragment, EditText input, DialogInterface dialog, int which) {
        fragment.onUrlEntered(input);
    }

    /**
     * Accepts text containing "https" and downloads it on a single background thread into the
     * cache file named after the coin number. Only a file that decodes as an image is passed to
     * ImageEditorActivity as the "cImg" Uri; otherwise an error toast is shown.
     */
    private void onUrlEntered(TextView input) {
        if (input.getText().toString().contains("https")) {
            Context context = requireContext();
            Executor executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> {
                // Операция в отдельном потоке
                // downloadImage keeps the picture in the app's cache under the coin id.
                File file = new File(context.getCacheDir(), nomerId);
                // Deleting the old cache file first keeps a failed download from being mistaken
                // for a picture fetched earlier.
                file.delete();
                CoinsImageHelper.downloadImage(input.getText().toString(), nomerId, true,
                        context);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the dimensions are decoded, without loading pixels; outWidth stays
                // non-positive when the file is missing or is not an image.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), options);
                String uri = options.outWidth > 0 ? Uri.fromFile(file).toString() : null;
                new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                    // Возврат результата в главный поток
                    if (binding == null) return;
                    if (uri != null) {
                        Intent intent = new Intent(requireActivity(), ImageEditorActivity.class);
                        intent.putExtra("namecoin", "");
                        intent.putExtra("nomcoin", "");
                        intent.putExtra("cNomerViewmd", nomerId);
                        intent.putExtra("ActId", "main");
                        intent.putExtra("catalog", mCatalogId);
                        intent.putExtra("vers", vers);
                        intent.putExtra("cImg", uri);
                        startActivity(intent);
                        requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else {
                        Toast.makeText(requireActivity(), "Ошибка", Toast.LENGTH_SHORT).show();
                    }
                });
            });
        } else {
            Toast.makeText(requireActivity(), "Неверный url", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens ImageListFragment as a dialog, passing the coin number, catalog id and side inside a
     * MyObject2 under the same "key" argument that onCreateView reads the side from.
     */
    private void webSearch() {
        Bundle bundle = new Bundle();
        MyObject2 msgObj = new MyObject2(nomerId, mCatalogId, "", "", "name1", vers, "", "", "", "0");

        bundle.putParcelable("key", msgObj);
        ImageListFragment imageListFragment = new ImageListFragment();
        imageListFragment.setArguments(bundle);
        imageListFragment.show(requireActivity().getSupportFragmentManager(), "ImageListFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Loads the secondary dex files before any other code here runs.
        MultiDex.install(requireActivity());

        binding = ActivityImageBinding.inflate(inflater, container, false);
        View view = binding.getRoot();

        try {
            //noinspection DataFlowIssue
            vers = "" + ((MyObject2) getArguments().getParcelable("key")).getText2();
        } catch (Exception error) {
            Intent intent = new Intent();
            intent.setClass(requireActivity(), MainActivity.class);
            vers = "" + getString(R.string.revers);
        }


        // These fields must all be set before setFoto runs, because every path and file name is
        // built from them.
        catalog = coinsRepository.getCurrentCatalog();
        //noinspection DataFlowIssue
        mCatalogId = this.catalog.getCatid();
        coinDetail = coinsRepository.getCurrentCoins();
        nomerId = this.coinDetail.getNomerID();
        cImg = this.coinDetail.getImg();
        // The uptime as text, used as the image loader's update value and compared with the remote
        // timeMessage in setMeta.
        cUpdate = "" + coinDetail.getUptime();

        mDatabaseReference = FirebaseDatabase.getInstance().getReference();


        sharedPref = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        // Called last because it needs the binding, the preferences and the database reference set
        // above.
        setFoto(); // функция установки фота и видимости кнопок изображения
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listener here stops database updates from writing votes or reloading after
        // the view is gone.
        if (metaRef != null) metaRef.removeEventListener(metaListener);
        // Async callbacks check this field, and a null value makes them do nothing.
        binding = null;
    }

    /**
     * Runs on the main thread. "TabImage" reloads the picture first, and any string event
     * re-attaches the vote listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if (event.equals("TabImage")) {
            setFoto();
        }
        setMeta();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are received only while the fragment is started; onStop unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistered before super.onStop so that no event reaches a stopping fragment.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
