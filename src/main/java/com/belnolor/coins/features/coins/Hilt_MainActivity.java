/*
 * Base class for MainActivity that connects it to Hilt. A listener registered in the constructor
 * calls inject() once the activity has a context, and inject() gets the injector from a lazily
 * created ActivityComponentManager. onCreate then takes the SavedStateHandleHolder from that same
 * manager, and onDestroy clears it. The default view-model factory is wrapped by Hilt's activity
 * factory, so view models are built through the component.
 */
package com.belnolor.coins.features.coins;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;


public abstract class Hilt_MainActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
   private volatile ActivityComponentManager componentManager;
   private final Object componentManagerLock;
   private boolean injected;
   private SavedStateHandleHolder savedStateHandleHolder;

   public Hilt_MainActivity() {
      this.componentManagerLock = new Object();
      this.injected = false;
      // The constructor only registers the callback; injection waits until the activity's context
      // becomes available.
      this._initHiltInternal();
   }

   private void _initHiltInternal() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_MainActivity.this.inject();
         }
      });
   }

   private void initSavedStateHandleHolder() {
      this.savedStateHandleHolder = this.componentManager().getSavedStateHandleHolder();
      // Only an invalid holder is given the activity's default view-model creation extras; a valid
      // one is left unchanged.
      if (this.savedStateHandleHolder.isInvalid()) {
         this.savedStateHandleHolder.setExtras(this.getDefaultViewModelCreationExtras());
      }

   }

   /**
    * Double-checked locking: the volatile read skips the lock once the manager exists. The second
    * null check inside the lock stops two threads from each creating one, so every caller gets the
    * same instance.
    */
   public final ActivityComponentManager componentManager() {
      if (this.componentManager == null) {
         synchronized(this.componentManagerLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }
      return this.componentManager;
   }

   /**
    * Public and not final, so a subclass can supply another manager; componentManager() calls it
    * at most once per activity.
    */
   public ActivityComponentManager createComponentManager() {
      return new ActivityComponentManager(this);
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   /**
    * The flag makes repeat calls do nothing, so fields are injected at most once. The cast only
    * succeeds when this object is a MainActivity.
    */
   public void inject() {
      if (!this.injected) {
         this.injected = true;
         ((MainActivity_GeneratedInjector)this.generatedComponent()).injectMainActivity((MainActivity)this);
      }

   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // Runs after super.onCreate, which is where the context-available callback fires and
      // inject() runs.
      this.initSavedStateHandleHolder();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // The holder is null if onCreate never reached initSavedStateHandleHolder, so it is only
      // cleared when it was set.
      SavedStateHandleHolder holder = this.savedStateHandleHolder;
      if (holder != null) {
         holder.clear();
      }

   }
}
