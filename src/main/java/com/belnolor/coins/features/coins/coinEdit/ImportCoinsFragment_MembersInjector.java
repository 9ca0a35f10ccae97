/*
 * Writes the injected CoinsRepository straight into the fragment's coinsRepository field, so that
 * field must not be private.
 */
package com.belnolor.coins.features.coins.coinEdit;

import com.belnolor.coins.CoinsRepository;

public abstract class ImportCoinsFragment_MembersInjector {

  public static void injectCoinsRepository(ImportCoinsFragment instance,
      CoinsRepository coinsRepository) {
    instance.coinsRepository = coinsRepository;
  }
}
