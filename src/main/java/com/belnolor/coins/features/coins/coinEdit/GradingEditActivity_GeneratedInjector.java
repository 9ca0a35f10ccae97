/*
 * Declares one method that takes a GradingEditActivity to inject its dependencies.
 */
package com.belnolor.coins.features.coins.coinEdit;

public interface GradingEditActivity_GeneratedInjector {
  void injectGradingEditActivity(GradingEditActivity gradingEditActivity);
}
