/*
 * Shows the closed orders that OrderListFragment loads for the signed-in seller as cards, and
 * opens CartActivity when a card is tapped. The fragment builds this adapter with a query on the
 * userOrderSellerClose node and starts and stops its listening. Each bind inflates the shared
 * chat_exhange card and fills the label, name, photo and uidView text. It then attaches a
 * SwitchClickListener with selector 4, which calls back through dispatchClick into onItemClick.
 * The click reads its data from the row's own text views, not from the model.
 */
package com.belnolor.coins.features.chat;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnolor.coins.base.R;
import com.belnolor.coins.features.chat.data.ChatMessageExchange;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;

class OrderSellerAdapter extends FirebaseRecyclerAdapter<ChatMessageExchange, OrderListFragment.FirechatMsgViewHolderCard> {

  final OrderListFragment fragment;

  public OrderSellerAdapter(OrderListFragment orderlistFragment, FirebaseRecyclerOptions<ChatMessageExchange> options) {
    super(options);
    fragment = orderlistFragment;
  }

  /**
   * Static entry that lets SwitchClickListener reach the private onItemClick.
   */
  public static void dispatchClick(OrderSellerAdapter adapter, View view) {
    adapter.onItemClick(view);
  }

  @Override
  public OrderListFragment.FirechatMsgViewHolderCard onCreateViewHolder(
      ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    return new OrderListFragment.FirechatMsgViewHolderCard(
        inflater.inflate(R.layout.chat_exhange, parent, false));
  }

  /**
   * Runs for each row with the record read from the query snapshot; the label is always the buyer
   * string.
   */
  public void onBindViewHolder(
      OrderListFragment.FirechatMsgViewHolderCard holder,
      int pos,
      final ChatMessageExchange model) {
    holder.msgTextView.setText(fragment.getString(R.string.buyer));
    holder.userTextView.setText("" + model.getName());
    // The time message goes into uidView, which the click handler sends as userUid. Rows with a
    // null uid get an empty uidView.
    if (model.getuid() != null) {
      holder.timeTextView.setVisibility(View.VISIBLE);
      holder.uidTextView.setText("" + model.getTimeMessage());
    } else {
      holder.uidTextView.setText("");
    }
    // The photo loads only when a URL is present, and user_default is shown if loading fails.
    if (model.getPhotoUrl() != null) {
      com.bumptech.glide.Glide.with(
              fragment.getActivity())
              .load(model.getPhotoUrl())
              .error(R.drawable.user_default)
              .into(holder.userImageView);
    }
    // The exchange image and the add-to-cart button are hidden in every row of this list.
    holder.image_Exchange.setVisibility(View.GONE);
    holder.add_to_cart.setVisibility(View.GONE);

    // A new listener is set on every bind and replaces the one left from the row's previous item.
    holder.mView.setOnClickListener(new SwitchClickListener(this, 4));
  }

  /**
   * Does nothing when the fragment holds no signed-in user or when uidView is empty; otherwise it
   * passes the row's name and uidView text to CartActivity.
   */
  private void onItemClick(View view) {
    if (OrderListFragment.getFirechatUser(fragment) == null) return;

    String userName =
        ((TextView) view.findViewById(R.id.userTextView))
            .getText()
            .toString();
    String userUid =
        ((TextView) view.findViewById(R.id.uidView))
            .getText()
            .toString();

    // A row bound from a record with a null uid has an empty uidView, so a tap on it ends here
    // without starting anything.
    if (!userUid.equals("")) {
      Intent intent = new Intent();
      intent.setClass(this.fragment.getActivity(), CartActivity.class);
      intent.putExtra("userName", userName);
      intent.putExtra("userUid", userUid);
      // The CaseId value is the same database node the fragment queries for this list.
      intent.putExtra(
          "CaseId",
          "userOrderSellerClose");
      // NO_HISTORY keeps CartActivity off the back stack once the user leaves it.
      intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
      this.fragment.startActivity(intent);
      // Called right after startActivity so the slide animations replace the default transition.
      this.fragment.getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
  }
}
