/*
 * Declares one method that takes an ImportCoinsFragment to inject its dependencies.
 */
package com.belnolor.coins.features.coins.coinEdit;

public interface ImportCoinsFragment_GeneratedInjector {
  void injectImportCoinsFragment(ImportCoinsFragment importCoinsFragment);
}
