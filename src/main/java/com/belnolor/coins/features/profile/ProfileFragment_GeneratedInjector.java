/*
 * Declares a single injection entry point that receives a ProfileFragment instance.
 */
package com.belnolor.coins.features.profile;

public interface ProfileFragment_GeneratedInjector {
  void injectProfileFragment(ProfileFragment profileFragment);
}
