package com.belnolor.coins;

/**
 * Injects the Application; the singleton component implements it.
 */
public interface Application_GeneratedInjector {
  void injectApplication(Application application);
}
