/*
 * Declares a single injection entry point that receives an EditAccessFragment instance.
 */
package com.belnolor.coins.features.settings;

public interface EditAccessFragment_GeneratedInjector {
  void injectEditAccessFragment(EditAccessFragment editAccessFragment);
}
