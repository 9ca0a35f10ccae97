/*
 * Wires Hilt dependency injection into ListSearchActivity and manages its SavedStateHandleHolder.
 * The constructor registers a context-available listener, so inject() runs once the activity's
 * context exists and before subclass code can use injected fields. A lazily created
 * ActivityComponentManager supplies both the injector component and the holder. The holder is
 * fetched in onCreate after super.onCreate and cleared in onDestroy.
 */
package com.belnolor.coins.features.coins.search;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;


public abstract class Hilt_ListSearchActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
   /**
    * Volatile so that a thread reading it outside the lock sees a fully constructed manager, which
    * the double-checked locking in componentManager depends on.
    */
   private volatile ActivityComponentManager componentManager;
   private final Object componentManagerLock;
   /**
    * Keeps injection to at most once per instance, even if the context-available callback fires
    * again.
    */
   private boolean injected;
   private SavedStateHandleHolder savedStateHandleHolder;

   public Hilt_ListSearchActivity() {
      this.componentManagerLock = new Object();
      this.injected = false;
      // Registering here in the constructor ensures the listener is in place before the activity's
      // context becomes available during creation.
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
      // Only a holder reporting itself invalid receives the activity's default ViewModel creation
      // extras; a valid one is left as it is.
      if (holder.isInvalid()) {
         this.savedStateHandleHolder.setExtras(this.getDefaultViewModelCreationExtras());
      }

   }

   /**
    * Double-checked locking: the unlocked null test skips the lock once the manager exists, and
    * the second test inside the lock stops two racing threads from each creating one.
    */
   public final ActivityComponentManager componentManager() {
      if (this.componentManager == null) {
         synchronized (this.componentManagerLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }
      return this.componentManager;
   }

   /**
    * Called at most once per instance through componentManager; a subclass may override it to
    * supply a different manager.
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
      // Passes the default factory to Hilt's activity factory as the delegate.
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   public void inject() {
      // The flag is set before the injector runs, so a reentrant call returns without injecting
      // twice. The casts succeed only when the runtime object is a ListSearchActivity.
      if (!this.injected) {
         this.injected = true;
         ((ListSearchActivity_GeneratedInjector)this.generatedComponent()).injectListSearchActivity((ListSearchActivity)this);
      }

   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // Runs after super.onCreate, which is also where the context-available listener has already
      // performed injection.
      this.initSavedStateHandleHolder();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      SavedStateHandleHolder holder = this.savedStateHandleHolder;
      // Null when onCreate never reached initSavedStateHandleHolder, so there is nothing to clear.
      if (holder != null) {
         holder.clear();
      }

   }
}
