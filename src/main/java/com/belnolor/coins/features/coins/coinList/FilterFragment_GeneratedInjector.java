/*
 * The dependency component implements this to fill FilterFragment's injected fields.
 */
package com.belnolor.coins.features.coins.coinList;

public interface FilterFragment_GeneratedInjector {
  void injectFilterFragment(FilterFragment filterFragment);
}
