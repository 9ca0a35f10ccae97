/*
 * Holds one static method, provide, which returns true on every call.
 */
package com.belnolor.coins.viewModel;

public abstract class ModelCoinsServRecycler_HiltModules$KeyModule {
  public static boolean provide() {
    return true;
  }
}
