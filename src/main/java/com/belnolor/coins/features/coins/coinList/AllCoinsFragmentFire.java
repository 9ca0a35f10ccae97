/*
 * Lists the coins of the current catalog from the Firebase Realtime Database path
 * FireCoins/group/<catalogId>/<caseId>/coin, taking at most the last 1500 children. The query is
 * either unfiltered or matches "text" or "city" equal to fser. One query feeds two consumers. A
 * ValueEventListener turns each child into a CoinsDetail and replaces the repository list. A
 * FirebaseRecyclerAdapter displays the same children. A tap uses the adapter position as an index
 * into that repository list. onCreateView fixes the query settings, onResume builds the query,
 * listener and adapter, and onPause detaches them.
 */
package com.belnolor.coins.features.coins.coinList;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.CoinsRepository;
import com.belnolor.coins.ImageLoader;
import com.belnolor.coins.base.R;
import com.belnolor.coins.base.databinding.FragmentRecyclerBinding;
import com.belnolor.coins.base.databinding.ItemmdBinding;
import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.data.models.CoinsDetail;
import com.belnolor.coins.features.chat.data.ChatMessageExchange;
import com.belnolor.coins.features.coins.adapter.DividerItemDecorationEndSpace;
import com.belnolor.coins.features.coins.adapter.PreCachingLayoutManager;
import com.belnolor.coins.features.coins.coinDetail.DetailActivity;
import com.belnolor.coins.utils.MyObject;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AllCoinsFragmentFire extends Hilt_AllCoinsFragmentFire {
	private final String LOG_TAG = "myLogs";
	/**
	 * SharedPreferences key that holds the group setting.
	 */
	private final String GRUP = "grup";

	/**
	 * Filled by the base class's inject() during onAttach, before onCreateView reads the current
	 * catalog.
	 */
	@Inject
	CoinsRepository coinsRepository;

	private FragmentRecyclerBinding binding;
	private SharedPreferences sPref;
	/**
	 * query1 is the child field to filter on ("text" or "city"), or "0" for no filter; fser is the
	 * value it must equal.
	 */
	private String nomerId, fser, mCaseId, mActId, grupPref, query1, catalogId;
	private Catalog catalog;
	/**
	 * Both are kept only so onPause can detach this listener from this query.
	 */
	private Query coinsQuery;
	private ValueEventListener coinsListener;
	private FirebaseRecyclerAdapter<ChatMessageExchange, FirechatMsgViewHolderAl> firebaseAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = FragmentRecyclerBinding.inflate(inflater, container, false);

		sPref = PreferenceManager.getDefaultSharedPreferences(requireActivity());

		loadGroupSettings();

		// The "god" group filters by city; any other value, including the "" default, filters by
		// text.
		if (!grupPref.equals("god")) {
			query1 = "text";
		} else {
			query1 = "city";
		}

		// This runs after the field choice because missing arguments or a name of "0" override
		// query1 to "0".
		handleArguments();
		setupSwipeRefresh();

		// The catalog object is kept because openCoinDetail writes a new catid into it.
		catalog = coinsRepository.getCurrentCatalog();
		catalogId = catalog.getCatid();

		return binding.getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		binding = null;
	}

	private void handleArguments() {
		if (getArguments() != null) {
			try {
				MyObject myObject = getArguments().getParcelable("key");
				// A null name or case id becomes "0"; a name of "0" then turns filtering off
				// below.
				fser = myObject.getName() != null ? myObject.getName() : "0";
				mCaseId = myObject.getCaseId() != null ? myObject.getCaseId() : "0";
			} catch (Exception e) {
				fser = "0";
				mCaseId = "0";
			}
			if (fser.equals("0")) {
				query1 = "0";
			}
		} else {
			// Without arguments fser stays null, which is harmless only because query1 "0" means
			// it is never used in the query.
			mCaseId = "0";
			query1 = "0";
		}
		mActId = "main";
		// An empty case id also becomes "0", so the path segment is never empty.
		mCaseId = !mCaseId.isEmpty() ? mCaseId : "0";
	}

	private void setupSwipeRefresh() {
		// Pulling to refresh only clears the spinner; the list already updates live through the
		// listeners.
		binding.swipeRefreshLayout.setOnRefreshListener(this::stopRefreshing);
	}

	private void stopRefreshing() {
		binding.swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("onResume", "fire CatalogId=" + catalogId);

		// This runs on every resume. Each return builds a new query, listener and adapter; the
		// previous ones are released in onPause.
		queryFire(query1);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The value listener and the adapter are both detached, so the next onResume can attach
		// fresh ones without doubling them.
		if (coinsQuery != null && coinsListener != null) {
			coinsQuery.removeEventListener(coinsListener);
		}
		if (firebaseAdapter != null) {
			firebaseAdapter.stopListening();
		}
	}

	// Загрузка настроек группы
	private void loadGroupSettings() {
		grupPref = sPref.getString(GRUP, "");
	}

	// Запрос монет из базы данных и настройка списка
	private void queryFire(String param) {
		PreCachingLayoutManager layoutManager = new PreCachingLayoutManager(getActivity());
		// For example, catalogId "draft" and case id "0" give FireCoins/group/draft/0/coin.
		var postsRef = FirebaseDatabase.getInstance().getReference().child("FireCoins").child("group").child(catalogId).child(mCaseId).child("coin");

		Query monsefuQuery = null;
		if (param.equals("0")) {
			monsefuQuery = postsRef.limitToLast(1500);
		} else {
			// For example, param "city" and fser "1995" keep only children whose city is "1995",
			// still capped at the last 1500 in that order.
			monsefuQuery = postsRef.orderByChild(param).equalTo(fser).limitToLast(1500);
		}

		coinsQuery = monsefuQuery;
		// Each change delivers the whole result, so the list is rebuilt from scratch and replaced,
		// not merged.
		coinsListener = monsefuQuery.addValueEventListener(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {
				// Создаем список для хранения монет
				List<CoinsDetail> coins = new ArrayList<>();

				// Перебираем все дочерние снимки
				for (DataSnapshot child : snapshot.getChildren()) {
					ChatMessageExchange chatMessage = child.getValue(ChatMessageExchange.class);

					// Children that do not map to ChatMessageExchange are skipped.
					if (chatMessage != null) {
						coins.add(toCoinDetail(chatMessage));
					}
				}
				// Заменяем данные в репозитории
				coinsRepository.replaceCoinsList(coins);
			}

			@Override
			public void onCancelled(DatabaseError databaseError) {
				Log.e("Firebase4", "Ошибка загрузки данных: " + databaseError.getMessage());
			}
		});

		// Настройка опций адаптера
		FirebaseRecyclerOptions.Builder<ChatMessageExchange> builder = new FirebaseRecyclerOptions.Builder<>();
		builder.setQuery(monsefuQuery, ChatMessageExchange.class);
		FirebaseRecyclerOptions<ChatMessageExchange> options = builder.build();

		var firebaseAdapter2 =
			new FirebaseRecyclerAdapter<ChatMessageExchange, FirechatMsgViewHolderAl>(options) {

				@Override
				public FirechatMsgViewHolderAl onCreateViewHolder(ViewGroup parent, int viewType) {
					return new FirechatMsgViewHolderAl(ItemmdBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
				}

				@Override
				public void onBindViewHolder(FirechatMsgViewHolderAl holder, int position, ChatMessageExchange model) {
					bindItem(holder, model, position);
				}
			};

		// 240 is the end spacing given to the decoration. It is added only once.
		if (binding.myRecyclerView.getItemDecorationCount() == 0) {
			binding.myRecyclerView.addItemDecoration(new DividerItemDecorationEndSpace(240));
		}
		binding.myRecyclerView.setLayoutManager(layoutManager);
		binding.myRecyclerView.setAdapter(firebaseAdapter2);
		firebaseAdapter2.startListening();
		// Stored so onPause can call stopListening on the adapter that is currently attached.
		firebaseAdapter = firebaseAdapter2;
	}

	private void bindItem(FirechatMsgViewHolderAl holder, ChatMessageExchange model, int position) {
		holder.bindingItem.item1.setText(model.getName());
		// The comment separator is shown only when the comment is non-empty.
		holder.bindingItem.itemslesh2.setVisibility(model.getcomment().isEmpty() ? View.GONE : View.VISIBLE);

		// When the name already contains the text, the text, exchange and their separator are
		// hidden. For example, name "10 rubles 1995" with text "1995" hides them, and so does an
		// empty text, since every string contains "".
		if (model.getName().contains(model.getText())) {
			holder.bindingItem.item2.setVisibility(View.GONE);
			holder.bindingItem.item3.setVisibility(View.GONE);
			holder.bindingItem.itemslesh.setVisibility(View.GONE);
		} else {
			holder.bindingItem.item2.setVisibility(View.VISIBLE);
			holder.bindingItem.item3.setVisibility(View.VISIBLE);
			holder.bindingItem.itemslesh.setVisibility(View.VISIBLE);

			holder.bindingItem.item2.setText(model.getText());
			holder.bindingItem.item3.setText(model.getExchange());
		}
		holder.bindingItem.itemCatalog.setText(model.getCatalog());
		holder.bindingItem.item4.setText(model.getcity());
		holder.bindingItem.item5.setText(model.getuid());
		holder.bindingItem.item5md.setText(model.getuid());
		holder.bindingItem.item6.setText(model.getcomment());
		// The message time is turned into a string by concatenation before it is passed on.
		ImageLoader.loadImage(model.getuid(), model.getPhotoUrl(), model.getCatalog(), model.getTimeMessage() + "", holder.bindingItem.imageR);

		// The holder's current adapter position is used as the index into the repository list.
		holder.bindingItem.layoutBackground.setOnClickListener(v -> {
			// The position is read at tap time, not bind time; NO_POSITION, returned for a holder
			// that is leaving the list, is ignored.
			int currentPosition = holder.getAdapterPosition();
			if (currentPosition != RecyclerView.NO_POSITION) {
				openCoinDetail(currentPosition);
			}
		});
	}

	public static class FirechatMsgViewHolderAl extends RecyclerView.ViewHolder {
		public final ItemmdBinding bindingItem;

		public FirechatMsgViewHolderAl(ItemmdBinding binding) {
			super(binding.getRoot());
			bindingItem = binding;
		}
	}

	private void openCoinDetail(int position) {
		if (getActivity() == null) return;
		// The position indexes the list that onDataChange placed in the repository.
		CoinsDetail coin = coinsRepository.setAndGetCoin(position);
		nomerId = coin.getNomerID();

		// A coin id that contains "http" is treated as a web address and opened in a viewer
		// instead of the detail screen.
		if (nomerId.contains("http")) {
			openLink(nomerId);
		} else {
			// Outside "draft", the shared catalog's catid is replaced with the coin's catalog
			// value, while the "catalog" extra still carries the catalogId read in onCreateView.
			if (!catalogId.equals("draft")) {
				catalog.setCatid(coin.getYnall());
			}
			Intent intent = new Intent(requireActivity(), DetailActivity.class);
			intent.putExtra("cNomerViewmd", nomerId);
			intent.putExtra("catalog", catalogId);
			intent.putExtra("CaseId", mCaseId);
			startActivity(intent);
			requireActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}

	private void openLink(String nomerId) {
		if (nomerId.contains("http")) {
			Uri webpage = Uri.parse(nomerId);
			Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
			startActivity(intent);
		}
	}

	private CoinsDetail toCoinDetail(ChatMessageExchange chat) {
		CoinsDetail coinsDetail = new CoinsDetail();
		// Kolvo is used only when it is longer than 5 characters: "12" falls back to the text,
		// "100000" is kept.
		String seriyagrup = chat.getKolvo().length() > 5 ? chat.getKolvo() : chat.getText();

		coinsDetail.setName(chat.getName());
		coinsDetail.setImg(chat.getPhotoUrl());
		coinsDetail.setSeriyagrup(seriyagrup);
		coinsDetail.setGod(chat.getcity());
		coinsDetail.setYnall(chat.getCatalog());
		// The uid becomes the coin id that openCoinDetail later checks for a link.
		coinsDetail.setNomerID(chat.getuid());
		coinsDetail.setUptime(chat.getTimeMessage());

		return coinsDetail;
	}
}
