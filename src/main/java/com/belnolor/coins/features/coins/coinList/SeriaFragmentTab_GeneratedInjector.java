/*
 * The dependency component implements this to fill SeriaFragmentTab's injected fields.
 */
package com.belnolor.coins.features.coins.coinList;

public interface SeriaFragmentTab_GeneratedInjector {
  void injectSeriaFragmentTab(SeriaFragmentTab seriaFragmentTab);
}
