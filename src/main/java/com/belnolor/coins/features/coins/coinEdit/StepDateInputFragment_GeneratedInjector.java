/*
 * The dependency component implements this to fill StepDateInputFragment's injected fields.
 */
package com.belnolor.coins.features.coins.coinEdit;

public interface StepDateInputFragment_GeneratedInjector {
  void injectStepDateInputFragment(StepDateInputFragment stepDateInputFragment);
}
