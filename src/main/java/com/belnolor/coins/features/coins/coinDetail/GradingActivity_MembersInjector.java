package com.belnolor.coins.features.coins.coinDetail;

import com.belnolor.coins.CoinsRepository;

/**
 * Sets the injected fields of GradingActivity; the component calls it when injecting.
 */
public abstract class GradingActivity_MembersInjector {
  public static void injectCoinsRepository(GradingActivity gradingActivity, CoinsRepository coinsRepository) {
    gradingActivity.coinsRepository = coinsRepository;
  }
}
