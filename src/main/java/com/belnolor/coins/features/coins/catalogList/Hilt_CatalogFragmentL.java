/*
 * Base class for CatalogFragmentL that hooks it into Hilt. Attaching builds a single
 * FragmentComponentManager context wrapper around the host context, records whether the
 * get-context fix is disabled, and calls inject() once. inject() hands CatalogFragmentL to the
 * injector from a lazily created FragmentComponentManager. The wrapped context is what getContext
 * and onGetLayoutInflater expose, and view models go through Hilt's fragment factory.
 * onAttach(Activity) also checks that a reattach lands on the same activity, since the wrapper is
 * never rebuilt.
 */
package com.belnolor.coins.features.coins.catalogList;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;


public abstract class Hilt_CatalogFragmentL extends Fragment implements GeneratedComponentManagerHolder {
   /**
    * Set on the first attach and kept for the fragment's lifetime; callers of getContext receive
    * this wrapper.
    */
   private ContextWrapper componentContext;
   private volatile FragmentComponentManager componentManager;
   private final Object componentManagerLock = new Object();
   /**
    * Taken from the host context at first attach; while false, getContext yields null for a
    * detached fragment.
    */
   private boolean disableGetContextFix = false;
   private boolean injected = false;

   public Hilt_CatalogFragmentL() {
   }

   /**
    * A no-op once the wrapper exists, so the first host context wins. It depends on
    * super.getContext(), so it is intended to run while attached.
    */
   private void initializeComponentContext() {
      if (this.componentContext == null) {
         this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   /**
    * Volatile field plus a second null check inside the lock: only one manager is created, and
    * later reads skip the lock.
    */
   public final FragmentComponentManager componentManager() {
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
    * Overridable hook for the manager, called at most once through componentManager().
    */
   public FragmentComponentManager createComponentManager() {
      return new FragmentComponentManager(this);
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public Context getContext() {
      // Not attached yet: no context unless the fix is disabled
      if (super.getContext() == null && !this.disableGetContextFix) {
         return null;
      }
      // If detached with the fix disabled, an existing wrapper is returned as is, because
      // initialization does nothing once it is set.
      this.initializeComponentContext();
      return this.componentContext;
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Routes view-model creation for this fragment through Hilt by wrapping the default factory.
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   /**
    * The flag makes injection happen once, however many of the onAttach overloads run. The cast
    * requires this object to be a CatalogFragmentL.
    */
   public void inject() {
      if (!this.injected) {
         this.injected = true;
         ((CatalogFragmentL_GeneratedInjector)this.generatedComponent()).injectCatalogFragmentL((CatalogFragmentL)this);
      }

   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      // Wrapper first, then inject. If onAttach(Activity) also runs for the same attach, both
      // steps are no-ops there.
      this.initializeComponentContext();
      this.inject();
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      // Every inflater given out is cloned with a FragmentContextWrapper bound to this fragment.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper context = this.componentContext;
      boolean sameActivity;
      // A first attach has no componentContext yet and passes; a later one must resolve through
      // FragmentComponentManager.findActivity to the same activity.
      if (context != null && FragmentComponentManager.findActivity(context) != activity) {
         sameActivity = false;
      } else {
         sameActivity = true;
      }

      // Throws IllegalStateException on a mismatch, rather than reusing a wrapper and injections
      // tied to the earlier activity.
      Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initializeComponentContext();
      this.inject();
   }

}
