/*
 * Declares the single call that injects the fields of a CatalogActivity.
 */
package com.belnolor.coins.features.coins.catalogList;

public interface CatalogActivity_GeneratedInjector {
  void injectCatalogActivity(CatalogActivity catalogActivity);
}
