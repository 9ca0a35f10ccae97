package com.belnolor.coins.features.chat;

import android.view.View;

/**
 * One listener class for several adapters. target must be the type its selector expects, or the
 * cast throws ClassCastException on click.
 */
public final class SwitchClickListener implements View.OnClickListener {
  public final int selector;
  public final Object target;

  public SwitchClickListener(Object target, int switchingField) {
    this.selector = switchingField;
    this.target = target;
  }

  // Routes the click to the handler of the adapter chosen by selector.
  @Override
  public final void onClick(View view) {
    switch (this.selector) {
      case 3:
        OrderListFragment$1.dispatchClick((OrderListFragment$1) this.target, view);
        break;
      case 4:
      // Any selector outside 0 to 3 goes to the seller-order handler.
      default:
        OrderListFragment$3.dispatchClick((OrderListFragment$3) this.target, view);
        break;
    }
  }
}
