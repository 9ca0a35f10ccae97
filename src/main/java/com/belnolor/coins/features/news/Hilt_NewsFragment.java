/*
 * Wires Hilt injection into NewsFragment. On attach it wraps the host context in a component-aware
 * ContextWrapper and then injects fields once. getContext returns that wrapper, and the layout
 * inflater is cloned with a wrapper, so both code and inflated views see the fragment's component.
 * The component manager is created lazily, once, under a lock.
 */
package com.belnolor.coins.features.news;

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


public abstract class Hilt_NewsFragment extends Fragment implements GeneratedComponentManagerHolder {
   /**
    * Created on the first attach and then reused; onAttach(Activity) checks that any later attach
    * targets the same activity.
    */
   private ContextWrapper componentContext;
   private volatile FragmentComponentManager componentManager;
   private final Object componentManagerLock;
   /**
    * Read from the host context when the wrapper is created. When true, getContext keeps returning
    * the old wrapper after the fragment detaches.
    */
   private boolean disableGetContextFix;
   private boolean injected;

   public Hilt_NewsFragment() {
      this.componentManagerLock = new Object();
      this.disableGetContextFix = false;
      this.injected = false;
   }

   private void initializeComponentContext() {
      // A later attach keeps the existing wrapper instead of replacing it.
      if (this.componentContext == null) {
         this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   public final FragmentComponentManager componentManager() {
      if (this.componentManager == null) {
         synchronized (this.componentManagerLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }
      return this.componentManager;
   }

   public FragmentComponentManager createComponentManager() {
      return new FragmentComponentManager(this);
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public Context getContext() {
      // Example: once detached, super.getContext() is null; with the flag false this returns null,
      // matching plain Fragment behaviour, and with it true the retained wrapper is returned.
      if (super.getContext() == null && !this.disableGetContextFix) {
         return null;
      }
      this.initializeComponentContext();
      return this.componentContext;
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   /**
    * The flag guards repeated onAttach calls, so fields are injected only on the first attach.
    */
   public void inject() {
      if (!this.injected) {
         this.injected = true;
         ((NewsFragment_GeneratedInjector)this.generatedComponent()).injectNewsFragment((NewsFragment)this);
      }

   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper componentContext = this.componentContext;
      // Reattaching the same instance to a different activity fails this state check, because the
      // retained wrapper would still point at the old one.
      Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initializeComponentContext();
      // The context wrapper is set up before injection, and inject() is a no-op on any later
      // attach.
      this.inject();
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.initializeComponentContext();
      this.inject();
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      // Views inflated through this inflater get a context tied to the fragment's component rather
      // than only to the activity.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }
}
