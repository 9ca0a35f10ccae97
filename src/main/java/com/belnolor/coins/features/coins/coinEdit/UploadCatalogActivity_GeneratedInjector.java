/*
 * The dependency component implements this to fill UploadCatalogActivity's injected fields.
 */
package com.belnolor.coins.features.coins.coinEdit;

public interface UploadCatalogActivity_GeneratedInjector {
  void injectUploadCatalogActivity(UploadCatalogActivity uploadCatalogActivity);
}
