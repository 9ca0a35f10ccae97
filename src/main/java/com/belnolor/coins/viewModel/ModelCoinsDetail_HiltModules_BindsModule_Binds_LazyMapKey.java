/*
 * Holds a public, static, non-final string with a fully qualified class name.
 */
package com.belnolor.coins.viewModel;

public final class ModelCoinsDetail_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.belnolor.coins.viewModel.ModelCoinsDetail";
}
