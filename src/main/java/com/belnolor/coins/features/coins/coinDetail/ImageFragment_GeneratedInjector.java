/*
 * Declares the call through which the component injects an ImageFragment's fields.
 */
package com.belnolor.coins.features.coins.coinDetail;

public interface ImageFragment_GeneratedInjector {
  void injectImageFragment(ImageFragment imageFragment);
}
