/*
 * Declares one method that takes a DetailEditFragment to inject its dependencies.
 */
package com.belnolor.coins.features.coins.coinEdit;

public interface DetailEditFragment_GeneratedInjector {
  void injectDetailEditFragment(DetailEditFragment detailEditFragment);
}
