package com.belnolor.coins.features.coins.coinEdit;

import com.belnolor.coins.CoinsRepository;

/**
 * Sets the injected fields of GradingEditActivity; the component calls it when injecting.
 */
public abstract class GradingEditActivity_MembersInjector {
  public static void injectCoinsRepository(GradingEditActivity gradingEditActivity, CoinsRepository coinsRepository) {
    gradingEditActivity.coinsRepository = coinsRepository;
  }
}
