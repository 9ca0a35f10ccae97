/*
 * provide always returns true, a fixed value contributed under NewsViewModel's key.
 */
package com.belnolor.coins.features.news;

public abstract class NewsViewModel_HiltModules$KeyModule {
  public static boolean provide() {
    return true;
  }
}
