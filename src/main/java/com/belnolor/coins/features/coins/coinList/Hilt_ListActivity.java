/*
 * Hooks ListActivity into Hilt. Injection is registered in the constructor and fires once the
 * context is available during super.onCreate. After super.onCreate returns, the activity
 * component's saved-state holder is fetched and given creation extras when invalid. The holder is
 * cleared in onDestroy. The component manager is built lazily and only once.
 */
package com.belnolor.coins.features.coins.coinList;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_ListActivity extends AppCompatActivity implements GeneratedComponentManager {
   private volatile ActivityComponentManager componentManager;
   private final Object componentManagerLock;
   private SavedStateHandleHolder savedStateHandleHolder;
   private boolean injected;

   public Hilt_ListActivity() {
      this.componentManagerLock = new Object();
      this.injected = false;
      // Registering from the constructor makes injection run when super.onCreate dispatches
      // context availability, before subclass code that follows that super call.
      this._initHiltInternal();
   }

   private void _initHiltInternal() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_ListActivity.this.inject();
         }
      });
   }

   private void initSavedStateHandleHolder() {
      // This needs the component manager, so it runs after super.onCreate. If the holder is
      // invalid, it is filled with the default ViewModel creation extras.
      this.savedStateHandleHolder = this.componentManager().getSavedStateHandleHolder();
      if (this.savedStateHandleHolder.isInvalid()) {
         this.savedStateHandleHolder.setExtras(this.getDefaultViewModelCreationExtras());
      }

   }

   public final ActivityComponentManager componentManager() {
      // The volatile check plus a second check under the lock ensures one manager even across
      // threads.
      if (this.componentManager == null) {
         synchronized(this.componentManagerLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }

      return this.componentManager;
   }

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

   public void inject() {
      // The guard keeps a repeated context-available callback from injecting twice.
      if (!this.injected) {
         this.injected = true;
         ((ListActivity_GeneratedInjector)this.generatedComponent()).injectListActivity((ListActivity)this);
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
      SavedStateHandleHolder savedStateHandleHolder = this.savedStateHandleHolder;
      // The holder stays null if onCreate never reached initSavedStateHandleHolder, so clearing is
      // skipped then.
      if (savedStateHandleHolder != null) {
         savedStateHandleHolder.clear();
      }

   }
}
