/*
 * Declares a single injection entry point that receives a ProfileStatFragment instance.
 */
package com.belnolor.coins.features.profile;

public interface ProfileStatFragment_GeneratedInjector {
  void injectProfileStatFragment(ProfileStatFragment profileStatFragment);
}
