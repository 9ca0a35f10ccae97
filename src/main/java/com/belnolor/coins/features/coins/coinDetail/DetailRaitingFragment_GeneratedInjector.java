/*
 * Declares the single call that injects the fields of a DetailRaitingFragment.
 */
package com.belnolor.coins.features.coins.coinDetail;

public interface DetailRaitingFragment_GeneratedInjector {
  void injectDetailRaitingFragment(DetailRaitingFragment detailRaitingFragment);
}
