/*
 * Shows a catalog's coins in a RecyclerView and turns taps, long presses and bulk commands into
 * collection, hiding, album and sorting changes. onCreateView reads the arguments and preferences,
 * builds the adapter and then starts the activity-scoped CoinsListViewModel, whose loaded list
 * comes back through onLoadFinished into coinsList and the adapter. Multi-selection is kept twice,
 * in the adapter and in selectedItems as positions into coinsList, so every toggle and every clear
 * updates both. Commands reach actionModeClick from EventBus messages while the fragment is
 * started and from the view model's click stream, and most paths end in notifyChange to reload the
 * list. Dialogs, menus and chips call back through the static on* methods, each taking the
 * fragment as its first argument.
 */
package com.belnolor.coins.features.coins.coinList;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.CoinsRepository;
import com.belnolor.coins.base.R;
import com.belnolor.coins.base.databinding.FragmentRecyclerBinding;
import com.belnolor.coins.data.AlbumHelper;
import com.belnolor.coins.data.CatalogHelper;
import com.belnolor.coins.data.CoinsHelper;
import com.belnolor.coins.data.CollectionHelper;
import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.data.models.CoinsDetail;
import com.belnolor.coins.databaseUpdate.CoinsEditHelper;
import com.belnolor.coins.features.chat.DialogExchangeUser;
import com.belnolor.coins.features.coins.MainActivity;
import com.belnolor.coins.features.coins.coinDetail.DetailActivity;
import com.belnolor.coins.features.coins.coinEdit.BulkEditHelper;
import com.belnolor.coins.features.coins.coinEdit.CoinsDataEdit;
import com.belnolor.coins.features.coins.adapter.DividerItemDecorationEndSpace;
import com.belnolor.coins.features.coins.adapter.ImagePreloadModel;
import com.belnolor.coins.features.coins.adapter.PreCachingLayoutManager;
import com.belnolor.coins.features.coins.adapter.RecyclerAdapter;
import com.belnolor.coins.utils.MessageEvent;
import com.belnolor.coins.utils.MessageEventFilter;
import com.belnolor.coins.utils.MyObject;
import com.belnolor.coins.viewModel.CoinsListViewModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.bumptech.glide.util.FixedPreloadSizeProvider;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.belnolor.coins.utils.DialogClickBinder;

/**
 * Lists the coins of the current catalog with sorting, filtering, hiding and multi-selection. Bulk
 * actions arrive from the host's action mode through CoinsListViewModel.
 */
public class AllFilterCoinsFragment extends Hilt_AllFilterCoinsFragment {
    private final String LOG_TAG = "myLogs";
    /**
     * Default shared preferences; read here for the keys "hide", "coins_filter", "sort", "md" plus
     * catalogId, "mUid", "userImg" and "userUid".
     */
    private SharedPreferences sPref;
    private FragmentRecyclerBinding binding;
    private RecyclerAdapter mAdapter;
    /**
     * Set only when the arguments carry "selection"; while non-null, startViewModel uses the
     * notifyChange overload that also takes selection and selectionArgs.
     */
    private String selection;
    /**
     * Starts empty rather than null so it can be posted with the "actionMode" EventBus message
     * even when no selection was passed in.
     */
    private String[] selectionArgs = new String[]{};
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * True while no multi-selection is active; the first long press sets it false and
     * actionModeOff sets it back. While false, a tap toggles the coin's selection instead of
     * opening it.
     */
    private boolean ActionModeOff = true;


    /**
     * Title of the hide/restore confirmation dialog, chosen by setFilter from hidePref.
     */
    private String hideText;
    /**
     * Value handed to CoinsHelper.hideCoins on confirmation: "1" when hidePref is "0", otherwise
     * "0".
     */
    private String hideBoolean;
    /**
     * The current catalog's catid, or "all" when the repository has none. Ids containing "tag" are
     * albums, ids containing "mycatalog" skip image preloading, and the id is also the suffix of
     * the "md" preference key.
     */
    private String catalogId;
    private final String FILTER = "coins_filter";
    /**
     * "0" means the regular list, where long press starts multi-selection; any other value
     * switches long press to the hide/restore dialog or menu.
     */
    private String hidePref;
    private String filterPref;
    private final String MD = "md";
    private final String SORT = "sort";
    private String mCaseId;
    /**
     * "Select" puts the list in picking mode, where a tap runs selectCoin; the long-press handler
     * also checks it against the musor and seh strings.
     */
    private String mTail;
    /**
     * Chooses how a coin is identified for hiding: true uses nomerID with the field name
     * "nomerID", false uses nomer with "nomer".
     */
    private boolean mdPref;

    /**
     * One DialogAdd instance, reused for every quantity button press on a coin that is already
     * owned.
     */
    private DialogFragment dlg1;
    private String selpf;
    private String fmy;
    /**
     * The last list handed to onLoadFinished; selectedItems and the click handlers index into it
     * by adapter position.
     */
    private List<CoinsDetail> coinsList;
    private Context mContext;

    private CoinsListViewModel mViewModel;
    @Inject
    CoinsRepository coinsRepository;
    /**
     * Positions into coinsList, not coin ids, so a reload that reorders the list changes which
     * coins these refer to.
     */
    private Set<Integer> selectedItems = new HashSet<>();
    /**
     * Taken from the repository in onCreateView and replaced by onCatalogLoaded whenever the view
     * model delivers a non-null catalog.
     */
    private Catalog catalog;
    /**
     * Kept so that setPreloaderAdapter can remove the previous scroll listener before adding a new
     * one.
     */
    private RecyclerViewPreloader<String> mPreloader;

    /**
     * Saved in onSaveInstanceState and read back in onCreateView, so a recreated view keeps the
     * linear or grid layout.
     */
    protected LayoutManagerType mCurrentLayoutManagerType;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentRecyclerBinding.inflate(inflater, container, false);
        View view = binding.getRoot();
        mContext = requireActivity();
        dlg1 = new DialogAdd();
        sPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        // The "key" Parcelable carries name, paws, case id and tail; these feed every notifyChange
        // call and the extras of the activities opened from here.
        if (getArguments() != null) {
            try {
                MyObject myObject = getArguments().getParcelable("key");
                selpf = myObject.getName();
                fmy = myObject.getPaws();
                mCaseId = myObject.getCaseId();
                mTail = myObject.getTail();
            } catch (Exception e) {
                selpf = "0";
                fmy = "all";
                mCaseId = "";
                mTail = "";
            }
        } else {
            // Without arguments selpf, fmy and mTail stay null, and only the case id gets a value.
            mCaseId = "1";
        }
        // A null case id from the Parcelable becomes "" so the extras and notifyChange calls below
        // never receive null for it.
        if (mCaseId == null) mCaseId = "";
        catalog = coinsRepository.getCurrentCatalog();
        if (catalog == null) catalogId = "all";
        else catalogId = catalog.getCatid();

        // loadGrup needs catalogId for the "md" key, and setFilter reads hidePref and filterPref
        // that loadGrup sets, so this order is required.
        loadGrup();
        setFilter();

        // An explicit query in the arguments overrides the default; startViewModel then passes
        // both the selection and its arguments to the view model.
        if (getArguments() != null && getArguments().getString("selection") != null) {
            selection = getArguments().getString("selection");
            selectionArgs = getArguments().getStringArray("selectionArgs");
        }

        // Placeholder only; it is never attached, so setRecyclerViewLayoutManager finds no layout
        // manager and starts from scroll position 0.
        mLayoutManager = new LinearLayoutManager(requireActivity());
        mCurrentLayoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;

        if (savedInstanceState != null) {
            mCurrentLayoutManagerType = (LayoutManagerType) savedInstanceState
                    .getSerializable("layoutManager");
        }
        setRecyclerViewLayoutManager(mCurrentLayoutManagerType);

        // Setup Swipe Refresh Layout
        binding.swipeRefreshLayout.setOnRefreshListener(() -> refreshCoins());

        // Code 0 reaches onSortButtonClick and code 1 onFilterButtonClick, which open the sort and
        // filter dialogs.
        binding.chipSorting.setOnClickListener(new FilterCoinsClickListener(this, 0));
        binding.chipFilter.setOnClickListener(new FilterCoinsClickListener(this, 1));
        binding.chipFilter.setVisibility(View.VISIBLE);
        // The adapter is created before the view model starts, because loaded data goes straight
        // to mAdapter through onLoadFinished.
        setAdapter();

        startViewModel();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, onLoadFinished, emply, notEmply and setPreloaderAdapter skip their view
        // work, because a load can finish after the view is gone.
        binding = null;
    }

    /**
     * Receives each list loaded by the view model; the adapter gets the list, the "userImg"
     * preference and mdPref, and the empty label or the list is shown depending on the adapter's
     * item count.
     */
    public void onLoadFinished(List<CoinsDetail> data) {
        coinsList = data;
        if (binding != null) binding.progressBar5.setVisibility(View.GONE);
        mAdapter.setCursor(data, sPref.getString("userImg", ""), mdPref);
        if (mAdapter.getItemCount() == 0) {
            emply();
        } else {
            notEmply();

            switch (catalogId) {
                case "1":
                    break;
                case "2":
                    break;
                case "3":
                    break;
                case "4":
                    break;
                case "6":
                    break;
                case "7":
                    break;
                case "8":
                    break;
                case "9":
                    break;
                case "0":
                    break;
            }
            // Preloading is set up again on every non-empty load so that it works on the new
            // coinsList; catalogs whose id contains "mycatalog" get none.
            if (!catalogId.contains("mycatalog")) {
                setPreloaderAdapter();
            }
        }

    }

    /**
     * Delivered on the main thread and only between onStart and onStop; any message string,
     * including "notifyChange" from plus and minus, falls through actionModeClick to a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        actionModeClick(event.message);
    }

    /** The clicks of ListActivity's action mode and menu, posted through CoinsListViewModel. */
    public static void onActionModeClick(AllFilterCoinsFragment fragment, String action) {
        // Null actions are dropped, since the switch in actionModeClick cannot take a null string.
        if (action != null) fragment.actionModeClick(action);
    }

    public static void onCatalogLoaded(AllFilterCoinsFragment fragment, Catalog catalog) {
        // A null catalog leaves the previous one in place, so selectCoin keeps a catalog to
        // update.
        if (catalog != null) fragment.catalog = catalog;
    }

    /**
     * Runs one bulk command over the positions in selectedItems. Whatever the action, known or
     * not, the method ends with mViewModel.notifyChange, so each command is followed by a reload.
     */
    private void actionModeClick(String action) {
        switch (action) {
            // Each selected coin is hidden by nomerID or nomer, as mdPref chooses; the selection
            // itself is not cleared in this case.
            case "actionModeHide":
                for (int i = 0; i < coinsList.size(); i++) {
                    CoinsDetail coinsDetail = coinsList.get(i);
                    if (selectedItems.contains(i)) {
                        String field = mdPref ? "nomerID" : "nomer";
                        String value = mdPref ? coinsDetail.getNomerID() : coinsDetail.getNomer();
                        CoinsHelper.hideCoins(field, value, "1", mContext);
                    }
                }
                break;
            case "actionModePlus":
                for (int i = 0; i < coinsList.size(); i++) {
                    CoinsDetail coinsDetail = coinsList.get(i);
                    String count = coinsDetail.getMyCoinCount();
                    int countInt = 0;
                    if (count != null && !count.isEmpty()) countInt = Integer.parseInt(count);
                    if (selectedItems.contains(i)) {

                        // The nomerID is passed as the first argument of plus. Every call also
                        // posts "notifyChange" on EventBus, and since onMessageEvent runs on the
                        // main thread this can reload once per selected coin before the final
                        // reload.
                        plus(coinsDetail.getNomerID(), coinsDetail.getNomer());
                    }
                }
                actionModeOff();
                break;
            case "actionModeMinus":
                for (int i = 0; i < coinsList.size(); i++) {
                    CoinsDetail coinsDetail = coinsList.get(i);
                    String count = coinsDetail.getMyCoinCount();
                    int countInt = 0;
                    if (count != null && !count.isEmpty()) countInt = Integer.parseInt(count);
                    if (selectedItems.contains(i)) {
                        minus(coinsDetail.getNomerID());
                    }
                }
                actionModeOff();
                break;
            case "actionModeAddTag":
                // Inside an album (an id containing "tag") the command removes the selected coins
                // from it; in any other catalog it opens the album picker for them.
                if (catalogId.contains("tag")) {
                    for (int i = 0; i < coinsList.size(); i++) {
                        CoinsDetail coinsDetail = coinsList.get(i);
                        if (selectedItems.contains(i)) {
                            AlbumHelper.removeFromAlbum(coinsDetail.getNomerID(), catalogId, mContext);
                        }
                    }
                    Snackbar.make(requireActivity().findViewById(android.R.id.content), R.string.cabAlbum, Snackbar.LENGTH_SHORT).show();
                } else {
                    openAlbumListDialog(selectedItems);
                }
                actionModeOff();
                break;

            // Both selection stores are filled: the adapter marks its rows and selectAllItems adds
            // every index of coinsList.
            case "selectAll":
                mAdapter.selectAllItems();
                selectAllItems();
                break;
            case "actionModeOff":
                actionModeOff();
                break;
            case "filter_list":
                // Reveals the chip row with the sort and filter chips.
                binding.chipGroup.setVisibility(View.VISIBLE);
                break;
            case "onBulkEditClicked":
                // Collects the selected coins in list order; the BulkEditHelper callback reloads
                // the list once the edit is done.
                List<CoinsDetail> selected = new ArrayList<>();
                for (int i = 0; i < coinsList.size(); i++) {
                    if (selectedItems.contains(i)) selected.add(coinsList.get(i));
                }
                new BulkEditHelper(requireContext(), new CoinsDataEdit(requireContext()), () -> {
                    mViewModel.notifyChange();
                    return Unit.INSTANCE;
                }).start(selected);
                break;
        }
        mViewModel.notifyChange();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads with the same arguments every time the fragment comes back, so changes made in
        // other screens appear.
        mViewModel.notifyChange(mTail, mCaseId, fmy, selpf);
        // Puts this list's catalog back as the repository's current catalog when it is missing or
        // differs, looking it up by catalogId.
        if (coinsRepository.getCurrentCatalog() == null || !catalogId.equals(coinsRepository.getCurrentCatalog().getCatid()))
            coinsRepository.setCurrentCatalog(CatalogHelper.getCatalog(catalogId, requireContext()));
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putSerializable("layoutManager", mCurrentLayoutManagerType);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration follows onStart/onStop, so EventBus messages posted while the fragment is
        // stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Replaces the selection with every index from 0 to coinsList.size() - 1; for a list of 4
     * coins that gives 0, 1, 2 and 3.
     */
    public void selectAllItems() {
        selectedItems.clear();

        for (int i = 0; i < coinsList.size(); i++) {
            selectedItems.add(i);
        }

    }

    public void deleteSelectedItems() {
        selectedItems.clear();
    }

    /**
     * term is the current selected state, so the call toggles: callers pass isSelected(position),
     * and a position not yet selected (term false) is added while a selected one is removed.
     */
    public void setSelected(int posittion, boolean term) {
        if (!term)
            selectedItems.add(posittion);
        else
            selectedItems.remove(posittion);
        Log.d("myLogs", "selectedItems " + selectedItems);
    }

    public boolean isSelected(int position) {

        return selectedItems.contains(position);
    }

    /**
     * Ends multi-selection by clearing the adapter's marks and selectedItems and returning taps to
     * their normal meaning.
     */
    private void actionModeOff() {
        mAdapter.deleteSelectedItems();
        deleteSelectedItems();
        ActionModeOff = true;
    }

    /**
     * Calls CoinsEditHelper.copyGod for catalogId, with the second argument in its nomer slot, and
     * shows the message it returns in a long snackbar before reloading.
     */
    private void copyGod(String nomerID, String nomer) {
        String val = CoinsEditHelper.copyGod(catalogId, null, nomer, null, nomerID, requireActivity());
        Snackbar.make(requireActivity().findViewById(android.R.id.content), val, Snackbar.LENGTH_LONG).show();
        mViewModel.notifyChange();
    }

    /**
     * Asks for a year in an EditText with date/time input; the save binder carries nomerID and the
     * EditText so the typed text can be read when the button is pressed.
     */
    private void copyGod(String nomerID) {
        MaterialAlertDialogBuilder builder =
                new MaterialAlertDialogBuilder(requireActivity(), R.style.MyRounded_MaterialComponents_MaterialAlertDialog);
        builder.setTitle("Введите Год");
        final EditText edittext = new EditText(requireActivity());
        edittext.setInputType(InputType.TYPE_CLASS_DATETIME);
        LinearLayout.LayoutParams lp_match = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp_match.leftMargin = 10;
        edittext.setLayoutParams(lp_match);
        builder.setView(edittext);

        builder.setPositiveButton(getString(R.string.save), new DialogClickBinder(this, nomerID, edittext, 8, false));

        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
            dialog.cancel();
        });

        builder.show();

    }

    /**
     * Takes the same fragment, nomerID and EditText that the save button's binder is built with.
     */
    public static void onCopyConfirmed(AllFilterCoinsFragment fragment, String nomerID, EditText godEditText, DialogInterface dialog, int which) {
        fragment.copyGodConfirm(nomerID, godEditText, dialog, which);
    }

    /**
     * Reads the typed text only at confirmation time and hands it to the two-argument copyGod as
     * its second argument.
     */
    private void copyGodConfirm(String nomerID, EditText godEditText, DialogInterface dialog, int which) {
        copyGod(nomerID, godEditText.getText().toString());
    }

    /**
     * Hides the list and shows the "no coins" label; called when the adapter reports zero items.
     */
    private void emply() {
        if (binding != null) {
            binding.myRecyclerView.setVisibility(View.GONE);
            binding.empty.setVisibility(View.VISIBLE);
            binding.empty.setText(getString(R.string.nocoins));
        }
    }

    private void notEmply() {
        if (binding != null) {
            binding.myRecyclerView.setVisibility(View.VISIBLE);
            binding.empty.setVisibility(View.GONE);
        }
    }

    /**
     * Callers pass the coin's value first and the field name second; the binder is built with the
     * field first, matching onHideConfirmed's parameter order.
     */
    private void hideDialog(String nomerID, String field) {

        MaterialAlertDialogBuilder alert2 = new MaterialAlertDialogBuilder(mContext);
        alert2.setTitle(hideText);
        // The title comes from hideText, so the same dialog serves hiding (hidePref "0") and
        // restoring (any other hidePref).
        alert2.setPositiveButton(getString(R.string.confirm), new DialogClickBinder(this, field, nomerID, 7, false));

        alert2.setNegativeButton(getString(R.string.cancel), (dialog1, which) ->
                dialog1.cancel());
        alert2.setCancelable(true);
        alert2.setOnCancelListener(dialog -> {
        });
        alert2.show();
    }

    public static void onHideConfirmed(AllFilterCoinsFragment fragment, String field, String nomerID, DialogInterface dialog, int which) {
        fragment.hideConfirm(field, nomerID, dialog, which);
    }

    /**
     * Hides or restores one coin with hideBoolean chosen by setFilter, then reloads.
     */
    private void hideConfirm(String field, String nomerID, DialogInterface dialog, int which) {
        CoinsHelper.hideCoins(field, nomerID, hideBoolean, mContext);
        mViewModel.notifyChange();
    }

    public static void onNewAlbumConfirmed(AllFilterCoinsFragment fragment, List position, EditText albumEdit, DialogInterface dialog, int which) {
        fragment.createAlbum(position, albumEdit, dialog, which);
    }

    private void createAlbum(List groups, EditText albumEdit, DialogInterface dialog, int which) {
        // A new album's id is "tag" followed by the current time in milliseconds, so a time of
        // 1234 gives "tag1234"; the "tag" prefix is what actionModeAddTag checks to treat a
        // catalog as an album.
        String time = "" + new Date().getTime();
        String mCatalogId = "tag" + time;
        // The whole coinsList is passed together with the chosen positions, and the typed text
        // becomes the album's name.
        AlbumHelper.addToAlbum(coinsList, groups, mCatalogId, albumEdit.getText().toString(), requireContext());
        Snackbar.make(requireActivity().findViewById(android.R.id.content), R.string.cabAlbum, Snackbar.LENGTH_SHORT).show();
    }

    public static void onAlbumSelected(AllFilterCoinsFragment fragment, List groups, ArrayList positionId, DialogInterface dialog, int which) {
        fragment.albumSelected(groups, positionId, dialog, which);
    }

    private void albumSelected(List goups, List positionId, DialogInterface dialog, int which) {
        // The list passed here is the album list shown in the dialog, so which indexes it; the
        // entry whose catid is "new_album" opens the naming dialog for the same positions instead.
        if (((Catalog) goups.get(which)).getCatid().equals("new_album")) {
            newAlbum(positionId);
        } else {
            // An existing album is passed with a null name, since only a new album gets one.
            AlbumHelper.addToAlbum(coinsList, positionId, ((Catalog) goups.get(which)).getCatid(), null, requireContext());
            Snackbar.make(requireActivity().findViewById(android.R.id.content), R.string.cabAlbum, Snackbar.LENGTH_SHORT).show();
        }

    }

    public static void onFilterSelected(AllFilterCoinsFragment fragment, String[] filterValues, DialogInterface dialog, int which) {
        fragment.filterSelected(filterValues, dialog, which);
    }

    private void filterSelected(String[] filterValues, DialogInterface dialog, int which) {
        // Choice 5 opens FilterFragment with this list's tail and catalogId; setArguments after
        // show still reaches the dialog because show's transaction is committed asynchronously.
        if (which == 5) {
            FilterFragment dlg = new FilterFragment();
            dlg.show(getActivity().getSupportFragmentManager(), "FilterFragment");
            Bundle arguments = new Bundle();
            arguments.putParcelable("key", new MyObject(mTail, "", "", "coinsFrafment", "", catalogId));
            dlg.setArguments(arguments);
        } else {
            // The arrays are parallel, so which picks the stored value: choosing item 1 saves
            // filterValues[1] under "coins_filter" before setFilter relabels the chip and the list
            // reloads.
            filterPref = filterValues[which];
            SharedPreferences.Editor ed = sPref.edit();
            ed.putString(FILTER, filterPref);
            ed.apply();
            setFilter();
            mViewModel.notifyChange();
        }

    }

    /**
     * Reached from the popup built in showMenu, with that coin's id and field name.
     */
    public static boolean onPopupMenuItemClick(AllFilterCoinsFragment fragment, String nomerID, String nomer, MenuItem item) {
        return fragment.menuItemSelected(nomerID, nomer, item);
    }

    /**
     * Returns true only for the hide and copy items so the popup treats them as handled; any other
     * item returns false.
     */
    private boolean menuItemSelected(String nomerID, String nomer, MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_hide) {
            hideDialog(nomerID, nomer);
            return true;
        }
        if (itemId == R.id.action_copy) {
            copyGod(nomerID);
            return true;
        }
        return false;
    }

    public static void onSortSelected(AllFilterCoinsFragment fragment, String[] sortValues, DialogInterface dialog, int which) {
        fragment.sortSelected(sortValues, dialog, which);
    }

    /**
     * Stores the chosen sort value from the parallel values array under "sort"; commit writes
     * synchronously before the reload.
     */
    private void sortSelected(String[] sortValues, DialogInterface dialog, int which) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(SORT, sortValues[which]);
        ed.commit();
        mViewModel.notifyChange();
    }

    /**
     * Reads the persisted hide, filter and identifier-mode settings; mdPref is stored per catalog
     * under "md" plus catalogId, so catalog "5" uses "md5".
     */
    private void loadGrup() {
        hidePref = sPref.getString("hide", "0");
        filterPref = sPref.getString(FILTER, "all");
        mdPref = sPref.getBoolean(MD + catalogId, false);
        // Catalog "19-1" always identifies coins by nomerID, whatever its stored preference says.
        if (catalogId != null && catalogId.equals("19-1"))
            mdPref = true;
    }

    /**
     * Removes one coin through CollectionHelper, then posts "notifyChange", which reaches
     * onMessageEvent and reloads this list.
     */
    private void minus(String nomerID) {
        CollectionHelper.minusOne(nomerID, requireContext());
        EventBus.getDefault().post(new MessageEvent("notifyChange"));
    }

    /**
     * Asks for a name for a new album; the save binder carries the selected positions and the
     * EditText, matching onNewAlbumConfirmed's parameters.
     */
    private void newAlbum(List<Integer> position) {
        MaterialAlertDialogBuilder builder =
                new MaterialAlertDialogBuilder(requireActivity(), R.style.MyRounded_MaterialComponents_MaterialAlertDialog);
        builder.setTitle(R.string.cabGroup);
        final EditText edittext = new EditText(requireActivity());
        edittext.setHint("Например: Корабли, Птицы, Космос...");
        LinearLayout.LayoutParams lp_match = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp_match.leftMargin = 10;
        edittext.setLayoutParams(lp_match);
        builder.setView(edittext);

        builder.setPositiveButton(getString(R.string.save), new DialogClickBinder(this, position, edittext, 9));

        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
            dialog.cancel();
        });

        builder.show();

    }

    private void openAlbumListDialog(Set<Integer> position) {
        // The positions are copied from a HashSet, so their order in the list follows the set's
        // iteration, not the list order.
        ArrayList arrayList = new ArrayList(position);
        final List<Catalog> groups = AlbumHelper.loadAlbum(requireContext());
        final String[] albumStr = new String[groups.size()];
        for (int j = 0; j < groups.size(); j++) {
            albumStr[j] = groups.get(j).getCatalog();
        }
        MaterialAlertDialogBuilder builder =
                new MaterialAlertDialogBuilder(requireActivity(), R.style.MyRounded_MaterialComponents_MaterialAlertDialog);
        builder.setTitle(getString(R.string.selectAlbum));

        // Item labels come from each album's getCatalog, in the same order as groups, so the
        // chosen index in albumSelected points at the matching Catalog.
        builder.setItems(albumStr, new DialogClickBinder(this, groups, arrayList, 6, false));
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
            dialog.cancel();
        });

        builder.show();

    }

    /**
     * Passes the case id and "main"; the tapped coin was already set in the repository by
     * setAndGetCoin before this runs.
     */
    private void openDetail() {
        if (getActivity() != null) {
            Intent intent = new Intent();
            intent.setClass(requireActivity(), DetailActivity.class);
            intent.putExtra("CaseId", mCaseId);
            intent.putExtra("ActId", "main");
            startActivity(intent);
            requireActivity().overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_open_translate);
        } else {
            Log.d("LOG_TAG", "getActivity() != null ");
        }
    }

    /**
     * For advertising rows the coin's nomer is used as a URI and opened with ACTION_VIEW.
     */
    private void openLink(String catid) {
        Uri uri = Uri.parse(catid);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(i);
    }

    /**
     * Adds one coin identified by field and nomer, then posts "notifyChange" so the list reloads
     * through onMessageEvent.
     */
    private void plus(String field, String nomer) {
        CollectionHelper.plusOne(field, nomer, requireContext());
        EventBus.getDefault().post(new MessageEvent("notifyChange"));
    }

    /**
     * Passes "updateFireCheckNow" to the view model and stops the swipe spinner at once instead of
     * waiting for the check.
     */
    private void refreshCoins() {
        binding.chipGroup.setVisibility(View.VISIBLE);
        mViewModel.onActionModeItemClicked("updateFireCheckNow");
        binding.swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Picking mode: the chosen coin's image becomes the catalog's image, and updateDate is parsed
     * as a number and raised by one, so "41" becomes "42", before the catalog is saved.
     */
    private void selectCoin(CoinsDetail coinsDetail) {
        catalog.setImg(coinsDetail.getImg());
        long update = Long.parseLong(catalog.getUpdateDate()) + 1;
        catalog.setUpdateDate(update + "");
        CoinsEditHelper.insertOrUpdateOneCatalog(catalog, requireActivity());
        Intent intent = new Intent();
        intent.setClass(requireActivity(), MainActivity.class);
        // CLEAR_TOP returns to an existing MainActivity, closing the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        requireActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    private void setAdapter() {
        mAdapter = new RecyclerAdapter();
        binding.myRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RecyclerAdapter.ClickListener() {

            @Override
            public void onItemClick(int position, View v) {
                // An empty list ignores taps; setAndGetCoin stores the tapped coin in the
                // repository and returns it.
                if (coinsList.isEmpty())
                    return;
                CoinsDetail coinsDetail = coinsRepository.setAndGetCoin(position);
                // The tapped coin's own catalog (ynall); catalogId stays the list's catalog, which
                // onResume writes back when the detail screen changed the current one.
                String coinCatalogId = coinsDetail.getYnall();

                // Three tap modes: picking mode ("Select") updates the catalog, normal mode opens
                // a link for "ads1" coins or the detail screen, and multi-selection toggles the
                // row.
                if ("Select".equals(mTail)) {
                    selectCoin(coinsDetail);
                } else if (ActionModeOff) {

                    if (coinCatalogId.equals("ads1")) {
                        openLink(coinsDetail.getNomer());
                    } else openDetail();

                } else {
                    // Toggles the row in both selection stores; each isSelected call passes the
                    // current state so the setter flips it.
                    mAdapter.setSelected(position, mAdapter.isSelected(position));
                    setSelected(position, isSelected(position));
                }

            }

            @Override
            public void onItemLongClick(int position, View v) {
                // Long press does nothing in picking mode. The identifier and field name are
                // chosen once by mdPref and used by the dialog or menu below.
                if (!"Select".equals(mTail)) {
                    CoinsDetail coinsDetail = coinsList.get(position);
                    String nomerID = "";
                    String nomerText = "";
                    if (mdPref) {
                        nomerID = coinsDetail.getNomerID();
                        nomerText = "nomerID";
                    } else {
                        nomerID = coinsDetail.getNomer();
                        nomerText = "nomer";
                    }

                    // On the regular list the first long press clears both selection stores, marks
                    // multi-selection as active and announces it, and every long press then
                    // toggles the pressed row.
                    if (hidePref.equals("0")) {
                        if (ActionModeOff) {
                            mAdapter.deleteSelectedItems();
                            deleteSelectedItems();
                            ActionModeOff = false;
                            // ListSearchActivity starts its action mode on the EventBus message,
                            // ListActivity on the view model's click.
                            EventBus.getDefault().post(new MessageEventFilter("actionMode", selection, selectionArgs));
                            mViewModel.onActionModeItemClicked("actionMode");
                        }
                        mAdapter.setSelected(position, mAdapter.isSelected(position));
                        setSelected(position, isSelected(position));
                    } else {
                        // On lists other than the regular one, the trash tail always gets the
                        // hide/restore dialog, the three fixed uid values get the popup menu when
                        // the tail contains seh, and everyone else gets the dialog.
                        String mUid = sPref.getString("mUid", "0");
                        if (mTail.contains(getString(R.string.musor))) {
                            hideDialog(nomerID, nomerText);
                        } else if (mUid.equals("ADMIN_UID_PLACEHOLDER_1") || mUid.equals("ADMIN_UID_PLACEHOLDER_2") || mUid.equals("ADMIN_UID_PLACEHOLDER_3")) {
                            if (mTail.contains(getString(R.string.seh))) {
                                showMenu(v, nomerID, nomerText);
                            } else hideDialog(nomerID, nomerText);
                        } else hideDialog(nomerID, nomerText);
                    }
                }
            }

            @Override
            public void onButtonClick(int position, View v) {
                // Reads the owned count from the coin stored by setAndGetCoin; an empty or null
                // count counts as 0.
                CoinsDetail coinsDetail = coinsRepository.setAndGetCoin(position);
                int i = 0;
                if (coinsDetail.getMyCoinCount() != null && !coinsDetail.getMyCoinCount().isEmpty())
                    i = Integer.parseInt(coinsDetail.getMyCoinCount());

                // A count of 1 or more opens the quantity dialog with this list's case id; a count
                // of 0 adds the first coin directly through plus.
                if (getActivity() != null && i >= 1) {

                    dlg1.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyRounded_MaterialComponents_MaterialAlertDialog);
                    dlg1.show(requireActivity().getSupportFragmentManager(), "dlg1");
                    Bundle arguments = new Bundle();
                    arguments.putParcelable("key", new MyObject("", "", "", "", mCaseId, ""));
                    dlg1.setArguments(arguments);
                } else if (getActivity() != null) {
                    plus(coinsDetail.getNomerID(), coinsDetail.getNomer());
                }
            }

            @Override
            public void onButtonLongClick(int position, View v) {

            }

            @Override
            public void onChipClick(int position, View v) {
                // Opens the exchange chat screen for this list's case id.
                startDialogUser();
            }

        });

    }


    /**
     * Derives the hide dialog's title and value from hidePref and labels the filter chip from
     * filterPref; it needs binding, so it cannot run before the view is inflated.
     */
    private void setFilter() {
        if (hidePref.equals("0")) {
            hideBoolean = "1";
            hideText = getString(R.string.hideCoins);
        } else {
            hideBoolean = "0";
            hideText = getString(R.string.restoreCoins);
        }
        // Each filter except "all" reveals the chip row and appends a label from add_coins_option:
        // index 1 for in_collection, 2 for exchange, 3 for none, 4 for in_ex_coins. An unknown
        // value leaves the chip's text as it was.
        switch (filterPref) {
            case "all":
                binding.chipFilter.setText(getResources().getString(R.string.filter));
                break;
            case "in_collection":
                binding.chipGroup.setVisibility(View.VISIBLE);
                String collection = getResources().getStringArray(R.array.add_coins_option)[1];
                binding.chipFilter.setText(getResources().getString(R.string.filter) + ": " + collection);
                break;
            case "none":
                binding.chipGroup.setVisibility(View.VISIBLE);
                String none = getResources().getStringArray(R.array.add_coins_option)[3];
                binding.chipFilter.setText(getResources().getString(R.string.filter) + ": " + none);
                break;
            case "exchange":
                binding.chipGroup.setVisibility(View.VISIBLE);
                String ex = getResources().getStringArray(R.array.add_coins_option)[2];
                binding.chipFilter.setText(getResources().getString(R.string.filter) + ": " + ex);
                break;
            case "in_ex_coins":
                binding.chipGroup.setVisibility(View.VISIBLE);
                String ex_in = getResources().getStringArray(R.array.add_coins_option)[4];
                binding.chipFilter.setText(getResources().getString(R.string.filter) + ": " + ex_in);
                break;
        }
    }

    /**
     * Sets Glide to load images for the next 10 rows ahead while scrolling, sized 150 by 150, from
     * the current coinsList.
     */
    private void setPreloaderAdapter() {
        if (binding != null) {
            FixedPreloadSizeProvider sizeProvider = new FixedPreloadSizeProvider(150, 150);
            ImagePreloadModel modelProvider = new ImagePreloadModel(coinsList, requireActivity());
            // Removing the old listener first keeps only one preloader attached after repeated
            // loads.
            if (mPreloader != null) binding.myRecyclerView.removeOnScrollListener(mPreloader);
            mPreloader = new RecyclerViewPreloader<>(Glide.with(this), modelProvider, sizeProvider, 10);

            binding.myRecyclerView.addOnScrollListener(mPreloader);
        }

    }

    /**
     * Swaps the layout manager while keeping the first fully visible row; the cast also covers the
     * grid case because GridLayoutManager extends LinearLayoutManager.
     */
    private void setRecyclerViewLayoutManager(LayoutManagerType layoutManagerType) {
        int scrollPosition = 0;// If a layout manager has already been set, get current scroll position.

        if (binding.myRecyclerView.getLayoutManager() != null)
            scrollPosition = ((LinearLayoutManager) binding.myRecyclerView.getLayoutManager())
                    .findFirstCompletelyVisibleItemPosition();

        switch (layoutManagerType) {
            case LINEAR_LAYOUT_MANAGER:
                mLayoutManager = new PreCachingLayoutManager(mContext);

                // The divider is added each time the linear layout is chosen.
                binding.myRecyclerView.addItemDecoration(new DividerItemDecorationEndSpace(240));
                mCurrentLayoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;
                break;
            case GRID_LAYOUT_MANAGER:
                // The grid shows three columns and gets no divider.
                mLayoutManager = new GridLayoutManager(requireActivity(), 3);
                mCurrentLayoutManagerType = LayoutManagerType.GRID_LAYOUT_MANAGER;
                break;
        }

        binding.myRecyclerView.setLayoutManager(mLayoutManager);
        binding.myRecyclerView.scrollToPosition(scrollPosition);

    }
    /**
     * Labels and stored values come from two parallel arrays; listener code 1 routes the chosen
     * index to onFilterSelected with the values array.
     */
    private void showFilterMenu() {
        MaterialAlertDialogBuilder builder =
                new MaterialAlertDialogBuilder(requireActivity(), R.style.MyRounded_MaterialComponents_MaterialAlertDialog);
        builder.setTitle(getResources().getString(R.string.filter));
        final String[] filterStr = getResources().getStringArray(R.array.filter_coins_option);
        final String[] filterValues = getResources().getStringArray(R.array.filter_coins_option_values);


        builder.setItems(filterStr, new FilterCoinsDialogListener(this, filterValues, 1));
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
            dialog.cancel();
        });

        builder.show();
    }

    /**
     * Offers hide and copy for one coin; the listener carries its id and field name to
     * menuItemSelected.
     */
    private void showMenu(View v, String nomerID, String nomer) {

        PopupMenu popup = new PopupMenu(requireActivity(), v);
        MenuInflater inflater = popup.getMenuInflater();

        inflater.inflate(R.menu.menu_god_list_hide, popup.getMenu());

        popup.setOnMenuItemClickListener(new CoinsMenuItemListener(this, nomerID, nomer, 1));
        popup.show();
    }

    private void showSortMenu() {
        MaterialAlertDialogBuilder builder =
                new MaterialAlertDialogBuilder(requireActivity(), R.style.MyRounded_MaterialComponents_MaterialAlertDialog);
        builder.setTitle(getResources().getString(R.string.sorting));
        final String[] sortStr = getResources().getStringArray(R.array.sort_coins_option);
        final String[] sortValues = getResources().getStringArray(R.array.sort_coins_option_values);
        // Listener code 0 routes the chosen index to onSortSelected with the values array.
        builder.setItems(sortStr, new FilterCoinsDialogListener(this, sortValues, 0));
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
            dialog.cancel();
        });

        builder.show();
    }

    /**
     * Reached from the sorting chip's listener built in onCreateView.
     */
    public static void onSortButtonClick(AllFilterCoinsFragment fragment, View v) {
        fragment.showSortMenu();
    }

    public static void onFilterButtonClick(AllFilterCoinsFragment fragment, View v) {
        fragment.showFilterMenu();
    }

    /**
     * Fills the chat screen's extras from preferences ("mUid", "userImg", "userUid") and the case
     * id; the empty extras are still put explicitly.
     */
    private void startDialogUser() {
        if (getActivity() != null) {
            Intent intent = new Intent();
            intent.setClass(requireActivity(), DialogExchangeUser.class);
            intent.putExtra("Text1", "");
            intent.putExtra("Text2", sPref.getString("mUid", "0"));
            intent.putExtra("Text3", mCaseId);
            intent.putExtra("Text4", "main");
            intent.putExtra("Text5", "");
            intent.putExtra("Text6", sPref.getString("userImg", ""));
            intent.putExtra("Text8", "");
            intent.putExtra("Text9", sPref.getString("userUid", ""));

            startActivity(intent);
            requireActivity().overridePendingTransition(R.anim.fade_in, android.R.anim.fade_out);
        } else {
            Log.d("LOG_TAG", "getActivity() != null ");
        }
    }

    private void startViewModel() {
        // Shared with ListActivity and its dialogs. notifyChange starts a load; the view model puts
        // the list into the repository (item clicks read coins by position there) and then into
        // coinList, whose observer hands it to onLoadFinished.
        mViewModel = new ViewModelProvider(requireActivity()).get(CoinsListViewModel.class);
        // Observer codes: 0 delivers the catalog to onCatalogLoaded, 1 the action-mode clicks, and
        // 2 the coin list that ends in onLoadFinished; all are tied to the view's lifecycle, so
        // nothing arrives after onDestroyView.
        mViewModel.getCatalog().observe(getViewLifecycleOwner(), new FilterCoinsLiveDataObserver(this, 0));
        mViewModel.getActionModeClicks().observe(getViewLifecycleOwner(), new FilterCoinsLiveDataObserver(this, 1));
        mViewModel.getCoinList().observe(getViewLifecycleOwner(), new FilterCoinsLiveDataObserver(this, 2));
        // The first load: with a selection from the arguments it also sends the query and its
        // arguments, otherwise only the tail, case id and the two values read from the Parcelable.
        if (selection != null) mViewModel.notifyChange(selection, selectionArgs, mTail, mCaseId, fmy, selpf);
        else mViewModel.notifyChange(mTail, mCaseId, fmy, selpf);
    }

    /**
     * Serialized into the saved state, so its constant names must stay stable across recreation.
     */
    public enum LayoutManagerType {
        GRID_LAYOUT_MANAGER,
        LINEAR_LAYOUT_MANAGER
    }
}
