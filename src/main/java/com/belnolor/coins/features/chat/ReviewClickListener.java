package com.belnolor.coins.features.chat;

import android.view.View;

import com.belnolor.coins.features.chat.data.UserStatus;

import database.ValueEventListenerAdapter;

/**
 * Selector 0 routes to DialogExchangeReviews$3, and any other value to DialogExchangeUser$6.
 * listener must match that type, or the cast throws; status is the one captured at construction.
 */
public final class ReviewClickListener implements View.OnClickListener {
  public final int selector;
  public final ValueEventListenerAdapter listener;
  public final UserStatus status;

  public ReviewClickListener(ValueEventListenerAdapter listener, UserStatus status, int switchingField) {
    this.selector = switchingField;
    this.listener = listener;
    this.status = status;
  }

  @Override
  public final void onClick(View view) {
    switch (this.selector) {
      case 0:
        DialogExchangeReviews$3.dispatchStatusClick((DialogExchangeReviews$3) this.listener, this.status, view);
        break;
      case 1:
      default:
        DialogExchangeUser$6.dispatchStatusClick((DialogExchangeUser$6) this.listener, this.status, view);
        break;
    }
  }
}
