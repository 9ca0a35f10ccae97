package com.belnolor.coins.features.coins.coinList;

import com.belnolor.coins.CoinsRepository;

/**
 * Sets the injected fields of AllFilterCoinsFragment; the component calls it when injecting.
 */
public abstract class AllFilterCoinsFragment_MembersInjector {
  public static void injectCoinsRepository(AllFilterCoinsFragment allFilterCoinsFragment, CoinsRepository coinsRepository) {
    allFilterCoinsFragment.coinsRepository = coinsRepository;
  }
}
