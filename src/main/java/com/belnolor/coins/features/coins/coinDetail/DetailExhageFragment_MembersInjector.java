/*
 * Sets the injected CoinsRepository directly on a DetailExhageFragment, so that field must stay
 * package-visible.
 */
package com.belnolor.coins.features.coins.coinDetail;

import com.belnolor.coins.CoinsRepository;

public abstract class DetailExhageFragment_MembersInjector {
  public static void injectCoinsRepository(DetailExhageFragment instance,
      CoinsRepository coinsRepository) {
    instance.coinsRepository = coinsRepository;
  }
}
