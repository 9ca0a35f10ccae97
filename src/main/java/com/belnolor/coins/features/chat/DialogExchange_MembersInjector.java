/*
 * Assigns the given CoinsRepository to a DialogExchange instance's coinsRepository field for
 * dependency injection.
 */
package com.belnolor.coins.features.chat;

import com.belnolor.coins.CoinsRepository;

/**
 * Dependency Injection
 */

public abstract class DialogExchange_MembersInjector {
  public static void injectCoinsRepository(DialogExchange instance,
      CoinsRepository coinsRepository) {
    instance.coinsRepository = coinsRepository;
  }
}
