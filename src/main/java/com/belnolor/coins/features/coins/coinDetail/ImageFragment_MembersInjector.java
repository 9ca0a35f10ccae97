package com.belnolor.coins.features.coins.coinDetail;

import com.belnolor.coins.CoinsRepository;

/**
 * Sets the injected fields of ImageFragment; the component calls it when injecting.
 */
public abstract class ImageFragment_MembersInjector {
  public static void injectCoinsRepository(ImageFragment imageFragment, CoinsRepository coinsRepository) {
    imageFragment.coinsRepository = coinsRepository;
  }
}
