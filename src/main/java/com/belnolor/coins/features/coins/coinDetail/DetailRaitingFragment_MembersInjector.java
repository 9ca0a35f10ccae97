package com.belnolor.coins.features.coins.coinDetail;

import com.belnolor.coins.CoinsRepository;

/**
 * Sets the injected fields of DetailRaitingFragment; the component calls it when injecting.
 */
public abstract class DetailRaitingFragment_MembersInjector {
  public static void injectCoinsRepository(DetailRaitingFragment detailRaitingFragment, CoinsRepository coinsRepository) {
    detailRaitingFragment.coinsRepository = coinsRepository;
  }
}
