package com.belnolor.coins.features.chat;

import android.view.View;

import com.belnolor.coins.features.chat.data.ChatMessageExchange;

/**
 * Selector 0 calls the plus handler; any other value calls minus. Both receive the exchange
 * captured when the listener was made.
 */
public final class CartItemClickListener implements View.OnClickListener {
  public final int selector;
  public final CartFragment$1 fragment;
  public final ChatMessageExchange exchange;

  public CartItemClickListener(CartFragment$1 fragment, ChatMessageExchange exchange, int switchingField) {
    this.selector = switchingField;
    this.fragment = fragment;
    this.exchange = exchange;
  }

  @Override
  public final void onClick(View view) {
    switch (this.selector) {
      case 0:
        CartFragment$1.onPlusClick(fragment, exchange, view);
        break;
      case 1:
      default:
        CartFragment$1.onMinusClick(fragment, exchange, view);
        break;
    }
  }
}
