/*
 * Returns the constant true from provide, with no input or state.
 */
package com.belnolor.coins.databaseUpdate;

public abstract class DownloadDatabaseModel_HiltModules$KeyModule {
  public static boolean provide() {
    return true;
  }
}
