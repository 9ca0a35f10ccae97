/*
 * The dependency component implements this to fill StepSingleFieldFragment's injected fields.
 */
package com.belnolor.coins.features.coins.coinEdit;

public interface StepSingleFieldFragment_GeneratedInjector {
  void injectStepSingleFieldFragment(StepSingleFieldFragment stepSingleFieldFragment);
}
