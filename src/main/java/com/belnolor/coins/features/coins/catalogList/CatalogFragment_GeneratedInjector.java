/*
 * Declares the single call that injects the fields of a CatalogFragment.
 */
package com.belnolor.coins.features.coins.catalogList;

public interface CatalogFragment_GeneratedInjector {
  void injectCatalogFragment(CatalogFragment catalogFragment);
}
