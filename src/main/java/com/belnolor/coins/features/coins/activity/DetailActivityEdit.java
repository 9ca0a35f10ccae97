/*
 * Lets the user create, edit, copy, delete and publish one coin record of a catalog, and handles
 * its reverse and obverse photos. onCreate reads the intent extras and decides whether the catalog
 * is a draft and whether the user has admin rights. It then either starts an empty new-coin form
 * or loads the coin through ModelCoinsDetail, and bindCoinsDetailFull fills the form and applies
 * the rights through UpdateUI and getAccessRights. The edit fields are the working copy:
 * setCoinsDetail copies them into the shared coinsDetail object before each save, and the
 * numbering methods write new ids back into the fields first. The save buttons then write to two
 * local SQLite databases, while drafts, photos, chat messages and published coins go to Firebase
 * and an HTTP upload helper.
 */
package com.belnolor.coins.features.coins.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.belnolor.coins.CoinsRepository;
import com.belnolor.coins.ImageLoader;
import com.belnolor.coins.base.R;
import com.belnolor.coins.base.databinding.ActivityDetailEditBinding;
import com.belnolor.coins.data.CoinsHelper;
import com.belnolor.coins.data.local.CursorToCoins;
import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.data.local.MyFireDatabaseFull;
import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.data.models.CoinsDetail;
import com.belnolor.coins.data.remote.FileUploader;
import com.belnolor.coins.data.remote.FotoUploadManager;
import com.belnolor.coins.data.remote.HttpPostJsonCoins;
import com.belnolor.coins.databaseUpdate.CoinsEditHelper;
import com.belnolor.coins.databaseUpdate.CoinsImageHelper;
import com.belnolor.coins.databaseUpdate.ModelParseUcoin;
import com.belnolor.coins.databaseUpdate.UploadServerHelper;
import com.belnolor.coins.features.chat.ChatMessage;
import com.belnolor.coins.utils.AutoComplete;
import com.belnolor.coins.utils.MediaStoreUri;
import com.belnolor.coins.utils.SentNotification;
import com.belnolor.coins.utils.ThemeUtils;
import com.belnolor.coins.viewModel.ModelCoinsDetail;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Окно редактирования монеты
 */

@AndroidEntryPoint
public class DetailActivityEdit extends Hilt_DetailActivityEdit {

    /**
     * View binding for the edit layout; every method reads its edit fields and toggles its rows
     * and buttons through this object.
     */
    private ActivityDetailEditBinding binding;

    /**
     * Two local SQLite databases opened in onCreate; deleteCoin removes a coin from both, while
     * the count and duplicate queries read only mDatabase.
     */
    private SQLiteDatabase mDatabase, mDatabaseFull;
    private SharedPreferences sharedPreferences;

    /**
     * Intent-derived ids. cNomerViewmd is the id of the coin being edited ("0" for a new coin),
     * cNomerViewmdOld is the coin's nomerID captured when it is bound, and mint is the mint suffix
     * appended to nomer to form nomerID.
     */
    private String mCaseId, mActId, cNomerViewmd, cNomerViewmdOld, name, mint = "mmd";
    private String fsearch;
    private String mCatalogId;
    /**
     * Image name held when the coin was bound; downloadFotoFromFirebase uses it to find the draft
     * photos on the server after the img field has been renumbered.
     */
    private String imgOld;
    /**
     * Set by saveCopyCoin and read by saveCoin, which shows the copy message and clears it.
     * writeButtonAsynReg also reads it to decide whether to save, and a numbering error clears it
     * so that no save follows.
     */
    private boolean saveCopyBoolean = false;
    /**
     * True when the catalog id contains "draft". It locks the main buttons in UpdateUI, and
     * together with admBoolean it turns saveCoin into a publish step.
     */
    private boolean draftBoolean = false;
    /**
     * Admin mode: set from the ADM preference in onCreate, or later by getAccessRights for the
     * catalog author or an editor of a draft. sentButton uses it to choose between a direct server
     * upload and sending a draft.
     */
    private boolean admBoolean = false;

    /**
     * Firebase uid of the signed-in user, or "0" when nobody is signed in; it is compared with the
     * catalog author uid and used as a key in the editor lookup.
     */
    private String myUid = "0";
    private Catalog catalog;
    private CoinsDetail coinsDetail;
    final String LOG_TAG = "myLogs";

    @Inject
    CoinsRepository coinsRepository;


    @Override
    public void onCreate(Bundle bundle) {
        // The theme must be applied before super.onCreate and before the layout is inflated, or
        // the views would be created with the default theme.
        ThemeUtils.onActivityCreateSetTheme(this);
        super.onCreate(bundle);
        binding = ActivityDetailEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);

        mDatabase = new MyFireDatabase(this).getReadableDatabase();
        mDatabaseFull = new MyFireDatabaseFull(this).getReadableDatabase();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // getExtras() must not be null here, and mCatalogId must be non-null for the replaceAll
        // call below, or onCreate throws a NullPointerException.
        mCaseId = getIntent().getExtras().getString("CaseId");
        mActId = getIntent().getExtras().getString("ActId");
        fsearch = getIntent().getExtras().getString("fsearch");
        mCatalogId = getIntent().getExtras().getString("mCatalog");
        cNomerViewmd = getIntent().getExtras().getString("cNomerViewmd");

        coinsDetail = new CoinsDetail();
        // Draft catalogs share the id of their base catalog with a "draft" marker added, so the
        // marker is removed to load the catalog metadata, such as author uid and cover image.
        catalog = CoinsHelper.getCatalog(mCatalogId.replaceAll("draft", ""), this);

        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser != null) {
            myUid = currentUser.getUid();
        }

        if (mCatalogId != null && mCatalogId.contains("draft")) {
            draftBoolean = true;
        }

        // Admin mode from the stored flag applies only to shared catalogs; ids containing
        // "mycatalog" or "user" keep the user's normal rights.
        if (sharedPreferences.getBoolean("ADM", false) && !mCatalogId.contains("mycatalog")
                && !mCatalogId.contains("user")) {
            admBoolean = true;
        }

        // "0" means a new coin: the form stays empty and gets no nomerID, so the first save takes
        // the copy path that numbers the coin. Any other value loads that coin.
        if (cNomerViewmd.equals("0")) {
            getIntentcNomerViewmd(null);
        } else {
            mCaseId = getIntent().getExtras().getString("CaseId");
            mActId = getIntent().getExtras().getString("ActId");
            fsearch = getIntent().getExtras().getString("fsearch");
            mCatalogId = getIntent().getExtras().getString("mCatalog");
            getIntentcNomerViewmd(getIntent().getExtras().getString("cNomerViewmd"));
        }

        // Started after the mode is known so the suggestions are queried for mCatalogId; saveCoin
        // calls it again to pick up newly saved values.
        autoCompleteText();
    }


    /**
     * Доступные редактирование в зависимости от прав
     * + Заполнение полей данными
     */
    private void UpdateUI(){

        // The coinsDetail getters used below must return non-null values, or equals/contains
        // throws a NullPointerException; bindCoinsDetailFull calls this only after a coin with a
        // name has been loaded.
        if (admBoolean) {
            //Кнопка выпуск только при плане
            if (!coinsDetail.getSeriyagrup().equals("План выпуска")) {
                binding.Button5.setVisibility(View.GONE);
            }

            binding.tablseriya.setVisibility(View.VISIBLE);
            binding.tableGrup3.setVisibility(View.VISIBLE);
            binding.tablenamecbr.setVisibility(View.VISIBLE);

        } else {
            // For a non-admin, a coin whose source contains "firebase" cannot be saved, renumbered
            // or sent, so those three buttons are disabled and the send button is hidden.
            if (coinsDetail.getSource().contains("firebase")){
                binding.Button1.setEnabled(false);
                binding.Button2.setEnabled(false);
                binding.Button3.setEnabled(false);
                binding.sentButton.setVisibility(View.GONE);
            }
            if (coinsDetail.getDopinfo().contains("ucoin")) {
                binding.cDopViewHistory.setVisibility(View.GONE);
            }
        }

        // Only the one uid written in this comparison gets the edit icon that opens the rights
        // card through edit().
        if (myUid.equals("ADMIN_UID_PLACEHOLDER")){
            binding.edit.setVisibility(View.VISIBLE);
        }

        //Позволяем редактировать при модерации или добавлении
        if (!mCatalogId.contains("mycatalog") && !coinsDetail.getModFlag().equals("new")){
            binding.Button1.setEnabled(false);
        }else {
            binding.Button1.setEnabled(true);
        }

        //Кнопка отправления модератору
        if (!mCatalogId.contains("mycatalog") && !mCatalogId.contains("user") &&
                !mCatalogId.equals(getString(R.string.coinsUser13)) &&
                !mCatalogId.equals(getString(R.string.coinsUser14)) &&
                !mCatalogId.equals(getString(R.string.coinsUser15)) &&
                !mCatalogId.equals(getString(R.string.coinsUser16)) &&
                coinsDetail.getModFlag().equals("new")){
            binding.sentButton.setVisibility(View.VISIBLE);
        }

        // The price row is shown only when a price is set; an empty string or "0" keeps it hidden.
        if (!coinsDetail.getPrice().isEmpty() && !coinsDetail.getPrice().equals("0")){
            binding.tableRowPart.setVisibility(View.VISIBLE);
        }

        //Блокирование изменений в черновике
        if (draftBoolean){
            binding.Button1.setEnabled(false);
            binding.Button2.setEnabled(false);
            binding.Button3.setEnabled(false);
            binding.Button3.setText("Перем. в локал.БД");
        }
        //Запуск проверки авторизации для редактора
        getAccessRights();
    }

    /**
     * Добавление монет в общий Firebase
     */
    private void addCoinsToServer(){
        // The helpers take lists, so the single coin is wrapped in a one-element list and
        // converted to the Firebase coin model for the HTTP upload.
        final List<CoinsDetail> coinsDetailList = new ArrayList<>();
        coinsDetailList.add(coinsDetail);
        List coinsList = CursorToCoins.toFireCoinsList(coinsDetailList);

        new HttpPostJsonCoins().sendCoinsList(coinsList, new HttpPostJsonCoins.UploadCallback() {
            @Override
            public void onSuccess(String message, List<CoinsDetail> coins) {
                // Later steps run only after the server reports success: the coin is added to the
                // Firebase collections, both photos are uploaded, editors are told through the
                // chat log, and the edit entry is removed.
                Log.e("LOG_TAG","onSuccess "+ message);

                //Если сервер ответил, добавляем в другие коллекции
                UploadServerHelper.addCoinsToFB(coinsList, DetailActivityEdit.this);
                UploadServerHelper.addFireNew(coinsDetailList, mCatalogId, DetailActivityEdit.this);
                UploadServerHelper.updateCatalog(mCatalogId, DetailActivityEdit.this);

                uploadFoto("revers", coinsDetail);
                uploadFoto("avers", coinsDetail);

                String desc = "добавил новую монету "+ coinsDetail.getName() +". Каталог: "+ catalog.getCatalog();
                sentDraftLog (desc, "[Каталог]");

                // The flag is cleared before saveCoin so the local copy is no longer marked as new
                // or edited; setCoinsDetail does not touch the mod flag, so this value is what
                // gets stored.
                coinsDetail.setModFlag("");
                UploadServerHelper.deleteEdited(coinsList, mCatalogId, DetailActivityEdit.this);

                UploadServerHelper.endUpload(mCatalogId, DetailActivityEdit.this);

                saveCoin();

            }

            @Override
            public void onFailure(String error) {
                System.out.println(error);
                // On failure nothing is written to Firebase or locally and the error text is shown
                // in a Snackbar.
                Snackbar.make(findViewById(android.R.id.content), String.valueOf(error), Snackbar.LENGTH_LONG).show();

            }
        });

    }

    /**
     * Автозаполнение полей на основании прошлого введенного
     */
    private void autoCompleteText(){

        //Поле в  List.class, в  BD.class,  Тип вью у  AutoCompleteTextView
        int os = 17;
        // nameList and autoTextView are parallel arrays: index i pairs a database column with the
        // field that gets its suggestions, so both need the same order and at least os (17)
        // entries.
        String[] nameList = {"seriyagrup", "nominal", "tirazh", "metal", "kachectvo", "massa", "diametr", "tolchina", "dopinfo3", "himmassa", "md", "dopinfo6", "avers", "revers", "dopinfo1", "dopinfo2", "dopinfo4"};
        AutoCompleteTextView[] autoTextView = {binding.cSeria, binding.cNominalView, binding.cTirazhView, binding.cMetalView, binding.cKachestvoView, binding.cMassaView, binding.cDiamView, binding.cTolView, binding.cMDView, binding.cHimMassaView, binding.md, binding.grup3, binding.cAversView, binding.cReversView, binding.cDopView1, binding.cDopView2, binding.cDopView4};

        AutoComplete autoComplete = new AutoComplete();
        for (int i = 0; i < os; i++){
            // Copied into a local variable so each asynchronous callback fills the field of its
            // own iteration.
            AutoCompleteTextView autoCompleteTextView = autoTextView[i];
            autoComplete.autoComplete(nameList[i], mCatalogId, null, this, autoPrompt -> {
                // A null result means no earlier values for that column, so the field keeps no
                // adapter and no import icon.
                if(autoPrompt != null){
                    autoCompleteView(autoCompleteTextView, autoPrompt);
                }
            });
        }
    }


    /**
     * Заполнение автозаполнения в ако текстовых вью
     */
    private void autoCompleteView(AutoCompleteTextView autoCompleteTextView, String... nameArray){
        // With a threshold of 1, suggestions appear after the first typed character rather than
        // the default two.
        autoCompleteTextView.setThreshold(1);//will start working from first character

        List<String> strings = Arrays.asList(nameArray);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, strings);
        autoCompleteTextView.setAdapter(adapter);

        // Adds an icon at the end of the field; the touch listener below treats taps on it as a
        // request to list every stored value.
        autoCompleteTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_baseline_import), null);
        autoCompleteTextView.setOnTouchListener((v, event) -> {

            // The tap area is the strip as wide as the end drawable at the right edge. For
            // example, a field 600 px wide with a 48 px icon reacts to ACTION_UP at x ≥ 552.
            int drawableWidth = autoCompleteTextView.getCompoundDrawables()[2].getBounds().width();//0-left, 1-top, 2-right, 3-bottom
            int touchXCordinate = autoCompleteTextView.getWidth() - drawableWidth;

            if(event.getAction() == MotionEvent.ACTION_UP && event.getX() >= touchXCordinate) {
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle("Выберите вариант");
                alert.setItems(nameArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String selected = nameArray[which];
                        autoCompleteTextView.setText(selected);
                    }
                });
                alert.show();
                // Returning true consumes the tap so the field does not also place the cursor; all
                // other touches return false and are handled normally.
                return true;
            }
            return false;
        });

    }


    /**
     * Back в главный активити
     */
    private void back(){

        // Notifies observers of the coins content URI so that lists built from it reload the
        // edited data.
        this.getContentResolver().notifyChange(Uri.parse("content://com.belnolor.coins.provider/coins"), null);


        // Target screen depends on the caller: null or "detAct" just finishes, "fotoAct" opens the
        // catalog list, and any other caller gets a fresh DetailActivity with the current ids.
        if (mActId != null && !mActId.equals("detAct") ) {
            if (mActId.equals("fotoAct")){
                openListActivity();
            }

            else {
                Intent intent = new Intent();
                intent.setClass(this, DetailActivity.class);
                intent.putExtra("CaseId", mCaseId);
                intent.putExtra("ActId", mActId);
                intent.putExtra("cNomerViewmd", cNomerViewmd);
                intent.putExtra("fsearch", fsearch);
                intent.putExtra("catalog", mCatalogId);
                //услови назад в активити
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
        else {
            finish();
        }
    }


    /**
     * Заполнение данных полей редактирования
     */
    private void bindCoinsDetailFull(){

        // Old name, image and nomerID are captured before any edit so later steps can still find
        // the original records after renumbering changes the fields.
        name = coinsDetail.getName();
        setTitle(name);
        imgOld = coinsDetail.getImg();
        cNomerViewmdOld = coinsDetail.getNomerID();

        binding.cName.setText(name);
        binding.cSeria.setText(coinsDetail.getSeriyagrup());
        binding.cDataView.setText(coinsDetail.getData());
        binding.cTirazhView.setText(coinsDetail.getTirazh());
        binding.cMetalView.setText(coinsDetail.getMetal());
        binding.cKachestvoView.setText(coinsDetail.getKachectvo());
        binding.cNominalView.setText(coinsDetail.getNominal());
        binding.cMassaView.setText(coinsDetail.getMassa());
        binding.cDiamView.setText(coinsDetail.getDiametr());
        binding.cTolView.setText(coinsDetail.getTolchina());
        binding.cMDView.setText(coinsDetail.getDopinfo3());
        binding.cHimMassaView.setText(coinsDetail.getHimmassa());
        binding.cPartPrice1.setText(coinsDetail.getPrice());
        binding.cointsID.setText(coinsDetail.getCointsID());
        binding.nomerID.setText(coinsDetail.getNomerID());
        binding.nomer.setText(coinsDetail.getNomer());
        binding.md.setText(coinsDetail.getMd());

        binding.seriya.setText(coinsDetail.getSeriya());
        binding.namecbr.setText(coinsDetail.getNamecbr());
        binding.grup3.setText(coinsDetail.getDopinfo6());
        binding.img.setText(coinsDetail.getImg());

        binding.cAversView.setText(coinsDetail.getAvers());
        binding.cReversView.setText(coinsDetail.getRevers());
        binding.cDopView1.setText(coinsDetail.getDopinfo1());
        binding.cDopView2.setText(coinsDetail.getDopinfo2());
        binding.cDopView4.setText(coinsDetail.getDopinfo4());
        binding.cDopViewHistory.setText(coinsDetail.getDopinfo());

        // Outside personal catalogs the coin is marked for moderation: a null or any non-"new"
        // flag becomes "edited", and "new" stays "new", so UpdateUI and the send logic can tell
        // added coins from changed ones.
        if (!mCatalogId.contains("mycatalog")) {
            if(coinsDetail.getModFlag() == null){
                coinsDetail.setModFlag("edited");
            }else if(coinsDetail.getModFlag().equals("new")){
                coinsDetail.setModFlag("new");
            }else {
                coinsDetail.setModFlag("edited");
            }
        }

        // Current time in milliseconds goes to the image loader with the image name read from the
        // bound field, so the photos match the img value just set.
        ImageLoader.loadReversImage(cNomerViewmd, ""+binding.img.getText(), mCatalogId, ""+new Date().getTime(), binding.imageRevers);
        ImageLoader.loadAversImage(cNomerViewmd, ""+binding.img.getText(), mCatalogId, ""+new Date().getTime(), binding.imageAvers);

        // Copies the fields straight back into coinsDetail, which normalizes values such as
        // data/god and dopinfo before UpdateUI reads the object.
        setCoinsDetail();
        //Заполнение полей в зависимости от прав рельзватора
        UpdateUI();

    }


    /**
     * Проверка заполнения har полей
     */
    private boolean checkRequiredInputs() {
        // All five checks always run, even after one fails, so every empty or invalid row shows
        // its error at once.
        boolean input1 = false;
        boolean input2 = false;
        boolean input3 = false;
        boolean input4 = false;
        boolean input5 = false;

        if (binding.cName.getText().toString().isEmpty()) {
            binding.tableRowName.setError(getString(R.string.Err2));
        } else {
            binding.tableRowName.setError(null);
            input1 = true;
        }
        if (binding.cSeria.getText().toString().isEmpty()) {
            binding.tableRowSeria.setError(getString(R.string.Err2));
        } else {
            binding.tableRowSeria.setError(null);
            input2 = true;
        }
        if (binding.cNominalView.getText().toString().isEmpty()) {
            binding.tableRow1.setError(getString(R.string.Err2));
        } else {
            binding.tableRow1.setError(null);
            input3 = true;
        }
        // Data needs at least 4 characters because setCoinsDetail and saveCopyCoin take its last
        // four characters as the year; a shorter value would make substring throw.
        if (binding.cDataView.getText().toString().length() < 4) {
            binding.tableRow2.setError(getString(R.string.Err3));
        } else {
            binding.tableRow2.setError(null);
            input4 = true;
        }
        // Checks that nomerID starts with nomer. The first nomer.length() characters of nomerID
        // are copied into a char array: nomer "12-3" with nomerID "12-3x" gives "12-3" and passes,
        // and nomerID "12" leaves two '\0' chars, so the result differs and fails.
        String tid = binding.nomer.getText().toString();
        int ioss = tid.length();
        char[] dest = new char[ioss];
        String dest2 = binding.nomerID.getText().toString();
        dest2.getChars(0, Math.min(ioss, dest2.length()), dest, 0);
        String result = new String(dest);
        if (!result.equals(binding.nomer.getText().toString())) {
            binding.tablenomerID.setError("Ошибка");
            binding.tablenomer.setError("Ошибка");
        } else {
            binding.tablenomerID.setError(null);
            binding.tablenomer.setError(null);
            input5 = true;
        }

        // True only when all five inputs passed.
        return !(input1 == false || input2 == false || input3 == false || input4 == false || input5 == false);
    }


    /**
     * Проверка заполнения полей черновика
     */
    private boolean checkRequiredInputsDraft(){
        // Draft check used only by sentToDraft: both descriptions need at least 24 characters, and
        // both photos must be present locally.
        boolean input1 = false;
        boolean input2 = false;
        boolean input3 = false;
        boolean input4 = false;

        if(binding.cAversView.getText().length() < 24 ){
            binding.tableRowAvers.setError(getString(R.string.Err2));
        }
        else {
            binding.tableRowAvers.setError(null);
            input1 = true;
        }

        if(binding.cReversView.getText().length() < 24 ){
            binding.tableRowRevers.setError(getString(R.string.Err2));
        }
        else {
            binding.tableRowRevers.setError(null);
            input2 = true;
        }

        Uri uriRevers = null;
        // A photo counts as present if the legacy file <img>.jpg exists under external storage
        // /coins/myjpg, or, on Android 10 (Q) and later, if MediaStoreUri finds an entry for that
        // name.
        File fileRevers = new File(Environment.getExternalStorageDirectory().toString() + "/coins/myjpg/" + binding.img.getText().toString()+".jpg");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uriRevers = MediaStoreUri.getUriMediaStore(binding.img.getText().toString(), this);

        }
        if (uriRevers != null || fileRevers.exists()){
            input3 = true;
        }else {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.Err1)+" " +getString(R.string.typeRevers)+ " " + getString(R.string.Err4), Snackbar.LENGTH_SHORT).show();
        }

        Uri uriAvers = null;
        // Obverse photos use the same name with an "a" suffix, for example img "i123r" gives
        // "i123ra.jpg".
        File fileAvers = new File(Environment.getExternalStorageDirectory().toString() + "/coins/myjpg/" + binding.img.getText().toString()+"a.jpg");


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uriAvers = MediaStoreUri.getUriMediaStore(binding.img.getText().toString()+"a", this);

        }
        if (uriAvers != null || fileAvers.exists()){
            input4 = true;
        }else {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.Err1)+" " +getString(R.string.typeAvers)+ " " + getString(R.string.Err4), Snackbar.LENGTH_SHORT).show();
        }


        return !(input1 == false || input2 == false || input3 == false || input4 == false) ;
    }


    /**
     * Удаление монеты из лок.БД и Firebase
     */
    private void deleteCoin(){
        // Hides the keyboard so the delete Snackbar is not covered.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binding.toolbar.getWindowToken(), 0);

        // nomerID and img are not cleared, because the deletes below still read the coin's key and
        // photo names from those fields.
        binding.cName.setText("");
        binding.cSeria.setText("");
        binding.cDataView.setText("");
        binding.cTirazhView.setText("");
        binding.cMetalView.setText("");
        binding.cKachestvoView.setText("");
        binding.cNominalView.setText("");
        binding.cMassaView.setText("");
        binding.cDiamView.setText("");
        binding.cTolView.setText("");
        binding.cMDView.setText("");
        binding.cHimMassaView.setText("");
        binding.cPartPrice1.setText("");
        binding.cAversView.setText("");
        binding.cReversView.setText("");
        binding.cDopView1.setText("");
        binding.cDopViewHistory.setText("");
        binding.cDopView2.setText("");
        binding.cDopView4.setText("");

        //Удаление данных черновика
        if(draftBoolean){
            String desc = "удалил монету "+ coinsDetail.getName() +". Каталог: "+ catalog.getCatalog();
            sentDraftLog (desc, "[Общие черновики]");

            deleteFotoFromFirebase(binding.img.getText().toString());
            deleteFotoFromFirebase(binding.img.getText().toString()+"a");
            deleteCoinFromFirebase();
        }else {
            //Удаление данных из ЛБД
            mDatabase.delete("coins", "nomerID=?", new String[]{binding.nomerID.getText().toString()});
            mDatabaseFull.delete("coins", "nomerID=?", new String[]{binding.nomerID.getText().toString()});

            this.getContentResolver().notifyChange(Uri.parse("content://com.belnolor.coins.provider/coins"), null);
        }

        Snackbar.make(findViewById(android.R.id.content), getString(R.string.tsDelete), Snackbar.LENGTH_LONG).show();
        // The list opens after 500 ms so the Snackbar is briefly visible before the screen
        // changes.
        new Handler().postDelayed(this::openListActivity, 500);
    }


    /**
     * Удаление данных черновика из Firebase
     */
    private void deleteCoinFromFirebase(){
        Log.d("deleteCoinFromFirebase", "cNomerViewmdOld = " + cNomerViewmdOld);

        // Runs only for draft catalogs and removes the coin both from its catalog node and from
        // group/<catalog>/0/coin, keyed by the nomerID captured at bind time rather than the
        // current field.
        if(mCatalogId.contains("draft")){
            DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
            databaseReference.child("FireCoins").child(mCatalogId).child(cNomerViewmdOld).removeValue();
            databaseReference.child("FireCoins").child("group").child(mCatalogId).child("0").child("coin").child(cNomerViewmdOld).removeValue();
        }
    }


    /**
     * Удаление фото из FireStorage
     */
    private void deleteFotoFromFirebase(String iviewd){

        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference storageRef = storage.getReference();
        // Storage paths are userCatalog/<name>.jpg; the same pattern serves reverse (<img>) and
        // obverse (<img>a) photos.
        StorageReference photoRef = storageRef.child("userCatalog/" + iviewd + ".jpg");

        // Both listeners are empty, so the outcome of the delete is ignored and callers go on
        // regardless.
        photoRef.delete().addOnSuccessListener(o -> {

        }).addOnFailureListener(e -> {

        });
    }

    /**
     * Publishes a draft photo: downloads userCatalog/<old>.jpg into a local file named after the
     * new image name, saves it through CoinsImageHelper, then removes the draft photo and the
     * draft coin nodes.
     */
    private void downloadFotoFromFirebase(String iviewd, String old){

        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference storageRef = storage.getReference();
        StorageReference photoRef = storageRef.child("userCatalog/" + old + ".jpg");

        File fileImage;

        // On Android 10 (Q) and later the app-specific external files directory is used; older
        // versions write to /coins/myjpg under shared external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            fileImage = new File(getExternalFilesDir(null) + "/"+iviewd+".jpg");

        }else {
            fileImage = new File(Environment.getExternalStorageDirectory().toString() + "/coins/myjpg/"+iviewd+".jpg");
        }

        photoRef.getFile(fileImage).addOnSuccessListener(task -> {

            //Сохранение изображения
            Bitmap bl = BitmapFactory.decodeFile(String.valueOf(fileImage));
            CoinsImageHelper.saveImage(bl, iviewd, mCatalogId, this );


            // удаляем данные с FireStorage и FireStore
            deleteFotoFromFirebase(old);
            deleteCoinFromFirebase();


        }).addOnFailureListener(exception -> {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.Err1)+" "+iviewd+" "+getString(R.string.Err4), Snackbar.LENGTH_LONG).show();
        });
    }


    /**
     * Проверка прав изменений или доступы алминистратора или редактора
     * 1. в доступе авторизованные пользователи
     * 2. в каталогах редакторров проверка по uId указанных на сервере
     */

    private void getAccessRights(){
        // Catalog author: rights are granted at once without a network call. Any other user is
        // checked against the editor list stored in Firebase.
        if(myUid != null){

            //Проверка на создателя каталога
            if(myUid.equals(catalog.getAuthorUid())){
                // For a draft the author gets admin mode and all three buttons. In a "user"
                // catalog the send button is hidden, and in other catalogs it becomes a publish
                // button.
                if (draftBoolean) {
                    admBoolean = true;
                    binding.Button1.setEnabled(true);
                    binding.Button2.setEnabled(true);
                    binding.Button3.setEnabled(true);
                }
                else if(mCatalogId.contains("user")){
                    binding.sentButton.setVisibility(View.GONE);
                }else {
                    binding.sentButton.setText("Опубликовать");
                }
                showMindEdit();
            }
            else {
                DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
                // Editors are stored under FireCatalog/editor/<catalog id without
                // "draft">/<uid>/uid; a non-null value at that path means the user is an editor.
                Query queryRef = databaseReference.child("FireCatalog").child("editor").child(mCatalogId.replaceAll("draft", "")).child(myUid).child("uid");
                queryRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // The binding check guards the single-value callback, which arrives
                        // asynchronously; a missing value leaves the locks from UpdateUI in place.
                        if(dataSnapshot.getValue() != null && binding != null){
                            //Если юзер является редактором, то разрешаем обновление
                            if (draftBoolean) {
                                // Unlike the author branch, an editor of a draft gets Button1 and
                                // Button3 but Button2 stays as UpdateUI left it.
                                admBoolean = true;
                                binding.Button1.setEnabled(true);
                                binding.Button3.setEnabled(true);
                            }
                            else if(mCatalogId.contains("user") || mCatalogId.contains("mycatalog")){
                                binding.sentButton.setVisibility(View.GONE);
                            } else {
                                binding.sentButton.setText("Опубликовать");
                            }
                            showMindEdit();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        // Failed to read value
                    }
                });


            }
        }
    }


    /**
     *  получение данных CoinsDetail из базы данных
     */

    private void getIntentcNomerViewmd(String CaseidID){
        // Null starts new-coin mode: nomerID is emptied so the first save takes the numbering path
        // in saveCoin.
        if (CaseidID == null) {
            Log.e("myLogs", "intent == null ");
            binding.nomerID.setText("");
            setTitle(getString(R.string.textView));
        } else {
            cNomerViewmd = CaseidID;

            setTitle(name);

            // Loading is asynchronous; bindCoinsDetailFull fills the form later from the LiveData
            // observer.
            startModelFull();
        }

    }


    /**
     * Проверка на число монет, использует те же фото (уникальные фото)
     */
    private void imageCheckCount(String vers){
        // Counts coins in this catalog whose img equals the current image name, so a photo change
        // can be limited to this coin when the file is shared.
        Cursor cursor = mDatabase.query("coins", new String[] {"img"}, "ynall= ? AND img = ?",
                new String[]{mCatalogId, binding.img.getText().toString()}, null, null, null);
        int count = cursor.getCount();
        cursor.close();

        // A count of 0 or 1 means the photo is not shared, so the upload choice opens directly.
        if (count <= 1) {
            imageSaveDialog(vers);
        }
        else {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme);

            builder.setTitle("Данное фото используется у "+count+" монет. Сменить?");
            builder.setPositiveButton("У всех", (dialog, which) -> {
                saveCoin();
                imageSaveDialog(vers);
            });
            builder.setNegativeButton("Только у этой", (dialog, which) -> {
                // Gives the coin its own image name "i" + nomer without dashes + "r" (nomer "12-3"
                // gives "i123r") and checks again, so the dialog repeats if that name is also in
                // use.
                String backlight = "i"+binding.nomer.getText().toString().replaceAll("-", "")+"r";
                binding.img.setText(backlight);
                imageCheckCount(vers);
            });
            builder.setNeutralButton(getString(R.string.Cancel), (dialog, which) -> dialog.cancel());
            builder.setCancelable(true);

            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }
    }


    /**
     * Выбор метода обновления фото
     */
    private void imageSaveDialog(String select){

        // Nothing opens unless the required fields are valid, because both choices save the coin
        // first.
        if(checkRequiredInputs()) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme);

            builder.setTitle(getString(R.string.reload)+ " "+ select + "?");
            builder.setPositiveButton("Фаил", (dialog, which) -> {
                saveCoin();
                // A new reverse photo can also become the catalog cover, but only for catalog ids
                // without "-"; saveCoverCatalog then changes only catalogs still holding their
                // initial image name.
                if (select.equals(getString(R.string.typeRevers)) && !mCatalogId.contains("-")){
                    saveCoverCatalog();
                }
                openImageEditorActivity(select);

            });
            builder.setNegativeButton("URL", (dialog, which) -> {
                saveCoin();
                if (select.equals(getString(R.string.typeRevers)) && !mCatalogId.contains("-")){
                    saveCoverCatalog();
                }

                // If the history field holds a page address matching the marker checked here, the
                // image URL is parsed from it and offered pre-filled; otherwise the URL dialog
                // opens empty.
                if(binding.cDopViewHistory.getText().toString().contains("ucoin")){
                    parseImgUrl(select);
                }else {
                    urlPhoto(select, "");
                }

            });
            builder.setNeutralButton(getString(R.string.Cancel), (dialog, which) -> dialog.cancel());
            builder.setCancelable(true);

            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Открываем редактор фото
     */
    private void openImageEditorActivity(String select){
        Intent intent = new Intent();
        intent.setClass(this, ImageEditorActivity.class);
        intent.putExtra("namecoin", name);
        intent.putExtra("nomcoin", cNomerViewmd);
        // The editor receives the image name under the "cNomerViewmd" key and the coin id under
        // "nomcoin"; "vers" tells it which side is being replaced.
        intent.putExtra("cNomerViewmd", binding.img.getText().toString());
        intent.putExtra("CaseId", mCaseId);
        intent.putExtra("ActId", "Adm");
        intent.putExtra("catalog", mCatalogId);
        intent.putExtra("vers", select);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    /**
     * Возврат в ListActivity
     */
    private void openListActivity(){
        // Opens the catalog list filtered to this catalog with all nominals.
        Intent intent = new Intent(this, ListActivity.class);
        intent.putExtra("parent", "splesh");
        intent.putExtra("CaseId", "cat");
        intent.putExtra("nameseria", mCatalogId);
        intent.putExtra("namenominal", "all");
        intent.putExtra("catalog", mCatalogId);
        startActivity(intent);
    }


    /**
     * Парсинг фото с сайта ucoin.net
     */
    private void parseImgUrl(String select){

        Log.e("myLogs", "parseTask 2");
        //Зополнитель текста загрузки
        String pText = this.getString(R.string.ucLoad2);
        // Result key for the parse model: "ucoinImg" plus the side name, so reverse and obverse
        // requests differ.
        String idIc = "ucoinImg" + select;

        ModelParseUcoin.ModelFactoryUcoinParse modelFactory = new ModelParseUcoin.ModelFactoryUcoinParse(getApplication(), "mDown", binding.cDopViewHistory.getText().toString(), idIc);
        ModelParseUcoin viewModel = new ViewModelProvider(this, modelFactory).get(ModelParseUcoin.class);

        viewModel.getData().observe(this, parseIc -> {
            Log.e("myLogs", "ucoin ModelParseUcoin " + parseIc[0]);
            // Only the first parsed string is used, and the URL dialog opens only if it contains
            // the expected site marker.
            if (parseIc[0].contains("ucoin")) {
                urlPhoto(select, parseIc[0]);
            }
        });

    }


    /**
     * Сохранение данных редактирования в  БД
     */
    private void saveCoin(){

        Log.e("myLogs", "Task saveCoin ");
        Log.e("myLogs", "Task saveCoin nomerID "+binding.nomerID.getText());
        // A blank nomerID means the coin has no number yet, so it is numbered and saved through
        // saveCopyCoin. That path calls saveCoin again only after writing a nomerID, which ends
        // the recursion.
        if (binding.nomerID.getText() == null || binding.nomerID.getText().toString().trim().isEmpty()) {
            Log.e("myLogs", "Task saveCoin nomerID if");
            if (checkRequiredInputs()) {
                saveCopyCoin();
            }
            return;
        }

        if (checkRequiredInputs()) {
            // The object is rebuilt from the fields first, so ids set by the numbering methods are
            // saved only if they were written into the views.
            setCoinsDetail();
            CoinsEditHelper.saveCoin(coinsDetail, this);
            CoinsEditHelper.saveCoinFull(coinsDetail, this);
            if (saveCopyBoolean) {
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.mtsInputSaveAdd), Snackbar.LENGTH_LONG).show();
                saveCopyBoolean = false;
            } else {
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.mtsInputSave), Snackbar.LENGTH_LONG).show();
            }
        }

        // Runs even when validation fails, refreshing suggestions with any values saved so far.
        autoCompleteText();

        // Saving a draft as admin publishes it: both server photos are copied to local files under
        // the current image names, and editors are told through the chat log.
        if (admBoolean && draftBoolean){

            downloadFotoFromFirebase(binding.img.getText().toString(), imgOld);
            downloadFotoFromFirebase(binding.img.getText().toString() + "a", imgOld + "a");

            String desc = "опубликовал монету "+ coinsDetail.getName() +". Каталог: "+ catalog.getCatalog();
            sentDraftLog (desc, "[Общие черновики]");
        }

    }

    /**
     * Создание новов монеты при копировании под другим номером
     */
    private void saveCopyCoin(){

        // The object is filled from the fields first because the numbering helpers read its data,
        // year, nominal and group.
        setCoinsDetail();
        saveCopyBoolean = true;
        // Personal and "user" catalogs get time-based ids from writeButtonAsynMy; the next
        // saveCoin sees the new nomerID and saves normally.
        if(mCatalogId.contains("mycatalog") || mCatalogId.contains("user")){
            writeButtonAsynMy();
            saveCoin();
        }else {
            // The local catalog table must hold a row for this id (without "draft"), because
            // getString on an empty cursor throws.
            Cursor cursor = mDatabase.query("catalog", new String[]{"catid", "catalog"}, "catid= ?",
                    new String[]{mCatalogId.replaceAll("draft", "")}, null, null, null);
            cursor.moveToFirst();
            //Название каталога
            String catColse = cursor.getString(cursor.getColumnIndexOrThrow("catalog"));
            cursor.close();

            // Catalogs whose name contains the type resource string, "ные" or "Тройка" use the
            // current-type numbering in writeButtonAsyn; all others use the year-based numbering.
            if (catColse.contains(getString(R.string.TypeUcoin)) || catColse.contains("ные") || catColse.contains("Тройка")){

                writeButtonAsyn();
                saveCoin();

            }else {

                // The year is the last four characters of data; a coin with the same year, catalog
                // and group (dopinfo6) blocks the copy until the year is changed.
                String yn0 = binding.cDataView.getText().toString().substring(binding.cDataView.getText().toString().length() - 4, binding.cDataView.getText().toString().length());

                Cursor cursorClose = mDatabase.query("coins", null, "god = ? AND ynall = ? AND dopinfo6 = ?",
                        new String[]{yn0, mCatalogId.replaceAll("draft", ""), binding.grup3.getText().toString()}, null, null, null);
                cursorClose.moveToFirst();
                boolean coinExists = cursorClose.getCount() != 0;
                cursorClose.close();
                if (coinExists) {

                    Snackbar.make(findViewById(android.R.id.content), "Монета "+yn0+" уже существуют. Сначала измените Год в описании"
                            , Snackbar.LENGTH_LONG).show();

                } else {

                    // In drafts the image is always renumbered; elsewhere the user chooses, and
                    // writeButtonAsynReg saves while saveCopyBoolean is still true.
                    if(draftBoolean){
                        writeButtonAsynReg("да");
                    }else {
                        MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme);
                        alertBuilder.setTitle(R.string.textNewMetod);
                        alertBuilder.setPositiveButton(R.string.PlanNewBoxAlertRemoveYes, (dialog, id) ->
                                writeButtonAsynReg("да"));

                        alertBuilder.setNegativeButton(2132017833, (dialog, id) ->
                                writeButtonAsynReg("нет"));

                        alertBuilder.setCancelable(true);

                        alertBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {

                            }
                        });

                        AlertDialog alert = alertBuilder.create();
                        alert.show();
                    }
                }
            }
        }
    }


    /**
     * Добавление для каталога изображения
     */
    private void saveCoverCatalog(){
        // The cover is set only while the catalog still has the image name i00000000r, so an
        // existing cover is never replaced; the update time is refreshed for the stored catalog
        // row.
        if (catalog.getImg().equals("i00000000r")){
            Log.e("myLogs", "картинка2 "+ catalog.getImg());
            catalog.setImg(coinsDetail.getImg());
            catalog.setUpdateDate(""+ new Date().getTime());
            CoinsEditHelper.insertOrUpdateOneCatalog(catalog, this);
        }
    }


    /**
     * Отправка сообщения в чат и уведомления редакторам
     */
    private void sentDraftLog(String deskText, String catText){
        // Sender id comes from the "mUid" preference and is emptied for draft catalogs.
        // getCurrentUser must be non-null, because its display name is read directly.
        String uId = sharedPreferences.getString("mUid", "0");
        String coinImg = cNomerViewmd;
        if (mCatalogId.contains("draft")) {
            uId = "";
        }

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        String name1 = user.getDisplayName();
        String mPhotoUrl = sharedPreferences.getString("mPhotoUrl", "0");

        //Запись в чат
        ChatMessage chatMessage1 = new ChatMessage(
                catText+": "+name1+" "+deskText,
                name1, uId, mPhotoUrl, "0", null);

        DatabaseReference idCathalogRef = FirebaseDatabase.getInstance().getReference();
        // The same message is pushed to two channels, the coin channel ("channel" + uid + coin id)
        // and the catalog channel ("channel" + catalog id); push() adds a new child key each time.
        idCathalogRef.child("messages").child("channel"+uId+coinImg).push().setValue(chatMessage1);
        idCathalogRef.child("messages").child("channel"+mCatalogId).push().setValue(chatMessage1);

        //Оповещение в сообщении
        SentNotification.sendNotificationToEditor(catText+": "+
                name1+" "+deskText + "\n Справка: http://help.numismatics.example/#edit", catalog);
    }


    /**
     * Отправка черновика на сервер
     */
    private void sentToDraft(){

        // Uses the "mUid" preference, not the Firebase uid field; "0" means not registered and
        // stops with an error Snackbar.
        String myUid = sharedPreferences.getString("mUid", "0");
        if (!myUid.equals("0")) {

            if(checkRequiredInputs() && checkRequiredInputsDraft()) {

                // Marks the record for the draft catalog before it is uploaded together with both
                // photos.
                coinsDetail.setYnall("draft" + mCatalogId);

                List<CoinsDetail> coinsDetailList = new ArrayList<>();
                coinsDetailList.add(coinsDetail);

                UploadServerHelper.sentToDraft(coinsDetailList, mCatalogId, this);

                uploadFoto("revers", coinsDetail);
                uploadFoto("avers", coinsDetail);

                Snackbar.make(findViewById(android.R.id.content), R.string.mtsNewMarket, Snackbar.LENGTH_SHORT).show();

            }else {
                Snackbar.make(findViewById(android.R.id.content), "Описание Аверса, Реверса и Фото обязательны", Snackbar.LENGTH_LONG).show();
            }

        } else {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.Err5), Snackbar.LENGTH_LONG).show();
        }

    }

    /**
     * Устанавливаем значение из полей
     */
    private void setCoinsDetail(){

        // For data "План " plus four characters Y, god becomes "План Y" and data becomes Y;
        // otherwise god is the last four characters and data is stored unchanged. Data shorter
        // than four characters would throw.
        String yn0 = binding.cDataView.getText().toString();
        String god  = yn0.substring(yn0.length() - 4, yn0.length());

        if (yn0.contains("План")){
            god = "План " + god;
            yn0 = yn0.replace("План ", "");
        }

        coinsDetail.setNomerID(binding.nomerID.getText().toString());
        coinsDetail.setImg(binding.img.getText().toString());
        coinsDetail.setCointsID(binding.cointsID.getText().toString());
        coinsDetail.setNomer(binding.nomer.getText().toString());
        coinsDetail.setName(binding.cName.getText().toString());
        coinsDetail.setSeriyagrup(binding.cSeria.getText().toString());
        coinsDetail.setSeriya(binding.seriya.getText().toString());
        // The draft marker is removed, so saved records point at the base catalog id.
        coinsDetail.setYnall(mCatalogId.replaceAll("draft", ""));
        coinsDetail.setGod(god);
        coinsDetail.setNamecbr(binding.namecbr.getText().toString());
        coinsDetail.setDopinfo6(binding.grup3.getText().toString());
        coinsDetail.setData(yn0);
        coinsDetail.setNominal(binding.cNominalView.getText().toString());
        coinsDetail.setKachectvo(binding.cKachestvoView.getText().toString());
        coinsDetail.setMetal(binding.cMetalView.getText().toString());
        coinsDetail.setMassa(binding.cMassaView.getText().toString());
        coinsDetail.setHimmassa(binding.cHimMassaView.getText().toString());
        coinsDetail.setDiametr(binding.cDiamView.getText().toString());
        coinsDetail.setTolchina(binding.cTolView.getText().toString());
        coinsDetail.setTirazh(binding.cTirazhView.getText().toString());

        coinsDetail.setAvers(binding.cAversView.getText().toString());
        coinsDetail.setRevers(binding.cReversView.getText().toString());

        // The history field is stored only if it contains "http"; any other text is saved as "0".
        if(binding.cDopViewHistory.getText().toString().contains("http")){
            coinsDetail.setDopinfo(binding.cDopViewHistory.getText().toString());
        }else {
            coinsDetail.setDopinfo("0");
        }

        coinsDetail.setDopinfo1(binding.cDopView1.getText().toString());
        coinsDetail.setDopinfo2(binding.cDopView2.getText().toString());
        coinsDetail.setDopinfo3(binding.cMDView.getText().toString());
        coinsDetail.setMd(binding.md.getText().toString());
        coinsDetail.setDopinfo4(binding.cDopView4.getText().toString());
        coinsDetail.setPrice(binding.cPartPrice1.getText().toString());
        // Upload time is the current time plus 21600000 ms (six hours).
        coinsDetail.setUptime(new Date().getTime()+21600000);

    }


    /**
     * Отобразить блок редактирования прав доступа
     */
    private void showAdmCard(){
        binding.cardViewAdm.setVisibility(View.VISIBLE);
        binding.edit.setVisibility(View.GONE);
    }


    /**
     * Показать блок минцзнака
     */
    private void showMindEdit(){
        // The mint block appears only for catalog ids that exactly match one of these values; any
        // other id shows nothing.
        switch (mCatalogId) {
            case "8-2":
            case "19-1":
            case "19-2":
            case "17-1":
            case "17-2":
            case "15-5":
            case "30-2":
            case "30-3":
            case "30-5":
            case "30-7":
            case "30-9":
            case "30-10":
            case "29-3":
            case "29-4":
            case "t1":
            case "6":
            case "9":
            case "8":
            case "5":
            case "test":
                showMindEdit2();
                break;
        }

    }


    /**
     * Блок минцзнака
     */
    private void showMindEdit2(){
        String nomerDet = binding.nomer.getText().toString();
        String nomerIDDet = binding.nomerID.getText().toString();

        // The mint is whatever remains after removing nomer from nomerID, for example nomer "12-3"
        // and nomerID "12-3x" give "x". With an empty nomer the previous value is kept.
        if (nomerDet != null && !nomerDet.equals("")) {
            mint = nomerIDDet.replace(nomerDet, "");
        }
        // commit() writes the "md"+catalog flag synchronously before the block is shown.
        SharedPreferences.Editor ed1 = sharedPreferences.edit();
        ed1.putBoolean("md"+ mCatalogId, true);
        ed1.commit();

        binding.tableMint.setVisibility(View.VISIBLE);
        binding.mintButton.setVisibility(View.VISIBLE);
        binding.mintTextView.setVisibility(View.VISIBLE);
        binding.mintTextView.setText("У каталога имеется настройка [Делить на Монетные дворы]. Возможно добавить монеты с разным вариантом Монетного двора \nЕсли вариантов несколько, то введите обозначение и выберите вариант. Если вариантов нет, то ничего не меняйте.\n\nТекущий Вариант: "+ mint);
    }


    private void startModelFull(){

        // The factory binds the model to the coin id and catalog; the observer is registered
        // before loadDataFull so the loaded value is delivered to it.
        ViewModelProvider.Factory modelFactoryCoins = ModelCoinsDetail.Companion.modelFactoryCoins(getApplication(), cNomerViewmd, mCatalogId);
        ModelCoinsDetail viewModelCoins = new ViewModelProvider(this, modelFactoryCoins).get(ModelCoinsDetail.class);

        viewModelCoins.getData().observe(this, coinsDetailLiveData -> {
            // The object is replaced even if it has no name, but the form is bound only when a
            // name is present, so an empty result leaves the fields untouched.
            coinsDetail = coinsDetailLiveData;
            if (coinsDetailLiveData.getName() != null){
                bindCoinsDetailFull();
            }
        });
        viewModelCoins.loadDataFull(cNomerViewmd, mCatalogId);

    }


    /**
     * Загрузка фотографии на сервер
     */
    private void uploadFoto(String type, CoinsDetail coins){

        FileUploader fileUploader = new FileUploader();
        FotoUploadManager fotoUploadManager = new FotoUploadManager(fileUploader);

        // The photo of the given side is uploaded for the coin's Firebase model; success and
        // failure each show a Snackbar naming the side.
        fotoUploadManager.uploadFile(CursorToCoins.toFireCoins(coins), type, this, new FotoUploadManager.UploadCallback() {
            @Override
            public void onUploadSuccess() {
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.Err1)+ " " +type+ " " + getString(2132018076), Snackbar.LENGTH_SHORT).show();
            }

            @Override
            public void onUploadFailure(String errorMessage) {
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.Err1)+ " "+type+ " " + getString(R.string.Err4), Snackbar.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Открытие интерфейса для вставки url ссылки на фото
     */
    private void urlPhoto(String vers, String url){

        MaterialAlertDialogBuilder ad1 = new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme);
        ad1.setTitle("Введите url картинки");


        // The EditText is pre-filled only with a non-empty URL, such as the one parsed from the
        // coin's page.
        final EditText uri = new EditText(this);
        uri.setHint("https://...");
        if(url != null && !url.equals("")){
            uri.setText(url);
        }

        ad1.setView(uri);


        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp.leftMargin = 10;
        uri.setLayoutParams(lp);

        ad1.setPositiveButton("OK", (dialog, arg1) -> {

            // Only text containing "https" is accepted; anything else just shows a toast.
            if (uri.getText().toString().contains("https")){

                DetailActivityEdit ctx = this;
                new AsyncTask<String, Integer, String>() {

                    @Override
                    protected String doInBackground(String... strings) {
                        // The download runs off the main thread. Success is judged by whether the
                        // image file exists in the app cache directory under the image name; the
                        // result is its file URI string, or null.
                        CoinsImageHelper.downloadImage(uri.getText().toString(), binding.img.getText().toString(), true, ctx);
                        File coinImageFile = new File(Environment.getDataDirectory().toString() + "/data/com.belnolor.coins/cache/" + binding.img.getText().toString());
                        Uri coinImageUri = Uri.fromFile(coinImageFile);

                        return coinImageFile.exists() ? ""+coinImageUri : null;
                    }

                    @Override
                    protected void onPostExecute(String s) {

                        Log.e("LOG_TAG", "result "+s);
                        // A file URI opens the image editor with it as "cImg" so the downloaded
                        // picture can be cropped and saved; null shows an error toast.
                        if (s != null){
                            Intent intent = new Intent();
                            intent.setClass(DetailActivityEdit.this, ImageEditorActivity.class);
                            intent.putExtra("namecoin", name);
                            intent.putExtra("nomcoin", cNomerViewmd);
                            intent.putExtra("cNomerViewmd", binding.img.getText().toString());
                            intent.putExtra("CaseId", mCaseId);
                            intent.putExtra("ActId", "Adm");
                            intent.putExtra("catalog", mCatalogId);
                            intent.putExtra("vers", vers);
                            intent.putExtra("cImg", s);
                            startActivity(intent);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }else {
                            Toast.makeText(DetailActivityEdit.this, "Ошибка", Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute();

            }else {
                Toast.makeText(this, "Неверный url", Toast.LENGTH_SHORT).show();
            }

        });

        ad1.setNegativeButton(getString(R.string.Cancel), (dialog, arg1) -> {

        });

        ad1.create().show();

    }


    /**
     * Метод обовления редактируемой монеты
     */
    private void writeButtonAsyn(){

        // Current-type numbering: the helper returns the bare number, nomerID adds the mint
        // suffix, and cointsID and img are derived from the updated object.
        String nomerID = CoinsEditHelper.getNomerID(coinsDetail, this);
        coinsDetail.setNomer(nomerID);
        coinsDetail.setNomerID(nomerID+mint);
        String cointsID = CoinsEditHelper.getCointsID(coinsDetail, this);
        coinsDetail.setCointsID(cointsID);
        String img = CoinsEditHelper.getImg(coinsDetail);
        coinsDetail.setImg(img);
        coinsDetail.setModFlag("new");
        // New ids are written into the fields because saveCoin rebuilds coinsDetail from the views
        // through setCoinsDetail.
        binding.cointsID.setText(coinsDetail.getCointsID());
        binding.nomerID.setText(coinsDetail.getNomerID());
        binding.nomer.setText(coinsDetail.getNomer());
        binding.img.setText(coinsDetail.getImg());

        // For planned coins ("План" in data) cointsID is forced to "1" and the image to i00000000r
        // in the fields.
        if(binding.cDataView.getText().toString().contains("План")){
            binding.cointsID.setText("1");
            binding.img.setText("i00000000r");
        }
        // The helpers report failure by putting "Ошибка" in the number; the copy flag is then
        // cleared so no save follows, and the rights card is opened.
        if(coinsDetail.getNomerID().contains("Ошибка")) {
            saveCopyBoolean = false;
            Snackbar.make(findViewById(android.R.id.content), coinsDetail.getNomerID(), Snackbar.LENGTH_LONG).show();
            showAdmCard();
        }
    }


    /**
     * Обновление монет из плана выпуска
     */
    private void writeButtonAsynFromPlan(){
        // Only the fields are updated: cointsID from the object, and the image only if it still
        // has the plan image name.
        binding.cointsID.setText(coinsDetail.getCointsID());
        if(binding.img.getText().toString().equals("i00000000r")){
            binding.img.setText(coinsDetail.getImg());
        }
    }

    /**
     * Обновление монет не сшитых каталогов
     */
    private void writeButtonAsynMy(){

        Log.e("myLogs", "Task writeButtonAsynMy");

        // Ids for personal catalogs come from the current time in milliseconds: nomer
        // "mycoins"+ms, nomerID and img the same plus the mint suffix.
        String yearDet = "" + new Date().getTime();
        coinsDetail.setNomer("mycoins"+yearDet);
        coinsDetail.setNomerID("mycoins"+yearDet+mint);
        coinsDetail.setImg("mycoins"+yearDet+mint);

        if (!mCatalogId.contains("mycatalog")) {
            coinsDetail.setModFlag("new");
        }

        if (mCatalogId.contains("mycatalog")|| mCatalogId.contains("user"))
        {
            String yn0 = coinsDetail.getData();

            // A bare year becomes 1 January of that year, so "YYYY" is parsed as "01.01.YYYY".
            if (yn0.length() == 4) {
                yn0 = "01.01."+yn0;
            }

            String timeId = cNomerViewmd;

            try{
                SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
                Date date = formatter.parse(yn0);
                // The cointsID is the negated epoch time of the coin date, so later dates give
                // smaller ids; if parsing fails the coin id from the intent is used.
                timeId = ""+date.getTime()*-1;

            }catch (Exception e){
                coinsDetail.setCointsID(timeId);
                Log.d("myLogs", "timeID 2 "+timeId);
            }

            coinsDetail.setCointsID(timeId);

        }else {
            String cointsID = CoinsEditHelper.getCointsID(coinsDetail, this);
            coinsDetail.setCointsID(cointsID);
        }


        binding.cointsID.setText(coinsDetail.getCointsID());
        binding.nomerID.setText(coinsDetail.getNomerID());
        binding.nomer.setText(coinsDetail.getNomer());
        binding.img.setText(coinsDetail.getImg());
    }

    /**
     * Обновление при использовании нового метода по номеру монеты
     */
    private void writeButtonAsynReg(String button){

        String yn0 = binding.cDataView.getText().toString();
        // The year (last four characters of data) is set as god before numbering because the
        // regular numbering builds the number from the year.
        String yearDet = binding.cDataView.getText().toString().substring(yn0.length()-4);
        coinsDetail.setGod(yearDet);
        String nomerID = CoinsEditHelper.getNomerIDRegular(coinsDetail, this);
        coinsDetail.setNomer(nomerID);
        coinsDetail.setNomerID(nomerID+mint);
        String cointsID = CoinsEditHelper.getCointsID(coinsDetail, this);
        coinsDetail.setCointsID(cointsID);

        //Перенос фото картинки
        String img = CoinsEditHelper.getImg(coinsDetail);
        coinsDetail.setImg(img);

        coinsDetail.setModFlag("new");
        binding.cointsID.setText(coinsDetail.getCointsID());
        binding.nomerID.setText(coinsDetail.getNomerID());
        binding.nomer.setText(coinsDetail.getNomer());


        // "да" applies the image name computed from the new number; "нет" keeps the name already
        // in the field.
        if(button.equals("да")) {
            binding.img.setText(coinsDetail.getImg());
        }else {
            binding.img.setText(binding.img.getText().toString());
        }


        if(binding.cDataView.getText().toString().contains("План")){
            binding.cointsID.setText("1");
            binding.img.setText("i00000000r");
        }

        if(coinsDetail.getNomerID().contains("Ошибка")) {
            saveCopyBoolean = false;
            Snackbar.make(findViewById(android.R.id.content), coinsDetail.getNomerID(), Snackbar.LENGTH_LONG).show();
            showAdmCard();
        }

        // Saves only when reached through saveCopyCoin, and only if numbering did not fail.
        if(saveCopyBoolean){
            saveCoin();
        }

    }



    /**
     * КНОПКИ ..............................................................
     */


    /**
     * Кнопки сохранения копии
     */
    public void  copyButton(View view){
        // Runs only with valid required fields, then numbers the copy and saves it as a new coin.
        if (checkRequiredInputs()){
            saveCopyCoin();
        }

    }

    /**
     * Кнопка Удаление
     */
    public void deleteButton(View view) {
        MaterialAlertDialogBuilder alertBuild = new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme);
        alertBuild.setTitle(getString(R.string.deleteCoinsDial));

        // Deletion runs only after the positive button; cancel and back only close the dialog.
        alertBuild.setPositiveButton(getString(R.string.DelNewBoxAlertRemoveYes), (dialog, which) ->
                deleteCoin()
        );

        alertBuild.setNegativeButton(getString(R.string.Cancel), (dialog, which) ->
                dialog.cancel()
        );

        alertBuild.setCancelable(true);

        alertBuild.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        AlertDialog alert = alertBuild.create();
        alert.show();
    }

    /**
     * Кнопка Значок редактирования. (Доступно только для админа)
     */
    public void edit(View view) {
        showAdmCard();
    }

    /**
     * Кнопка Аверс
     */
    public void imageAvers(View view) {
        // The localized side name is passed along; imageSaveDialog compares it with the typeRevers
        // string to decide on the catalog cover.
        imageCheckCount(getString(R.string.typeAvers));
    }

    /**
     * Кнопка Реверс
     */
    public void imageRevers(View view) {
        imageCheckCount(getString(R.string.typeRevers));
    }

    /**
     * ? Кнопка Минцзнак
     */
    public void mintButton(View view) {

        // Collects the distinct mint suffixes already used in this catalog, each being nomerID
        // with nomer removed; for example rows "12-3x" and "12-3y" give "x" and "y".
        Cursor cursor = mDatabase.query("coins", new String[]{"nomer", "nomerID"}, "ynall= ?",
                new String[]{mCatalogId}, null, null, null);

        HashSet<String> nominals = new HashSet<>();
        int rowCount = cursor.getCount();

        for (int i = 0; i < rowCount; i++) {
            cursor.moveToPosition(i);

            String nomerDet2 = cursor.getString(cursor.getColumnIndexOrThrow("nomerID"));
            String nomer = cursor.getString(cursor.getColumnIndexOrThrow("nomer"));
            String selectList = nomerDet2.replace(nomer, "");

            // The set removes duplicates; the dialog lists them in HashSet iteration order, not
            // sorted.
            if (!nominals.contains(selectList)) {
                nominals.add(selectList);
            }
        }

        String items[] = nominals.toArray(new String[nominals.size()]);

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme);
        builder.setTitle(getString(R.string.mindNamber));


        // добавляем переключатели
        builder.setItems(items, (dialog, item) -> {

            // Изменение метки
            String nomerIDDet = binding.nomerID.getText().toString();
            if (nomerIDDet != null && !nomerIDDet.equals("")) {
                // With no current mint the suffix is appended; otherwise the old mint is replaced,
                // so nomerID "12-3x" with mint "x" and choice "y" becomes "12-3y".
                nomerIDDet = mint.isEmpty() ? nomerIDDet + items[item] : nomerIDDet.replace(mint, items[item]);
                binding.nomerID.setText(nomerIDDet);
            }

            // Choosing a mint makes the coin "new", and the info block is refreshed to show the
            // new value.
            coinsDetail.setModFlag("new");
            mint = items[item];
            showMindEdit();
        });
        builder.setNegativeButton(getString(R.string.Cancel), (dialog, arg1) -> {
            dialog.cancel();
        });
        builder.show();
        // The cursor is closed after the items are copied into the array, so the dialog no longer
        // needs it.
        cursor.close();
    }


    @Override
    public void onBackPressed() {
        // Uses the same navigation as the toolbar home button instead of the default finish.
        back();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu resource given by its numeric id.
        getMenuInflater().inflate(2131689490, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            back();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Кнопка Сохранить
     */
    public void  saveButton(View view){
        // When this catalog already has a coin with the same nomerID, the user must confirm before
        // it is overwritten; otherwise the coin is saved directly.
        if(checkRequiredInputs()){
            Cursor cursor = mDatabase.query("coins", new String[]{"nomer", "nomerID"}, "ynall= ? AND nomerID = ?",
                    new String[]{mCatalogId.replaceAll("draft", ""), binding.nomerID.getText().toString()}, null, null, null);
            boolean coinMissing = cursor.getCount() == 0;
            cursor.close();

            if (coinMissing){
                saveCoin();
            } else {
                MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme);
                alert.setTitle(R.string.tsEdit);

                alert.setPositiveButton(getString(R.string.DelNewBoxAlertRemoveYes), (dialog, which) ->
                        saveCoin()
                );

                alert.setNegativeButton(getString(R.string.Cancel), (dialog, which) ->
                        dialog.cancel()
                );
                alert.setCancelable(true);

                alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });

                AlertDialog alertMacket = alert.create();
                alertMacket.show();

            }
        }
    }

    /**
     * ??? Кнопка Отправления на проверку
     */
    public void  sentButton(View view){
        // Saves locally first; admins then upload straight to the server, and everyone else sends
        // the coin as a draft for review.
        saveCoin();
        if(admBoolean) {
            addCoinsToServer();
        }
        else {
            sentToDraft();
        }
    }


    /**
     * Кнопка Обновить (нумерация под текущем типом) 1
     */
    public void writeButton(View view) {

        // Nominal is required before numbering because the numbering helpers use it; a missing
        // value only marks the row.
        if (binding.cNominalView.getText().toString().isEmpty()) {
            binding.tableRow1.setError(getString(R.string.Err2));
        } else {
            binding.tableRow1.setError(null);
            writeButtonAsyn();
        }
    }


    /**
     * Кнопка Обновить (нумерация под текущем типом) 3
     */
    public void writeButtonFromPlan(View view) {
        if (binding.cNominalView.getText().toString().isEmpty()) {
            binding.tableRow1.setError(getString(R.string.Err2));
        } else {
            binding.tableRow1.setError(null);
            writeButtonAsynFromPlan();
        }
    }

    /**
     * Кнопка Обновить (нумерация под новым методом нумерации по году чекан монеты)
     */
    public void writeButtonReg(View view) {

        if (binding.cNominalView.getText().toString().isEmpty()) {
            binding.tableRow1.setError(getString(R.string.Err2));
        } else {
            binding.tableRow1.setError(null);
            // The user chooses whether the image name follows the new number ("Меняем") or stays
            // as it is ("Не меняем").
            MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme);
            alert.setTitle("Меняем картинку?");

            alert.setPositiveButton("Меняем", (dialog, id) ->
                    writeButtonAsynReg("да")
            );

            alert.setNegativeButton("Не меняем", (dialog, id) ->
                    writeButtonAsynReg("нет")
            );

            alert.setCancelable(true);

            alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });

            AlertDialog alertMacket = alert.create();
            alertMacket.show();

        }
    }
}
