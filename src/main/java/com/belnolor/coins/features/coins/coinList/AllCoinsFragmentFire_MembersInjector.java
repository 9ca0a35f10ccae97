package com.belnolor.coins.features.coins.coinList;

import com.belnolor.coins.CoinsRepository;

/**
 * Sets the injected fields of AllCoinsFragmentFire; the component calls it when injecting.
 */
public abstract class AllCoinsFragmentFire_MembersInjector {
  public static void injectCoinsRepository(AllCoinsFragmentFire allCoinsFragmentFire, CoinsRepository coinsRepository) {
    allCoinsFragmentFire.coinsRepository = coinsRepository;
  }
}
