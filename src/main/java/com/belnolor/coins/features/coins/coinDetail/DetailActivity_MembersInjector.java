package com.belnolor.coins.features.coins.coinDetail;

import com.belnolor.coins.CoinsRepository;

/**
 * Sets the injected fields of DetailActivity; the component calls it when injecting.
 */
public abstract class DetailActivity_MembersInjector {
  public static void injectCoinsRepository(DetailActivity detailActivity, CoinsRepository coinsRepository) {
    detailActivity.coinsRepository = coinsRepository;
  }
}
