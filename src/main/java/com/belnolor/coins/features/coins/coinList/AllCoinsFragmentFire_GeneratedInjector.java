/*
 * The dependency component implements this to fill AllCoinsFragmentFire's injected fields.
 */
package com.belnolor.coins.features.coins.coinList;

public interface AllCoinsFragmentFire_GeneratedInjector {
  void injectAllCoinsFragmentFire(AllCoinsFragmentFire allCoinsFragmentFire);
}
