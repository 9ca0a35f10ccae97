/*
 * Declares a single injection entry point that receives a ProfileOrderFragment instance.
 */
package com.belnolor.coins.features.profile;

public interface ProfileOrderFragment_GeneratedInjector {
  void injectProfileOrderFragment(ProfileOrderFragment profileOrderFragment);
}
