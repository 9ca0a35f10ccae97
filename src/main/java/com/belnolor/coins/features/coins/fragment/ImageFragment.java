/*
 * Shows one side of a coin's image, chosen by vers against R.string.aversname or
 * R.string.reversname, and lets the user replace, upload, delete or vote on it. onCreateView reads
 * the arguments, the repository's current catalog and coin, the local SQLite database and the
 * Realtime Database root, then calls setFoto. setFoto loads the image and either offers an upload,
 * when a local photo exists, or watches the server record through setMeta. setMeta keeps a single
 * listener on FireCoins/files/<path> that syncs the dopinfo7 stamp, totals votes, removes files
 * with low scores and opens the vote dialog. Uploads run through uploadFotoStart and uploadFile
 * into Firebase Storage, and EventBus string events re-run setFoto and setMeta while the fragment
 * is started.
 */
package com.belnolor.coins.features.coins.fragment;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.multidex.MultiDex;
import androidx.preference.PreferenceManager;

import com.belnolor.coins.CoinsRepository;
import com.belnolor.coins.ImageLoader;
import com.belnolor.coins.R;
import com.belnolor.coins.base.databinding.ActivityImageBinding;
import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.data.models.CoinsDetail;
import com.belnolor.coins.databaseUpdate.CoinsImageHelper;
import com.belnolor.coins.features.chat.ChatMessageExchange;
import com.belnolor.coins.features.coins.activity.ImageEditorActivity;
import com.belnolor.coins.features.coins.activity.MainActivity;
import com.belnolor.coins.utils.HackyDrawerLayout;
import com.belnolor.coins.utils.MediaStoreUri;
import com.belnolor.coins.utils.MyObject2;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hilt fills coinsRepository before onCreateView runs, and onCreateView reads the current catalog
 * and coin from it.
 */
@AndroidEntryPoint
public class ImageFragment extends Fragment {
    /**
     * Selects the side shown. It is compared with R.string.aversname and R.string.reversname, and
     * any other value leaves setFoto with no branch to take.
     */
    private String vers;
    /**
     * Coin key used as nomerID in the coins table and as the base of local file and MediaStore
     * names, with "a" appended for the aversname side.
     */
    private String cNomerViewmd;
    private String cNomerView;
    /**
     * Only forwarded to ImageEditorActivity as the CaseId extra.
     */
    private String mCaseId;
    private DatabaseReference mDatabaseReference;
    /**
     * Pair holding the single live metadata listener; setMeta replaces it, and onDestroyView
     * detaches it.
     */
    private DatabaseReference metaRef;
    private ValueEventListener metaListener;
    private SQLiteDatabase mDatabase;
    private final String LOG_TAG = "myLogs";
    private String name;
    /**
     * Image name used to build every storage path and database key, for example
     * revers/<imgrevcur>.jpg.
     */
    private String imgrevcur;
    /**
     * Catalog id whose substrings "user", "mycatalog" and "draft" decide the storage folder and
     * which checks run.
     */
    private String mCatalogId;
    private SharedPreferences sharedPref;
    private String cImg;
    private ActivityImageBinding binding;
    /**
     * Update stamp passed to ImageLoader. setMeta, deleteFoto and deleteFile overwrite it and also
     * store it in dopinfo7.
     */
    private String cUpdate;
    private Catalog catalog;
    private CoinsDetail coinDetail;
    @Inject CoinsRepository coinsRepository;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MultiDex.install(requireActivity());
        binding =
                ActivityImageBinding.inflate(inflater, container, false);
        final HackyDrawerLayout root = binding.getRoot();
        // The "key" parcel supplies the side and case id. If the arguments or the parcel are
        // missing, the catch falls back to the reversname side and leaves mCaseId null. Appending
        // "" turns a null text into the string "null".
        try {
            MyObject2 obj = getArguments().getParcelable("key");
            this.vers = obj.getText2() + "";
            this.mCaseId = obj.getText5() + "";
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setClass(requireActivity(), MainActivity.class);
            this.vers = getString(R.string.reversname);
        }
        // The catalog and coin come from the repository, not from the fragment's arguments.
        catalog = coinsRepository.getCurrentCatalog();
        this.mCatalogId = catalog.getCatid();
        coinDetail = coinsRepository.getCurrentCoins();
        this.cNomerViewmd = coinDetail.getNomerID();
        this.cNomerView = coinDetail.getNomer();
        this.cImg = coinDetail.getImg();
        // Appending "" keeps the stamp as a String so it can be compared with the server's
        // timeMessage text in setMeta.
        this.cUpdate = coinDetail.getUptime() + "";
        MyFireDatabase dbHelper = new MyFireDatabase(requireActivity());
        this.mDatabase = dbHelper.getWritableDatabase();
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        mDatabaseReference = firebaseDatabase.getReference();
        this.sharedPref = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        // Runs last because setFoto and the calls it makes use binding, mDatabase,
        // mDatabaseReference and sharedPref, all set above.
        setFoto();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the listener stops further callbacks, and the null binding makes any callback
        // still in flight skip its UI work.
        if (metaRef != null) metaRef.removeEventListener(metaListener);
        binding = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // Only "TabImage" reloads the photo, but every string event re-attaches the metadata
        // listener through setMeta.
        if (event.equals("TabImage")) {
            setFoto();
        }
        setMeta();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events arrive only between onStart and onStop, so onMessageEvent never runs while the
        // fragment is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    //Показать фото или пустую кнопку загрузки
    private void setFoto() {
        //локальная копия, поле cUpdate здесь не меняется
        String cUpdate = this.cUpdate;
        //если url изображения пустой запрашиваем его из базы
        if (cImg == null || cImg.contains("null")) {
            // A cImg of null or containing "null", such as a null turned into text, triggers a
            // lookup of the row by nomerID and catalog. That row supplies the image name, the coin
            // name and the stored stamp.
            Cursor c = mDatabase.query("coins", new String[]{"nomer", "nomerID", "name", "img", "ynall", "dopinfo7"}, "nomerID= ? AND ynall = ?", new String[]{cNomerViewmd, mCatalogId}, null, null, null);
            c.moveToFirst();
            imgrevcur = c.getString(c.getColumnIndexOrThrow("img"));
            name = c.getString(c.getColumnIndexOrThrow("name"));
            mCatalogId = c.getString(c.getColumnIndexOrThrow("ynall"));
            cUpdate = c.getString(c.getColumnIndexOrThrow("dopinfo7"));
            // A row without a stamp falls back to "0", so ImageLoader always receives a non-null
            // value.
            if (cUpdate == null) cUpdate = "0";
            c.close();
        } else {
            imgrevcur = cImg;
        }
        if (this.vers.equals(getString(R.string.reversname))) {
            ImageLoader.loadReversImage(cNomerViewmd, imgrevcur, mCatalogId, cUpdate, binding.imageViewFull);
            // A local photo may be the legacy file /coins/myjpg/<cNomerViewmd>.jpg or, on API 29
            // and above, a MediaStore entry of the same name. Either one counts.
            String filelocal = Environment.getExternalStorageDirectory().toString() + "/coins/myjpg/" + cNomerViewmd + ".jpg";
            File file = new File(filelocal);
            Uri myUri = null;
            if (Build.VERSION.SDK_INT >= 29) myUri = MediaStoreUri.getUriMediaStore(cNomerViewmd, requireActivity().getApplicationContext());
            if ((myUri != null) || file.exists()) showButtonUploadFoto(); //если есть локальное фото, показываем кнопку загрузки
            else setMeta();//проверить интернет

        } else if (this.vers.equals(getString(R.string.aversname))) {

                ImageLoader.loadAversImage(cNomerViewmd, imgrevcur, mCatalogId, cUpdate, binding.imageViewFull);
                // The "a" suffix keeps this side's local file, for example 123a.jpg, apart from
                // the other side's 123.jpg.
                String filelocal = Environment.getExternalStorageDirectory().toString() + "/coins/myjpg/" + cNomerViewmd + "a.jpg";
                File file = new File(filelocal);

                Uri myUri = null;
                if (Build.VERSION.SDK_INT >= 29) myUri = MediaStoreUri.getUriMediaStore(cNomerViewmd + "a", requireActivity().getApplicationContext());
                // On this side the server record is watched only for catalogs containing "user",
                // "mycatalog" or "draft".
                if ((myUri != null) || file.exists()) showButtonUploadFoto(); //если есть локальное фото, показываем кнопку загрузки
                else if (mCatalogId.contains("user") || mCatalogId.contains("mycatalog") || mCatalogId.contains("draft"))
                    setMeta(); //проверить интернет


        }
        //Если нажать на кнопку добавить фото
        binding.fotoButton.setOnClickListener(view -> {
            PopupMenu popup = new PopupMenu(requireActivity(), view);
            popup.getMenuInflater().inflate(R.menu.itemfoto, popup.getMenu());
            popup.setOnMenuItemClickListener(menuItem -> {
                switch (menuItem.getItemId()) {
                    case R.id.itemfotostart:
                        foto();
                        return true;
                    case R.id.itemfotoyrlstart:
                        urlPhoto();
                        return true;
                    case R.id.itemfotodelete:
                        deleteFoto();
                        return true;
                    default:
                        return false;
                }
            });
            popup.show();
        });
    }

    //если онлайн показать об этом, при нажатии отправить данные о новом фото
    private void setMeta() {
        // Builds the database key, in which a space stands in the place of the dot because
        // Realtime Database keys may not contain ".". For example, imgrevcur x12 in catalog user5
        // gives "userCatalog/x12 jpg". Other catalogs, "draft" included, use "avers/x12a jpg" or
        // "revers/x12 jpg".
        String filecurrent = "userCatalog/" + imgrevcur + " jpg";
        if (!mCatalogId.contains("mycatalog") && (!mCatalogId.contains("user"))) {
            if (this.vers.equals(getString(R.string.aversname))) filecurrent = "avers/" + imgrevcur + "a jpg";
            else filecurrent = "revers/" + imgrevcur + " jpg";
        }
        String finalFilecurrent = filecurrent;
        // Removing the old listener first keeps only one listener attached when setMeta is called
        // again by events or by setFoto.
        if (metaRef != null) metaRef.removeEventListener(metaListener);
        metaRef = mDatabaseReference.child("FireCoins").child("files").child(filecurrent);
        metaListener = metaRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Callbacks can arrive after onDestroyView, so all UI work is skipped once binding
                // is null.
                if (binding != null) {
                    if (dataSnapshot == null) {
                        //Мета данные не найдены значит проблемы с сетью
                        binding.textView7.setText("");
                        binding.errorButton.setVisibility(View.GONE);
                    } else {
                        ChatMessageExchange chatMessageExchange = dataSnapshot.getValue(ChatMessageExchange.class);
                        // A nonzero server timeMessage that differs from cUpdate is saved to
                        // dopinfo7 and to the field, and the image is reloaded with it. If that
                        // reload reaches setMeta again, cUpdate now matches, so the branch does
                        // not repeat.
                        if (chatMessageExchange != null && chatMessageExchange.getTimeMessage() != 0 && !cUpdate.equals(chatMessageExchange.getTimeMessage() + "")) {
                            ContentValues cv2 = new ContentValues();
                            cUpdate = chatMessageExchange.getTimeMessage() + "";
                            cv2.put("dopinfo7", cUpdate);
                            mDatabase.update("coins", cv2, "nomerID = ?", new String[]{cNomerViewmd});
                            setFoto();
                        }
                        // Only records with a timeOnline above -100 show the uploader and the vote
                        // controls. Otherwise the else branch clears them.
                        if (chatMessageExchange != null && chatMessageExchange.getTimeOnline() > -100) {
                            String uid = sharedPref.getString("mUid", "0");
                            binding.textView7.setText("Загрузил: " + chatMessageExchange.getName());
                            //если имя автора данных пустое значит там только голосование
                            if (chatMessageExchange.getName() != null) {
                                // Adds up every vote child and stores the total as timeOnline. For
                                // example, votes of -2, -1 and 100 give 97.
                                float summary = 0;
                                for (DataSnapshot data : dataSnapshot.child("vote").getChildren()) {
                                    summary = summary + Float.parseFloat(data.getValue() + "");
                                }
                                mDatabaseReference.child("FireCoins").child("files").child(finalFilecurrent).child("timeOnline").setValue(summary);
                            }
                            Log.d("myLogs", "UploadImageTransaction " + chatMessageExchange.getTimeOnline());
                            // A score below -3 deletes the stored file, plus its min/ copy for
                            // revers paths. A score from -3 up to below 90 shows the error button,
                            // and a score of 90 or more leaves the button as it was.
                            if (chatMessageExchange.getTimeOnline() < -3) {
                                String photoUrl = chatMessageExchange.getPhotoUrl();
                                //удаляем только файл, к которому относятся эти мета данные
                                if (photoUrl != null && photoUrl.replace(".", " ").equals(finalFilecurrent)) {
                                    deleteFile(photoUrl);
                                    if (photoUrl.contains("revers"))
                                        deleteFile(photoUrl.replace("revers", "min"));  //Удалить из базы интернет все фото
                                }
                            } else if (chatMessageExchange.getTimeOnline() < 90) {
                                binding.errorButton.setVisibility(View.VISIBLE);
                            }
                            binding.errorButton.setOnClickListener(view -> {
                                // The user counts as admin if a local catalog row has catalog2
                                // equal to their uid and catid equal to this catalog, or if the
                                // catalog is a mycatalog one.
                                Cursor c = mDatabase.query("catalog", new String[]{"catid", "catalog2"}, "catalog2= ? AND catid = ?", new String[]{uid, mCatalogId}, null, null, null);
                                boolean adm = false;
                                if (c.getCount() > 0) { //владелец каталога-админ
                                    adm = true;
                                }
                                c.close();
                                if (mCatalogId.contains("mycatalog")) adm = true;

                                ArrayList<String> errorList = new ArrayList<>();
                                errorList.add("На фото нет монеты");
                                errorList.add("Неверная монета");

                                // Global admins from the "ADM" preference and catalog admins also
                                // get the delete and approve options. Other users get delete only
                                // when their stored uid contains the record's uid.
                                if (sharedPref.getBoolean("ADM", false) || adm) {
                                    errorList.add("Удалить");
                                    errorList.add("Верно/одобрить");

                                } else {
                                    if (chatMessageExchange.getuid() != null && uid.contains(chatMessageExchange.getuid())) {
                                        errorList.add("Удалить");
                                    }
                                }
                                final String[] items = errorList.toArray(new String[errorList.size()]);
                                MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(requireActivity(), R.style.CustomMaterialAlertDialog);
                                dialog.setTitle(getString(R.string.Intime));
                                dialog.setItems(items, (dialog1, item) -> {
                                    // Each choice writes this user's vote: -50 for delete, -2 for
                                    // no coin, -1 for wrong coin and 100 for approve. Two no-coin
                                    // votes total -4, which is below -3, so the next onDataChange
                                    // deletes the file. A single delete vote of -50 does the same.
                                    switch (items[item]) {
                                        case "Удалить":
                                            mDatabaseReference.child("FireCoins").child("files").child(finalFilecurrent).child("vote").child(uid).setValue(-50);
                                            break;
                                        case "На фото нет монеты":
                                            mDatabaseReference.child("FireCoins").child("files").child(finalFilecurrent).child("vote").child(uid).setValue(-2);
                                            if (getActivity() != null)
                                                Toast.makeText(requireActivity(), "Ваш голос учтен", Toast.LENGTH_SHORT).show();
                                            break;
                                        case "Неверная монета":
                                            mDatabaseReference.child("FireCoins").child("files").child(finalFilecurrent).child("vote").child(uid).setValue(-1);
                                            if (getActivity() != null)
                                                Toast.makeText(requireActivity(), "Ваш голос учтен", Toast.LENGTH_SHORT).show();
                                            break;
                                        case "Верно/одобрить":
                                            mDatabaseReference.child("FireCoins").child("files").child(finalFilecurrent).child("vote").child(uid).setValue(100);
                                            if (getActivity() != null)
                                                Toast.makeText(requireActivity(), "Вы одобрили", Toast.LENGTH_SHORT).show();
                                            break;

                                    }

                                });

                                // Cancel only closes the dialog; no vote is written.
                                dialog.setNegativeButton(getString(R.string.cancel),
                                        (dialog12, id) -> dialog12.cancel());
                                dialog.show();
                            });
                        } else {
                            binding.textView7.setText("");
                            binding.errorButton.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Read errors are ignored, so the text and the error button keep their last state.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    //Показать кнопку закачки нового фото
    private void showButtonUploadFoto() {
        String uid = sharedPref.getString("mUid", "0");
        // Applies only to catalogs containing "user" or "mycatalog". Inside this branch the path
        // always ends up under userCatalog/, with the dot kept because this is a Storage path, not
        // a database key.
        if (mCatalogId.contains("user") || mCatalogId.contains("mycatalog")) {
            String filecurrent = "revers/" + imgrevcur + ".jpg";
            if (vers.equals(getString(R.string.aversname))) filecurrent = "avers/" + imgrevcur + "a.jpg";
            if (mCatalogId.contains("user") || mCatalogId.contains("mycatalog")) {
                filecurrent = "userCatalog/" + imgrevcur + ".jpg";
                if (vers.equals(getString(R.string.aversname))) filecurrent = "userCatalog/" + imgrevcur + "a.jpg";
            }
            FirebaseStorage mStorageRef = FirebaseStorage.getInstance();
            StorageReference imagesRef = mStorageRef.getReference().child(filecurrent);
            // If the metadata read succeeds, the file is already on the server and the button
            // stays hidden. If it fails, mycatalog catalogs go through the extra check in
            // showButtonUploadFoto2 and other catalogs show the button.
            imagesRef.getMetadata().addOnSuccessListener(storageMetadata -> {
                Log.d(LOG_TAG, "StorageMetadata onSuccess");
            }).addOnFailureListener(exception -> {
                Log.d(LOG_TAG, "StorageMetadata error");
                if (mCatalogId.contains("mycatalog")) showButtonUploadFoto2();
                else if (binding != null) binding.uploadButton.setVisibility(View.VISIBLE);
            });

        }


        // The click handler is set whether or not the button has been made visible.
        binding.uploadButton.setOnClickListener(view -> uploadFotoStart());

    }

    //Показать кнопку закачки нового фото для приватных файлов
    private void showButtonUploadFoto2() {

        FirebaseStorage mStorageRef = FirebaseStorage.getInstance();
        // Shows the button only if the catalog's database file exists in storage. For example,
        // catalog mycatalog7 checks userCatalog/cataloguser7.db.
        StorageReference imagesRef = mStorageRef.getReference().child("userCatalog/" + "catalog" + mCatalogId.replaceFirst("mycatalog", "user") + ".db");
        imagesRef.getMetadata().addOnSuccessListener(storageMetadata -> {
            Log.d(LOG_TAG, "StorageMetadata1 onSuccess");
            if (binding != null) binding.uploadButton.setVisibility(View.VISIBLE);
        }).addOnFailureListener(exception -> {
            Log.d(LOG_TAG, "StorageMetadata1 error");
        });
    }

    //Открыть редактор фото
    private void foto() {
        // Opens the editor with the coin's name, numbers, case, catalog and side. urlPhoto sends
        // the same extras plus cImg.
        Intent intent = new Intent();
        intent.setClass(requireActivity(), ImageEditorActivity.class);
        intent.putExtra("namecoin", name);
        intent.putExtra("nomcoin", cNomerView);
        intent.putExtra("cNomerViewmd", cNomerViewmd);
        intent.putExtra("CaseId", mCaseId);
        intent.putExtra("ActId", "main");
        intent.putExtra("catalog", mCatalogId);
        intent.putExtra("vers", this.vers);
        startActivity(intent);
        requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    //Заливаем файл в на сервер
    private void uploadFile(Uri uri, String filecurrent) {
        // Rejects a null uri or a path containing "null", for example one built while imgrevcur
        // was null, and shows a toast instead.
        if (uri != null && !filecurrent.contains("null")) {
            FirebaseStorage mStorageRef = FirebaseStorage.getInstance();
            StorageReference imagesRef = mStorageRef.getReference().child(filecurrent);
            final String finalFilecurrent = filecurrent;
            imagesRef.putFile(uri)
                    .addOnSuccessListener(taskSnapshot -> {
                        Log.d(LOG_TAG, "UploadImage File Uploaded Готово");
                        if (binding != null) binding.uploadButton.setText(getString(R.string.Successful));
                        FirebaseAuth mFirebaseAuth = FirebaseAuth.getInstance();
                        FirebaseUser mFirebaseUser = mFirebaseAuth.getCurrentUser();
                        String mUsername = "user";
                        if (mFirebaseUser != null) {
                            mUsername = mFirebaseUser.getDisplayName();
                        }
                        // The metadata record holds the uploader's display name (or "user" when
                        // nobody is signed in), the stored uid, the storage path and the catalog
                        // id, plus 0 and the current time.
                        ChatMessageExchange metadata = new ChatMessageExchange(
                                "", "", "", "", mUsername, sharedPref.getString("mUid", "0"),
                                finalFilecurrent, "", mCatalogId, 0, new Date().getTime());
                        // The key swaps dots for spaces, so this record is the one setMeta listens
                        // to for the same file.
                        mDatabaseReference.child("FireCoins").child("files").child(finalFilecurrent.replace(".", " ")).setValue(metadata);
                        // Only the main image's success deletes the local photo, and with it the
                        // stamp and display refresh in deleteFoto. The min/ thumbnail's success
                        // does not.
                        if(!finalFilecurrent.contains("min") && binding != null) deleteFoto();

                    }).addOnFailureListener(exception -> {
                        Log.d(LOG_TAG, "Ошибка " + exception.getMessage());
                        if (binding != null) binding.uploadButton.setText(getString(R.string.Internet));
                    }).addOnProgressListener(taskSnapshot -> {
                if (binding != null) binding.uploadButton.setText(getString(R.string.Loading) + "...");
            });
        } else {
            if (getActivity() != null) Toast.makeText(requireActivity(), "Ошибка", Toast.LENGTH_SHORT).show();
        }
    }

    //закачиваем фото на сервер
    private void uploadFotoStart() {
        Uri myUri = null;
        Uri myUridop = null;
        String filecurrent = "revers/";
        String filecurrentdop = "min/";
        if (this.vers.equals(getString(R.string.aversname))) {
            // The names passed to prepareImageForUpload match the local file names: cNomerViewmd
            // plus "a" for this side.
            myUri = CoinsImageHelper.prepareImageForUpload(cNomerViewmd + "a", "avers", false, requireActivity());
            filecurrent = "avers/";
            if (mCatalogId.contains("mycatalog") || (mCatalogId.contains("user"))) filecurrent = "userCatalog/";
            // No upload happens when imgrevcur equals the literal i00000000r. This side uploads
            // only one file.
            if (!imgrevcur.equals("i00000000r")) uploadFile(myUri, filecurrent + imgrevcur + "a.jpg");
        } else {
            myUri = CoinsImageHelper.prepareImageForUpload(cNomerViewmd, "revers", false, requireActivity());
            if (mCatalogId.contains("mycatalog") || (mCatalogId.contains("user")))
                filecurrent = "userCatalog/";
            else {
                // A min/ thumbnail is prepared only for catalogs that contain neither "mycatalog"
                // nor "user", and those are also the only ones that upload it.
                myUridop = CoinsImageHelper.prepareImageForUpload(cNomerViewmd, "min", false, requireActivity());
            }

            if (!imgrevcur.equals("i00000000r")) {
                filecurrent = filecurrent + imgrevcur + ".jpg";
                filecurrentdop = filecurrentdop + imgrevcur + ".jpg";
                if (mCatalogId.contains("mycatalog") || (mCatalogId.contains("user"))) {
                    //сохранение фото пользователя в свои фото
                    uploadFile(myUri, filecurrent);
                } else {
                    // The two uploads run independently, and each one that succeeds writes its own
                    // metadata record.
                    uploadFile(myUri, filecurrent);
                    uploadFile(myUridop, filecurrentdop);
                }
            }

        }
    }

    //Удалить фото локально
    private void deleteFoto() {
        String vers2 = "";
        boolean error = false;
        // The "a" suffix selects this side's local names, matching setFoto and uploadFotoStart.
        if (this.vers.equals(getString(R.string.aversname))) vers2 = "a";
        // On API 29 and above the MediaStore entry is deleted first. A SecurityException on
        // Android R or later asks the user through MediaStore.createWriteRequest, started with
        // request code 12, and the entry is left in place here.
        if (Build.VERSION.SDK_INT >= 29) {
            Uri myUri = MediaStoreUri.getUriMediaStore(cNomerViewmd + vers2, requireActivity().getApplicationContext());
            ContentResolver contres = requireActivity().getApplicationContext().getContentResolver();
            try {
                contres.delete(myUri, null, null);
            } catch (SecurityException se) {
                //Если это Android R
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    List<Uri> mDeleteUris = new ArrayList<>();
                    Uri[] mDeleteUris2 = {myUri};
                    Collections.addAll(mDeleteUris, mDeleteUris2);
                    try {
                        PendingIntent intentSender = MediaStore.createWriteRequest(contres, mDeleteUris);
                        requireActivity().startIntentSenderForResult(intentSender.getIntentSender(),
                                12, null, 0, 0, 0);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            } catch (NullPointerException e) {
                error = true;
            }
        }
        // The legacy file is deleted in every case, even when error is set.
        String filelocal = Environment.getExternalStorageDirectory().toString() + "/coins/myjpg/" + cNomerViewmd + vers2 + ".jpg";
        File file = new File(filelocal);
        file.delete();
        if (!error) {
            ContentValues cv = new ContentValues();
            // A fresh millisecond stamp goes into both dopinfo7 and cUpdate before setFoto
            // reloads, so the loader gets a value it has not seen before.
            cv.put("dopinfo7", cUpdate = new Date().getTime() + "");
            mDatabase.update("coins", cv, "nomerID = ?", new String[]{cNomerViewmd});
            setFoto();
        }

    }

    //Удалить файлы в firebase
    private void deleteFile(String result) {
        FirebaseStorage mStorageRef = FirebaseStorage.getInstance();
        StorageReference imagesRef2 = mStorageRef.getReference().child(result);
        // Only a successful Storage delete updates local and server state. Failures are only
        // logged.
        imagesRef2.delete().addOnSuccessListener(aVoid -> {
            Log.d(LOG_TAG, "Удалено" + result);
            ContentValues cv = new ContentValues();
            long time = new Date().getTime();
            cv.put("dopinfo7", cUpdate = "" + time);
            mDatabase.update("coins", cv, "nomerID = ?", new String[]{cNomerViewmd});
            String reslt = result.replace(".", " ");
            // The key swaps dots for spaces to match setMeta. A -100 vote from this user and a new
            // timeMessage are written, so other listeners see a stamp that differs from theirs and
            // reload.
            mDatabaseReference.child("FireCoins").child("files").child(reslt).child("vote").child(sharedPref.getString("mUid", "0")).setValue(-100);
            mDatabaseReference.child("FireCoins").child("files").child(reslt).child("timeMessage").setValue(time);
            // The refresh and toast run only while the fragment is attached to an activity.
            if (getActivity() != null) {
                Toast.makeText(requireActivity(), "Фаил Удален", Toast.LENGTH_SHORT).show();
                setFoto();
            }

        }).addOnFailureListener(exception -> {
            // Uh-oh, an error occurred!
            Log.d(LOG_TAG, " " + exception.getMessage());
        });

    }

    //ввод url фото
    private void urlPhoto() {
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity(), R.style.CustomMaterialAlertDialog);
        //инициализируем наш EditText
        final EditText inputEditText = new EditText(requireActivity());
        builder.setTitle("Введите url картинки");//наш заголовок
        inputEditText.setHint("https://...");//наша подсказка для EditText
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearParams.leftMargin = 10;
        inputEditText.setLayoutParams(linearParams);
        builder.setView(inputEditText);//добавляем наш EditText в диалог
        // Add action buttons
        builder.setPositiveButton("OK", (dialog, id) -> {

            // если ссылка неверная сообщаем об этом
            if (!inputEditText.getText().toString().contains("https")) {
                Toast.makeText(requireActivity(), "Неверный url", Toast.LENGTH_SHORT).show();
            } else {
                //сохраняем в папку cache
                Context context = requireContext();
                // The download and decode run in the background, and onPostExecute returns to the
                // main thread to start the editor.
                @SuppressLint("StaticFieldLeak") AsyncTask<String, Integer, String> execute = new AsyncTask<String, Integer, String>() {
                    @Override
                    protected String doInBackground(String... strings) {
                        // The cache file named after cNomerViewmd is deleted first, so an older
                        // file cannot pass the check after a failed download.
                        File file = new File(Environment.getDataDirectory().toString() + "/data/com.belnolor.coins/cache/" + cNomerViewmd);
                        file.delete();
                        CoinsImageHelper.downloadImage(inputEditText.getText().toString(), cNomerViewmd, true, context);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        // A bounds-only decode tests for a readable image without loading its
                        // pixels. An outWidth of 0 or less returns null, which leads to the error
                        // toast.
                        BitmapFactory.decodeFile(file.getPath(), options);
                        if (options.outWidth <= 0) return null;
                        return Uri.fromFile(file) + "";

                    }

                    @Override
                    protected void onPostExecute(String result) {

                        // On success the editor gets the usual extras plus the cache file's URI as
                        // cImg.
                        if (result != null) {
                            Intent intent = new Intent();
                            intent.setClass(requireActivity(), ImageEditorActivity.class);
                            intent.putExtra("namecoin", name);
                            intent.putExtra("nomcoin", cNomerView);
                            intent.putExtra("cNomerViewmd", cNomerViewmd);
                            intent.putExtra("CaseId", mCaseId);
                            intent.putExtra("ActId", "main");
                            intent.putExtra("catalog", mCatalogId);
                            intent.putExtra("vers", vers);
                            intent.putExtra("cImg", result);
                            startActivity(intent);
                            requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        } else {
                            Toast.makeText(requireActivity(), "Ошибка", Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute();
            }
        });
        // Cancel only closes the dialog; nothing is downloaded.
        builder.setNegativeButton(getString(R.string.cancel),
                (dialog, id) -> {
                });
        builder.create().show();
    }
}
