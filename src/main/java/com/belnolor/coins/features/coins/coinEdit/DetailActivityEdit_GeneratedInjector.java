/*
 * Declares the call through which the component injects a DetailActivityEdit's fields.
 */
package com.belnolor.coins.features.coins.coinEdit;

public interface DetailActivityEdit_GeneratedInjector {
  void injectDetailActivityEdit(DetailActivityEdit detailActivityEdit);
}
