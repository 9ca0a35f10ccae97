package com.belnolor.coins.features.chat;

import androidx.fragment.app.Fragment;

/**
 * Selector 0 runs ChatFragmentUser's handler; any other value runs DialogExchange's. screen must be
 * that type, or the cast throws.
 */
public final class AdapterNotifyRunnable implements Runnable {
  public final int selector;
  public final Fragment screen;

  public AdapterNotifyRunnable(Fragment screen, int selector) {
    this.selector = selector;
    this.screen = screen;
  }

  @Override
  public final void run() {
    switch (this.selector) {
      case 0:
        ChatFragmentUser.dispatchRun((ChatFragmentUser) this.screen);
        break;
      case 1:
      default:
        DialogExchange.dispatchRun((DialogExchange) this.screen);
        break;
    }
  }
}
