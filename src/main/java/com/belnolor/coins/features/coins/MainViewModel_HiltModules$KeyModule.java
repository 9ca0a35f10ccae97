/*
 * Holds one static provider, and that provider always returns true.
 */
package com.belnolor.coins.features.coins;

public abstract class MainViewModel_HiltModules$KeyModule {
  public static boolean provide() {
    return true;
  }
}
