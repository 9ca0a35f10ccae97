/*
 * Declares one method that takes an ImageEditorActivity to inject its dependencies.
 */
package com.belnolor.coins.features.coins.coinEdit;

public interface ImageEditorActivity_GeneratedInjector {
  void injectImageEditorActivity(ImageEditorActivity imageEditorActivity);
}
