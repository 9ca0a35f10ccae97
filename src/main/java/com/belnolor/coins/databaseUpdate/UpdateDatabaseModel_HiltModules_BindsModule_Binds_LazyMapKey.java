package com.belnolor.coins.databaseUpdate;

/**
 * Holds the class name used as the lazy map key for the view model.
 */
public final class UpdateDatabaseModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal the fully qualified name of UpdateDatabaseModel. Change it if that class is renamed
   * or moved.
   */
  public static String lazyClassKeyName = "com.belnolor.coins.databaseUpdate.UpdateDatabaseModel";
}
