/*
 * Declares the single call that injects the fields of a SplashScreenActivity.
 */
package com.belnolor.coins.features.coins;

public interface SplashScreenActivity_GeneratedInjector {
  void injectSplashScreenActivity(SplashScreenActivity splashScreenActivity);
}
