/*
 * Shows the groups of the current catalog as a list, either series or years when the group is
 * "god", and keeps that list in step with a view model. The arguments parcel supplies the group,
 * case id and tail, and defaults are used when reading it fails. The "hide" preference decides
 * whether the hide dialog hides or shows a group. Every refresh path (resume, sort choice, event
 * message, hide confirmation, year copy) calls notifyChange with the same five fields, and the
 * observer passes each returned list to the adapter. Taps open ListActivity, and long presses open
 * a hide dialog or a popup menu.
 */
package com.belnolor.coins.features.coins.coinList;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belnolor.coins.CoinsRepository;
import com.belnolor.coins.base.R;
import com.belnolor.coins.base.databinding.FragmentRecyclerBinding;
import com.belnolor.coins.data.CoinsHelper;
import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.data.models.CoinsDetail;
import com.belnolor.coins.databaseUpdate.CoinsEditHelper;
import com.belnolor.coins.features.coins.adapter.DividerItemDecorationEndSpace;
import com.belnolor.coins.features.coins.adapter.RecyclerAdapterSerial;
import com.belnolor.coins.utils.MessageEvent;
import com.belnolor.coins.utils.MyObject;
import com.belnolor.coins.viewModel.CoinsListViewModel;
import com.belnolor.coins.viewModel.ModelCoinsRecyclerS;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import javax.inject.Inject;

import com.belnolor.coins.utils.DialogClickBinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SeriaFragment1 extends Hilt_SeriaFragment1 {

    private final String LOG_TAG = "myLogs";
    private RecyclerAdapterSerial mAdapter;

    private FragmentRecyclerBinding binding;

    private ModelCoinsRecyclerS mViewModel;

    /**
     * Latest list delivered by the observer; it is only written here.
     */
    private List<CoinsDetail> coinsList;
    private Catalog catalog;
    private String catalogId;
    private String mCaseId;
    private String mTail;
    /**
     * Set only by the sort dialog, so until the user picks a sort it is passed to notifyChange
     * unset.
     */
    private String sortOrder;
    private String grupPref;
    /**
     * Raw "hide" preference; it defaults to "0" when the key is absent.
     */
    private String hidePref;
    /**
     * Dialog title derived from hidePref in onCreateView, the "hide" text for "0" and the "show"
     * text otherwise.
     */
    private String hideText;
    /**
     * Flag handed to CoinsHelper.hideGrupCoins: hidePref "0" gives "1", and any other value gives
     * "0".
     */
    private String hideBoolean;
    private SharedPreferences sPref;
    // удержание пальца
    private boolean sortMode = false;

    /**
     * Filled by Hilt before onCreateView, which reads the current catalog from it.
     */
    @Inject
    CoinsRepository coinsRepository;

    public SeriaFragment1() {
    }

    /**
     * The order matters: arguments and catalog first, then the hide preference, then the adapter,
     * then the view model, because the view model's observer calls mAdapter.setCursor.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = FragmentRecyclerBinding.inflate(inflater, container, false);
        View rootView = binding.getRoot();

        sPref = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        //obtaining parcelable
        try {
            Bundle bundle = this.getArguments();
            MyObject myObject = bundle.getParcelable("key");
            grupPref = "" + myObject.getName();
            mCaseId = "" + myObject.getCaseId();
            mTail = myObject.getTail();
        } catch (Exception e) {
            grupPref = "seria";
            mCaseId = "1";
            mTail = "";
        }

        catalog = coinsRepository.getCurrentCatalog();
        catalogId = catalog.getCatid();

        loadGrup();

        // loadGrup must run first, otherwise hidePref would still be null here.
        if (hidePref.equals("0")) {
            hideBoolean = "1";
            hideText = getString(R.string.hide_1);
        } else {
            hideBoolean = "0";
            hideText = getString(R.string.show_0);
        }

        setAdapter();
        startViewModel();

        // Pull-to-refresh does not reload data; it only reveals the chip group (except for year
        // lists) and stops the spinner.
        binding.swipeRefreshLayout.setOnRefreshListener(() -> {
            if (!grupPref.equals("god")) binding.chipGroup.setVisibility(View.VISIBLE);
            binding.swipeRefreshLayout.setRefreshing(false);
        });

        binding.chipSorting.setOnClickListener(view -> showSortMenu());
        // ListActivity's filter menu item arrives as a click of the shared view model.
        new ViewModelProvider(requireActivity()).get(CoinsListViewModel.class).getActionModeClicks().observe(getViewLifecycleOwner(), click -> {
            // Routed through onMessageEvent so it takes the same path as an event bus message: the
            // chips are shown and the list is reloaded.
            if ("filter_list".equals(click)) onMessageEvent(new MessageEvent(click));
        });
        return rootView;
    }

    private void loadGrup() {
        hidePref = sPref.getString("hide", "0");
    }

    private void setAdapter() {

        final LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        binding.myRecyclerView.setLayoutManager(layoutManager);
        binding.myRecyclerView.addItemDecoration(new DividerItemDecorationEndSpace(240));
        RecyclerAdapterSerial.ClickListener mClickListener = new RecyclerAdapterSerial.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The series name comes from the row's item1 text, not from the adapter data.
                String nameSeria = ((TextView) v.findViewById(R.id.item1)).getText().toString();
                openActivityList(nameSeria);
            }

            @Override
            public void onItemLongClick(int position, View v) {
                if (!sortMode) {//при сортировке выключаем эти диалоги
                    String nameSeria = ((TextView) v.findViewById(R.id.item1)).getText().toString();
                    String muid = sPref.getString("mUid", "0");
                    // The checks run in this order: a tail containing the belohrustal string
                    // always goes to the hide dialog; otherwise the "seria" group, or an mUid
                    // equal to one of the three listed values, gets the popup menu; everything
                    // else gets the hide dialog.
                    if (mTail.contains(getString(R.string.belohrustal))) {
                        hideDialog(nameSeria);
                    } else if (grupPref.equals("seria") | muid.equals("ADMIN_UID_PLACEHOLDER_1") | muid.equals("ADMIN_UID_PLACEHOLDER_2") | muid.equals("ADMIN_UID_PLACEHOLDER_3")) {
                        showMenu(v, nameSeria);
                    } else {
                        hideDialog(nameSeria);
                    }
                }
            }
        };
        mAdapter = new RecyclerAdapterSerial(mClickListener);
        binding.myRecyclerView.setAdapter(mAdapter);
    }

    //диалог сортировки
    private void showSortMenu() {
        // Only two entries, so index 0 sorts by "aid" and index 1 by "seriyagrup".
        String[] data = {getString(R.string.aid0), getString(R.string.god5)};
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.requireActivity(), R.style.AlertDialogCustom);
        builder.setTitle(getString(R.string.sort)).setItems(data, (dialog, which) -> {
            SharedPreferences.Editor ed = sPref.edit();
            if (which == 0) {
                binding.filterTextView.setVisibility(View.GONE);
                sortOrder = "aid";
                ed.putString("sortSeria", "aid");
            } else if (which == 1) {
                binding.filterTextView.setVisibility(View.GONE);
                sortOrder = "seriyagrup";
                ed.putString("sortSeria", "seriyagrup");
            } else {
                sortOrder = "prim5";
                ed.putString("sortSeria", "prim5");
                binding.filterTextView.setVisibility(View.VISIBLE);
            }
            // commit writes the "sortSeria" choice synchronously before the reload below.
            ed.commit();
            mViewModel.notifyChange(sortOrder, catalogId, grupPref, mTail, mCaseId);
        }).setNegativeButton(getString(R.string.cancelBtn), (dialog, which) -> dialog.cancel());
        builder.show();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the fragment does not hold the destroyed view hierarchy.
        binding = null;
    }

    private void startViewModel() {
        // Scoped to this fragment, so data and sort requests are not shared with other fragments
        // of the activity.
        mViewModel = new ViewModelProvider(this).get(ModelCoinsRecyclerS.class);
        // creating observer for data
        final Observer<List<CoinsDetail>> dataObserver = (List<CoinsDetail> samples) -> {
            coinsList = samples;
            onLoadFinished(samples);
        };
        // Bound to the view lifecycle, so the observer is removed with the view; the call below
        // requests the first load.
        mViewModel.getData().observe(getViewLifecycleOwner(), dataObserver);
        mViewModel.notifyChange(sortOrder, catalogId, grupPref, mTail, mCaseId);

    }

    public void onLoadFinished(List<CoinsDetail> data) {
        // grupPref is passed along so the adapter receives the group the rows belong to.
        mAdapter.setCursor(data, grupPref);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        String msg = event.message;
        switch (msg) {
            case "filter_list":
                binding.chipGroup.setVisibility(View.VISIBLE);
                break;
        }
        mViewModel.notifyChange(sortOrder, catalogId, grupPref, mTail, mCaseId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queries every time the fragment returns to the foreground, for example when
        // ListActivity closes.
        mViewModel.notifyChange(sortOrder, catalogId, grupPref, mTail, mCaseId);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so events are delivered only while the fragment is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    //открываем окно list
    private void openActivityList(String nameSeria) {
        // Skipped when the fragment is detached, since requireActivity would throw.
        if (getActivity() != null) {
            Intent intent = new Intent();
            intent.setClass(requireActivity(), ListActivity.class);
            intent.putExtra("CaseId", mCaseId);
            intent.putExtra("parent", "SeriaFragment1");
            intent.putExtra("nameseria", nameSeria);
            startActivity(intent);
            requireActivity().overridePendingTransition(R.anim.list_in, R.anim.seria_out);
        }
    }

    //окно при удержании
    private void showMenu(View v, String nameSeria) {
        // Popup anchored to the pressed row. The listener returns true only for the hide and
        // copy-year items.
        PopupMenu popup = new PopupMenu(requireActivity(), v);
        popup.getMenuInflater().inflate(R.menu.popup_menu_seria, popup.getMenu());
        popup.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (id == R.id.hideMenu) {
                hideDialog(nameSeria);
                return true;
            } else if (id == R.id.copyGod) {
                copyGod(nameSeria);
                return true;
            }
            return false;
        });
        popup.show();
    }

    private void hideDialog(String nameSeria) {
        // Column the hide applies to: "god" for year lists, and "seriyagrup" for every other
        // group.
        String groupName = grupPref.equals("god") ? "god" : "seriyagrup";
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder
                (requireActivity(), R.style.AlertDialogCustom);
        builder.setTitle(hideText)
                .setPositiveButton(getString(R.string.textYes), new DialogClickBinder(this, groupName, nameSeria, 11, false))
                .setNegativeButton(getString(R.string.cancelBtn), (dialog, which) -> dialog.cancel())
                .setCancelable(true)
                .setOnCancelListener(dialog -> {
                });
        builder.show();
    }

    /**
     * Static, so it takes the fragment explicitly. It applies hideBoolean to every coin of the
     * named group in the current catalog and then reloads the list.
     */
    public static void confirmHideCoins(SeriaFragment1 fragment, String groupName, String nameSeria, DialogInterface dialog, int which) {
        CoinsHelper.hideGrupCoins(groupName, nameSeria, fragment.catalogId, fragment.hideBoolean, fragment.requireActivity());
        fragment.mViewModel.notifyChange(fragment.sortOrder, fragment.catalogId, fragment.grupPref, fragment.mTail, fragment.mCaseId);
    }

    //диалог год
    private void copyGod(String oldgod) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder
                (requireActivity(), R.style.AlertDialogCustom);
        builder.setTitle("Введите Год");

        final EditText input = new EditText(requireActivity());
        // A datetime input type brings up a keyboard suited to digits for the year.
        input.setInputType(InputType.TYPE_CLASS_DATETIME);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp.leftMargin = 10;
        input.setLayoutParams(lp);
        builder.setView(input);

        // Action code 12 is bound together with the old year and the input field, so the text is
        // read only when OK is pressed.
        builder.setPositiveButton(getString(R.string.textOk), new DialogClickBinder(this, oldgod, input, 12, false)).setNegativeButton(getString(R.string.cancelBtn),
                (dialog, which) -> dialog.cancel());

        builder.show();
    }

    public static void handleCopyGodSave(SeriaFragment1 fragment, String oldgod, EditText input, DialogInterface dialog, int which) {
        // The typed text is read at click time; an empty field is passed through as an empty
        // string.
        fragment.copyGod(oldgod, input.getText().toString());
    }

    private void copyGod(String oldgod, String newgod) {
        // The helper returns a message string, which is shown in a Snackbar before the list is
        // reloaded.
        String result = CoinsEditHelper.copyGod(catalogId, oldgod, newgod, null, null, requireActivity());
        Snackbar.make(requireActivity().findViewById(android.R.id.content), result, Snackbar.LENGTH_LONG).show();
        mViewModel.notifyChange(sortOrder, catalogId, grupPref, mTail, mCaseId);
    }

}
