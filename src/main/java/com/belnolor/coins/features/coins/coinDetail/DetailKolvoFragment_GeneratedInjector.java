/*
 * Declares the single call that injects the fields of a DetailKolvoFragment.
 */
package com.belnolor.coins.features.coins.coinDetail;

public interface DetailKolvoFragment_GeneratedInjector {
  void injectDetailKolvoFragment(DetailKolvoFragment detailKolvoFragment);
}
