/*
 * The dependency component implements this to fill SeriaFragmentGrup2's injected fields.
 */
package com.belnolor.coins.features.coins.coinList;

public interface SeriaFragmentGrup2_GeneratedInjector {
  void injectSeriaFragmentGrup2(SeriaFragmentGrup2 seriaFragmentGrup2);
}
