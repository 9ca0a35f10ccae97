/*
 * Declares the single call that injects the fields of a DetailActivity.
 */
package com.belnolor.coins.features.coins.coinDetail;

public interface DetailActivity_GeneratedInjector {
  void injectDetailActivity(DetailActivity detailActivity);
}
