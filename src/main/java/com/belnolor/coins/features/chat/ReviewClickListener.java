package com.belnolor.coins.features.chat;

import android.view.View;

import com.belnolor.coins.features.chat.data.UserStatus;

/**
 * Selector 0 routes to DialogExchangeReviews, and any other value to DialogExchangeUser.
 * screen must match that type, or the cast throws; status is the one captured at construction.
 */
public final class ReviewClickListener implements View.OnClickListener {
  public final int selector;
  public final Object screen;
  public final UserStatus status;

  public ReviewClickListener(Object screen, UserStatus status, int selector) {
    this.selector = selector;
    this.screen = screen;
    this.status = status;
  }

  @Override
  public final void onClick(View view) {
    switch (this.selector) {
      case 0:
        DialogExchangeReviews.dispatchStatusClick((DialogExchangeReviews) this.screen, this.status, view);
        break;
      case 1:
      default:
        DialogExchangeUser.dispatchStatusClick((DialogExchangeUser) this.screen, this.status, view);
        break;
    }
  }
}
