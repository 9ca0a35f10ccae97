/*
 * The dependency component implements this to fill AllCoinsFragmentServ's injected fields.
 */
package com.belnolor.coins.features.coins.coinList;

public interface AllCoinsFragmentServ_GeneratedInjector {
  void injectAllCoinsFragmentServ(AllCoinsFragmentServ allCoinsFragmentServ);
}
