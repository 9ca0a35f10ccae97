/*
 * Owns the app's singleton Hilt component and injects the Application into it during onCreate. The
 * component manager builds the component from the supplier when first asked, and
 * hiltInternalInject runs the injection at most once.
 */
package com.belnolor.coins;

import androidx.multidex.MultiDexApplication;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;


public abstract class Hilt_Application extends MultiDexApplication implements GeneratedComponentManagerHolder {
  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
          // The application context module wraps this instance, so the component's application
          // Context is the Application itself.
          return DaggerApplication_HiltComponents_SingletonC.builder()
              .applicationContextModule(new ApplicationContextModule(Hilt_Application.this))
              .build();
        }
      });

  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public void hiltInternalInject() {
    // The flag stops a second injection; the cast requires the concrete subclass to be
    // Application, else ClassCastException.
    if (!injected) {
      injected = true;
      ((Application_GeneratedInjector) generatedComponent())
          .injectApplication(((Application) this));
    }
  }

  private boolean injected = false;

  @Override
  public void onCreate() {
    // Injection precedes super.onCreate, so injected fields are set before a subclass's code after
    // its own super call runs.
    hiltInternalInject();
    super.onCreate();
  }
}
