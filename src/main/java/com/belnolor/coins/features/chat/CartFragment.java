/*
 * Shows the cart a user holds with one seller as a live Firebase list read from the path kept in
 * child; with case "order" it shows that seller's order listing instead. onCreateView builds
 * child, then starts the list adapter, an emptiness watcher, a running price total and a
 * connection watcher. In the cart case the total listener also keeps one price listener per coin:
 * it copies the seller's current price into the cart and raises the stop flag for coins without
 * one. The send button leads through an address dialog and a confirm dialog to orderCreate, which
 * turns the cart into order records, clears it, posts a chat message and opens the chat. Listeners
 * made in onCreateView are removed in onDestroyView, and onStart and onStop start and stop the
 * adapter's listening.
 */
package com.belnolor.coins.features.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.base.R;
import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.features.chat.data.ChatMessage;
import com.belnolor.coins.features.chat.data.ChatMessageExchange;
import com.belnolor.coins.features.chat.data.ChatMessageInvert;
import com.belnolor.coins.features.coins.adapter.DividerItemDecorationEndSpace;
import com.belnolor.coins.utils.DialogViewHelper;
import com.belnolor.coins.utils.MyObject;
import com.belnolor.coins.utils.SentNotification;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Query;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

public class CartFragment extends Fragment {

	// Firebase instance variables
	private DatabaseReference mSimpleFirechatDatabaseReference;

	private FirebaseUser mFirechatUser;
	private final String LOG_TAG = "myLogs";
	private SharedPreferences sharedPref1;
	private String mUsername;
	private RecyclerView my_recycler_view;
	private LinearLayout mLinearLayout;
	private LinearLayout empty;
	private ProgressBar mProgressBar;
	private RecyclerView mMessageRecyclerView;
	private Button mSendButton;
	/**
	 * Current user's uid: from Firebase Auth when signed in, otherwise from the mUid preference.
	 * It is used in every cart, order and message path.
	 */
	private String myUid;
	private String mPhotoUrl;
	private FirebaseRecyclerAdapter<ChatMessageExchange, FirechatMsgViewHolderE> mFirebaseAdapter;
	private TextView priceText;
	/**
	 * Uid of the seller, taken from the argument's getPaws.
	 */
	private String uid;
	/**
	 * Case id from the arguments, kept as a string. "order" makes the list read-only and changes
	 * child; any other value acts as the cart, and only "cart" also starts price updates.
	 */
	private String mCaseId;
	private String userName;
	/**
	 * Blocks orderAlert. priceTotal resets it to false on every cart snapshot, and any price
	 * listener that finds no "₽" price sets it to true.
	 */
	private boolean stop = false;
	/**
	 * Path of the listed entries from the root. queryFire, checkEmpty, priceTotal and
	 * onDestroyView all use it, so it must be set before they run.
	 */
	private String child;
	/**
	 * Sum of price times count over the listed entries, rebuilt on each snapshot; orderCreate
	 * writes it into both order summaries and sentMessage logs it.
	 */
	private long priceSum = 0;
	private String adressDelivery;
	private TextView textView15;
	private MyFireDatabase mDatabaseAsset;
	/**
	 * Local SQLite database opened from MyFireDatabase; CartAdapter inserts coins fetched from
	 * Firebase into it.
	 */
	private SQLiteDatabase mDatabase;
	// The listeners below stay while the view lives and are removed in onDestroyView; price_update
	// keeps one per coin.
	private ValueEventListener priceTotalListener, emptyListener, connectedListener;
	/**
	 * Keyed by coin text. Every listener sits on exchange/user/<seller uid>/<coin>/kolvo, so
	 * onDestroyView rebuilds each reference from its key to remove it.
	 */
	private final Map<String, ValueEventListener> priceListeners = new HashMap<>();


	/**
	 * Builds the adapter over the last 300 children of child, in key order, and starts it. This
	 * must run before onStart, which calls startListening on mFirebaseAdapter again.
	 */
	private void queryFire() {
		// Initialize Realtime Database
		FirebaseDatabase mFirechatDatabase = FirebaseDatabase.getInstance();
		DatabaseReference firechatRef = mFirechatDatabase.getReference();

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false);
		mMessageRecyclerView.setLayoutManager(linearLayoutManager);
		mLinearLayout.setVisibility(View.VISIBLE);
		
		Query firechatQuery = firechatRef.child(child)
				.limitToLast(300);
		
		//Firebase UI
		FirebaseRecyclerOptions.Builder<ChatMessageExchange> optionsBuilder = new FirebaseRecyclerOptions.Builder<>();
		optionsBuilder.setQuery(firechatQuery, ChatMessageExchange.class);
		FirebaseRecyclerOptions<ChatMessageExchange> options = optionsBuilder.build();

		mFirebaseAdapter = new CartAdapter(this, options);

		mMessageRecyclerView.addItemDecoration(new DividerItemDecorationEndSpace(240));
		mMessageRecyclerView.setLayoutManager(linearLayoutManager);
		mMessageRecyclerView.setAdapter(mFirebaseAdapter);
		mFirebaseAdapter.startListening();
	}

	private void show() {
		my_recycler_view.setVisibility(View.VISIBLE);
		empty.setVisibility(View.GONE);
	}

	private void emply() {
		my_recycler_view.setVisibility(View.GONE);
		empty.setVisibility(View.VISIBLE);
	}

	/**
	 * Posts the order into the chat with the seller: one copy in each direction's thread, with
	 * myUid+uid flagged "0" and uid+myUid flagged "1". The extra path is userOrder/<myUid>/<time>;
	 * for myUid "a" and time "-1000" it is "userOrder/a/-1000", matching the key orderCreate used.
	 */
	private void sentMessage(String message, String time) {
		String user = "userOrder";
		String buyerClient1 = user + "/" + myUid + "/" + time;
		String buyerClient = user + "/" + myUid + "/" + time;
		ChatMessage chatMessagecoupler =
				new ChatMessage(message, mUsername, myUid, mPhotoUrl, "0", buyerClient1);
		mSimpleFirechatDatabaseReference.child("messages").child(myUid + uid).push().setValue(chatMessagecoupler);

		ChatMessage chatMessagecoupler1 =
				new ChatMessage(message, mUsername, myUid, mPhotoUrl, "1", buyerClient);
		mSimpleFirechatDatabaseReference.child("messages").child(uid + myUid).push().setValue(chatMessagecoupler1);

		ChatMessageInvert chatMessageInvert = new ChatMessageInvert(
				message, userName, uid,
				null, "0");

		// The buyer's latest-message entry shows the seller's name and uid without a photo; the
		// mirrored entry below shows the buyer's name, uid and photo to the seller.
		mSimpleFirechatDatabaseReference.child("user").child(myUid).child(uid).setValue(chatMessageInvert);

		ChatMessageInvert chatMessageInvert2 =
				new ChatMessageInvert(message, mUsername, myUid, mPhotoUrl, "1");
		mSimpleFirechatDatabaseReference.child("user").child(uid).child(myUid).setValue(chatMessageInvert2);

		// After the writes are queued, the seller gets a push, a begin_checkout event records the
		// seller uid and priceSum, and the chat opens.
		SentNotification.sendPushNotification(message, mUsername, myUid, uid);

		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity());
		Bundle bundle0 = new Bundle();
		bundle0.putString(FirebaseAnalytics.Param.ITEM_ID, uid);
		bundle0.putDouble(FirebaseAnalytics.Param.VALUE, priceSum);
		mFirebaseAnalytics.logEvent("begin_checkout", bundle0);

		openChat();
	}

	/**
	 * Opens ChatActivity with the seller; catalog "0" and an empty mAutEditText are fixed extras.
	 */
	private void openChat() {
		Intent intent = new Intent();
		intent.setClass(requireActivity(), ChatActivity.class);
		intent.putExtra("namecoin", userName);
		intent.putExtra("cNomerViewmd", myUid);
		intent.putExtra("catalog", "0");
		intent.putExtra("mAutEditText", "");
		intent.putExtra("uid", uid);
		startActivity(intent);
		requireActivity().overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	/**
	 * Asks for the delivery address, prefilled from the adressDelivery preference. Ok is wired
	 * through the shared DialogClickListener with code 11 and this fragment, and cancel just
	 * closes the dialog.
	 */
	private void setAdress() {
		adressDelivery = sharedPref1.getString("adressDelivery", "");
		final EditText editText = new EditText(requireActivity());
		editText.setText(adressDelivery);
		MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity(), R.style.DialogLight);
		String setAdress_text = getString(R.string.setAdress_text);
		builder.setTitle(setAdress_text);
		builder.setView(DialogViewHelper.wrapWithDialogMargins(requireActivity(), editText));
		builder.setPositiveButton("Ok", new com.belnolor.coins.utils.DialogClickListener(11, this, editText));
		builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.cancel());
		builder.show();
	}

	/**
	 * Stores the typed address in the field and in the default preferences, the same store
	 * setAdress reads from, then goes on to the confirmation.
	 */
	public static void onSetAdressOk(CartFragment fragment, EditText editText, DialogInterface dialog, int which) {
		fragment.adressDelivery = editText.getText().toString();
		PreferenceManager.getDefaultSharedPreferences(fragment.requireActivity()).edit().putString("adressDelivery", fragment.adressDelivery).apply();
		fragment.orderAlert();
	}

	/**
	 * FLAG_ACTIVITY_NO_HISTORY keeps the opened CartActivity, showing the buyer's active orders,
	 * off the back stack once the user leaves it.
	 */
	private void openOrder() {
		Intent intent = new Intent();
		intent.setClass(requireActivity(), CartActivity.class);
		intent.putExtra("userName", userName);
		intent.putExtra("userUid", uid);
		intent.putExtra("CaseId", "userOrderBuyerActive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(intent);
		requireActivity().overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	/**
	 * If any coin lacks a price (stop is true), the cart cannot be ordered and only a toast
	 * appears; otherwise a confirm dialog leads to orderCreate.
	 */
	private void orderAlert() {
		if (stop) {
			Toast.makeText(requireActivity(), getString(R.string.Remove_missing_coins),
					Toast.LENGTH_LONG).show();
		} else {
			MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity(), R.style.DialogLight);
			String cancel = getString(R.string.cancel);
			builder.setMessage(getString(R.string.orderAlert_text));
			builder.setPositiveButton(getString(R.string.sent), (dialog, which) -> orderCreate());
			builder.setNegativeButton(cancel, (dialog, which) -> dialog.dismiss());

			builder.setCancelable(true);
			builder.show();
		}
	}

	/**
	 * All writes happen only after the transaction on this seller's cart completes without error,
	 * is committed and returns a snapshot of a cart that is not empty. Any other outcome only shows
	 * an error toast. A screen left before the answer does nothing: no order is made and the cart
	 * stays as it was.
	 */
	private void orderCreate() {
		DatabaseReference cartList = mSimpleFirechatDatabaseReference
				.child("exchange").child("userCart").child(myUid).child(uid);
		cartList.runTransaction(new Transaction.Handler() {
			@Override
			public Transaction.Result doTransaction(MutableData currentData) {
				// Returning the data unchanged makes the transaction a read whose result is the
				// committed server state of the cart.
				return Transaction.success(currentData);
			}

			@Override
			public void onComplete(DatabaseError databaseError, boolean b, DataSnapshot dataSnapshot) {
				// The answer can arrive after the fragment is detached; requireActivity and
				// getString would throw then.
				if (!isAdded()) return;
				if (databaseError == null && b && dataSnapshot != null && dataSnapshot.exists()) {
					// One negative millisecond stamp keys every write of this order and is its
					// number in the chat message; a clock reading of 1000 gives the key "-1000".
					long TimeOnline = System.currentTimeMillis() * -1;
					// Walks the cart items of the committed snapshot
					for (DataSnapshot firechatuid : dataSnapshot.getChildren()) {
						ChatMessageExchange chatMessage = firechatuid.getValue(ChatMessageExchange.class);
						final ChatMessageExchange chatMessageBuyer =
								new ChatMessageExchange(chatMessage.getText(),
										chatMessage.getcity(),
										chatMessage.getcomment(),
										chatMessage.getKolvo(),
										chatMessage.getName(),
										chatMessage.getuid(),
										chatMessage.getPhotoUrl(),
										chatMessage.getExchange(),
										chatMessage.getCatalog(),
										chatMessage.getTimeOnline(),
										TimeOnline);
						// Both summaries are rewritten at the same key on every pass, so after the
						// loop they hold the last item's fields, with the address as city and
						// priceSum as the total.
						final ChatMessageExchange chatMessageBuyerSummary =
								new ChatMessageExchange("created",
										adressDelivery,
										"",
										priceSum + "",
										chatMessage.getName(),
										chatMessage.getuid(),
										chatMessage.getPhotoUrl(),
										chatMessage.getExchange(),
										"",
										chatMessage.getTimeOnline(),
										TimeOnline);
						final ChatMessageExchange chatMessageSellerSummary =
								new ChatMessageExchange("created",
										adressDelivery,
										"",
										priceSum + "",
										mUsername,
										myUid,
										mPhotoUrl,
										chatMessage.getExchange(),
										"",
										chatMessage.getTimeOnline(),
										TimeOnline);
						mSimpleFirechatDatabaseReference
								.child("exchange").child("userOrder").child(myUid)
								.child(TimeOnline + "").child(chatMessage.getText())
								.setValue(chatMessageBuyer);
						mSimpleFirechatDatabaseReference
								.child("exchange").child("userOrderBuyerActive").child(myUid)
								.child(TimeOnline + "")
								.setValue(chatMessageBuyerSummary);
						mSimpleFirechatDatabaseReference
								.child("exchange").child("userOrderSellerActive").child(uid)
								.child(TimeOnline + "")
								.setValue(chatMessageSellerSummary);
					}
					// The cart and its userCartList entry are deleted only after all items are
					// queued. In the cart case this deletion also fires priceTotal and checkEmpty,
					// which then show the empty state.
					mSimpleFirechatDatabaseReference.child("exchange").child("userCart")
							.child(myUid).child(uid).setValue(null);
					mSimpleFirechatDatabaseReference.child("exchange").child("userCartList")
							.child(myUid).child(uid).setValue(null);
					// The message text carries the order number, and the same key goes to
					// sentMessage for the order path.
					sentMessage("\uD83D\uDED2 " + getString(R.string.order) + " N" + TimeOnline + "\n[" + getString(R.string.open) + "]",
							TimeOnline + "");
				} else {
					Toast.makeText(requireActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
				}
			}
		});
	} //order Create push to user--- userOrder

	/**
	 * Keeps priceSum and the total label in step with the listed entries. Each kolvo has " ₽"
	 * stripped, is parsed as a whole number and is multiplied by the count in timeOnline: "150 ₽"
	 * with count 2 adds 300, and a "0" price adds nothing.
	 */
	private void priceTotal() {
		final String totalForPrices = getString(R.string.Total);

		priceTotalListener = mSimpleFirechatDatabaseReference.child(child).addValueEventListener(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				// stop is cleared before the loop so it reflects only the price listeners started
				// from this snapshot.
				stop = false;
				priceSum = 0;
				for (DataSnapshot firechatuid2 : dataSnapshot.getChildren()) {
					DatabaseReference dr = firechatuid2.getRef();
					ChatMessageExchange chatMessage = firechatuid2.getValue(ChatMessageExchange.class);
					String string = chatMessage.getKolvo().replace(" ₽", "");
					long sum2 = Long.parseLong(string) * chatMessage.getTimeOnline();
					priceSum += sum2;
					// Only the cart case checks prices. Each entry with a coin text gets a fresh
					// seller-price listener, and an entry without text is deleted from the cart.
					if (getCaseId().equals("cart")) {
						if (chatMessage.getText() != null) {
							price_update(getUid(), chatMessage.getText());
						} else {
							mSimpleFirechatDatabaseReference.child(getChild()).child(dr.getKey()).setValue(null);
						}

					}

				}
				getPriceText().setText(totalForPrices + ": " + priceSum + " ₽");
			}

			@Override
			public void onCancelled(DatabaseError databaseError) {
			}
		});

	}

	private void price_update(String Uid, String nomer) {
		// A listed price containing "₽" is copied into the cart. Anything else writes "0", which
		// the adapter shows as the red "Нет" badge, and sets stop to block ordering. Each coin keeps
		// one listener: an earlier one is replaced, so every run reads the price afresh.
		DatabaseReference priceRef = mSimpleFirechatDatabaseReference.child("exchange").child("user").child(Uid).child(nomer).child("kolvo");
		if (priceListeners.containsKey(nomer)) priceRef.removeEventListener(priceListeners.get(nomer));
		priceListeners.put(nomer, priceRef.addValueEventListener(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot2) {
				if (snapshot2.getValue() != null && snapshot2.getValue().toString().contains("₽")) {

					String kolvo = snapshot2.getValue().toString();
					// Writing into this user's cart entry lets a changed seller price reach
					// priceSum through the cart listener.
					mSimpleFirechatDatabaseReference.child("exchange").child("userCart").child(myUid).child(Uid).child(nomer).child("kolvo")
							.setValue(kolvo);
				} else {
					mSimpleFirechatDatabaseReference.child("exchange").child("userCart").child(myUid).child(Uid).child(nomer).child("kolvo")
							.setValue("0");
					stop = true;
				}
				Log.e("myLogs", "priceTotal " + nomer + " stop2 " + stop);

			}

			@Override
			public void onCancelled(DatabaseError databaseError) {
			}
		}));

	}

	/**
	 * limitToFirst(1) means the check loads at most one entry. With none, the empty view replaces
	 * the list and the spinner is hidden.
	 */
	private void checkEmpty() {
		emptyListener = mSimpleFirechatDatabaseReference.child(child).limitToFirst(1).addValueEventListener(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {
				if (snapshot.getChildrenCount() == 0) {
					emply();
					mProgressBar.setVisibility(View.INVISIBLE);
				} else {
					show();
				}
			}

			@Override
			public void onCancelled(DatabaseError databaseError) {
			}
		});
	}

	/**
	 * The client sets .info/connected to true while connected to the database server; the spinner
	 * is hidden once that happens.
	 */
	private void getConnectionState() {
		connectedListener = FirebaseDatabase.getInstance()
				.getReference(".info/connected").addValueEventListener(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {
				if (snapshot.getValue(Boolean.class)) {
					mProgressBar.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onCancelled(DatabaseError databaseError) {
			}
		});

	}

	void AuthorizationActivity() {

	}

	/**
	 * Reads the seller's name, uid and case id from the MyObject argument under "key", picks the
	 * list path and starts every listener.
	 */
	@SuppressWarnings("ConstantConditions")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_cart, null);

		mDatabaseAsset = new MyFireDatabase(getActivity());
		mDatabase = mDatabaseAsset.getReadableDatabase();

		// Initialize Realtime Database
		FirebaseDatabase mSimpleFirechatDatabase = FirebaseDatabase.getInstance();
		mSimpleFirechatDatabaseReference = mSimpleFirechatDatabase.getReference();

		// Initialize ProgressBar and RecyclerView.
		MyObject myObject = getArguments().getParcelable("key");
		userName = myObject.getName();
		uid = myObject.getPaws();
		// Appending "" turns a null case id into the string "null", which is neither "order" nor
		// "cart".
		mCaseId = myObject.getCaseId() + "";
		mUsername = "Аноним";
		mProgressBar = rootView.findViewById(R.id.progressBar);
		mLinearLayout = rootView.findViewById(R.id.linearLayout);
		mMessageRecyclerView = rootView.findViewById(R.id.messageRecyclerView);
		priceText = rootView.findViewById(R.id.priceText);
		textView15 = rootView.findViewById(R.id.textView15);
		textView15.setText(getString(R.string.sellerName) + " " + userName);
		empty = rootView.findViewById(R.id.empty);
		my_recycler_view = rootView.findViewById(R.id.messageRecyclerView);
		mSendButton = rootView.findViewById(R.id.sendButton);
		sharedPref1 = PreferenceManager.getDefaultSharedPreferences(requireActivity());
		// child is built from the signed-in user's uid, the one the order and the price updates
		// use; the stored mUid stands in only when no user is signed in.
		myUid = FirebaseAuth.getInstance().getCurrentUser() != null ? FirebaseAuth.getInstance().getCurrentUser().getUid() : sharedPref1.getString("mUid", "0");
		// For myUid "a" and seller "b" the cart path is exchange/userCart/a/b; the order case
		// replaces it with exchange/b and hides the send button.
		child = "exchange" + "/" + "userCart" + "/" + myUid + "/" + uid;
		if (mCaseId.equals("order")) {
			mSendButton.setVisibility(View.GONE);
			child = "exchange" + "/" + uid;
		}

		// All three read child, so they must follow the path choice; queryFire also creates the
		// adapter that onStart needs.
		queryFire();
		checkEmpty();
		priceTotal();

		// Send button opens the order or asks for the delivery address
		mSendButton.setOnClickListener(v -> handleViewClick(v));
		// Initialize reference to auth
		FirebaseAuth mAuth = FirebaseAuth.getInstance();
		mFirechatUser = mAuth.getCurrentUser();
		// When signed in, the display name replaces the placeholder name and the photo url is
		// resolved in order: a stored mPhotoUrl, then the account photo, then the last provider
		// that has one.
		if (mFirechatUser != null) {
			mUsername = mFirechatUser.getDisplayName();
			myUid = mFirechatUser.getUid();
			mPhotoUrl = sharedPref1.getString("mPhotoUrl", "0");
			if (mPhotoUrl.equals("0")) {
				if (mFirechatUser.getPhotoUrl() != null) {
					mPhotoUrl = mFirechatUser.getPhotoUrl().toString();
				} else {
					for (UserInfo user : mFirechatUser.getProviderData()) {
						if (user.getPhotoUrl() != null)
							mPhotoUrl = user.getPhotoUrl().toString();
					}
				}
			}
			String mUid = PreferenceManager.getDefaultSharedPreferences(requireActivity()).getString("mUid", "0");
			// The uid is saved to mUid only the first time, while the preference still reads "0";
			// this is the fallback used above when nobody is signed in.
			if (mUid.equals("0")) {
				PreferenceManager.getDefaultSharedPreferences(requireActivity()).edit().putString("mUid", myUid).apply();
			}

		}
		getConnectionState();

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		mFirebaseAdapter.startListening();
	}

	@Override
	public void onStop() {
		super.onStop();
		mFirebaseAdapter.stopListening();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Each listener is removed from the same reference or query it was added to, since removal
		// only matches that one. The price listeners are rebuilt from their coin keys under the
		// seller uid, and the map is then emptied.
		mSimpleFirechatDatabaseReference.child(child).removeEventListener(priceTotalListener);
		mSimpleFirechatDatabaseReference.child(child).limitToFirst(1).removeEventListener(emptyListener);
		FirebaseDatabase.getInstance().getReference(".info/connected").removeEventListener(connectedListener);
		for (Map.Entry<String, ValueEventListener> entry : priceListeners.entrySet()) {
			mSimpleFirechatDatabaseReference.child("exchange").child("user").child(uid).child(entry.getKey()).child("kolvo").removeEventListener(entry.getValue());
		}
		priceListeners.clear();
	}

	/**
	 * The send button opens the buyer's active orders in the order case and the address dialog
	 * otherwise.
	 */
	private void handleViewClick(View v2) {
		if (mCaseId.equals("order")) {
			openOrder();
		} else {
			setAdress();
		}
	}

	/**
	 * Row views of chat_exhange_user, looked up once per holder; mView is the row root that
	 * CartAdapter makes clickable for known coins.
	 */
	public static class FirechatMsgViewHolderE extends RecyclerView.ViewHolder {
		public final TextView msgTextView;
		public final TextView comTextView;
		public final TextView userTextView;
		public final TextView textView;
		public final TextView uidTextView;
		public final ImageView itemPrice;
		public final ImageView userImageView;
		public final TextView timeTextView;
		public final TextView catalog;
		public final TextView nomerwmd;
		public final TextView text_cart;
		public final ImageView image_Exchange;
		final View mView;
		public final Button add_to_cart;
		public final Button minus_cart;
		public final Button plus_cart;
		public final LinearLayout kolvo_cart;

		public FirechatMsgViewHolderE(View v) {
			super(v);
			mView = v;
			add_to_cart = itemView.findViewById(R.id.add_to_cart);
			minus_cart = itemView.findViewById(R.id.minus_cart);
			plus_cart = itemView.findViewById(R.id.plus_cart);
			kolvo_cart = itemView.findViewById(R.id.kolvo_cart);
			msgTextView = itemView.findViewById(R.id.msgTextView);
			comTextView = itemView.findViewById(R.id.comTextView);
			userTextView = itemView.findViewById(R.id.userTextView);
			textView = itemView.findViewById(R.id.textView);
			uidTextView = itemView.findViewById(R.id.uidView);
			timeTextView = itemView.findViewById(R.id.timeTextView);
			userImageView = itemView.findViewById(R.id.userImageView);
			image_Exchange = itemView.findViewById(R.id.image_Exchange);
			catalog = itemView.findViewById(R.id.catalog);
			nomerwmd = itemView.findViewById(R.id.nomerwmd);
			text_cart = itemView.findViewById(R.id.text_cart);
			itemPrice = itemView.findViewById(R.id.itemPrice);

		}
	}

	/**
	 * These accessors let CartAdapter and the listeners reach state set in onCreateView.
	 */
	TextView getPriceText() {
		return priceText;
	}

	String getUid() {
		return uid;
	}

	String getChild() {
		return child;
	}

	String getCaseId() {
		return mCaseId;
	}

	public String getMyUid() {
		return myUid;
	}

	public DatabaseReference getFirechatReference() {
		return mSimpleFirechatDatabaseReference;
	}

	public FirebaseUser getFirechatUser() {
		return mFirechatUser;
	}

	/**
	 * Opened in onCreateView through getReadableDatabase; CartAdapter inserts fetched coins into
	 * it.
	 */
	public SQLiteDatabase getDatabase() {
		return mDatabase;
	}
}
