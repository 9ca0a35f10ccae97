/*
 * The dependency component implements this to fill NewsFragment's injected fields.
 */
package com.belnolor.coins.features.news;

public interface NewsFragment_GeneratedInjector {
  void injectNewsFragment(NewsFragment newsFragment);
}
