package com.belnolor.coins.features.coins.coinList;

import com.belnolor.coins.CoinsRepository;

/**
 * Sets the injected fields of SeriaFragmentGrup2; the component calls it when injecting.
 */
public abstract class SeriaFragmentGrup2_MembersInjector {
  public static void injectCoinsRepository(SeriaFragmentGrup2 seriaFragmentGrup2, CoinsRepository coinsRepository) {
    seriaFragmentGrup2.coinsRepository = coinsRepository;
  }
}
