package com.belnolor.coins.features.coins.catalogList;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.v4.media.session.a_2;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.util.y1_2;

import pk.d_2;

import qk.j_2;
import qk.l_2;

import sk.b_2;

abstract class Hilt_CatalogFragment extends Fragment implements b_2 {
   /**
    * Built once from super.getContext() and reused afterwards; getContext hands out this wrapper
    * instead of the raw context.
    */
   private ContextWrapper componentContext;
   private volatile j_2 componentManager;
   private final Object componentManagerLock = new Object();
   private boolean disableGetContextFix = false;
   private boolean injected = false;

   public Hilt_CatalogFragment() {
   }

   private void initializeComponentContext() {
      // Only the first call takes effect, so disableGetContextFix reflects the context seen at
      // that moment.
      if (this.componentContext == null) {
         this.componentContext = new l_2(super.getContext(), this);
         this.disableGetContextFix = a_2.T(super.getContext());
      }

   }

   public final j_2 componentManager() {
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

   public j_2 createComponentManager() {
      return new j_2(this);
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
      this.initializeComponentContext();
      return this.componentContext;
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return d_2.k(this, super.getDefaultViewModelProviderFactory());
   }

   public void inject() {
      // Both onAttach overloads reach this; the injected flag keeps a second call from injecting
      // again.
      if (!this.injected) {
         this.injected = true;
         ((CatalogFragment_GeneratedInjector)this.generatedComponent()).injectCatalogFragment((CatalogFragment)this);
      }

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
      // Every inflater given out is cloned with an l_2 wrapper bound to this fragment.
      return inflater.cloneInContext(new l_2(inflater, this));
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper context = this.componentContext;
      boolean sameActivity;
      // A first attach has no componentContext yet and passes; a later one must resolve through
      // j_2.b to the same activity.
      if (context != null && j_2.b(context) != activity) {
         sameActivity = false;
      } else {
         sameActivity = true;
      }

      // The check runs before initializeComponentContext, which would otherwise keep the old
      // wrapper unchanged.
      y1_2.m(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initializeComponentContext();
      this.inject();
   }

}
