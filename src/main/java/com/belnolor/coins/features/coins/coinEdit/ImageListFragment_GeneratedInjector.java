/*
 * Declares one method that takes an ImageListFragment to inject its dependencies.
 */
package com.belnolor.coins.features.coins.coinEdit;

public interface ImageListFragment_GeneratedInjector {
  void injectImageListFragment(ImageListFragment imageListFragment);
}
