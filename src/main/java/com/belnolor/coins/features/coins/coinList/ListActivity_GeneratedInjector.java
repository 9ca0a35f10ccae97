/*
 * The dependency component implements this to fill ListActivity's injected fields.
 */
package com.belnolor.coins.features.coins.coinList;

public interface ListActivity_GeneratedInjector {
  void injectListActivity(ListActivity listActivity);
}
