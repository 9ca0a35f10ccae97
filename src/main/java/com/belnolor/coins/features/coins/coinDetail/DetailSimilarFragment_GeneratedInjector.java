/*
 * Declares the single call that injects the fields of a DetailSimilarFragment.
 */
package com.belnolor.coins.features.coins.coinDetail;

public interface DetailSimilarFragment_GeneratedInjector {
  void injectDetailSimilarFragment(DetailSimilarFragment detailSimilarFragment);
}
