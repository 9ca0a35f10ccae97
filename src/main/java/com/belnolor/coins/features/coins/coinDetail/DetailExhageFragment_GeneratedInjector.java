/*
 * Declares the single call that injects the fields of a DetailExhageFragment.
 */
package com.belnolor.coins.features.coins.coinDetail;

public interface DetailExhageFragment_GeneratedInjector {
  void injectDetailExhageFragment(DetailExhageFragment detailExhageFragment);
}
