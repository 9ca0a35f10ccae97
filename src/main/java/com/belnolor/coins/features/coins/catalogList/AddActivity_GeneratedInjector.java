/*
 * Declares the single call that injects the fields of an AddActivity.
 */
package com.belnolor.coins.features.coins.catalogList;

public interface AddActivity_GeneratedInjector {
  void injectAddActivity(AddActivity addActivity);
}
