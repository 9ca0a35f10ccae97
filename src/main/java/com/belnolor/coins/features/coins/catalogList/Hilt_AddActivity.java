package com.belnolor.coins.features.coins.catalogList;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import h.k_2;

import pk.d_2;

import sk.b_2;

public abstract class Hilt_AddActivity extends k_2 implements b_2 {
   /**
    * Written only under componentManagerLock; volatile so the unlocked null check in
    * componentManager sees a fully built instance.
    */
   private volatile qk.b_2 componentManager;
   private final Object componentManagerLock;
   private boolean injected;
   private qk.k_2 savedStateHandleHolder;

   public Hilt_AddActivity() {
      this.componentManagerLock = new Object();
      this.injected = false;
      this._initHiltInternal();
   }

   private void _initHiltInternal() {
      // Injection is driven by this context-available callback, registered in the constructor,
      // rather than by onCreate.
      this.addOnContextAvailableListener(new d.b_2() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_AddActivity.this.inject();
         }
      });
   }

   private void initSavedStateHandleHolder() {
      this.savedStateHandleHolder = this.componentManager().b();
      if (this.savedStateHandleHolder.a()) {
         this.savedStateHandleHolder.b(this.getDefaultViewModelCreationExtras());
      }

   }

   public final qk.b_2 componentManager() {
      // Double-checked locking creates at most one manager even when several threads call this
      // first.
      if (this.componentManager == null) {
         synchronized(this.componentManagerLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }
      return this.componentManager;
   }

   public qk.b_2 createComponentManager() {
      return new qk.b_2(this);
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return d_2.i(this, super.getDefaultViewModelProviderFactory());
   }

   public void inject() {
      // The injected flag turns repeat calls into no-ops, so injection happens at most once per
      // instance.
      if (!this.injected) {
         this.injected = true;
         ((AddActivity_GeneratedInjector)this.generatedComponent()).injectAddActivity((AddActivity)this);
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
      // Null only when onCreate never reached initSavedStateHandleHolder.
      qk.k_2 holder = this.savedStateHandleHolder;
      if (holder != null) {
         holder.a = null;
      }

   }
}
