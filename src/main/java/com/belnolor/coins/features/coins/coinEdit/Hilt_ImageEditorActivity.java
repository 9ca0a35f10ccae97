/*
 * Gives ImageEditorActivity its Hilt wiring: a lazily built activity component, a single member
 * injection when the context becomes available, and a ViewModel factory backed by that component.
 * The listener registered in the constructor runs inside super.onCreate, so a subclass can use its
 * injected fields right after that call. onCreate then takes the saved-state holder from the same
 * component manager, and onDestroy clears it.
 */
package com.belnolor.coins.features.coins.coinEdit;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;


public abstract class Hilt_ImageEditorActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  /**
   * Set once under componentManagerLock and read without the lock; volatile publishes the fully
   * built manager to other threads.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  /**
   * Null until onCreate, so onDestroy must check it before calling clear.
   */
  private SavedStateHandleHolder savedStateHandleHolder;

  public Hilt_ImageEditorActivity() {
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

  /**
   * When the holder reports invalid, it receives the activity's default creation extras; otherwise
   * it is not touched.
   */
  private void initSavedStateHandleHolder() {
    savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
    if (savedStateHandleHolder.isInvalid()) {
      SavedStateHandleHolder holder = savedStateHandleHolder;
      holder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  public final ActivityComponentManager componentManager() {
    // The outer null test avoids locking after creation; the inner test keeps two threads that
    // both passed the first test from building two managers.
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

  /**
   * Wraps the default factory so Hilt ViewModels are built from the activity component, and any
   * other ViewModel is still made by the wrapped factory.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Guarded by the injected flag so members are set only once; the cast fails with
   * ClassCastException if this is not an ImageEditorActivity.
   */
  public void inject() {
    if (!injected) {
      injected = true;
      ((ImageEditorActivity_GeneratedInjector) generatedComponent()).injectImageEditorActivity((ImageEditorActivity) this);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolder();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Drop the creation extras kept for the saved state handle
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
