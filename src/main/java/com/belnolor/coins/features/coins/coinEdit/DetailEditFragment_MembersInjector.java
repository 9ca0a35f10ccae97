package com.belnolor.coins.features.coins.coinEdit;

import com.belnolor.coins.CoinsRepository;

/**
 * Sets the injected fields of DetailEditFragment; the component calls it when injecting.
 */
public abstract class DetailEditFragment_MembersInjector {
  public static void injectCoinsRepository(DetailEditFragment detailEditFragment, CoinsRepository coinsRepository) {
    detailEditFragment.coinsRepository = coinsRepository;
  }
}
