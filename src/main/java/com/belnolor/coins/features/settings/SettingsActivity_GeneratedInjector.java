/*
 * Declares a single injection entry point that receives a SettingsActivity instance.
 */
package com.belnolor.coins.features.settings;

public interface SettingsActivity_GeneratedInjector {
  void injectSettingsActivity(SettingsActivity settingsActivity);
}
