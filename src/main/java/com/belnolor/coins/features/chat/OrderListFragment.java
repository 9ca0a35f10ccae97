/*
 * Shows two live lists of the signed-in user's closed orders, one as buyer and one as seller, each
 * bound to a Realtime Database node keyed by the user's uid. onCreateView inflates the layout,
 * looks up the views and reads the current user, then calls start. start builds both adapters only
 * when a user is signed in. Inserted buyer rows hide textView2, and inserted seller rows reveal
 * the orderSellerList card. onDestroyView stops both listeners, and the adapters call back through
 * getFirechatUser when a row is clicked.
 */
package com.belnolor.coins.features.chat;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.base.R;
import com.belnolor.coins.features.chat.data.ChatMessageExchange;
import com.google.android.material.card.MaterialCardView;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

import de.hdodenhof.circleimageview.CircleImageView;

public class OrderListFragment extends Fragment {

  /**
   * Holds the views of one chat_exhange card and is shared by both order adapters; mView is the
   * row root that gets the click listener, and the click handler reads userTextView and uidView
   * back from it.
   */
  public static class FirechatMsgViewHolderCard extends RecyclerView.ViewHolder {
    final View mView;
    public final TextView msgTextView;
    public final TextView comTextView;
    public final TextView userTextView;
    public final TextView uidTextView;
    public final TextView timeTextView;
    public final CircleImageView userImageView;
    public final ImageView image_Exchange;
    public final ImageView itemPrice;
    public final Button add_to_cart;

    public FirechatMsgViewHolderCard(View v) {
      super(v);

      mView = v;
      msgTextView = itemView.findViewById(R.id.msgTextView);
      comTextView = itemView.findViewById(R.id.comTextView);
      userTextView = itemView.findViewById(R.id.userTextView);
      uidTextView = itemView.findViewById(R.id.uidView);
      timeTextView = itemView.findViewById(R.id.timeTextView);
      userImageView = itemView.findViewById(R.id.userImageView);
      image_Exchange = itemView.findViewById(R.id.image_Exchange);
      itemPrice = itemView.findViewById(R.id.itemPrice);
      add_to_cart = itemView.findViewById(R.id.add_to_cart);
    }
  }

  /**
   * Argument keys read in onCreate; their values are stored in mParam1 and mParam2.
   */
  private static final String ARG_PARAM1 = "param1";
  private static final String ARG_PARAM2 = "param2";
  private String mParam1;
  private String mParam2;
  private TextView textView2;
  private MaterialCardView orderSellerList;
  private RecyclerView orderBuyerRecyclerView;
  private RecyclerView orderSellerRecyclerView;
  /**
   * The signed-in user captured in each onCreateView; when it is null, neither list is set up.
   */
  private FirebaseUser mFirechatUser;
  private SharedPreferences sharedPref1;
  private String mUid;
  /**
   * Kept so onDestroyView can stop their database listeners; they are null before setup, when no
   * user is signed in, and after teardown.
   */
  private OrderBuyerAdapter orderBuyerAdapter;
  private OrderSellerAdapter orderSellerAdapter;

  public OrderListFragment() {
    // Required empty public constructor
  }

  /**
   * Static accessor the adapters use to check for a signed-in user when a row is clicked; it
   * returns the user captured by the latest onCreateView, or null.
   */
  public static FirebaseUser getFirechatUser(OrderListFragment fragment) {
    return fragment.mFirechatUser;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      mParam1 = getArguments().getString(ARG_PARAM1);
      mParam2 = getArguments().getString(ARG_PARAM2);
    }
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // Inflate the layout for this fragment
    final View rootView = inflater.inflate(R.layout.fragment_order_list, container, false);

    orderSellerList = rootView.findViewById(R.id.orderSellerList);
    orderBuyerRecyclerView = rootView.findViewById(R.id.orderBuyer_recycler_view);
    orderSellerRecyclerView = rootView.findViewById(R.id.orderSeller_recycler_view);

    textView2 = rootView.findViewById(R.id.textView2);

    // Read on every view creation, so a recreated view picks up the current sign-in state.
    mFirechatUser = FirebaseAuth.getInstance().getCurrentUser();
    sharedPref1 = PreferenceManager.getDefaultSharedPreferences(getActivity());

    // Must come after the view lookups above, because the query methods set up these recycler
    // views and their observers use textView2 and orderSellerList.
    start();

    return rootView;
  }

    /**
     * Returns early without a user and leaves both lists without adapters; otherwise the uid
     * becomes the child key under each exchange node.
     */
    private void start() {
      if (mFirechatUser == null) {
        return;
      }
      mUid = mFirechatUser.getUid();
      queryFireOrderBuyer();
      queryFireOrderSeller();

    }

  private void queryFireOrderBuyer() {
    LinearLayoutManager linearLayoutManager =
        new LinearLayoutManager(getActivity());
    orderBuyerRecyclerView.setLayoutManager(linearLayoutManager);

    // Listens to exchange/userOrderBuyerClose/<uid> and keeps only the last 200 children in key
    // order, so an account with 250 orders shows just the last 200 by key.
    final Query query =
        FirebaseDatabase.getInstance()
            .getReference()
            .child("exchange")
            .child("userOrderBuyerClose")
            .child(mUid)
            .limitToLast(200);

    FirebaseRecyclerOptions.Builder<ChatMessageExchange> builder = new FirebaseRecyclerOptions.Builder<>();
    builder.setQuery(query, ChatMessageExchange.class);
    final FirebaseRecyclerOptions<ChatMessageExchange> options = builder.build();

    OrderBuyerAdapter adapter = new OrderBuyerAdapter(this, options);

    // Any insertion hides textView2, including the first batch after startListening; nothing in
    // this class shows it again if rows are later removed.
    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override
      public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        textView2.setVisibility(View.GONE);
      }
    });

    orderBuyerRecyclerView.setLayoutManager(linearLayoutManager);
    orderBuyerRecyclerView.setAdapter(adapter);
    // Rows arrive asynchronously after this call, and the adapter keeps listening until
    // onDestroyView.
    adapter.startListening();
    orderBuyerAdapter = adapter;
  }

  private void queryFireOrderSeller() {
    LinearLayoutManager linearLayoutManager =
            new LinearLayoutManager(getActivity());
    orderSellerRecyclerView.setLayoutManager(linearLayoutManager);

    // The same limit of the last 200 children by key applies under
    // exchange/userOrderSellerClose/<uid>.
    final Query query =
            FirebaseDatabase.getInstance()
                    .getReference()
                    .child("exchange")
                    .child("userOrderSellerClose")
                    .child(mUid)
                    .limitToLast(200);

    FirebaseRecyclerOptions.Builder<ChatMessageExchange> builder = new FirebaseRecyclerOptions.Builder<>();
    builder.setQuery(query, ChatMessageExchange.class);
    final FirebaseRecyclerOptions<ChatMessageExchange> options = builder.build();

    OrderSellerAdapter adapter = new OrderSellerAdapter(this, options);

    // Reveals the seller card once any seller order is inserted; until then the card keeps the
    // visibility set in its layout.
    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override
      public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        orderSellerList.setVisibility(View.VISIBLE);
      }
    });

    orderSellerRecyclerView.setLayoutManager(linearLayoutManager);
    orderSellerRecyclerView.setAdapter(adapter);
    adapter.startListening();
    orderSellerAdapter = adapter;
  }

  @Override
  public void onDestroyView() {
    // Stops both listeners before the view goes away and clears the fields, so a later
    // onCreateView builds fresh adapters and a repeated teardown skips them.
    if (orderBuyerAdapter != null) {
      orderBuyerAdapter.stopListening();
      orderBuyerAdapter = null;
    }
    if (orderSellerAdapter != null) {
      orderSellerAdapter.stopListening();
      orderSellerAdapter = null;
    }
    super.onDestroyView();
  }
}
