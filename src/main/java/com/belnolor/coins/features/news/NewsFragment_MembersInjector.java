/*
 * Sets NewsFragment's coinsRepository field directly to the supplied repository instance.
 */
package com.belnolor.coins.features.news;

import com.belnolor.coins.CoinsRepository;

public abstract class NewsFragment_MembersInjector {
   public static void injectCoinsRepository(NewsFragment fragment, CoinsRepository coinsRepository) {
      fragment.coinsRepository = coinsRepository;
   }
}
