/*
 * Declares the single call that injects the fields of a GradingActivity.
 */
package com.belnolor.coins.features.coins.coinDetail;

public interface GradingActivity_GeneratedInjector {
  void injectGradingActivity(GradingActivity gradingActivity);
}
