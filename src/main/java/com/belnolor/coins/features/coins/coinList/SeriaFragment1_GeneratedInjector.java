/*
 * The dependency component implements this to fill SeriaFragment1's injected fields.
 */
package com.belnolor.coins.features.coins.coinList;

public interface SeriaFragment1_GeneratedInjector {
  void injectSeriaFragment1(SeriaFragment1 seriaFragment1);
}
