/*
 * Declares the single call that injects the fields of a MainActivity.
 */
package com.belnolor.coins.features.coins;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
