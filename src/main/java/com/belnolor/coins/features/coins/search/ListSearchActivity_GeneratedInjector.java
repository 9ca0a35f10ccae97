/*
 * The dependency component implements this to fill ListSearchActivity's injected fields.
 */
package com.belnolor.coins.features.coins.search;

public interface ListSearchActivity_GeneratedInjector {
  void injectListSearchActivity(ListSearchActivity listSearchActivity);
}
