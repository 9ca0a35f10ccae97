/*
 * Holds NewsViewModel's fully qualified class name, used as a string map key.
 */
package com.belnolor.coins.features.news;

public final class NewsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.belnolor.coins.features.news.NewsViewModel";
}
