/*
 * Keeps the full MainViewModel class name as one static string key.
 */
package com.belnolor.coins.features.coins;

public final class MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.belnolor.coins.features.coins.MainViewModel";
}
