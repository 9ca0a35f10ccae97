/*
 * The dependency component implements this to fill DialogAdd's injected fields.
 */
package com.belnolor.coins.features.coins.coinList;

public interface DialogAdd_GeneratedInjector {
  void injectDialogAdd(DialogAdd dialogAdd);
}
