package com.belnolor.coins.features.chat;

import android.view.View;

/**
 * One listener class for several adapters. target must be the type its selector expects, or the
 * cast throws ClassCastException on click.
 */
public final class SwitchClickListener implements View.OnClickListener {
  public final int selector;
  public final Object target;

  public SwitchClickListener(Object target, int selector) {
    this.selector = selector;
    this.target = target;
  }

  // Routes the click to the handler of the adapter chosen by selector.
  @Override
  public final void onClick(View view) {
    switch (this.selector) {
      case 3:
        OrderBuyerAdapter.dispatchClick((OrderBuyerAdapter) this.target, view);
        break;
      case 4:
      // Any other selector goes to the seller-order handler.
      default:
        OrderSellerAdapter.dispatchClick((OrderSellerAdapter) this.target, view);
        break;
    }
  }
}
