/*
 * Shows a list of series for the current catalog. The list comes from a view model's LiveData and
 * is reloaded on every resume. onCreateView reads the catalog id and a "hide" preference, builds
 * the adapter and then subscribes to the view model. onResume asks the view model to reload, and
 * onLoadFinished pushes each delivered list into the adapter. A tap opens ListActivity for the
 * tapped name, except when the catalog id is null or "ads1": there, some links open through the
 * system instead and an analytics event is logged. A long press offers to hide or unhide the entry
 * and then reloads.
 */
package com.belnolor.coins.features.coins.coinList;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.CoinsRepository;
import com.belnolor.coins.base.R;
import com.belnolor.coins.base.databinding.FragmentRecyclerBinding;
import com.belnolor.coins.data.CoinsHelper;
import com.belnolor.coins.data.models.CoinsDetail;
import com.belnolor.coins.features.coins.adapter.DividerItemDecorationEndSpace;
import com.belnolor.coins.features.coins.adapter.RecyclerAdapterSerial;
import com.belnolor.coins.viewModel.ModelCoinsRecyclerS;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import javax.inject.Inject;

public class SeriaFragmentGrup2 extends Hilt_SeriaFragmentGrup2 {
    private final String LOG_TAG = "myLogs";
    private FragmentRecyclerBinding binding;
    private ModelCoinsRecyclerS mViewModel;
    /**
     * Read once per view creation; a null value or "ads1" switches tap handling to the link
     * branch.
     */
    private String catalogId;
    /**
     * Set opposite to the stored preference: "1" when hidePref is "0", otherwise "0". It is set
     * together with hideText and passed to the hide helper.
     */
    private String hideBoolean;
    private String hideText;
    /**
     * Raw "hide" preference, defaulting to "0" when the key is absent.
     */
    private String hidePref;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerAdapterSerial mAdapter;
    private SharedPreferences sPref;

    @Inject
    CoinsRepository coinsRepository;

    /**
     * Logs a select-content event whose item id is the tapped row's link text. It is called on
     * every tap that takes the link branch, whether or not a link was opened.
     */
    private void FirebaseAnal(String ids, String typeitem) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity());
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, ids);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, typeitem);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    /**
     * The refresh gesture only clears the spinner. Reloading happens in onResume and after a hide.
     */
    private void stopRefreshing() {
        binding.swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Must run before onCreateView derives hideBoolean and hideText, because they are computed
     * from hidePref.
     */
    private void loadGrup() {
        sPref = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        hidePref = sPref.getString("hide", "0");
    }

    /**
     * ACTION_VIEW lets the system choose which app handles the URI.
     */
    private void openlink(String url) {
        Uri u = Uri.parse(url);
        Intent i = new Intent(Intent.ACTION_VIEW, u);
        startActivity(i);
    }

    private void setAdapter() {
        mLayoutManager = new LinearLayoutManager(requireActivity());

        binding.myRecyclerView.setLayoutManager(mLayoutManager);

        binding.myRecyclerView
                .addItemDecoration(new DividerItemDecorationEndSpace(240));

        RecyclerAdapterSerial.ClickListener clickListener = new RecyclerAdapterSerial.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Name and link are read back from the row's TextViews rather than from the
                // adapter's data by position.
                TextView nameseria = v.findViewById(R.id.item1);
                String name = nameseria.getText().toString();

                TextView urlSiteLayout = v.findViewById(R.id.textui0);
                String hrefLink = urlSiteLayout.getText().toString();

                // The else branch runs when catalogId is null or "ads1". For example, with "ads1"
                // and a row link that contains the fixed message-link prefix, the link is opened.
                // Any other link falls through to start(name).
                if (catalogId!=null && !catalogId.equals("ads1")) {
                    start(name);
                } else {
                    if (hrefLink!=null && hrefLink.equals("https://vk.com/example_community")) {
                        openlink(hrefLink);
                    } else if (hrefLink!=null && hrefLink.contains("https://t.me/")){
                        openlink(hrefLink);
                    } else {
                        start(name);
                    }
                    FirebaseAnal(hrefLink, "myads");
                }
            }

            @Override
            public void onItemLongClick(int position, View v) {
                TextView nameseria = v.findViewById(R.id.item1);
                String name = nameseria.getText().toString();

                // The title flips between the hide and unhide strings according to hideText.
                // Cancel and outside-tap close the dialog without changing anything.
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity(),
                        R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog);
                builder.setTitle(hideText);
                builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                    // Writing the hide flag before notifyChange makes the reload, which uses the
                    // same arguments as onResume, see the new state.
                    CoinsHelper.hideGrupCoins("dopinfo6", name, catalogId, hideBoolean, requireActivity());
                    mViewModel.notifyChange("dopinfo6", catalogId, "grup", "mTail", "");
                });
                builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                    dialog.cancel();
                });
                builder.setCancelable(true);
                builder.setOnCancelListener(dialog -> {
                });
                builder.show();
            }
        };

        mAdapter = new RecyclerAdapterSerial(clickListener);
        binding.myRecyclerView.setAdapter(mAdapter);
    }

    /**
     * getActivity is checked so a tap arriving after the fragment detached starts nothing. Both
     * "CaseId" and "nameseria" carry the series name, and "parent" names this fragment.
     */
    private void start(String nameSeria) {
        if (getActivity() != null) {
            Intent intent = new Intent();
            intent.setClass(requireActivity(), ListActivity.class);
            intent.putExtra("CaseId", nameSeria);
            intent.putExtra("parent", "SeriaFragmentGrup2");
            intent.putExtra("nameseria", nameSeria);
            startActivity(intent);
            requireActivity().overridePendingTransition(R.anim.in, R.anim.out);
        }
    }

    private void startViewModel() {
        // The view model is scoped to this fragment. Observing with the view lifecycle owner
        // removes the observer when the view is destroyed, so onLoadFinished only runs while a
        // view exists.
        mViewModel = new ViewModelProvider(this).get(ModelCoinsRecyclerS.class);

        final Observer<List<CoinsDetail>> ListItemObserver = this::onLoadFinished;
        mViewModel.getData().observe(getViewLifecycleOwner(), ListItemObserver);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentRecyclerBinding.inflate(inflater, container, false);
        RelativeLayout relativeLayout = binding.getRoot();

        catalogId = coinsRepository.getCurrentCatalog().getCatid();

        loadGrup();
        // Example: a stored "0" gives hideBoolean "1" and the hide title. Any other stored value
        // gives "0" and the unhide title.
        if (hidePref.equals("0")) {
            hideBoolean = "1";
            hideText = getString(R.string.hide);
        } else {
            hideBoolean = "0";
            hideText = getString(R.string.unhide);
        }

        // The adapter has to exist before startViewModel subscribes, because LiveData can deliver
        // already-held data immediately to onLoadFinished.
        setAdapter();

        startViewModel();

        binding.swipeRefreshLayout.setOnRefreshListener(() -> {
            stopRefreshing();
        });
        return relativeLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding; the fragment instance can outlive its view.
        binding = null;
    }

    /**
     * Replaces the adapter's contents with the delivered list, tagged with the same key used for
     * hiding and reloading.
     */
    public void onLoadFinished(List<CoinsDetail> data) {
        mAdapter.setCursor(data, "dopinfo6");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including return from ListActivity, so the list reflects changes
        // made elsewhere.
        mViewModel.notifyChange("dopinfo6", catalogId, "grup", "mTail", "");
    }
}
