/*
 * Declares the single call that injects the fields of a DialogHistory.
 */
package com.belnolor.coins.features.coins.coinDetail;

public interface DialogHistory_GeneratedInjector {
  void injectDialogHistory(DialogHistory dialogHistory);
}
