package com.belnolor.coins.features.coins.coinDetail;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.belnolor.coins.databaseUpdate.CoinsEditHelper;
import com.belnolor.coins.databaseUpdate.CoinsImageHelper;
import com.belnolor.coins.features.chat.data.ChatMessageExchange;
import com.belnolor.coins.features.coins.MainActivity;
import com.belnolor.coins.features.coins.coinEdit.ImageEditorActivity;
import com.belnolor.coins.features.coins.coinEdit.ImageListFragment;
import com.belnolor.coins.utils.DialogViewHelper;
import com.belnolor.coins.utils.MediaStoreUri;
import com.belnolor.coins.utils.MyObject2;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.f_2;

import cf.o_2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import lg.c_2;
import lg.e_2;
import lg.g_2;
import lg.r_2;

import mo.d_2;
import mo.k_2;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.ThreadMode;

import qg.i;

import s6.a_2;

import t6.d0_2;

import tf.v_2;

import uf.h_2;

import xd.b_2;

import yg.m_2;
import yg.q_2;
import yg.t_2;

public class ImageFragment extends Hilt_ImageFragment {

    CoinsRepository coinsRepository;

    private Catalog catalog;
    private String nomerId;
    private String mCatalogId;
    private String cImg, imgrevcur;
    private String vers, cUpdate;
    private final String LOG_TAG = "myLogs";
    private CoinsDetail coinDetail;
    private e_2 mDatabaseReference;
    private SharedPreferences sharedPref;
    private ActivityImageBinding binding;

    private void deleteFile(String deleteFotoUrl) {
        f_2.c().e().a(deleteFotoUrl).c().addOnSuccessListener(aVoid -> {
                    Log.d(LOG_TAG, "Удалено" + deleteFotoUrl);
                    CoinsEditHelper.updateDateCoin(nomerId, requireContext());
                    mDatabaseReference.A("FireCoins").A("files").A(deleteFotoUrl.replace(".", " ")).A("vote").A(sharedPref.getString(
                            "mUid", "0")).F(-100);
                    mDatabaseReference.A("FireCoins").A("files").A(deleteFotoUrl.replace(".", " ")).A("timeMessage")
                            .F("" + System.currentTimeMillis());
                    if (getActivity() != null) {
                        Toast.makeText(requireActivity(), "Фаил Удален", Toast.LENGTH_SHORT).show();
                        setFoto();
                    }
                })
                .addOnFailureListener(exception -> {
                    Log.d(LOG_TAG, " " + exception.getMessage());
                });
    }

    private void deleteFoto() {
        String vStr = "";

        if (vers.equals(getString(R.string.avers))) {
            vStr = "a";
        }
        Boolean isNull = false;
        File file = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri uriMediaStore = MediaStoreUri.getUriMediaStore(nomerId + vStr, requireActivity()
                    .getApplicationContext());
            ContentResolver resolver = this.requireActivity().getApplicationContext().getContentResolver();
            try {
                resolver.delete(uriMediaStore, null, null);
            } catch (SecurityException securityException) {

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
                isNull = true;
            }
        }
        file = new File("" + Environment.getExternalStorageDirectory().toString() + "/coins/myjpg/"
                + nomerId + vStr + ".jpg");
        file.delete();
        if (!isNull) {
            CoinsEditHelper.updateDateCoin(nomerId, requireContext());
            setFoto();
        }
    }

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

    private void sentAutorName(String deleteFotoUrl) {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        String name = "user";

        v_2 firebaseUser = mAuth.f;

        if (firebaseUser != null) {
            name = ((h_2) firebaseUser).c.d;
        }
        ChatMessageExchange mExchange = new ChatMessageExchange("", "", "",
                "", name, sharedPref.getString("mUid", "0"), deleteFotoUrl, "", mCatalogId, 0, System.currentTimeMillis());
        mDatabaseReference.A("FireCoins").A("files").A(deleteFotoUrl.replace(".", " ")).F(mExchange);

    }

    private void setFoto() {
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
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                fileuri = MediaStoreUri.getUriMediaStore(nomerId, requireActivity().getApplicationContext());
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

        binding.fotoButton.setOnClickListener(this::showMenu);
    }

    private void setMeta() {
        String userCatalog = "userCatalog/";
        String avers = "avers/";
        String revers = "revers/";
        String pathFile;

        if ((mCatalogId.contains("mycatalog") || mCatalogId.contains("user"))) {
            pathFile = userCatalog + imgrevcur + " jpg";
        } else {
            if (vers.equals(getString(R.string.avers))) {
                pathFile = avers + imgrevcur + "a jpg";
            } else {
                pathFile = revers + imgrevcur + " jpg";
            }
        }
        mDatabaseReference.A("FireCoins").A("files").A(pathFile)
                .i(new r_2() {
                    @Override
                    public void onDataChange(lg.b_2 snapshot) {
                        if (binding == null)
                            return;
                        if (snapshot == null) {
                            binding.textView7.setText("");
                            binding.errorButton.setVisibility(View.GONE);
                            return;
                        }
                        ChatMessageExchange chatMessage = snapshot.e(ChatMessageExchange.class);

                        if ((chatMessage != null) && (chatMessage.getTimeMessage() != 0) && (!cUpdate.equals(
                                chatMessage.getTimeMessage() + ""))) {
                            CoinsEditHelper.updateDateCoin(nomerId, requireContext());
                            setFoto();
                        }

                        if ((chatMessage != null) && (chatMessage.getTimeOnline() > -100)) {
                            String mUid = sharedPref.getString("mUid", "0");
                            binding.textView7.setText("Загрузил: " + chatMessage.getName());

                            if (chatMessage.getName() != null) {

                                // sum of all votes stored under "vote"
                                t_2 q = snapshot.a.b.u(new i("vote"));
                                o_2 s = new lg.b_2(snapshot.b.A("vote"), m_2.c(q)).b();
                                float sumVotes = 0;

                                Iterator iterator = (Iterator) s.c;
                                while (iterator.hasNext()) {
                                    q_2 c = (q_2) iterator.next();
                                    ((lg.b_2) s.d).b.A(c.a.b);
                                    sumVotes = sumVotes + Float.parseFloat("" + m_2.c(c.b).b.getValue());
                                }
                                mDatabaseReference.A("FireCoins").A("files").A(pathFile).A("timeOnline").F(sumVotes);
                            }

                            Log.d(LOG_TAG, "UploadImageTransaction " + chatMessage.getTimeOnline());

                            if (chatMessage.getTimeOnline() < -3) {
                                deleteFile(chatMessage.getPhotoUrl());
                                if (chatMessage.getPhotoUrl().contains("revers")) {
                                    deleteFile(chatMessage.getPhotoUrl().replace("revers", "min"));
                                }
                            } else if (chatMessage.getTimeOnline() < 90) {
                                binding.errorButton.setVisibility(View.VISIBLE);
                            }

                            binding.errorButton.setOnClickListener(v2 -> {

                                boolean author = false;

                                if (catalog.getAuthorName().contains(mUid)) {
                                    author = true;
                                }

                                if (mCatalogId.contains("mycatalog")) {
                                    author = true;
                                }

                                ArrayList<String> mSpin = new ArrayList<>();
                                mSpin.add("На фото нет монеты");
                                mSpin.add("Неверная монета");
                                if ((sharedPref.getBoolean("ADM", false)) || author) {
                                    mSpin.add("Удалить");
                                    mSpin.add("Верно/одобрить");
                                } else if (mUid.contains(chatMessage.getuid())) {
                                    mSpin.add("Удалить");
                                }

                                final String[] arrays = mSpin.toArray(new String[mSpin.size()]);

                                final b_2 mBuilder = new b_2(requireActivity(),
                                        R.style.DialogLight);
                                ((h.e_2) mBuilder.c).d = getString(R.string.select_offer);
                                mBuilder.t(arrays, (dialog, which) -> {
                                    switch (arrays[which]) {
                                        case "Удалить":
                                            mDatabaseReference.A("FireCoins").A("files").A(pathFile).A("vote").A(mUid).F(-50);
                                            break;
                                        case "Верно/одобрить":
                                            mDatabaseReference.A("FireCoins").A("files").A(pathFile).A("vote").A(mUid).F(100);
                                            if (getActivity() != null) {
                                                Toast.makeText(requireActivity(), "Вы одобрили", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            break;
                                        case "На фото нет монеты":
                                            mDatabaseReference.A("FireCoins").A("files").A(pathFile).A("vote").A(mUid).F(-2);
                                            if (getActivity() != null) {
                                                Toast.makeText(requireActivity(), "Ваш голос учтен", Toast.LENGTH_SHORT).show();
                                            }
                                            break;
                                        case "Неверная монета":
                                            mDatabaseReference.A("FireCoins").A("files").A(pathFile).A("vote").A(mUid).F(-1);
                                            if (getActivity() != null) {
                                                Toast.makeText(requireActivity(), "Ваш голос учтен", Toast.LENGTH_SHORT).show();
                                            }
                                            break;
                                    }
                                });
                                mBuilder.w(getString(R.string.cancel), (dialogInterface, i) -> dialogInterface.cancel());
                                mBuilder.r();
                            });
                        } else {
                            binding.textView7.setText("");
                            binding.errorButton.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onCancelled(c_2 databaseError) {
                    }
                });
    }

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

            OkHttpClient client = new OkHttpClient();
            Request.Builder builder = new Request.Builder();
            builder.d("https://storage.example/" + filepath);
            builder.b("GET", null);
            Request request = new Request(builder);
            Log.d("myLogs", "showButtonUploadFoto");

            client.a(request).g(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("myLogs", "Request failed: " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (response.q) {
                        // Файл существует
                        Log.d("myLogs", "File exists on server");
                    } else if (response.e == 404) {
                        // Файл не найден
                        Log.d("myLogs", "File not found on server");
                        runOnUiThread(() -> {
                            if (binding != null && binding.uploadButton != null) {
                                binding.uploadButton.setVisibility(View.VISIBLE);
                            } else {
                                Log.e("myLogs", "Binding or uploadButton is null");
                            }
                        });
                    } else {
                        // Обработка других кодов ответа
                        Log.d("myLogs", "Unexpected response code: " + response.e);
                    }
                }

                private void runOnUiThread(Runnable callback) {
                    android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
                    handler.post(callback);
                }
            });
        }
        binding.uploadButton.setOnClickListener(v -> uploadFotoStart());
    }

    private void showMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(requireActivity(), view); // Ссылаемся на PopupMenu, передаем нашу кнопку
        popupMenu.getMenuInflater().inflate(R.menu.menu_foto_button, popupMenu.getMenu());

        // устанавливаем обработчик нажатий на кнопки
        popupMenu.setOnMenuItemClickListener(item -> {
            // возвращаем флаг, было ли нажатие обработано
            final int i = item.getItemId();
            if (i == R.id.standart_button) {
                deleteFoto();
                return true;
            } else if (i == R.id.change_photo) {
                foto();
                return true;
            } else if (i == R.id.web_search_button) {
                webSearch();
                return true;
            } else if (i == R.id.url_photo_button) {
                urlPhoto();
                return true;
            } else {
                return false;
            }
        });
        popupMenu.show(); // показываем меню
    }

    @SuppressLint("RestrictedApi")
    private void uploadFile(String itemUri, String vers) {
        if (itemUri.contains("null")) {
            binding.uploadButton.setText(getString(R.string.loading) + "...");

            FileUploader fileUploader = new FileUploader();
            FotoUploadManager uploadManager = new FotoUploadManager(fileUploader);

            uploadManager.uploadFile(CursorToCoins.toFireCoins(coinDetail), vers, getActivity(),
                    new FotoUploadManager.UploadCallback() {
                        @Override
                        public void onUploadSuccess() {
                            // Загрузка успешна
                            binding.uploadButton.setText(getString(R.string.done));
                            sentAutorName(itemUri);
                            if (!itemUri.contains("min")) {
                                deleteFoto();
                            }
                        }

                        @Override
                        public void onUploadFailure(String errorMessage) {
                            // Ошибка при загрузке
                            Log.e(LOG_TAG, errorMessage);
                            binding.uploadButton.setText(getString(R.string.error) + errorMessage);
                        }
                    });
        } else {
            if (getActivity() != null) {
                Toast.makeText(requireActivity(), "Ошибка", Toast.LENGTH_SHORT).show();
            }
        }
    }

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

    private void urlPhoto() {

        final b_2 mBuilder = new b_2(requireActivity(),
                R.style.DialogLight);
        h.e_2 p = (h.e_2) mBuilder.c;
        p.d = "Введите url картинки";

        TextView input = new EditText(requireActivity());
        input.setHint("https://...");
        p.t = DialogViewHelper.wrapWithDialogMargins(requireActivity(), input);

        mBuilder.y(
                "OK", (dialog, which) -> {
                    if (input.getText().toString().contains("https")) {
                        Context context = requireContext();
                        Executor executor = Executors.newSingleThreadExecutor();
                        executor.execute(() -> {
                            // Операция в отдельном потоке
                            CoinsImageHelper.downloadImage(input.getText().toString(), nomerId, true,
                                    context);
                            String output = Environment.getDataDirectory().toString() + "/data/com.example.coins/cache/" + nomerId;

                            String uri = Uri.fromFile(new File(output)).toString();
                            requireActivity().runOnUiThread(() -> {
                                // Возврат результата в главный поток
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
        );

        mBuilder.w(
                getString(R.string.cancel), (dialog, which) -> {
                    //close dialog
                }
        );
        mBuilder.e().show();
    }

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
        a_2.d(requireActivity());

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


        catalog = coinsRepository.getCurrentCatalog();
        //noinspection DataFlowIssue
        mCatalogId = this.catalog.getCatid();
        coinDetail = coinsRepository.getCurrentCoins();
        nomerId = this.coinDetail.getNomerID();
        cImg = this.coinDetail.getImg();
        cUpdate = "" + coinDetail.getUptime();

        mDatabaseReference = g_2.b().c();


        sharedPref = d0_2.a(requireActivity());
        setFoto(); // функция установки фота и видимости кнопок изображения
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @k_2(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if (event.equals("TabImage")) {
            setFoto();
        }
        setMeta();
    }

    @Override
    public void onStart() {
        super.onStart();
        d_2.b().j(this);
    }

    @Override
    public void onStop() {
        d_2.b().l(this);
        super.onStop();
    }
}
