package com.belnolor.coins.features.settings;

import com.belnolor.coins.CoinsRepository;

/**
 * Sets the injected fields of EditAccessFragment; the component calls it when injecting.
 */
public abstract class EditAccessFragment_MembersInjector {
  public static void injectCoinsRepository(EditAccessFragment editAccessFragment, CoinsRepository coinsRepository) {
    editAccessFragment.coinsRepository = coinsRepository;
  }
}
