/*
 * Declares the single call that injects the fields of a CatalogFragmentL.
 */
package com.belnolor.coins.features.coins.catalogList;

public interface CatalogFragmentL_GeneratedInjector {
  void injectCatalogFragmentL(CatalogFragmentL catalogFragmentL);
}
