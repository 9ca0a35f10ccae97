package com.belnolor.coins;

import qk.g_2;
import qk.h_2;

import rk.a_2;

import s6.b_2;

/**
 * Application base that owns the singleton component and injects this application before its own
 * onCreate work runs.
 */
public abstract class Hilt_Application extends b_2 implements sk.b_2 {
  /**
   * The holder gets a factory, not a built component. get() builds the singleton component around
   * this application.
   */
  private final g_2 componentManager =
      new g_2(new h_2() {
        @Override
        public Object get() {
          return DaggerApplication_HiltComponents_SingletonC.builder()
              .applicationContextModule(new a_2(Hilt_Application.this))
              .build();
        }
      });

  public final g_2 componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * The flag makes repeat calls do nothing, so the application is injected at most once.
   */
  public void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((Application_GeneratedInjector) generatedComponent())
          .injectApplication(((Application) this));
    }
  }

  private boolean injected = false;

  @Override
  public void onCreate() {
    // Injection runs first so injected fields are already set when super.onCreate runs.
    hiltInternalInject();
    super.onCreate();
  }
}
