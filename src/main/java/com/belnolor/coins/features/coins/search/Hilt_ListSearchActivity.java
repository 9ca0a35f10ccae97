package com.belnolor.coins.features.coins.search;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import contextaware.OnContextAvailableListener;

import host.ComponentHost;

import lifecycle.ViewModelFactories;

import managers.ComponentManager;
import managers.SavedStateHandleHolder;

import internal.GeneratedComponentManager;

/**
 * Base for ListSearchActivity. It owns the component, created lazily, and injects members once, as
 * soon as a context is available.
 */
public abstract class Hilt_ListSearchActivity extends ComponentHost implements GeneratedComponentManager {
   private volatile ComponentManager componentManager;
   private final Object componentManagerLock;
   private boolean injected;
   private SavedStateHandleHolder savedStateHandleHolder;

   public Hilt_ListSearchActivity() {
      this.componentManagerLock = new Object();
      this.injected = false;
      // The listener is registered at construction, so injection runs when the context first
      // becomes available rather than on first field use.
      this._initHiltInternal();
   }

   private void _initHiltInternal() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_ListSearchActivity.this.inject();
         }
      });
   }

   private void initSavedStateHandleHolder() {
      SavedStateHandleHolder holder = this.componentManager().getSavedStateHandleHolder();
      this.savedStateHandleHolder = holder;
      // A holder that is already valid is left as is. Only an invalid one gets the default
      // creation extras.
      if (holder.isInvalid()) {
         this.savedStateHandleHolder.initialize(this.getDefaultViewModelCreationExtras());
      }

   }

   /**
    * Double-checked locking. The volatile field lets the unlocked read see a fully built manager,
    * and the lock makes createComponentManager run once even when threads race.
    */
   public final ComponentManager componentManager() {
      if (this.componentManager == null) {
         synchronized (this.componentManagerLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }
      return this.componentManager;
   }

   public ComponentManager createComponentManager() {
      return new ComponentManager(this);
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return ViewModelFactories.createActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   public void inject() {
      // The flag turns repeated calls into no-ops, so fields are injected at most once per
      // instance.
      if (!this.injected) {
         this.injected = true;
         ((ListSearchActivity_GeneratedInjector)this.generatedComponent()).injectListSearchActivity((ListSearchActivity)this);
      }

   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.initSavedStateHandleHolder();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Clearing extras after destruction drops this activity's reference to the creation extras.
      SavedStateHandleHolder holder = this.savedStateHandleHolder;
      if (holder != null) {
         holder.extras = null;
      }

   }
}
