/*
 * Declares one method that takes a StepBasicInfoFragment to inject its dependencies.
 */
package com.belnolor.coins.features.coins.coinEdit;

public interface StepBasicInfoFragment_GeneratedInjector {
  void injectStepBasicInfoFragment(StepBasicInfoFragment stepBasicInfoFragment);
}
