/*
 * Forwards a click on a cart row control to CartAdapter with the captured adapter and exchange:
 * selector 0 runs onPlusClick, and 1 or any other value runs onMinusClick.
 */
package com.belnolor.coins.features.chat;

import android.view.View;

import com.belnolor.coins.features.chat.data.ChatMessageExchange;

public final class CartItemClickListener implements View.OnClickListener {
  public final int selector;
  public final CartAdapter adapter;
  public final ChatMessageExchange exchange;

  public CartItemClickListener(CartAdapter adapter, ChatMessageExchange exchange, int selector) {
    this.selector = selector;
    this.adapter = adapter;
    this.exchange = exchange;
  }

  @Override
  public final void onClick(View view) {
    switch (this.selector) {
      case 0:
        CartAdapter.onPlusClick(adapter, exchange, view);
        break;
      case 1:
      default:
        CartAdapter.onMinusClick(adapter, exchange, view);
        break;
    }
  }
}
