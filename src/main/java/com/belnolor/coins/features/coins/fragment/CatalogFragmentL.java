/*
 * Shows a list of coin catalogs that comes from ModelCatalogRecycler and sends each tap to one of
 * several destinations. These are the catalog list screen, a SplashScreenActivity download or
 * parse flow, an external app or its store page, or a dialog for creating a catalog. The view
 * model's LiveData feeds onCatalogListReceived, which stores the list in catalogList and also
 * passes it to the adapter, so the click handlers can index that list by adapter position.
 * onResume asks the view model to reload "allCatalog" for mCat. In the create dialog, the typed
 * text can be a table URL, an existing catalog name found in the local database, or a new name.
 */
package com.belnolor.coins.features.coins.fragment;

import ids.CatalogIdFactory;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.CoinsRepository;
import com.belnolor.coins.R;
import com.belnolor.coins.base.databinding.FragmentRecyclerBinding;
import com.belnolor.coins.data.CoinsHelper;
import com.belnolor.coins.data.local.AllCoinsDatabase;
import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.features.coins.activity.ListActivity;
import com.belnolor.coins.features.coins.activity.SplashScreenActivity;
import com.belnolor.coins.features.coins.adapter.DividerItemDecorationEndSpace;
import com.belnolor.coins.features.coins.adapter.RecyclerAdapterCatalogL;
import com.belnolor.coins.utils.MyObject;
import com.belnolor.coins.viewModel.ModelCatalogRecycler;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Hilt fragment: coinsRepository is injected before onCreateView runs, so the click handlers can
 * use it.
 */
@AndroidEntryPoint
public class CatalogFragmentL extends Hilt_CatalogFragmentL {
    /**
     * Click handlers store the tapped catalog here as the current one before any navigation.
     */
    @Inject
    CoinsRepository coinsRepository;
    private final String LOG_TAG = "myLogs";
    /**
     * Holds the latest list from the view model and is replaced on each emission. Click handlers
     * index it by adapter position.
     */
    private List<Catalog> catalogList;
    private SharedPreferences sPref;
    private FirebaseAnalytics mFirebaseAnalytics;

    private FragmentRecyclerBinding binding;

    private RecyclerAdapterCatalogL mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private ModelCatalogRecycler mViewModel;
    /**
     * Name taken from the MyObject parcelable under "key". It stays null when there are no
     * arguments or reading them throws.
     */
    private String mCat;

    @Override
    public void onResume() {
        super.onResume();
        // The reload runs every time the fragment becomes visible, so catalogs created or
        // downloaded on other screens show up on return. mViewModel is already set because
        // onCreateView runs before onResume.
        mViewModel.notifyChange("allCatalog", mCat);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentRecyclerBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        sPref = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        // Any exception while reading the argument is ignored and leaves mCat null.
        try {
            if (getArguments() != null) {
                mCat = ((MyObject) getArguments().getParcelable("key")).getName();
            }
        } catch (Exception e) {
        }

        mLayoutManager = new LinearLayoutManager(getActivity());
        binding.myRecyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecorationEndSpace dividerItemDecorationEndSpace = new DividerItemDecorationEndSpace(140);
        binding.myRecyclerView.addItemDecoration(dividerItemDecorationEndSpace);

        // The adapter is created before the observer is attached, so mAdapter exists when
        // onLoadFinished first receives a list.
        setAdapter();

        startViewModel();

        // A swipe only hides the refresh spinner. No data is reloaded.
        binding.swipeRefreshLayout.setOnRefreshListener(this::stopRefreshing);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment outlives its view, so the binding is dropped here to release the old view
        // hierarchy.
        binding = null;
    }

    private void setAdapter() {

        RecyclerAdapterCatalogL.ClickListener listener = new RecyclerAdapterCatalogL.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Catalog catalog = getCatalogList().get(position);
                coinsRepository.setCurrentCatalog(catalog);
                // A fixed prefix is removed from the catalog title. The result is passed to
                // ListActivity as "nameseria".
                String catalogCat = catalog.getCatalog().replace("Создать каталог: ", "");
                String catalogCatid = catalog.getCatid();
                String catalogDown = catalog.getDownload();
                // Branches are tested in order. Category "u2" always goes to the parse flow,
                // whatever the id. Ordinary catalogs must not be package ids (containing acme_dev)
                // or the "mycatalogNew" create entry.
                if (catalog.getCategory().equals("u2")) {

                    parseTask(catalogCatid, catalog.getUrl());

                } else if (getActivity() != null && !catalogCatid.contains("acme_dev") && !catalogCatid.equals("mycatalogNew")) {
                    Intent intent = new Intent();
                    intent.setClass(requireActivity(), ListActivity.class);
                    intent.putExtra("parent", "cat");
                    // Download state "2" opens the list with CaseId "fire" only when the category
                    // is not "test" and the "lang_catalog" preference is "ru". The preference
                    // defaults to the lang_system string. Otherwise it opens the download screen
                    // and returns without opening the list. Any other download state uses CaseId
                    // "cat".
                    if (catalogDown.equals("2")) {
                        if (!catalog.getCategory().equals("test") && getPrefs().getString("lang_catalog", getString(R.string.lang_system)).equals("ru")) {
                            intent.putExtra("CaseId", "fire");
                        } else {
                            Intent intent2 = new Intent();
                            intent2.setClass(requireActivity(), SplashScreenActivity.class);
                            intent2.putExtra("nav", "Download");
                            intent2.putExtra("catname", getString(R.string.add_catalog));
                            intent2.putExtra("Down", catalogCatid);
                            startActivity(intent2);
                            return;
                        }
                    } else {
                        intent.putExtra("CaseId", "cat");
                    }

                    intent.putExtra("nameseria", catalogCat);
                    intent.putExtra("catalog", catalogCatid);
                    startActivity(intent);
                    // The slide transition is applied right after startActivity so that it
                    // animates this navigation.
                    requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                } else if (catalogCatid.contains("acme_dev")) {
                    // The catalog id is an app package: launch it if installed, otherwise open its store page
                    Intent launchIntent = requireActivity().getPackageManager().getLaunchIntentForPackage(catalogCatid);
                    if (launchIntent != null) {
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(launchIntent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + catalogCatid));
                        startActivity(intent);
                    }
                } else if (catalogCatid.equals("mycatalogNew")) {
                    createNewCatalog();
                } else if (catalog.getUrl().contains("https://ru.ucoin.net/table")) {
                    parseTask(catalogCatid, catalog.getUrl());
                }
            }

            @Override
            public void onItemLongClick(int position, View v) {

            }

            // The download button logs a SELECT_CONTENT analytics event with the catalog id and
            // content type "Download". Ids containing "user2" then go to the parse flow, and every
            // other id opens the download screen.
            @Override
            public void onButtonClick(int position, View v) {
                Catalog catalog = getCatalogList().get(position);
                coinsRepository.setCurrentCatalog(catalog);


                String catalogCatid = catalog.getCatid();

                setFirebaseAnalytics(FirebaseAnalytics.getInstance(requireActivity()));
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, catalogCatid);
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Download");
                getFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                if (catalogCatid.contains("user2")) {
                    parseTask(catalogCatid, catalog.getUrl());
                } else {
                    Intent intent = new Intent();
                    intent.setClass(requireActivity(), SplashScreenActivity.class);
                    intent.putExtra("nav", "Download");
                    intent.putExtra("catname", getString(R.string.add_catalog));
                    intent.putExtra("Down", catalogCatid);
                    startActivity(intent);
                }
            }
        };


        mAdapter = new RecyclerAdapterCatalogL(listener);
        binding.myRecyclerView.setAdapter(mAdapter);


    }

    /**
     * The ViewModel is scoped to this fragment, so it survives configuration changes. Observing
     * with the view lifecycle owner stops updates after onDestroyView, so the adapter of a
     * destroyed view is never updated.
     */
    private void startViewModel() {

        mViewModel = new ViewModelProvider(this).get(ModelCatalogRecycler.class);
        Observer<List<Catalog>> listObserver = this::onCatalogListReceived;
        mViewModel.getData().observe(getViewLifecycleOwner(), listObserver);
    }

    /**
     * Despite the parameter name, this passes a List, not a database cursor, to the adapter.
     */
    public void onLoadFinished(List<Catalog> cursor) {
        mAdapter.setCursor(cursor);

    }

    /**
     * Builds a dialog with an autocomplete field. OK hands the text to onDialogItemClick, Cancel
     * just dismisses, and the neutral button loads suggestions into the field.
     */
    private void createNewCatalog() {

        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(requireActivity(), R.style.AppTheme_DialogStyle);
        builder.setTitle(R.string.create_new_catalog);

        final AutoCompleteTextView edittext = new AutoCompleteTextView(requireActivity());

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        // LayoutParams margins are in pixels, so this is 10 px, not 10 dp.
        lp.leftMargin = 10;

        edittext.setLayoutParams(lp);
        builder.setView(edittext);

        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> onDialogItemClick(edittext, which));
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
        });

        // The listener is null here because the real one is attached after show().
        builder.setNeutralButton("Искать", null);

        AlertDialog dialog = builder.create();

        dialog.show();

        // Set after show() so that pressing the neutral button does not dismiss the dialog
        final Button neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        neutralButton.setOnClickListener(v -> onAutoCompleteClick(edittext, v));

    }

    /**
     * Opens the readable database on the calling thread, runs the query in the background, and
     * closes the database in onPostExecute. If nothing matches, doInBackground returns null and
     * the field keeps its current adapter.
     */
    private void autoCompleteText(final AutoCompleteTextView input) {

        AllCoinsDatabase db = new AllCoinsDatabase(getActivity());
        final SQLiteDatabase mDatabaseAll = db.getReadableDatabase();

        new AsyncTask<Void, Void, String[]>() {

            @Override
            protected String[] doInBackground(Void... params) {
                // Selects catalog rows whose prim4 starts with the table site prefix. Grouping and
                // ordering by prim4 gives one name per distinct URL, sorted by URL.
                Cursor cursor = mDatabaseAll.query("catalog", new String[]{"catalog", "prim4"}, "prim4 like ?", new String[]{"https://ru.ucoin.net/%"}, "prim4", null, "prim4");
                if (cursor.getCount() != 0) {
                    List<String> ms = new ArrayList<>();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        ms.add(cursor.getString(cursor.getColumnIndexOrThrow("catalog")));
                        cursor.moveToNext();
                    }
                    String[] arr = ms.toArray(new String[0]);

                    cursor.close();

                    return arr;
                }

                cursor.close();
                return null;
            }

            @Override
            protected void onPostExecute(String... result) {
                mDatabaseAll.close();
                if (result != null) {
                    List<String> catalogList = Arrays.asList(result);
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(), R.layout.autocomplete_list, R.id.text_view_list_item, catalogList);
                    input.setAdapter(adapter); // сам список
                    // Setting the text to its own value fires the text watcher, so the new
                    // suggestions are filtered against what is already typed.
                    input.setText(input.getText());

                }
            }
        }.execute();

    }


    /**
     * The id for a pasted table URL is built from "mycatalog" and the current time in
     * milliseconds, so each paste gets its own id. A name that matches a stored catalog reuses
     * that catalog's id and URL. An unknown name creates a local catalog and reloads the list.
     */
    private void onDialogItemClick(final AutoCompleteTextView textView, int i) {


        String time2 = String.valueOf(new Date().getTime());
        if (textView.getText().toString().contains("https://ru.ucoin.net/table/")) {
            parseTask(CatalogIdFactory.createId("mycatalog", time2), textView.getText().toString());

        } else {
            AllCoinsDatabase db = new AllCoinsDatabase(getActivity());
            final SQLiteDatabase mDatabaseAll = db.getReadableDatabase();

            // An exact match on the catalog name, grouped by name, so duplicate rows collapse.
            // Only the first row is used.
            Cursor cursor = mDatabaseAll.query("catalog", new String[]{"catalog", "prim4", "catid"}, "catalog = ?", new String[]{textView.getText().toString()}, "catalog", null, "catalog");

            if (cursor.getCount() != 0) {
                cursor.moveToFirst();

                String url = cursor.getString(cursor.getColumnIndexOrThrow("prim4"));
                String id = cursor.getString(cursor.getColumnIndexOrThrow("catid"));
                parseTask(id, url);

            } else {

                CoinsHelper.createNewCatalog(textView.getText().toString(), requireContext());
                mViewModel.notifyChange("allCatalog", mCat);
            }


            // The cursor and the database are closed on both the found and the not-found paths.
            cursor.close();
            mDatabaseAll.close();
        }
    }


    /**
     * Runs from the neutral button. The dialog stays open while suggestions load.
     */
    private void onAutoCompleteClick(AutoCompleteTextView textView, View v) {
        autoCompleteText(textView);
    }

    private List<Catalog> getCatalogList() {
        return catalogList;
    }

    private FirebaseAnalytics getFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }

    private void setFirebaseAnalytics(FirebaseAnalytics firebaseAnalytics) {
        mFirebaseAnalytics = firebaseAnalytics;
    }

    private SharedPreferences getPrefs() {
        return sPref;
    }

    /**
     * The list is stored before the adapter gets it, so click positions index the same list that
     * is shown.
     */
    private void onCatalogListReceived(List<Catalog> catalog) {
        catalogList = catalog;
        onLoadFinished(catalog);
    }

    private void stopRefreshing() {
        binding.swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Shared launcher for the parse flow. It passes nav "u2", the catalog id under "Down" and the
     * URL under "catname". The download flow uses the same "catname" key for a display label.
     */
    private void parseTask(String id, String url) {
        Intent intent = new Intent();
        intent.setClass(requireActivity(), SplashScreenActivity.class);
        intent.putExtra("nav", "u2");
        intent.putExtra("Down", id);
        intent.putExtra("catname", url);
        startActivity(intent);
    }
}
