/*
 * Shows a list of catalogs, with an optional news carousel above it, and routes taps on each entry
 * to the matching screen, installed app, store page, folder or dialog. onCreateView reads
 * preferences and arguments, builds the adapter, then observes ModelCatalogRecycler. Each emitted
 * list is kept in listCatalog, whose positions the catalog click, menu and drag handlers all
 * index, and is handed to the adapter. Edits made through dialogs go to CoinsHelper and are
 * followed by notifyChange on the view model so that a fresh list is loaded. The sort dialog
 * stores the chosen order in shared preferences, and manual order attaches an ItemTouchHelper that
 * swaps stored order values as rows are dragged.
 */
package com.belnolor.coins.features.coins.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.CoinsRepository;
import com.belnolor.coins.R;
import com.belnolor.coins.base.databinding.FragmentRecyclerCarouselBinding;
import com.belnolor.coins.data.CoinsHelper;
import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.data.models.CoinsDetail;
import com.belnolor.coins.features.coins.activity.AddActivity;
import com.belnolor.coins.features.coins.activity.CatalogActivity;
import com.belnolor.coins.features.coins.activity.DetailActivity;
import com.belnolor.coins.features.coins.activity.ListActivity;
import com.belnolor.coins.features.coins.adapter.DividerItemDecorationEndSpace;
import com.belnolor.coins.features.coins.adapter.RecyclerAdapterCarousel;
import com.belnolor.coins.features.coins.adapter.RecyclerAdapterCatalog;
import com.belnolor.coins.utils.MyObject;
import com.belnolor.coins.viewModel.ModelCatalogRecycler;
import com.belnolor.coins.viewModel.ModelLoadVkNews;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class CatalogFragment1 extends Hilt_CatalogFragment1 {

    private final String LOG_TAG = "myLogs"; //тэг для логов
    private RecyclerAdapterCatalog mAdapter;
    private ModelCatalogRecycler mViewModel;
    private SharedPreferences sPref;
    private FragmentRecyclerCarouselBinding binding;
    /**
     * Taken from the "key" argument, or "0" for both when it can't be read; mFolder is passed to
     * every notifyChange and to loadFolder.
     */
    private String mCaseId;
    private String mFolder;
    /**
     * Last list emitted by the view model and the same list given to the adapter, so adapter
     * positions index straight into it.
     */
    private List<Catalog> listCatalog;
    /**
     * True once manual ordering is chosen in the sort dialog, and false again after either other
     * option; while true, long presses open no menu.
     */
    private boolean sortMode = false;
    /**
     * Value of the "hide" preference, read once per view creation; "0" gives the popup menu on
     * long press, and any other value gives the show/hide dialog.
     */
    private String hidePref;
    private String hideText;
    /**
     * Drag helper for manual sorting; it is null whenever no helper is attached.
     */
    private ItemTouchHelper itemTouchHelper;
    @Inject
    CoinsRepository coinsRepository;

    /**
     * Builds a new carousel adapter on each emission of the news model. The click listener closes
     * over coinsList, so a clicked position indexes the same list given to setCursor.
     */
    private void addItemsToCarousel(List<CoinsDetail> coinsList) {
        RecyclerAdapterCarousel adapter = new RecyclerAdapterCarousel();
        binding.carouselRecyclerView.setAdapter(adapter);
        binding.carouselRecyclerView.setInfinite(true);
        binding.carouselRecyclerView.setFlat(true);
        binding.carouselRecyclerView.setIsScrollingEnabled(true);
        adapter.setOnItemClickListener(new RecyclerAdapterCarousel.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Переход по клику на изображение слайдера
                CoinsDetail model1 = coinsList.get(position);
                Log.d("TAG", "currentModel.getName() " + model1.getName());
                // openLink picks the target from the nomer id; the ynall value is passed as its
                // third argument.
                openLink(model1.getNomerID(), model1.getName(), model1.getYnall());
            }

            @Override
            public void onItemLongClick(int itemId, View v) {
            }
        });
        adapter.setCursor(coinsList);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentRecyclerCarouselBinding.inflate(inflater, container, false);
        View rootView = binding.getRoot();

        // sPref must be set first, because loadGrup reads the "hide" preference from it.
        sPref = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        loadGrup();

        // Missing arguments, a missing "key" parcel or any other failure while reading it set both
        // ids to "0" instead of stopping the fragment.
        try {
            MyObject myObject = getArguments().getParcelable("key");
            mCaseId = myObject.getCaseId();
            mFolder = myObject.getCatalog();
        } catch (Exception e) {
            mCaseId = "0";
            mFolder = "0";
        }

        if (hidePref.equals("0")) {
            hideText = getString(R.string.HideM);
        } else {
            hideText = getString(R.string.ShowM);
        }

        // The adapter has to exist before observation starts, because an emitted list goes
        // straight to mAdapter in onLoadFinished.
        setAdapter();
        startViewModel();

        // The carousel is loaded only when the layout has it and the "lang_catalog" preference is
        // not "en"; in every other case it is hidden and its model is never created.
        if (rootView.findViewById(R.id.carouselRecyclerView) != null
                && !sPref.getString("lang_catalog",
                        getString(R.string.defvalue)).equals("en")) {
            loadCarousel();
        } else {
            binding.carouselRecyclerView.setVisibility(View.GONE);
        }

        binding.swipeRefreshLayout.setOnRefreshListener(
                () -> invokeRefreshCatalog()
        );
        binding.chipSorting.setOnClickListener(v -> invokeShowSortMenu(v));

        return rootView;
    }

    private void setAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
        binding.myRecyclerView.setLayoutManager(linearLayoutManager);

        // 140.0F cast to int gives 140, which is passed to the decoration as its end-space value.
        DividerItemDecorationEndSpace itemDecoration = new DividerItemDecorationEndSpace(
                (int) 140.0F);
        binding.myRecyclerView.addItemDecoration(itemDecoration);
        binding.myRecyclerView.setNestedScrollingEnabled(false);

        RecyclerAdapterCatalog.ClickListener clickListener = new RecyclerAdapterCatalog.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                coinsRepository.setCurrentCatalog(listCatalog.get(position));
                String catalogName = listCatalog.get(position).getCatalog();
                String catid = listCatalog.get(position).getCatid();
                // The order of the checks matters. Any catid containing "belnolor" is treated as a
                // package, even if it also contains "folder". The exact ids "mycatalogNew" and
                // "addCatalog" reach their branches only because they contain neither substring.
                // Every other id opens as a plain catalog.
                if (catid.contains("belnolor")) {
                    // getLaunchIntentForPackage returns null when no launchable app with this id
                    // is installed; the store details page for the same id is opened then.
                    Intent intent1 = requireActivity().getPackageManager()
                            .getLaunchIntentForPackage(catid);
                    binding.textView.setVisibility(View.GONE);
                    binding.chipGroup.setVisibility(View.GONE);
                    if (intent1 != null) {
                        // NEW_TASK starts the other app in its own task, not on top of this
                        // activity's back stack.
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                    } else {
                        String market_uri = "market://details?id=" + catid;
                        Uri uri = Uri.parse(market_uri);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                } else if (catid.contains("folder")) {
                    openFolder(catalogName, catid);
                } else if (catid.equals("mycatalogNew")) {
                    createNewCatalog();
                } else if (catid.equals("addCatalog")) {
                    openAddCatalogActivity();
                } else {
                    openCatalog(catalogName, catid);
                }
            }

            @Override
            public void onItemLongClick(int position, View v) {
                coinsRepository.setCurrentCatalog(listCatalog.get(position));
                // While manual sorting is chosen, a long press only sets the current catalog. The
                // two special entries never get a menu or dialog.
                if (!sortMode) {
                    String catid = listCatalog.get(position).getCatid();
                    if (!(catid.equals("mycatalogNew") || catid.equals("addCatalog"))) {
                        if (!hidePref.equals("0")) {
                            unhideCoinsInCatalog(catid);
                        } else {
                            showMenu(v, catid, position);
                        }
                    }
                }
            }
        };
        mAdapter = new RecyclerAdapterCatalog(clickListener);
        binding.myRecyclerView.setAdapter(mAdapter);
    }

    private void invokeShowSortMenu(View v) {
        showSortMenu();
    }

    private void invokeRefreshCatalog() {
        // true here, unlike the false used after each load, asks the view model for a forced
        // download.
        mViewModel.downloadFireCatalogList(true);
        binding.chipGroup.setVisibility(View.VISIBLE);
        // The spinner is stopped at once, not when the download ends.
        binding.swipeRefreshLayout.setRefreshing(false);
    }

    private void startViewModel() {
        // Scoped to this fragment, so the same model instance survives view recreation while the
        // fragment lives.
        mViewModel = new ViewModelProvider(this).get(ModelCatalogRecycler.class);
        // The list is observed with the view's lifecycle owner, like the carousel below.
        mViewModel.getData().observe(getViewLifecycleOwner(), this::invokeCatalogListChanged);
    }

    private void invokeCatalogListChanged(List<Catalog> catalogList) {
        // Kept before the adapter update so the click handlers see the list that is about to be
        // shown.
        listCatalog = catalogList;
        onLoadFinished(catalogList);
    }

    private void loadCarousel() {
        // The factory arguments are passed through as they stand; the model's list arrives later
        // through its LiveData.
        ModelLoadVkNews modelLoadVkNews =
                new ViewModelProvider(this, new ModelLoadVkNews.ModelFactoryVkParse(
                        requireActivity().getApplication(), "mDown", "", "")
                ).get(ModelLoadVkNews.class);

        modelLoadVkNews.getData().observe(getViewLifecycleOwner(),
                this::addItemsToCarousel);
    }

    private void loadGrup() {
        hidePref = sPref.getString("hide", "0");
    }

    /**
     * Runs for each emitted list: shows it, then asks the model to recount and to run a non-forced
     * download.
     */
    public void onLoadFinished(List<Catalog> list) {
        mAdapter.setCursor(list);
        mViewModel.recountCatalog();
        mViewModel.downloadFireCatalogList(false);
    }

    private void openAddCatalogActivity() {
        binding.textView.setVisibility(View.GONE);
        binding.chipGroup.setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.setClass(requireActivity(), AddActivity.class);
        intent.putExtra("CaseId", mCaseId);
        startActivity(intent);
        requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void openCatalog(String catalogName, String catid) {
        // Skips the launch when the fragment is no longer attached. ListActivity receives "cat"
        // for both parent and CaseId plus the catalog name; catid itself is not put in the intent.
        if (getActivity() != null) {
            binding.textView.setVisibility(View.GONE);
            binding.chipGroup.setVisibility(View.GONE);
            Intent intent = new Intent();
            intent.setClass(requireActivity(), ListActivity.class);
            intent.putExtra("parent", "cat");
            intent.putExtra("CaseId", "cat");
            intent.putExtra("nameseria", catalogName);
            startActivity(intent);
            requireActivity().overridePendingTransition(R.anim.slideinup, R.anim.slideoutup);
        }
    }

    /**
     * Reached only from openLink, which passes the coin's nomer id as catalogName and its ynall
     * value as catid, so both the "namecoin" and "cNomerViewmd" extras carry the nomer id.
     */
    private void openDetail(String catalogName, String catid) {
        binding.textView.setVisibility(View.GONE);
        binding.chipGroup.setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.setClass(requireActivity(), DetailActivity.class);
        intent.putExtra("namecoin", catalogName);
        intent.putExtra("CaseId", mCaseId);
        intent.putExtra("ActId", "0"); //из каталога
        intent.putExtra("cmd", "0");
        intent.putExtra("cNomerViewmd", catalogName);
        intent.putExtra("catalog", catid);
        startActivity(intent);
        requireActivity().overridePendingTransition(R.anim.slideinup, R.anim.slideoutup);
    }

    /**
     * Opens another CatalogActivity for the folder, passing its name and id as extras.
     */
    private void openFolder(String catalogName, String folderId) {
        if (getActivity() != null) {
            binding.textView.setVisibility(View.GONE);
            binding.chipGroup.setVisibility(View.GONE);
            Intent intent = new Intent();
            intent.setClass(requireActivity(), CatalogActivity.class);
            intent.putExtra("mFolderName", catalogName);
            intent.putExtra("mFolderId", folderId);
            startActivity(intent);
            requireActivity().overridePendingTransition(R.anim.slideinup, R.anim.slideoutup);
        }
    }

    /**
     * Before any drag, each catalog's current index is written to its "prim5" order value, so the
     * stored order matches what is on screen. For example, three rows shown as A, B, C get 0, 1
     * and 2.
     */
    private void enableSortMode() {
        sortMode = true;
        for (int i = 0; i < listCatalog.size(); i++) {
            CoinsHelper.updateItemOrderInDatabase(
                    "prim5", "catid", listCatalog.get(i).getCatid(), i, requireContext()
            );
        }
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback =
                new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT) {
                    @Override
                    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull
                            RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                        // Binding adapter positions are the indexes into listCatalog, because the
                        // adapter was given that list.
                        int fromPosition = viewHolder.getBindingAdapterPosition();
                        int toPosition = target.getBindingAdapterPosition();

                        // Looks up which catid holds each of the two order values in the database.
                        String itemId1FromDB =
                                CoinsHelper.getItemOrderFromDatabase("prim5", "catid", fromPosition, requireContext());
                        String itemId2FromDB =
                                CoinsHelper.getItemOrderFromDatabase("prim5", "catid", toPosition, requireContext());

                        // Swaps the order values of the two catids. Dragging the row at 2 onto 1:
                        // the catid stored at 1 gets 2 and the one stored at 2 gets 1, and the
                        // list swap below mirrors this on screen.
                        CoinsHelper.updateItemOrderInDatabase("prim5", "catid", itemId2FromDB, fromPosition, requireContext());
                        CoinsHelper.updateItemOrderInDatabase("prim5", "catid", itemId1FromDB, toPosition, requireContext());

                        Collections.swap(listCatalog, fromPosition, toPosition);
                        binding.myRecyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);
                        return true;
                    }

                    @Override
                    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                        Log.d(LOG_TAG, "onSwiped ");
                    }

                    // Swiping stays off even though LEFT is registered as a swipe direction, so
                    // onSwiped is not reached by user swipes.
                    @Override
                    public boolean isItemViewSwipeEnabled() {
                        return false;
                    }
                };
        // Drops any helper left from an earlier choice of manual sorting, so picking it again
        // never attaches a second helper.
        detachSortHelper();
        itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(binding.myRecyclerView);
    }

    private void detachSortHelper() {
        if (itemTouchHelper != null) {
            // Passing null removes the helper's touch handling from the RecyclerView.
            itemTouchHelper.attachToRecyclerView(null);
            itemTouchHelper = null;
        }
    }

    /**
     * Removes menu items that don't apply to this catalog, then handles the rest; position indexes
     * listCatalog for the author and the name.
     */
    private void showMenu(View v, String catid, int position) {
        String mUserUid = listCatalog.get(position).getAuthorUid();
        PopupMenu popupMenu = new PopupMenu(requireActivity(), v);
        popupMenu.getMenuInflater().inflate(R.menu.catalog_popup_menu, popupMenu.getMenu());
        // Delete is offered only for ids containing "folder".
        if (!catid.contains("folder")) { //если не папка
            popupMenu.getMenu().removeItem(R.id.catalog_coins_delete);
        }
        // Rename stays for ids containing "mycatalog", "tag" or "folder", or when the stored
        // "mUid" equals the catalog's author uid. Example: a catid "coins1" with author "u7" keeps
        // Rename only if mUid is "u7"; with no stored uid the default "xxx" is compared.
        if (!(catid.contains("mycatalog") || catid.contains("tag") || catid.contains("folder"))
                && !sPref.getString("mUid", "xxx").equals(mUserUid)) { //если не свой каталог
            popupMenu.getMenu().removeItem(R.id.catalog_rename_my);
        }
        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.catalog_rename_my:
                    renameCatalog(catid, listCatalog.get(position).getCatalog());
                    return true;
                case R.id.catalog_move:
                    openFolderListDialog(catid);
                    return true;
                case R.id.catalog_coins_delete:
                    deleteFolder(catid);
                    return true;
                default:
                    return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Shows a text field filled with the current name; OK renames and Cancel closes the dialog.
     */
    private void renameCatalog(String catid, String catalogName) {
        MaterialAlertDialogBuilder builder = new
                MaterialAlertDialogBuilder(requireActivity(), R.style.ThemeOverlay_App_MaterialAlertDialog);
        builder.setTitle(R.string.rename);

        final EditText input = new EditText(requireActivity());
        input.setText(catalogName);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp.leftMargin = 10;
        input.setLayoutParams(lp);
        builder.setView(input);

        // Set up the buttons
        builder.setPositiveButton(getString(R.string.OK),
                (dialog, which) -> confirmRenameCatalog(input, catid, dialog, which));
        builder.setNegativeButton(getString(R.string.Cancel),
                CatalogFragment1::cancelRenameDialog);

        builder.show();
    }

    private void confirmRenameCatalog(EditText input, String catid, DialogInterface dialog, int which) {
        // After the rename is stored, notifyChange makes the view model reload the list for the
        // current folder.
        CoinsHelper.renameFolder(input.getText().toString(), catid, requireContext());
        mViewModel.notifyChange("myCatalog", mFolder);
        //рассылаем уведомление об изменении списка
    }

    private static void cancelRenameDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void openFolderListDialog(String catid) {
        // The names array is built in the same order as catalogList, so the chosen index which
        // points at the matching folder.
        List<Catalog> catalogList = CoinsHelper.loadFolder(mFolder, requireContext());
        String[] itemsCatalogName = new String[catalogList.size()];
        for (int i = 0; i < catalogList.size(); i++) {
            itemsCatalogName[i] = catalogList.get(i).getCatalog();
        }
        MaterialAlertDialogBuilder builder = new
                MaterialAlertDialogBuilder(requireActivity(), R.style.ThemeOverlay_App_MaterialAlertDialog);
        builder.setTitle(getString(R.string.titleChooseFolder));
        builder.setItems(itemsCatalogName,
                (dialog, which) -> confirmFolderMove(catalogList, catid, dialog, which));
        builder.setNegativeButton(getString(R.string.Cancel), CatalogFragment1::cancelFolderListDialog);
        builder.show();
    }

    private void confirmFolderMove(List<Catalog> catalogList, String catid, DialogInterface dialog, int which) {
        // An entry whose catid is "new_folder" asks for a new folder name instead of moving the
        // catalog straight away.
        if (catalogList.get(which).getCatid().equals("new_folder")) {
            createNewFolder(catid);
        } else {
            CoinsHelper.moveCatalogToFolder(catid, catalogList.get(which).getCatid(), requireContext());
            mViewModel.notifyChange("myCatalog", mFolder);
            Snackbar.make(requireActivity().findViewById(android.R.id.content),
                    R.string.SuccessfullyCopied, Snackbar.LENGTH_SHORT).show();
        }
    }

    private static void cancelFolderListDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * The title and message are fixed literals, not resources; Yes deletes the folder and Cancel
     * closes the dialog.
     */
    private void deleteFolder(String catid) {
        MaterialAlertDialogBuilder builder = new
                MaterialAlertDialogBuilder(requireActivity(), R.style.ThemeOverlay_App_MaterialAlertDialog);
        builder.setTitle("\u0423\u0434\u0430\u043b\u0438\u0442\u044c \u041f\u0430\u043f\u043a\u0443?");
        builder.setMessage("\u041a\u0430\u0442\u0430\u043b\u043e\u0433\u0438 \u0431\u0443\u0434\u0443\u0442 \u043f\u0435\u0440\u0435\u043d\u0435\u0441\u0435\u043d\u044b \u0432 \u043e\u0441\u043d\u043e\u0432\u043d\u0443\u044e \u043f\u0430\u043f\u043a\u0443");
        builder.setPositiveButton(getString(R.string.Yes),
                (dialog, which) -> confirmDeleteFolder(catid, dialog, which));
        builder.setNegativeButton(getString(R.string.Cancel), CatalogFragment1::cancelDeleteFolderDialog);
        builder.show();
    }

    private void confirmDeleteFolder(String catid, DialogInterface dialog, int which) {
        // After the folder is deleted, the list is reloaded and a short snackbar is shown.
        CoinsHelper.deleteFolder(catid, requireContext());
        mViewModel.notifyChange("myCatalog", mFolder);
        Snackbar.make(requireActivity().findViewById(android.R.id.content),
                R.string.SuccessfullyCopied, Snackbar.LENGTH_SHORT).show();
    }

    private static void cancelDeleteFolderDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Asks for a folder name; catid is the catalog chosen in the move dialog and is passed along
     * to CoinsHelper with that name.
     */
    private void createNewFolder(String catid) {
        MaterialAlertDialogBuilder builder = new
                MaterialAlertDialogBuilder(requireActivity(), R.style.ThemeOverlay_App_MaterialAlertDialog);
        builder.setTitle("\u041d\u0430\u0437\u0432\u0430\u043d\u0438\u0435 \u041f\u0430\u043f\u043a\u0438");

        final EditText input = new EditText(requireActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp.leftMargin = 10;
        input.setLayoutParams(lp);
        builder.setView(input);

        // Set up the buttons
        builder.setPositiveButton(getString(R.string.OK),
                (dialog, which) -> confirmNewFolder(input, catid, dialog, which));
        builder.setNegativeButton(getString(R.string.Cancel),
                CatalogFragment1::cancelNewFolderDialog);

        builder.show();
    }

    private void confirmNewFolder(EditText input, String catid, DialogInterface dialog, int which) {
        // The typed text is used as given, even when empty.
        CoinsHelper.createNewFolder(input.getText().toString(), catid, requireContext());
        mViewModel.notifyChange("myCatalog", mFolder);
        Snackbar.make(requireActivity().findViewById(android.R.id.content),
                R.string.SuccessfullyCopied, Snackbar.LENGTH_SHORT).show();
    }

    private static void cancelNewFolderDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Opens the list screen for a tag from the carousel; CaseId is "fire", and all nominals are
     * asked for.
     */
    private void openTagCatalog(String tag, String name) {
        binding.textView.setVisibility(View.GONE);
        binding.chipGroup.setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.setClass(requireActivity(), ListActivity.class);
        intent.putExtra("parent", "cat");
        intent.putExtra("CaseId", "fire");
        intent.putExtra("nameseria", name);
        intent.putExtra("namenominal", "all");
        intent.putExtra("catalog", tag);
        // The repository's current catalog is set before the activity starts, so it is already in
        // place when the list screen opens.
        coinsRepository.createCurrentCatalog(tag, name);
        startActivity(intent);
        requireActivity().overridePendingTransition(R.anim.slideinup, R.anim.slideoutup);
    }

    /**
     * The checks run in order, so an id containing "http" always opens the browser even if it also
     * contains "tag" or "md". An id matching none of the three does nothing.
     */
    private void openLink(String nomerID, String name, String catalog) {
        if (nomerID.contains("http")) {
            binding.textView.setVisibility(View.GONE);
            binding.chipGroup.setVisibility(View.GONE);
            Uri uriUrl = Uri.parse(nomerID);
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
            startActivity(launchBrowser);
        } else if (nomerID.contains("tag")) {
            openTagCatalog(nomerID, name);
        } else if (nomerID.contains("md")) {
            openDetail(nomerID, catalog);
        }
    }

    /**
     * which is the index of the chosen row in showSortMenu's array: 0 stores "aid", 1 stores
     * "catalog", and any other index stores "prim5" and turns on drag sorting.
     */
    private void invokeSortOptionSelected(DialogInterface dialog, int which) {
        // Открываем файл для записи
        SharedPreferences.Editor ed = sPref.edit();
        if (which == 0) { //сортировка по largest
            binding.textView.setVisibility(View.GONE);
            ed.putString("sortCatalog", "aid");
            sortMode = false;
            detachSortHelper();
        } else if (which == 1) { //сортировка по названию
            binding.textView.setVisibility(View.GONE);
            ed.putString("sortCatalog", "catalog");
            sortMode = false;
            detachSortHelper();
        } else { //сортировка Ручная
            binding.textView.setVisibility(View.VISIBLE);
            ed.putString("sortCatalog", "prim5");
            enableSortMode();
        }
        // commit writes synchronously, so the new sort key is stored before the list is reloaded.
        ed.commit();
        // и вводим ее в модель вид
        mViewModel.notifyChange("myCatalog", mFolder);
    }

    private static void cancelSortDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void showSortMenu() {
        // The order of these three entries must match the indexes tested in
        // invokeSortOptionSelected.
        String[] sortKatalogName = new String[3];
        sortKatalogName[0] = getString(R.string.sort_largest);
        sortKatalogName[1] = getString(R.string.sort_alphabet);
        sortKatalogName[2] = getString(R.string.SortManual);
        MaterialAlertDialogBuilder builder = new
                MaterialAlertDialogBuilder(requireActivity(), R.style.ThemeOverlay_App_MaterialAlertDialog);
        builder.setTitle(getString(R.string.sortChooseKatalog));
        builder.setItems(sortKatalogName, this::invokeSortOptionSelected);
        builder.setNegativeButton(getString(R.string.Cancel),
                CatalogFragment1::cancelSortDialog);
        builder.show();
    }

    private void createNewCatalog() {
        // Shows an empty name field; OK creates a catalog with the typed name and reloads the
        // list.
        if (getActivity() != null) {
            MaterialAlertDialogBuilder builder = new
                    MaterialAlertDialogBuilder(requireActivity(), R.style.ThemeOverlay_App_MaterialAlertDialog);
            builder.setTitle(R.string.rename);

            final EditText input = new EditText(requireActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            lp.leftMargin = 10;
            input.setLayoutParams(lp);
            builder.setView(input);

            // Set up the buttons
            builder.setPositiveButton(getString(R.string.OK),
                    (dialog, which) -> confirmNewCatalog(input, dialog, which));
            builder.setNegativeButton(getString(R.string.Cancel),
                    CatalogFragment1::cancelNewCatalogDialog);
            builder.show();
        }
    }

    private void confirmNewCatalog(EditText input, DialogInterface dialog, int which) {
        CoinsHelper.createNewCatalog(input.getText().toString(), requireContext());
        mViewModel.notifyChange("myCatalog", mFolder);
    }

    /**
     * Shown on long press while the "hide" preference is not "0"; the title was chosen once in
     * onCreateView from that preference.
     */
    private void unhideCoinsInCatalog(String catid) {
        MaterialAlertDialogBuilder builder = new
                MaterialAlertDialogBuilder(requireActivity(), R.style.ThemeOverlay_App_MaterialAlertDialog);
        builder.setTitle(hideText);
        builder.setPositiveButton(getString(R.string.Yes),
                (dialog, which) -> confirmUnhideCoins(catid, dialog, which));
        builder.setNegativeButton(getString(R.string.Cancel), CatalogFragment1::cancelUnhideDialog);
        builder.setCancelable(true);
        // Canceling by tapping outside or pressing back closes the dialog with no other effect.
        builder.setOnCancelListener(dialog -> {
        });
        builder.show();
    }

    private static void cancelUnhideDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void confirmUnhideCoins(String catid, DialogInterface dialog, int which) {
        // Changes the "ynall" value of the coins in this catalog through CoinsHelper, then asks
        // the model to recount instead of reloading the whole list.
        CoinsHelper.hideCoins("ynall", catid, "", requireContext());
        mViewModel.recountCatalog();
    }

    private static void cancelNewCatalogDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the binding is dropped here and recreated in
        // onCreateView.
        binding = null;
    }

    /**
     * Reloads the list each time the fragment resumes, so changes made in the activities it opened
     * show on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        // обязательно нотифай
        mViewModel.notifyChange("myCatalog", mFolder);
    }
}
