/*
 * Package-private base class for DetailActivity that creates its Hilt activity component on first
 * use and injects the subclass exactly once. The constructor registers a listener, and when the
 * context becomes available inject() casts the component to DetailActivity_GeneratedInjector to
 * fill DetailActivity's fields. The component also feeds the default ViewModel factory.
 */
package com.belnolor.coins.features.coins.coinDetail;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_DetailActivity extends AppCompatActivity implements GeneratedComponentManager {
  /**
   * volatile so the double-checked lock shares a fully built manager across threads.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Makes inject idempotent for this instance.
   */
  private boolean injected = false;

  public Hilt_DetailActivity() {
    // Registered in the constructor, before any context-available dispatch can happen.
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public final ActivityComponentManager componentManager() {
    // Null is checked outside and inside the lock, so only one manager is created and later calls
    // avoid locking.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory wraps the superclass factory and falls back to it for ViewModels it does not
    // provide.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // The flag is set first, so any repeated call skips the injector.
      injected = true;
      ((DetailActivity_GeneratedInjector) this.generatedComponent()).injectDetailActivity(((DetailActivity) UnsafeCasts.unsafeCast(this)));
    }
  }
}
