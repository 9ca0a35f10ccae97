/*
 * Edits one coin record. The views are filled from a CoinsDetail and validated, then written back
 * into it and saved to the local SQLite database through CoinsEditHelper; Firebase and a server
 * handle drafts, publishing and photos. The coin comes from three places: a background read of the
 * local database, CoinsRepository on the wizard path, or a new empty record. Substring tests on
 * the catalog id string decide draft, own-catalog and admin behaviour. Buttons and dialogs reach
 * the static handle and dialog methods through listener objects, and those methods call the
 * private steps. Shared state sits in fields such as coinsDetail, mint, pendingVers and the flags,
 * and asynchronous callbacks check the binding before touching views.
 */
package com.belnolor.coins.features.coins.coinEdit;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.belnolor.coins.CoinsRepository;
import com.belnolor.coins.ImageLoader;
import com.belnolor.coins.base.R;
import com.belnolor.coins.base.databinding.FragmentDetailEditBinding;
import com.belnolor.coins.data.CatalogHelper;
import com.belnolor.coins.data.CoinsHelper;
import com.belnolor.coins.data.local.CursorToCoins;
import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.data.models.CoinsDetail;
import com.belnolor.coins.data.models.FireCoins;
import com.belnolor.coins.data.remote.FileUploader;
import com.belnolor.coins.data.remote.FotoUploadManager;
import com.belnolor.coins.data.remote.HttpPostJsonCoins;
import com.belnolor.coins.databaseUpdate.CoinsEditHelper;
import com.belnolor.coins.databaseUpdate.CoinsImageHelper;
import com.belnolor.coins.databaseUpdate.UploadServerHelper;
import com.belnolor.coins.databaseUpdate.UploadToServerModel;
import com.belnolor.coins.features.chat.data.ChatMessage;
import com.belnolor.coins.features.coins.coinList.ListActivity;
import com.belnolor.coins.utils.AutoComplete;
import com.belnolor.coins.utils.AutoCompleteHelper;
import com.belnolor.coins.utils.MediaStoreUri;
import com.belnolor.coins.utils.MessageEvent;
import com.belnolor.coins.utils.MyObject;
import com.belnolor.coins.utils.MyObject2;
import com.belnolor.coins.utils.SentNotification;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import com.belnolor.coins.utils.DialogClickListener;
import com.belnolor.coins.utils.DialogClickBinder;
import dagger.hilt.android.AndroidEntryPoint;

/**
 * Редактор монеты: все поля монеты, номер и картинки, сохранение в локальную БД, копия, удаление,
 * отправка на проверку (черновик) или на сервер. Открывается в DetailActivityEdit с аргументом
 * "key" (MyObject: name = номер монеты или "0" для новой, caseId, catalog) или последней страницей
 * мастера без аргументов (монета берётся из CoinsRepository, каталог из "mCatalog" активити).
 */
@AndroidEntryPoint
public class DetailEditFragment extends Hilt_DetailEditFragment {

    /**
     * Tag for every Log call in this class, including those in the static callbacks.
     */
    private static final String LOG_TAG = "myLogs";

    /**
     * Hilt injects this when the fragment attaches, so it is set before onCreate. It supplies the
     * coin list for suggestions and holds the current coin for the wizard, the image editor and
     * the image search.
     */
    @Inject
    CoinsRepository coinsRepository;

    /**
     * Set in onCreateView and cleared in onDestroyView; asynchronous callbacks test it for null
     * before touching views.
     */
    FragmentDetailEditBinding binding;

    /**
     * Opened in each onViewCreated and closed in onDestroyView, so queries are valid only while
     * the view exists.
     */
    private SQLiteDatabase mDatabase;
    /**
     * Default preferences. They are read for ADM, mUid, mPhotoUrl and publish_dismissed, and
     * written for the per-catalog mint flag and the dismissal time.
     */
    private SharedPreferences sharedPreferences;

    /**
     * cNomerViewmd is the number the screen opened with, "0" for a new coin. cNomerViewmdOld is
     * the nomerID at bind time and keys the draft nodes. name is set by binding and gates the
     * image reload in onResume. mint is the suffix added to nomer to form nomerID; it starts as
     * "mmd".
     */
    private String mCaseId, cNomerViewmd, cNomerViewmdOld, name, mint = "mmd";
    /**
     * Catalog id as passed in. It may contain "draft", which several lookups and the stored ynall
     * strip out.
     */
    private String mCatalogId;
    /**
     * Image name at bind time; when an admin saves a draft, the draft photos are downloaded from
     * this name.
     */
    private String imgOld;
    /** Сторона монеты (аверс или реверс), для которой выбирается новое фото. */
    private String pendingVers;
    /**
     * Set by saveCopyCoin. It switches the save message to the copy text and makes
     * writeButtonAsynReg end with a save. It is reset after a save and when numbering reports an
     * error.
     */
    private boolean saveCopyBoolean = false;
    /**
     * True when the catalog id contains "draft"; the main buttons stay locked unless the access
     * check grants rights.
     */
    private boolean draftBoolean = false;
    /**
     * Set in onViewCreated from the ADM preference for shared catalogs, or later by the access
     * check for drafts. In handleSentClick it chooses a server upload over a draft.
     */
    private boolean admBoolean = false;
    /** Последняя страница мастера: монета собирается в CoinsRepository. */
    private boolean wizard = false;

    /**
     * Stays "0" without a signed-in user; it is compared with a string resource to decide whether
     * the edit icon shows.
     */
    private String myUid = "0";
    /**
     * Loaded without the "draft" text; used for access checks, log texts and the cover image.
     */
    private Catalog catalog;
    /**
     * The coin being edited. setCoinsDetail copies the views into it, and every save, upload and
     * delete works from it.
     */
    private CoinsDetail coinsDetail = new CoinsDetail();

    /**
     * Carries the coin read on the executor thread to the main thread via postValue.
     */
    private final MutableLiveData<CoinsDetail> coinData = new MutableLiveData<>();
    /**
     * A single thread, so database reads and URL downloads run one at a time in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Brings work from background threads and network callbacks back to the main thread, and
     * delays the return to the list.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Список монет каталога приходит в CoinsRepository позже: тогда подсказки обновляются
        EventBus.getDefault().register(this);
    }

    /**
     * Only inflates the binding; all setup waits for onViewCreated.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDetailEditBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Reads which coin to show from the "key" argument, or from the activity intent when this is
     * the wizard's last page. It then loads the catalog, sets the flags and wires every control.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = requireContext();
        mDatabase = new MyFireDatabase(context).getReadableDatabase();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // getArguments may be null; both a missing bundle and a missing "key" lead to the wizard
        // branch.
        MyObject myObject = getArguments() == null ? null : getArguments().getParcelable("key");
        if (myObject != null) {
            cNomerViewmd = myObject.getName();
            mCaseId = myObject.getCaseId();
            mCatalogId = myObject.getCatalog();
        } else {
            wizard = true;
            cNomerViewmd = "0";
            // On the wizard path the case and catalog come from the host intent's "CaseId" and
            // "mCatalog" extras.
            mCaseId = requireActivity().getIntent().getStringExtra("CaseId");
            mCatalogId = requireActivity().getIntent().getStringExtra("mCatalog");
        }

        // replaceAll removes every "draft"; for example "draft19-1" loads catalog "19-1".
        catalog = CatalogHelper.getCatalog(mCatalogId.replaceAll("draft", ""), context);

        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser != null) {
            myUid = currentUser.getUid();
        }
        // A substring test, so "draft" anywhere in the id counts.
        if (mCatalogId.contains("draft")) {
            draftBoolean = true;
        }
        // Admin rights need the ADM preference and a shared catalog; ids containing "mycatalog" or
        // "user" never get them here.
        if (sharedPreferences.getBoolean("ADM", false) && !mCatalogId.contains("mycatalog")
                && !mCatalogId.contains("user")) {
            admBoolean = true;
        }

        // Each control gets its own listener index, 0 to 13, so no two controls share a handler
        // slot.
        binding.Button1.setOnClickListener(new DetailEditClickListener(this, 0));
        binding.Button5.setOnClickListener(new DetailEditClickListener(this, 1));
        binding.Button2.setOnClickListener(new DetailEditClickListener(this, 2));
        binding.Button3.setOnClickListener(new DetailEditClickListener(this, 3));
        binding.Button4.setOnClickListener(new DetailEditClickListener(this, 4));
        binding.sentButton.setOnClickListener(new DetailEditClickListener(this, 5));
        binding.Button6.setOnClickListener(new DetailEditClickListener(this, 6));
        binding.imageRevers.setOnClickListener(new DetailEditClickListener(this, 7));
        binding.imageAvers.setOnClickListener(new DetailEditClickListener(this, 8));
        binding.btnSwapImages.setOnClickListener(new DetailEditClickListener(this, 9));
        binding.btnDismiss.setOnClickListener(new DetailEditClickListener(this, 10));
        binding.mintButton.setOnClickListener(new DetailEditClickListener(this, 11));
        binding.btnPublish.setOnClickListener(new DetailEditClickListener(this, 12));
        binding.edit.setOnClickListener(new DetailEditClickListener(this, 13));

        // There are three start paths. The wizard fills the fields in onResume, "0" starts an
        // empty local coin, and any other number is loaded from the database.
        if (wizard) {
            // Поля заполняются в onResume, когда страница мастера становится текущей
            binding.nomerID.setText("");
        } else if (cNomerViewmd.equals("0")) {
            binding.nomerID.setText("");
            // The new coin is marked as local data; no bind and no updateUI run on this path.
            coinsDetail.setSource("sqlite");
        } else {
            startModelFull();
        }

        // Suggestions are set up on every start path.
        autoCompleteText();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the wizard path the coin is re-read from the repository on every resume, so changes
        // from earlier pages appear; a null coin is replaced by an empty one.
        if (wizard) {
            CoinsDetail current = coinsRepository.getCurrentCoins();
            coinsDetail = current != null ? current : new CoinsDetail();
            // Setting the source to sqlite keeps the firebase lock in updateUI from applying.
            coinsDetail.setSource("sqlite");
            bindCoinsDetailFull();
        } else if (name != null) {
            // После редактора фото картинки загружаются заново
            loadImages();
        }
    }

    /**
     * Views and the database belong to this view instance; the next onViewCreated opens a new
     * database.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        mDatabase.close();
    }

    /**
     * Unregisters the subscriber registered in onCreate. Shutting down the executor lets queued
     * tasks finish but refuses new ones.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        executor.shutdown();
    }

    /**
     * Runs on the main thread; the binding check drops events that arrive while no view exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if ("notifyChange".equals(event.message) && binding != null) {
            autoCompleteText();
        }
    }

    /**
     * Доступные редактирование в зависимости от прав
     * + Заполнение полей данными
     */
    private void updateUI() {

        // Later steps override earlier ones. The Button1 line below replaces the firebase lock,
        // the draft block replaces both, and the access check can enable buttons again.
        if (admBoolean) {
            //Кнопка выпуск только при плане
            if (!coinsDetail.getSeriyagrup().equals("План выпуска")) {
                binding.Button5.setVisibility(View.GONE);
            } else {
                binding.Button5.setVisibility(View.VISIBLE);
            }

            // Admins also see the series, group and CBR-name rows.
            binding.tablseriya.setVisibility(View.VISIBLE);
            binding.tableGrup3.setVisibility(View.VISIBLE);
            binding.tablenamecbr.setVisibility(View.VISIBLE);

        } else {
            // Non-admins cannot change coins whose source contains "firebase", and the send button
            // is hidden for them.
            if (coinsDetail.getSource().contains("firebase")) {
                binding.Button1.setEnabled(false);
                binding.Button2.setEnabled(false);
                binding.Button3.setEnabled(false);
                binding.sentButton.setVisibility(View.GONE);
            }
            // The history field is hidden when dopinfo contains the marker tested here.
            if (coinsDetail.getDopinfo().contains("ucoin")) {
                binding.cDopViewHistory.setVisibility(View.GONE);
            }
        }

        // Only the uid held in this string resource sees the edit icon; other users reach the
        // admin card only through a numbering error.
        if (myUid.equals(getString(R.string.alexI))) {
            binding.edit.setVisibility(View.VISIBLE);
        }

        //Позволяем редактировать при модерации или добавлении
        binding.Button1.setEnabled(mCatalogId.contains("mycatalog") || "new".equals(coinsDetail.getModFlag()));

        //Кнопка отправления модератору
        if (!mCatalogId.contains("mycatalog") && !mCatalogId.contains("user")
                && "new".equals(coinsDetail.getModFlag())) {
            // Setting VISIBLE here can show the send button again after the non-admin hide above,
            // for a new coin in a shared catalog.
            binding.sentButton.setVisibility(View.VISIBLE);
        }

        // The price row shows only for a non-empty price other than "0".
        if (!coinsDetail.getPrice().isEmpty() && !coinsDetail.getPrice().equals("0")) {
            binding.tableRowPart.setVisibility(View.VISIBLE);
        }

        //Блокирование изменений в черновике
        if (draftBoolean) {
            // The draft lock comes last, so it wins over the settings above; Button3 gets the
            // move-to-local-database label.
            binding.Button1.setEnabled(false);
            binding.Button2.setEnabled(false);
            binding.Button3.setEnabled(false);
            binding.Button3.setText(R.string.toLocalBD);
        }
        //Запуск проверки авторизации для редактора
        getAccessRights();
    }

    /**
     * Добавление монет на сервер и в общий Firebase
     */
    private void addCoinsToServer() {
        // The single coin is wrapped in a list because the converter and upload helpers take
        // lists; coinsList is the server form of it.
        final List<CoinsDetail> coinsDetailList = new ArrayList<>();
        coinsDetailList.add(coinsDetail);
        List<FireCoins> coinsList = CursorToCoins.toFireCoinsList(coinsDetailList);
        // The application context is used because the callbacks can still use it after the
        // fragment detaches.
        Context context = requireContext().getApplicationContext();

        // sendCoinsList returns at once; the result arrives in one of the two callbacks below.
        new HttpPostJsonCoins().sendCoinsList(coinsList, new HttpPostJsonCoins.UploadCallback() {
            @Override
            public void onSuccess(String message, List<CoinsDetail> coins) {
                Log.d(LOG_TAG, "onSuccess " + message);
                // ответ сервера приходит не в главном потоке
                mainHandler.post(() -> {
                    //Если сервер ответил, добавляем в другие коллекции
                    UploadServerHelper.addCoinsToFB(coinsList, context);
                    // These collection updates run only after the server has accepted the coin.
                    UploadServerHelper.addFireNew(coinsDetailList, mCatalogId, context);
                    UploadServerHelper.updateCatalog(mCatalogId, context);

                    // Photo uploads read the view root, so they are skipped when the view is gone;
                    // the data updates around them still run.
                    if (binding != null) {
                        uploadFoto(FotoUploadManager.TYPE_REVERS, coinsDetail);
                        uploadFoto(FotoUploadManager.TYPE_AVERS, coinsDetail);
                    }

                    String desc = "добавил новую монету " + coinsDetail.getName() + ". Каталог: " + catalog.getCatalog();
                    sentDraftLog(desc, "[Каталог]");

                    // The flag is cleared so that showPublishPrompt, during the save below, does
                    // not offer publishing again.
                    coinsDetail.setModFlag("");
                    UploadServerHelper.deleteEdited(coinsList, mCatalogId, context);
                    UploadServerHelper.endUpload(mCatalogId, context);

                    // saveCoin reads every field from the views, so it runs only with a live view.
                    if (binding != null) {
                        saveCoin();
                    }
                });
            }

            @Override
            public void onFailure(@NonNull String error) {
                Log.e(LOG_TAG, error);
                // The error is always logged; the snackbar shows only while a view exists.
                mainHandler.post(() -> {
                    if (binding != null) {
                        Snackbar.make(binding.getRoot(), error, Snackbar.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * Автозаполнение полей из значений монет каталога
     */
    private void autoCompleteText() {
        // The two arrays are parallel: index i pairs a database column with the view that gets its
        // suggestions. Both must keep the same length (17) and order.
        String[] nameList = {"seriyagrup", "nominal", "tirazh", "metal", "kachectvo", "massa", "diametr", "tolchina", "dopinfo3", "himmassa", "md", "dopinfo6", "avers", "revers", "dopinfo1", "dopinfo2", "dopinfo4"};
        AutoCompleteTextView[] autoTextView = {binding.cSeria, binding.cNominalView, binding.cTirazhView, binding.cMetalView, binding.cKachestvoView, binding.cMassaView, binding.cDiamView, binding.cTolView, binding.cMDView, binding.cHimMassaView, binding.md, binding.grup3, binding.cAversView, binding.cReversView, binding.cDopView1, binding.cDopView2, binding.cDopView4};

        AutoComplete autoComplete = new AutoComplete();
        // A snapshot of the repository list at the time of the call.
        List<CoinsDetail> coinsList = coinsRepository.getCoinsList();
        for (int i = 0; i < nameList.length; i++) {
            // A local per iteration, so each callback keeps its own view.
            AutoCompleteTextView autoCompleteTextView = autoTextView[i];
            autoComplete.autoComplete1(nameList[i], mCatalogId, coinsList, requireContext(),
                    values -> applyAutoComplete(this, autoCompleteTextView, values));
        }
    }

    /**
     * Заполнение подсказок поля
     */
    public static void applyAutoComplete(DetailEditFragment fragment, AutoCompleteTextView autoCompleteTextView, String[] values) {
        // The callback may run after the view is gone. An empty value list leaves the view as it
        // was.
        if (fragment.binding != null && values.length > 0) {
            AutoCompleteHelper.setup(fragment.requireContext(), autoCompleteTextView, values);
        }
    }

    /**
     * Заполнение данных полей редактирования
     */
    private void bindCoinsDetailFull() {

        // These three keep values from load time: name gates the reload in onResume, imgOld names
        // the draft photos, and cNomerViewmdOld keys the draft nodes.
        name = coinsDetail.getName();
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

        // For shared catalogs, any flag other than "new", including null, becomes "edited"; own
        // catalogs keep their flag.
        if (!mCatalogId.contains("mycatalog")) {
            if (coinsDetail.getModFlag() == null) {
                coinsDetail.setModFlag("edited");
            } else if (coinsDetail.getModFlag().equals("new")) {
                coinsDetail.setModFlag("new");
            } else {
                coinsDetail.setModFlag("edited");
            }
        }

        // Images load after binding.img is set, because the loader reads that view.
        loadImages();

        // Writes the views back into coinsDetail, normalizing year, ynall, dopinfo and uptime,
        // before updateUI reads it.
        setCoinsDetail();
        //Заполнение полей в зависимости от прав рельзователя
        updateUI();
    }

    private void loadImages() {
        // A fresh timestamp string goes with each load, together with the opening number, image
        // name and catalog id.
        String uptime = "" + new Date().getTime();
        ImageLoader.loadReversImage(cNomerViewmd, "" + binding.img.getText(), mCatalogId, uptime, binding.imageRevers);
        ImageLoader.loadAversImage(cNomerViewmd, "" + binding.img.getText(), mCatalogId, uptime, binding.imageAvers);
    }

    /**
     * Проверка заполнения обязательных полей: название, серия, номинал, дата не короче 4 символов,
     * номер монеты — начало её nomerID
     */
    boolean checkRequiredInputs() {
        // All five checks run without short-circuit, so each field sets or clears its own error.
        boolean input1 = false;
        boolean input2 = false;
        boolean input3 = false;
        boolean input4 = false;
        boolean input5 = false;
        Context context = binding.getRoot().getContext();

        if (binding.cName.getText().toString().isEmpty()) {
            binding.tableRowName.setError(context.getString(R.string.required));
        } else {
            binding.tableRowName.setError(null);
            input1 = true;
        }
        if (binding.cSeria.getText().toString().isEmpty()) {
            binding.tableRowSeria.setError(context.getString(R.string.required));
        } else {
            binding.tableRowSeria.setError(null);
            input2 = true;
        }
        if (binding.cNominalView.getText().toString().isEmpty()) {
            binding.tableRow1.setError(context.getString(R.string.required));
        } else {
            binding.tableRow1.setError(null);
            input3 = true;
        }
        String data = binding.cDataView.getText().toString();
        // The date must end in four digits. For example "12.05.2023" passes, while "2023г" and
        // "123" fail.
        if (data.length() < 4 || !data.substring(data.length() - 4).matches("\\d{4}")) {
            binding.tableRow2.setError(context.getString(R.string.need_4));
        } else {
            binding.tableRow2.setError(null);
            input4 = true;
        }
        String tid = binding.nomer.getText().toString();
        String nomerID = binding.nomerID.getText().toString();
        // An empty nomer matches any nomerID. With nomer "125", "125m" passes, but "126m" fails
        // and marks both rows.
        if (!nomerID.startsWith(tid)) {
            binding.tablenomerID.setError("Ошибка");
            binding.tablenomer.setError("Ошибка");
        } else {
            binding.tablenomerID.setError(null);
            binding.tablenomer.setError(null);
            input5 = true;
        }

        return input1 && input2 && input3 && input4 && input5;
    }

    /**
     * Проверка заполнения полей черновика: описания сторон и оба фото
     */
    private boolean checkRequiredInputsDraft() {
        boolean input1 = false;
        boolean input2 = false;
        boolean input3 = false;
        boolean input4 = false;

        // Each side description needs at least 24 characters.
        if (binding.cAversView.getText().length() < 24) {
            binding.tableRowAvers.setError(getString(R.string.required));
        } else {
            binding.tableRowAvers.setError(null);
            input1 = true;
        }

        if (binding.cReversView.getText().length() < 24) {
            binding.tableRowRevers.setError(getString(R.string.required));
        } else {
            binding.tableRowRevers.setError(null);
            input2 = true;
        }

        // The reverse photo uses the image name as it is, the obverse the same name plus "a". A
        // missing photo shows a message, and the other photo is still checked.
        String img = binding.img.getText().toString();
        if (photoExists(img)) {
            input3 = true;
        } else {
            Snackbar.make(binding.getRoot(), getString(R.string.photo) + " " + getString(R.string.revers) + " " + getString(R.string.not_uploaded), Snackbar.LENGTH_SHORT).show();
        }

        if (photoExists(img + "a")) {
            input4 = true;
        } else {
            Snackbar.make(binding.getRoot(), getString(R.string.photo) + " " + getString(R.string.avers) + " " + getString(R.string.not_uploaded), Snackbar.LENGTH_SHORT).show();
        }

        return input1 && input2 && input3 && input4;
    }

    /**
     * Either a MediaStore entry (Android 10 and later) or the legacy file under coins/myjpg counts
     * as present.
     */
    private boolean photoExists(String fileName) {
        Uri uri = null;
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/coins/myjpg/" + fileName + ".jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uri = MediaStoreUri.getUriMediaStore(fileName, requireContext());
        }
        return uri != null || file.exists();
    }

    /**
     * Удаление монеты из лок.БД или черновика из Firebase
     */
    private void deleteCoin() {
        // Hides the keyboard before the fields are cleared.
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binding.getRoot().getWindowToken(), 0);

        // nomerID is read before the fields are cleared, because the local delete needs it.
        String nomerID = binding.nomerID.getText().toString();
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
        if (draftBoolean) {
            // The log is sent first, while coinsDetail still has the name; then both photos and
            // the database nodes are removed.
            String desc = "удалил монету " + coinsDetail.getName() + ". Каталог: " + catalog.getCatalog();
            sentDraftLog(desc, "[Общие черновики]");

            deleteFotoFromFirebase(binding.img.getText().toString());
            deleteFotoFromFirebase(binding.img.getText().toString() + "a");
            deleteCoinFromFirebase();
        } else {
            //Удаление данных из ЛБД
            coinsDetail.setNomerID(nomerID);
            coinsDetail.setYnall(mCatalogId);
            CoinsEditHelper.deleteCoin(coinsDetail, requireContext());
            // Notifies observers of the coins content URI so that lists reading it refresh.
            requireContext().getContentResolver().notifyChange(Uri.parse("content://com.belnolor.coins.provider/coins"), null);
        }

        Snackbar.make(binding.getRoot(), getString(R.string.removed), Snackbar.LENGTH_LONG).show();
        // The list opens 500 ms later, after the snackbar has shown; openListFromFragment does
        // nothing if the fragment has detached.
        mainHandler.postDelayed(() -> openListFromFragment(this), 500);
    }

    /**
     * Удаление данных черновика из Firebase
     */
    private void deleteCoinFromFirebase() {
        Log.d("deleteCoinFromFirebase", "cNomerViewmdOld = " + cNomerViewmdOld);

        // Only draft catalogs have these nodes. The coin node and its entry under
        // group/<id>/0/coin are both removed, keyed by the bind-time nomerID.
        if (mCatalogId.contains("draft")) {
            DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
            databaseReference.child("FireCoins").child(mCatalogId).child(cNomerViewmdOld).removeValue();
            databaseReference.child("FireCoins").child("group").child(mCatalogId).child("0").child("coin").child(cNomerViewmdOld).removeValue();
        }
    }

    /**
     * Удаление фото из FireStorage
     */
    private void deleteFotoFromFirebase(String iviewd) {
        StorageReference photoRef = FirebaseStorage.getInstance().getReference().child("userCatalog/" + iviewd + ".jpg");
        // Failures are only logged; success is not reported.
        photoRef.delete().addOnFailureListener(e -> Log.d(LOG_TAG, "delete " + iviewd + ": " + e));
    }

    /**
     * Перенос фото черновика из FireStorage в локальные фото монеты
     */
    private void downloadFotoFromFirebase(String iviewd, String old) {
        // The download reads the draft photo under the old name and writes the file under the new
        // name.
        StorageReference photoRef = FirebaseStorage.getInstance().getReference().child("userCatalog/" + old + ".jpg");

        File fileImage;
        // Android 10 and later write to the app's external files directory, older versions to the
        // legacy coins/myjpg folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            fileImage = new File(requireContext().getExternalFilesDir(null) + "/" + iviewd + ".jpg");
        } else {
            fileImage = new File(Environment.getExternalStorageDirectory().toString() + "/coins/myjpg/" + iviewd + ".jpg");
        }

        // Both listeners pass the fragment to static callbacks.
        photoRef.getFile(fileImage)
                .addOnSuccessListener(snapshot -> saveDownloadedImage(this, fileImage, iviewd, old, snapshot))
                .addOnFailureListener(e -> onTaskFailure(this, e));
    }

    /**
     * Сохранение скачанного фото черновика, затем удаление черновика из FireStorage и Firebase
     */
    public static void saveDownloadedImage(DetailEditFragment fragment, File fileImage, String iviewd, String old, FileDownloadTask.TaskSnapshot snapshot) {
        // decodeFile returns null for an unreadable file. The image is saved only with a bitmap
        // and an attached fragment, while the Firebase clean-up below runs in every case.
        Bitmap bl = BitmapFactory.decodeFile(String.valueOf(fileImage));
        if (bl != null && fragment.getContext() != null) {
            CoinsImageHelper.saveImage(bl, iviewd, fragment.mCatalogId, fragment.requireContext());
        }
        // удаляем данные с FireStorage и Firebase
        fragment.deleteFotoFromFirebase(old);
        fragment.deleteCoinFromFirebase();
    }

    public static void onTaskFailure(DetailEditFragment fragment, Exception e) {
        Log.e(LOG_TAG, "draft photo: " + e);
        // The failure is always logged; the snackbar needs a live view.
        if (fragment.binding != null) {
            Snackbar.make(fragment.binding.getRoot(), R.string.error, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Права на изменения: создатель каталога, редактор (FireCatalog/editor) или свой каталог
     */
    private void getAccessRights() {
        // The check answers asynchronously; nothing changes without access or once the view is
        // gone.
        new AccessRightsHelper(catalog).checkAccess(hasAccess -> {
            if (!hasAccess || binding == null) {
                return;
            }
            //Если юзер является создателем или редактором, то разрешаем обновление
            if (draftBoolean) {
                // Draft editors become admins. This sends the send button to the server and lets
                // saveCoin move the draft photos.
                admBoolean = true;
                binding.Button1.setEnabled(true);
                binding.Button2.setEnabled(true);
                binding.Button3.setEnabled(true);
            } else if (mCatalogId.contains("user") || mCatalogId.contains("mycatalog")) {
                binding.sentButton.setVisibility(View.GONE);
            } else {
                binding.sentButton.setText("Опубликовать");
            }
            // Mint controls are considered only after access is confirmed.
            showMindEdit();
        });
    }

    /**
     * Загрузка монеты из локальной БД
     */
    private void startModelFull() {
        // The observer is tied to the view lifecycle, so it is removed when the view is destroyed.
        coinData.observe(getViewLifecycleOwner(), new DetailEditObserver(this, 1));
        Context context = requireContext().getApplicationContext();
        // Copied into a local so the background task does not read the field.
        String nomerID = cNomerViewmd;
        executor.execute(() -> {
            CoinsDetail coin = CoinsHelper.getCoin(nomerID, context);
            // A missing coin becomes an empty CoinsDetail, so the observer never gets null.
            coinData.postValue(coin != null ? coin : new CoinsDetail());
        });
    }

    /**
     * Stores the loaded coin; a coin without a name is not bound, so the screen stays as it was.
     */
    public static void onModelLoaded(DetailEditFragment fragment, CoinsDetail coin) {
        // монета прочитана из локальной БД
        coin.setSource("sqlite");
        fragment.coinsDetail = coin;
        if (coin.getName() != null) {
            fragment.requireActivity().setTitle(coin.getName());
            // Binding comes before the hand-over, so the activity gets the coin after
            // setCoinsDetail has normalized it.
            fragment.bindCoinsDetailFull();
            fragment.handOverCoin();
        }
    }

    /** Монета экрана уходит в DetailActivityEdit, которая при выходе передаёт её в CoinsRepository. */
    private void handOverCoin() {
        // Only a DetailActivityEdit host receives the coin; other hosts are skipped.
        if (getActivity() instanceof DetailActivityEdit) {
            ((DetailActivityEdit) getActivity()).setCoinsDetail(coinsDetail);
        }
    }

    /**
     * Проверка на число монет, использующих те же фото
     */
    private void imageCheckCount(String vers) {
        // Counts the coins of this catalog that use the current image name; the id is used as
        // given, draft text included.
        int count;
        try (Cursor cursor = mDatabase.query("coins", new String[]{"img"}, "ynall= ? AND img = ?",
                new String[]{mCatalogId, binding.img.getText().toString()}, null, null, null)) {
            count = cursor.getCount();
        }

        // Zero or one user of the photo opens the change dialog at once; more users first raise
        // the choice between all coins and only this one.
        if (count <= 1) {
            imageSaveDialog(vers);
        } else {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogTheme);
            builder.setTitle("Данное фото используется у " + count + " монет. Сменить?");
            // Both buttons pass the side and a mode, 0 or 1, to the same listener class.
            builder.setPositiveButton("У всех", new DetailEditTextClickListener(this, vers, 0));
            builder.setNegativeButton("Только у этой", new DetailEditTextClickListener(this, vers, 1));
            builder.setNeutralButton(getString(R.string.cancel), DetailEditFragment::dismissImageCheckDialog);
            builder.setCancelable(true);
            builder.show();
        }
    }

    /**
     * Saves first, so the change dialog starts from stored data.
     */
    public static void saveAndShowImageDialog(DetailEditFragment fragment, String vers, DialogInterface dialog, int which) {
        fragment.saveCoin();
        fragment.imageSaveDialog(vers);
    }

    /**
     * Gives this coin its own image name built from nomer: "12-34" becomes "i1234r". The count is
     * then checked again under the new name.
     */
    public static void reloadImageCheck(DetailEditFragment fragment, String vers, DialogInterface dialog, int which) {
        String backlight = "i" + fragment.binding.nomer.getText().toString().replaceAll("-", "") + "r";
        fragment.binding.img.setText(backlight);
        fragment.imageCheckCount(vers);
    }

    public static void dismissImageCheckDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Смена фото: сначала сохраняются изменения монеты
     */
    private void imageSaveDialog(String select) {
        // Nothing opens on invalid input; the error markers from the check show why.
        if (checkRequiredInputs()) {
            // Stored because the dialog listener gets no side; showChangePhotoDialog reads it
            // back.
            pendingVers = select;
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogTheme);
            builder.setTitle(getString(R.string.Changing_picture) + " " + select + "?");
            builder.setMessage(R.string.save_change_photos);
            builder.setPositiveButton(R.string.yes, new DetailEditDialogClickListener(this, 4));
            builder.setNegativeButton(getString(R.string.cancel), DetailEditFragment::cancelSaveDialog);
            builder.setCancelable(true);
            builder.show();
        }
    }

    /**
     * Выбор источника нового фото: файл (камера, галерея), ссылка или поиск в интернете
     */
    public static void showChangePhotoDialog(DetailEditFragment fragment, DialogInterface dialog, int which) {
        // pendingVers holds the side chosen in imageSaveDialog.
        String select = fragment.pendingVers;
        fragment.saveCoin();
        // Changing the reverse in a catalog whose id has no "-" can also set the catalog cover.
        if (select.equals(fragment.getString(R.string.revers)) && !fragment.mCatalogId.contains("-")) {
            fragment.saveCoverCatalog();
        }
        // Item order matters: applyImageChoice maps position 0 to a file, 1 to a URL and any other
        // position to the search.
        ArrayList<String> items = new ArrayList<>(Arrays.asList(
                fragment.getString(R.string.select_file), "URL", "Поиск в интернете"));
        new MaterialAlertDialogBuilder(fragment.requireContext(), R.style.AlertDialogTheme)
                .setTitle(R.string.Changing_picture)
                .setItems(items.toArray(new String[0]), new DialogClickBinder(fragment, items, select, 0))
                .show();
    }

    public static void applyImageChoice(DetailEditFragment fragment, ArrayList items, String select, DialogInterface dialog, int id) {
        switch (id) {
            case 0 -> fragment.openImageEditorActivity(select);
            case 1 -> fragment.urlPhoto(select, "");
            default -> fragment.openImageSearch(select);
        }
    }

    public static void cancelSaveDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Открываем редактор фото (камера или галерея)
     */
    private void openImageEditorActivity(String select) {
        // The current coin goes into CoinsRepository before the editor starts; no cImg is passed
        // on this path.
        coinsRepository.replaceCurrentCoins(coinsDetail);
        openImageEditor(this, select, binding.img.getText().toString(), null, requireContext());
    }

    /**
     * Открываем редактор фото; cImg — уже скачанная картинка
     */
    public static void openImageEditor(DetailEditFragment fragment, String vers, String img, String cImg, Context context) {
        // Extras carry the name, opening number, image name, case, caller tag, catalog id and
        // side; cImg is added only when a downloaded image exists.
        Intent intent = new Intent(context, ImageEditorActivity.class);
        intent.putExtra("namecoin", fragment.name);
        intent.putExtra("nomcoin", fragment.cNomerViewmd);
        intent.putExtra("cNomerViewmd", img);
        intent.putExtra("CaseId", fragment.mCaseId);
        intent.putExtra("ActId", "DetailEdit");
        intent.putExtra("catalog", fragment.mCatalogId);
        intent.putExtra("vers", vers);
        if (cImg != null) {
            intent.putExtra("cImg", cImg);
        }
        fragment.startActivity(intent);
        fragment.requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Поиск фото монеты в интернете (ImageListFragment берёт монету и каталог из CoinsRepository)
     */
    private void openImageSearch(String select) {
        coinsRepository.replaceCurrentCoins(coinsDetail);
        coinsRepository.setCurrentCatalog(catalog);
        ImageListFragment dialog = new ImageListFragment();
        Bundle args = new Bundle();
        // Only the side is filled, in the sixth slot; all other slots are empty.
        args.putParcelable("key", new MyObject2("", "", "", "", "", select, "", "", "", ""));
        dialog.setArguments(args);
        // Shown through the parent fragment manager with the tag "imageSearch".
        dialog.show(getParentFragmentManager(), "imageSearch");
    }

    /**
     * Возврат в ListActivity
     */
    public static void openListFromFragment(DetailEditFragment fragment) {
        // Does nothing once the fragment has no activity, which covers the delayed call from
        // deleteCoin.
        if (fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), ListActivity.class);
        intent.putExtra("parent", "splesh");
        intent.putExtra("CaseId", "cat");
        // The catalog id is sent both as the series and as the catalog, with every nominal.
        intent.putExtra("nameseria", fragment.mCatalogId);
        intent.putExtra("namenominal", "all");
        intent.putExtra("catalog", fragment.mCatalogId);
        fragment.startActivity(intent);
    }

    /**
     * Сохранение данных редактирования в БД
     */
    private void saveCoin() {
        Log.d(LOG_TAG, "saveCoin nomerID " + binding.nomerID.getText());
        // An empty number means a new coin. The copy path generates a number and calls saveCoin
        // again.
        if (binding.nomerID.getText() == null || binding.nomerID.getText().toString().trim().isEmpty()) {
            saveCopyCoin();
            return;
        }

        // Nothing is written unless every check passes; the suggestions below refresh in either
        // case.
        boolean saved = checkRequiredInputs();
        if (saved) {
            setCoinsDetail();
            // Two helper writes for the same coin, in this order.
            CoinsEditHelper.saveCoin(coinsDetail, requireContext());
            CoinsEditHelper.saveCoinFull(coinsDetail, requireContext());
            handOverCoin();
            // The message depends on whether the save came from a copy; the flag is reset so the
            // next save shows the usual text.
            if (saveCopyBoolean) {
                Snackbar.make(binding.getRoot(), getString(R.string.copy_greated), Snackbar.LENGTH_LONG).show();
                saveCopyBoolean = false;
            } else {
                Snackbar.make(binding.getRoot(), getString(R.string.saved), Snackbar.LENGTH_LONG).show();
            }
            showPublishPrompt();
        }

        autoCompleteText();

        // When an admin saves a draft, both photos move from the old draft names to the current
        // image name, and the publish is logged.
        if (admBoolean && draftBoolean && saved) {
            downloadFotoFromFirebase(binding.img.getText().toString(), imgOld);
            downloadFotoFromFirebase(binding.img.getText().toString() + "a", imgOld + "a");

            String desc = "опубликовал монету " + coinsDetail.getName() + ". Каталог: " + catalog.getCatalog();
            sentDraftLog(desc, "[Общие черновики]");
        }
    }

    /**
     * Новые и изменённые монеты каталога предлагается опубликовать (не чаще раза в 20 часов после отказа)
     */
    private void showPublishPrompt() {
        // Shown only for new or edited coins, and only if the last dismissal was more than
        // 20*60*60*1000 = 72,000,000 ms (20 hours) ago. When nothing is stored, the default 0
        // passes.
        String modFlag = coinsDetail.getModFlag();
        long lastDismissed = sharedPreferences.getLong("publish_dismissed", 0);
        if (("new".equals(modFlag) || "edited".equals(modFlag))
                && System.currentTimeMillis() - lastDismissed > 20 * 60 * 60 * 1000) {
            binding.tvPublishMessage.setText(R.string.publish_message2);
            binding.btnPublish.setEnabled(true);
            binding.cardPublishPrompt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Создание новой монеты при копировании под другим номером
     */
    private void saveCopyCoin() {
        // Reads the views into coinsDetail first, so the numbering below works from the current
        // input.
        setCoinsDetail();
        saveCopyBoolean = true;
        // Own catalogs get a time-based number and save at once.
        if (mCatalogId.contains("mycatalog") || mCatalogId.contains("user")) {
            writeButtonAsynMy();
            saveCoin();
        } else {
            String catColse = catalog.getCatalog();

            // Catalog names containing any of these substrings use the current numbering type and
            // save at once.
            if (catColse.contains("ucoin") || catColse.contains("ные") || catColse.contains("Тройка")) {
                writeButtonAsyn();
                saveCoin();
            } else {
                if (!checkRequiredInputs()) {
                    return;
                }
                String data = binding.cDataView.getText().toString();
                // checkRequiredInputs above guarantees at least 4 characters, so this is the year:
                // "12.05.2023" gives "2023".
                String yn0 = data.substring(data.length() - 4);

                int count;
                // A coin with the same year, catalog (without the draft text) and group blocks the
                // copy.
                try (Cursor cursorClose = mDatabase.query("coins", null, "god = ? AND ynall = ? AND dopinfo6 = ?",
                        new String[]{yn0, mCatalogId.replaceAll("draft", ""), binding.grup3.getText().toString()}, null, null, null)) {
                    count = cursorClose.getCount();
                }
                if (count != 0) {
                    Snackbar.make(binding.getRoot(), "Монета " + yn0 + " уже существуют. Сначала измените Год в описании",
                            Snackbar.LENGTH_LONG).show();
                } else if (draftBoolean) {
                    // Draft catalogs skip the photo question and always take a new image name.
                    writeButtonAsynReg("да");
                } else {
                    MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogTheme);
                    alertBuilder.setTitle(R.string.Changing_picture);
                    // The two static saveCopyCoin variants below do the "да" and "нет" writes.
                    alertBuilder.setPositiveButton(R.string.Changing, new DetailEditDialogClickListener(this, 5));
                    alertBuilder.setNegativeButton(R.string.notChanging, new DetailEditDialogClickListener(this, 6));
                    alertBuilder.setNeutralButton(R.string.cancel, DetailEditFragment::dismissCopyDialog);
                    alertBuilder.setCancelable(true);
                    alertBuilder.show();
                }
            }
        }
    }

    /**
     * Runs writeButtonAsynReg with "да"; because saveCopyBoolean is set, that call ends with a
     * save.
     */
    public static void saveCopyCoin(DetailEditFragment fragment, DialogInterface dialog, int which) {
        fragment.writeButtonAsynReg("да");
    }

    /**
     * "нет" keeps the image name shown in the view, so the copy keeps the old photos.
     */
    public static void saveCopyCoinNoPhoto(DetailEditFragment fragment, DialogInterface dialog, int which) {
        fragment.writeButtonAsynReg("нет");
    }

    public static void dismissCopyDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Картинка каталога — реверс первой монеты с фото
     */
    private void saveCoverCatalog() {
        // The cover is replaced only while the catalog image still equals i00000000r, so only the
        // first such change sets it; the update date changes with it.
        if (catalog.getImg().equals("i00000000r")) {
            catalog.setImg(coinsDetail.getImg());
            catalog.setUpdateDate("" + new Date().getTime());
            CoinsEditHelper.insertOrUpdateOneCatalog(catalog, requireContext());
        }
    }

    /**
     * Отправка сообщения в чат и уведомления редакторам
     */
    private void sentDraftLog(String deskText, String catText) {
        // Chat goes to a per-coin channel (uid plus opening number) and to the catalog channel;
        // for draft catalogs the uid part is empty.
        String uId = sharedPreferences.getString("mUid", "0");
        String coinImg = cNomerViewmd;
        if (mCatalogId.contains("draft")) {
            uId = "";
        }

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // getCurrentUser is used without a null check, so this needs a signed-in user.
        String name1 = user.getDisplayName();
        String mPhotoUrl = sharedPreferences.getString("mPhotoUrl", "0");

        //Запись в чат
        ChatMessage chatMessage1 = new ChatMessage(catText + ": " + name1 + " " + deskText, name1, uId, mPhotoUrl, "0", null);

        DatabaseReference idCathalogRef = FirebaseDatabase.getInstance().getReference();
        // push() adds a new child each time, so repeated logs never overwrite each other.
        idCathalogRef.child("messages").child("channel" + uId + coinImg).push().setValue(chatMessage1);
        idCathalogRef.child("messages").child("channel" + mCatalogId).push().setValue(chatMessage1);

        //Оповещение в сообщении
        SentNotification.sendNotificationToEditor(catText + ": " + name1 + " " + deskText
                + "\n Справка: http://help.numismatics.example/#edit", catalog);
    }

    /**
     * Отправка монеты на проверку (черновик на сервере)
     */
    private void sentToDraft() {
        // "0" is the default when no uid is stored, and it blocks sending.
        String uid = sharedPreferences.getString("mUid", "0");
        if (!uid.equals("0")) {
            // The draft checks run only if the basic ones pass.
            if (checkRequiredInputs() && checkRequiredInputsDraft()) {
                // The draft copy is marked by putting "draft" in front of ynall.
                coinsDetail.setYnall("draft" + mCatalogId);

                List<CoinsDetail> coinsDetailList = new ArrayList<>();
                coinsDetailList.add(coinsDetail);
                UploadServerHelper.sentToDraft(coinsDetailList, mCatalogId, requireContext());

                uploadFoto(FotoUploadManager.TYPE_REVERS, coinsDetail);
                uploadFoto(FotoUploadManager.TYPE_AVERS, coinsDetail);

                Snackbar.make(binding.getRoot(), R.string.draft_sent_summary, Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(binding.getRoot(), "Описание Аверса, Реверса и Фото обязательны", Snackbar.LENGTH_LONG).show();
            }
        } else {
            Snackbar.make(binding.getRoot(), getString(R.string.need_login), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Значения монеты из полей
     */
    private void setCoinsDetail() {
        // Examples: "План 2025" gives god "План 2025" and data "2025"; "12.05.2023" gives god
        // "2023" and keeps the date; a value shorter than 4 characters is used whole.
        String yn0 = binding.cDataView.getText().toString();
        // год — последние 4 символа даты
        String god = yn0.length() < 4 ? yn0 : yn0.substring(yn0.length() - 4);

        if (yn0.contains("План")) {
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
        // Stored without "draft", so local rows always carry the plain catalog id.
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

        // History is kept only when it contains "http"; otherwise it is stored as "0".
        if (binding.cDopViewHistory.getText().toString().contains("http")) {
            coinsDetail.setDopinfo(binding.cDopViewHistory.getText().toString());
        } else {
            coinsDetail.setDopinfo("0");
        }

        coinsDetail.setDopinfo1(binding.cDopView1.getText().toString());
        coinsDetail.setDopinfo2(binding.cDopView2.getText().toString());
        coinsDetail.setDopinfo3(binding.cMDView.getText().toString());
        coinsDetail.setMd(binding.md.getText().toString());
        coinsDetail.setDopinfo4(binding.cDopView4.getText().toString());
        coinsDetail.setPrice(binding.cPartPrice1.getText().toString());
        // uptime is the current time plus 21,600,000 ms, six hours.
        coinsDetail.setUptime(new Date().getTime() + 21600000);
    }

    /**
     * Блок редактирования номера, картинки и серии
     */
    private void showAdmCard() {
        // Shows number, image and series editing, and hides the icon that opens it.
        binding.cardViewAdm.setVisibility(View.VISIBLE);
        binding.edit.setVisibility(View.GONE);
    }

    /**
     * Блок монетного двора для каталогов, делящихся на монетные дворы
     */
    private void showMindEdit() {
        // Only these catalog ids show the mint controls; any other id leaves them unchanged.
        switch (mCatalogId) {
            case "8-2", "19-1", "19-2", "17-1", "17-2", "15-5", "30-2", "30-3", "30-5", "30-7", "30-9", "30-10",
                 "29-3", "29-4", "t1", "6", "9", "8", "5", "test" -> showMindEdit2();
            default -> {
            }
        }
    }

    private void showMindEdit2() {
        // mint is nomerID with nomer removed: nomer "125" and nomerID "125m" give "m". An empty
        // nomer keeps the previous mint.
        String nomerDet = binding.nomer.getText().toString();
        String nomerIDDet = binding.nomerID.getText().toString();

        if (!nomerDet.equals("")) {
            mint = nomerIDDet.replace(nomerDet, "");
        }
        // Records in preferences that this catalog uses mints.
        sharedPreferences.edit().putBoolean("md" + mCatalogId, true).apply();

        binding.tableMint.setVisibility(View.VISIBLE);
        binding.mintButton.setVisibility(View.VISIBLE);
        binding.mintTextView.setVisibility(View.VISIBLE);
        binding.mintTextView.setText(getString(R.string.mintTextView1) + "\n\nТекущий Вариант: " + mint);
    }

    /**
     * Загрузка фотографии монеты на сервер
     */
    private void uploadFoto(String type, CoinsDetail coins) {
        // The root is captured up front; the callbacks use it and its context instead of binding.
        FotoUploadManager fotoUploadManager = new FotoUploadManager(new FileUploader());
        View root = binding.getRoot();
        fotoUploadManager.uploadFile(CursorToCoins.toFireCoins(coins), type, requireContext(), new FotoUploadManager.UploadCallback() {
            @Override
            public void onUploadSuccess() {
                Snackbar.make(root, root.getContext().getString(R.string.photo) + " " + type + " " + root.getContext().getString(R.string.posted), Snackbar.LENGTH_SHORT).show();
            }

            @Override
            public void onUploadFailure(String errorMessage) {
                Snackbar.make(root, root.getContext().getString(R.string.photo) + " " + type + " " + root.getContext().getString(R.string.not_uploaded), Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Окно для вставки url ссылки на фото
     */
    private void urlPhoto(String vers, String url) {
        MaterialAlertDialogBuilder ad1 = new MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogTheme);
        ad1.setTitle("Введите url картинки");

        // The input field is built in code and prefilled only when a non-empty url is given.
        final EditText uri = new EditText(requireContext());
        uri.setHint("https://...");
        if (url != null && !url.equals("")) {
            uri.setText(url);
        }
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp.leftMargin = 10;
        uri.setLayoutParams(lp);
        ad1.setView(uri);

        // OK goes through DialogClickBinder with mode 1, the field and the side.
        ad1.setPositiveButton("OK", new DialogClickBinder(this, uri, vers, 1));
        ad1.setNegativeButton(getString(R.string.cancel), DetailEditFragment::noOpUrlPhotoDialog);
        ad1.show();
    }

    public static void confirmUrlPhoto(DetailEditFragment fragment, EditText uri, String vers, DialogInterface dialog, int id) {
        Context context = fragment.requireContext();
        // Only text containing "https" is accepted; the image name is read now, on the main
        // thread, for the background task.
        if (uri.getText().toString().contains("https")) {
            // картинка скачивается в фоне, затем открывается редактор фото
            fragment.executor.execute(new DetailEditRunnable(fragment, uri, vers, context.getApplicationContext(),
                    fragment.binding.img.getText().toString()));
        } else {
            Toast.makeText(context, "Неверный url", Toast.LENGTH_SHORT).show();
        }
    }

    public static void noOpUrlPhotoDialog(DialogInterface dialog, int which) {
    }

    /**
     * Скачивание картинки по ссылке в кэш (фоновый поток)
     */
    public static void downloadUrlPhoto(DetailEditFragment fragment, EditText uri, String vers, Context context, String img) {
        // Runs on the executor thread. The file is cached under the image name, not the url, and
        // its file URI goes to the main thread.
        CoinsImageHelper.downloadImage(uri.getText().toString(), img, true, context);
        String coinImageUri = "" + Uri.fromFile(new File(context.getCacheDir(), img));
        Log.d(LOG_TAG, "result " + coinImageUri);
        // A second DetailEditRunnable, built with side, name, URI and context, runs on the main
        // thread.
        fragment.mainHandler.post(new DetailEditRunnable(fragment, vers, img, coinImageUri, context));
    }

    /**
     * Обновление номера монеты под текущим типом нумерации
     */
    private void writeButtonAsyn() {
        // nomer comes from the helper and nomerID adds the current mint: "125" with mint "m" gives
        // "125m".
        String nomerID = CoinsEditHelper.getNomerID(coinsDetail, requireContext());
        coinsDetail.setNomer(nomerID);
        coinsDetail.setNomerID(nomerID + mint);
        String cointsID = CoinsEditHelper.getCointsID(coinsDetail, requireContext());
        coinsDetail.setCointsID(cointsID);
        String img = CoinsEditHelper.getImg(coinsDetail);
        coinsDetail.setImg(img);
        // A renumbered coin counts as new.
        coinsDetail.setModFlag("new");
        binding.cointsID.setText(coinsDetail.getCointsID());
        binding.nomerID.setText(coinsDetail.getNomerID());
        binding.nomer.setText(coinsDetail.getNomer());
        binding.img.setText(coinsDetail.getImg());

        // For a plan date only the views get cointsID "1" and image i00000000r; coinsDetail keeps
        // the computed values until setCoinsDetail reads the views.
        if (binding.cDataView.getText().toString().contains("План")) {
            binding.cointsID.setText("1");
            binding.img.setText("i00000000r");
        }
        // The helper reports failure as a number containing "Ошибка". The copy flag is cleared and
        // the admin card opens for manual editing.
        if (coinsDetail.getNomerID().contains("Ошибка")) {
            saveCopyBoolean = false;
            Snackbar.make(binding.getRoot(), coinsDetail.getNomerID(), Snackbar.LENGTH_LONG).show();
            showAdmCard();
        }
    }

    /**
     * Обновление монет из плана выпуска
     */
    private void writeButtonAsynFromPlan() {
        // Restores cointsID from the coin, and the image only while the view still shows
        // i00000000r.
        binding.cointsID.setText(coinsDetail.getCointsID());
        if (binding.img.getText().toString().equals("i00000000r")) {
            binding.img.setText(coinsDetail.getImg());
        }
    }

    /**
     * Номер монеты своего каталога: по времени создания, порядок — по дате выпуска
     */
    private void writeButtonAsynMy() {
        // Number, nomerID and image name all come from the current time in ms; nomerID and image
        // also get the mint.
        String yearDet = "" + new Date().getTime();
        coinsDetail.setNomer("mycoins" + yearDet);
        coinsDetail.setNomerID("mycoins" + yearDet + mint);
        coinsDetail.setImg("mycoins" + yearDet + mint);

        // "user" catalogs mark the coin as new; mycatalog does not.
        if (!mCatalogId.contains("mycatalog")) {
            coinsDetail.setModFlag("new");
        }

        if (mCatalogId.contains("mycatalog") || mCatalogId.contains("user")) {
            String yn0 = coinsDetail.getData();
            // A bare year becomes the first of January: "2020" gives "01.01.2020".
            if (yn0.length() == 4) {
                yn0 = "01.01." + yn0;
            }

            String timeId = cNomerViewmd;
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
                Date date = formatter.parse(yn0);
                // The time is negated, so later dates give smaller ids; if parsing fails, the
                // opening number is kept.
                timeId = "" + date.getTime() * -1;
            } catch (Exception e) {
                Log.d(LOG_TAG, "timeID " + timeId);
            }
            coinsDetail.setCointsID(timeId);
        } else {
            String cointsID = CoinsEditHelper.getCointsID(coinsDetail, requireContext());
            coinsDetail.setCointsID(cointsID);
        }

        binding.cointsID.setText(coinsDetail.getCointsID());
        binding.nomerID.setText(coinsDetail.getNomerID());
        binding.nomer.setText(coinsDetail.getNomer());
        binding.img.setText(coinsDetail.getImg());
    }

    /**
     * Номер монеты по году чеканки (новый метод нумерации); "да" — новая картинка под новым номером
     */
    private void writeButtonAsynReg(String button) {
        String yn0 = binding.cDataView.getText().toString();
        // The year is the last 4 characters of the date.
        String yearDet = yn0.substring(yn0.length() - 4);
        coinsDetail.setGod(yearDet);
        String nomerID = CoinsEditHelper.getNomerIDRegular(coinsDetail, requireContext());
        coinsDetail.setNomer(nomerID);
        coinsDetail.setNomerID(nomerID + mint);
        String cointsID = CoinsEditHelper.getCointsID(coinsDetail, requireContext());
        coinsDetail.setCointsID(cointsID);

        //Перенос фото картинки
        String img = CoinsEditHelper.getImg(coinsDetail);
        coinsDetail.setImg(img);

        coinsDetail.setModFlag("new");
        binding.cointsID.setText(coinsDetail.getCointsID());
        binding.nomerID.setText(coinsDetail.getNomerID());
        binding.nomer.setText(coinsDetail.getNomer());

        // With "нет" the image view keeps its old name, and since setCoinsDetail reads the view, a
        // later save keeps the old photos.
        if (button.equals("да")) {
            binding.img.setText(coinsDetail.getImg());
        }

        if (binding.cDataView.getText().toString().contains("План")) {
            binding.cointsID.setText("1");
            binding.img.setText("i00000000r");
        }

        if (coinsDetail.getNomerID().contains("Ошибка")) {
            saveCopyBoolean = false;
            Snackbar.make(binding.getRoot(), coinsDetail.getNomerID(), Snackbar.LENGTH_LONG).show();
            showAdmCard();
        }

        // On the copy path this ends with a save; otherwise saving is left to the user.
        if (saveCopyBoolean) {
            saveCoin();
        }
    }

    /**
     * Публикация изменений каталога: на сервер при правах на каталог, иначе черновиком
     */
    private void publishChanges() {
        // The button stays disabled and the message reads loading until an observer updates it.
        binding.btnPublish.setEnabled(false);
        binding.tvPublishMessage.setText(R.string.loading);
        Application application = requireActivity().getApplication();
        String id = mCatalogId.replaceAll("draft", "");
        new AccessRightsHelper(catalog).checkAccess(hasAccess -> {
            if (binding == null) {
                return;
            }
            // With rights the catalog uploads directly; without them it uploads under "draft" plus
            // the id, so "19-1" becomes "draft19-1".
            String catalogId = hasAccess ? id : "draft" + id;
            // The view model is keyed by catalogId, so direct and draft uploads get separate
            // instances.
            UploadToServerModel model = new ViewModelProvider(this,
                    UploadToServerModel.Companion.modelFactoryUploadToServer(application, catalogId))
                    .get(catalogId, UploadToServerModel.class);
            // Observer mode 2 handles a direct upload and mode 0 a draft upload.
            model.getData().observe(getViewLifecycleOwner(), new DetailEditObserver(this, hasAccess ? 2 : 0));
            if (hasAccess) {
                model.uploadCatalog();
            } else {
                model.uploadDraft();
            }
        });
    }

    public static void handleDraftResult(DetailEditFragment fragment, String[] result) {
        // result[0] is the status text; any text containing "Готово" hides the prompt.
        fragment.binding.tvPublishMessage.setText(result[0]);
        if (result[0].contains("Готово")) {
            fragment.binding.cardPublishPrompt.setVisibility(View.GONE);
            Snackbar.make(fragment.binding.getRoot(), R.string.draft_sent_summary, Snackbar.LENGTH_LONG).show();
        }
    }

    public static void handleUploadResult(DetailEditFragment fragment, String[] result) {
        // Same status handling as for drafts, but with the done message.
        fragment.binding.tvPublishMessage.setText(result[0]);
        if (result[0].contains("Готово")) {
            fragment.binding.cardPublishPrompt.setVisibility(View.GONE);
            Snackbar.make(fragment.binding.getRoot(), R.string.done, Snackbar.LENGTH_LONG).show();
        }
    }

    // КНОПКИ ..............................................................

    /**
     * Кнопка Обновить (нумерация под текущим типом)
     */
    public static void handleWriteClick(DetailEditFragment fragment, View view) {
        // Only the nominal is required before renumbering.
        if (fragment.binding.cNominalView.getText().toString().isEmpty()) {
            fragment.binding.tableRow1.setError(fragment.getString(R.string.required));
        } else {
            fragment.binding.tableRow1.setError(null);
            fragment.writeButtonAsyn();
        }
    }

    /**
     * Кнопка Выпуск (монета из плана выпуска)
     */
    public static void handleWriteFromPlanClick(DetailEditFragment fragment, View view) {
        if (fragment.binding.cNominalView.getText().toString().isEmpty()) {
            fragment.binding.tableRow1.setError(fragment.getString(R.string.required));
        } else {
            fragment.binding.tableRow1.setError(null);
            fragment.writeButtonAsynFromPlan();
        }
    }

    /**
     * Кнопка Обновить по году чеканки
     */
    public static void handleWriteRegClick(DetailEditFragment fragment, View view) {
        // Full validation is needed here, because writeButtonAsynReg takes the year from the date.
        if (fragment.binding.cNominalView.getText().toString().isEmpty()) {
            fragment.binding.tableRow1.setError(fragment.getString(R.string.required));
        } else if (fragment.checkRequiredInputs()) {
            fragment.binding.tableRow1.setError(null);
            MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(fragment.requireContext(), R.style.AlertDialogTheme);
            alert.setTitle(R.string.Changing_picture);
            // generateRegNomer and generateRegNomerNoPhoto below do the two writes.
            alert.setPositiveButton(R.string.Changing, new DetailEditDialogClickListener(fragment, 2));
            alert.setNegativeButton(R.string.notChanging, new DetailEditDialogClickListener(fragment, 3));
            alert.setCancelable(true);
            alert.show();
        }
    }

    /**
     * "да" also moves the image view to the new name.
     */
    public static void generateRegNomer(DetailEditFragment fragment, DialogInterface dialog, int which) {
        fragment.writeButtonAsynReg("да");
    }

    public static void generateRegNomerNoPhoto(DetailEditFragment fragment, DialogInterface dialog, int which) {
        fragment.writeButtonAsynReg("нет");
    }

    /**
     * Кнопка Сохранить; монета с таким номером уже есть — подтверждение перезаписи
     */
    public static void handleSaveClick(DetailEditFragment fragment, View view) {
        // Looks for a row with the same nomerID in the catalog without the draft text. Re-saving
        // an existing coin finds its own row, so the overwrite prompt appears then as well.
        if (fragment.checkRequiredInputs()) {
            int count;
            try (Cursor cursor = fragment.mDatabase.query("coins", new String[]{"nomer", "nomerID"}, "ynall= ? AND nomerID = ?",
                    new String[]{fragment.mCatalogId.replaceAll("draft", ""), fragment.binding.nomerID.getText().toString()}, null, null, null)) {
                count = cursor.getCount();
            }

            if (count == 0) {
                fragment.saveCoin();
            } else {
                MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(fragment.requireContext(), R.style.AlertDialogTheme);
                alert.setTitle(R.string.Overwrite_q);
                alert.setPositiveButton(R.string.yes, new DetailEditDialogClickListener(fragment, 1));
                alert.setNegativeButton(R.string.cancel, DetailEditFragment::cancelSaveDialog);
                alert.setCancelable(true);
                alert.show();
            }
        }
    }

    public static void saveCoinFromDialog(DetailEditFragment fragment, DialogInterface dialog, int which) {
        fragment.saveCoin();
    }

    /**
     * Кнопка Сохранить копию
     */
    public static void handleCopyClick(DetailEditFragment fragment, View view) {
        // A copy needs valid fields; some paths inside saveCopyCoin check again.
        if (fragment.checkRequiredInputs()) {
            fragment.saveCopyCoin();
        }
    }

    /**
     * Кнопка Отправить: на сервер (администратор) или на проверку черновиком
     */
    public static void handleSentClick(DetailEditFragment fragment, View view) {
        // Saves locally first, so sending works from the stored, normalized coin.
        if (!fragment.checkRequiredInputs()) {
            return;
        }
        fragment.saveCoin();
        // Admins send to the server; others send a draft for checking.
        if (fragment.admBoolean) {
            fragment.addCoinsToServer();
        } else {
            fragment.sentToDraft();
        }
    }

    /**
     * Кнопка Удалить
     */
    public static void handleDeleteClick(DetailEditFragment fragment, View view) {
        // Deletion happens only after confirmation, through listener mode 0.
        MaterialAlertDialogBuilder alertBuild = new MaterialAlertDialogBuilder(fragment.requireContext(), R.style.AlertDialogTheme);
        alertBuild.setTitle(R.string.delete_coin_q);
        alertBuild.setPositiveButton(R.string.yes, new DetailEditDialogClickListener(fragment, 0));
        alertBuild.setNegativeButton(R.string.cancel, DetailEditFragment::dismissDeleteDialog);
        alertBuild.setCancelable(true);
        alertBuild.show();
    }

    public static void deleteCoinFromDialog(DetailEditFragment fragment, DialogInterface dialog, int which) {
        fragment.deleteCoin();
    }

    public static void dismissDeleteDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Картинка Реверс
     */
    public static void handleReversClick(DetailEditFragment fragment, View view) {
        // The side passed is the localized reverse label, which later also decides the cover
        // update.
        fragment.imageCheckCount(fragment.getString(R.string.revers));
    }

    /**
     * Картинка Аверс
     */
    public static void handleAversClick(DetailEditFragment fragment, View view) {
        fragment.imageCheckCount(fragment.getString(R.string.avers));
    }

    /**
     * Кнопка Поменять аверс и реверс местами
     */
    public static void handleSwapImagesClick(DetailEditFragment fragment, View view) {
        String img = fragment.binding.img.getText().toString();
        // Swaps the two files named by the image name and the name plus "a". On success the coin's
        // date is updated and images reload; otherwise an error shows.
        if (ImageLoader.swapImagesQ(img, img + "a", fragment.requireContext())) {
            CoinsEditHelper.updateDateCoin(fragment.binding.nomerID.getText().toString(), fragment.requireContext());
            fragment.loadImages();
        } else {
            Snackbar.make(fragment.binding.getRoot(), R.string.error, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Кнопка Не сейчас в предложении опубликовать
     */
    public static void handleDismissClick(DetailEditFragment fragment, View view) {
        fragment.binding.cardPublishPrompt.setVisibility(View.GONE);
        // The stored time hides the prompt for the next 20 hours (see showPublishPrompt).
        fragment.sharedPreferences.edit().putLong("publish_dismissed", System.currentTimeMillis()).apply();
        Toast.makeText(fragment.requireContext(), R.string.PublishMessage6, Toast.LENGTH_LONG).show();
    }

    /**
     * Кнопка Монетный двор: выбор варианта из номеров монет каталога
     */
    public static void handleMintClick(DetailEditFragment fragment, View view) {
        // The HashSet removes duplicate suffixes, and the order of the items is not fixed. "125m"
        // minus "125" gives "m".
        HashSet<String> nominals = new HashSet<>();
        // Queries with the catalog id as given, draft text included.
        try (Cursor cursor = fragment.mDatabase.query("coins", new String[]{"nomer", "nomerID"}, "ynall= ?",
                new String[]{fragment.mCatalogId}, null, null, null)) {
            while (cursor.moveToNext()) {
                String nomerDet2 = cursor.getString(cursor.getColumnIndexOrThrow("nomerID"));
                String nomer = cursor.getString(cursor.getColumnIndexOrThrow("nomer"));
                nominals.add(nomerDet2.replace(nomer, ""));
            }
        }
        String[] items = nominals.toArray(new String[0]);

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.requireContext(), R.style.AlertDialogTheme);
        builder.setTitle(R.string.mintTextView1);
        // DialogClickListener gets mode 1 and the items.
        builder.setItems(items, new DialogClickListener(1, fragment, items));
        builder.setNegativeButton(R.string.cancel, DetailEditFragment::dismissMintDialog);
        builder.show();
    }

    public static void selectMintFromDialog(DetailEditFragment fragment, String[] items, DialogInterface dialog, int item) {
        // Изменение метки монетного двора в номере
        String nomerIDDet = fragment.binding.nomerID.getText().toString();
        // With a number present, the old mint is replaced, or the choice is appended when mint is
        // empty: "125m" with mint "m" and choice "s" gives "125s". replace changes every
        // occurrence of the old mint text.
        if (!nomerIDDet.equals("")) {
            fragment.binding.nomerID.setText(fragment.mint.isEmpty() ? nomerIDDet + items[item]
                    : nomerIDDet.replace(fragment.mint, items[item]));
        }
        // Any mint change marks the coin as new.
        fragment.coinsDetail.setModFlag("new");
        fragment.mint = items[item];
        // For the listed catalogs, showMindEdit recomputes mint from the number views and redraws
        // the text.
        fragment.showMindEdit();
    }

    public static void dismissMintDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Кнопка Опубликовать в предложении опубликовать
     */
    public static void handlePublishClick(DetailEditFragment fragment, View view) {
        fragment.publishChanges();
    }

    /**
     * Кнопка Значок редактирования (номер, картинка, серия)
     */
    public static void handleEditClick(DetailEditFragment fragment, View view) {
        fragment.showAdmCard();
    }

    /** Функция Integer -> null (CoinsFieldMapper, вид 1). */
    public static Object returnNullFromInteger(Integer value) {
        // Ignores its argument and returns null for every input.
        return null;
    }
}
