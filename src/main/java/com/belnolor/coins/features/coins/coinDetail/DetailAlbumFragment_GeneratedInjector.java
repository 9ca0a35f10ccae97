/*
 * Declares the single call that injects the fields of a DetailAlbumFragment.
 */
package com.belnolor.coins.features.coins.coinDetail;

public interface DetailAlbumFragment_GeneratedInjector {
  void injectDetailAlbumFragment(DetailAlbumFragment detailAlbumFragment);
}
