/*
 * Declares the call through which the component injects an ImageCoinsActivity's fields.
 */
package com.belnolor.coins.features.coins.coinDetail;

public interface ImageCoinsActivity_GeneratedInjector {
  void injectImageCoinsActivity(ImageCoinsActivity imageCoinsActivity);
}
