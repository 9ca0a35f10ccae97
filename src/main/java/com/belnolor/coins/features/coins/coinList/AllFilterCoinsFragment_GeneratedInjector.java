/*
 * The dependency component implements this to fill AllFilterCoinsFragment's injected fields.
 */
package com.belnolor.coins.features.coins.coinList;

public interface AllFilterCoinsFragment_GeneratedInjector {
  void injectAllFilterCoinsFragment(AllFilterCoinsFragment allFilterCoinsFragment);
}
