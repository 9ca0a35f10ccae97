package com.belnolor.coins.features.chat;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Selector 0 runs ChatFragmentUser$2; any other value runs DialogExchange$2. observer must be that
 * type, or the cast throws.
 */
public final class AdapterNotifyRunnable implements Runnable {
  public final int selector;
  public final RecyclerView.AdapterDataObserver observer;

  public AdapterNotifyRunnable(RecyclerView.AdapterDataObserver observer, int switchingField) {
    this.selector = switchingField;
    this.observer = observer;
  }

  @Override
  public final void run() {
    switch (this.selector) {
      case 0:
        ChatFragmentUser$2.dispatchRun((ChatFragmentUser$2) this.observer);
        break;
      case 1:
      default:
        DialogExchange$2.dispatchRun((DialogExchange$2) this.observer);
        break;
    }
  }
}
