/*
 * Declares a single injection entry point that receives a StatisticsFragment instance.
 */
package com.belnolor.coins.features.profile;

public interface StatisticsFragment_GeneratedInjector {
  void injectStatisticsFragment(StatisticsFragment statisticsFragment);
}
