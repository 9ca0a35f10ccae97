package com.belnolor.coins.features.coins.coinList;

import com.belnolor.coins.CoinsRepository;

/**
 * Sets the injected fields of SeriaFragment1; the component calls it when injecting.
 */
public abstract class SeriaFragment1_MembersInjector {
  public static void injectCoinsRepository(SeriaFragment1 seriaFragment1, CoinsRepository coinsRepository) {
    seriaFragment1.coinsRepository = coinsRepository;
  }
}
