package com.belnolor.coins.features.chat;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.j1_2;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.util.y1_2;
import pk.d_2;
import qk.FragmentComponentManager;
import qk.l_2;
import sk.b_2;

/**
 * Dependency Injection
 */

abstract class Hilt_DialogExchange extends BottomSheetDialogFragment implements
    b_2 {
  private ContextWrapper componentContext;

  /**
   * volatile lets the double-checked lock in componentManager() publish a fully built manager to
   * other threads.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Both onAttach overloads call inject(); this flag makes injection happen only once.
   */
  private boolean injected = false;

  private boolean disableGetContextFix = false;

  public Hilt_DialogExchange() {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    final boolean allowInject = componentContext == null
        || FragmentComponentManager.b(componentContext) == activity;
    y1_2.m(allowInject,
        "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  /**
   * {@inheritDoc}
   *
   * <p>Returns the generated component from Dagger.
   */
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Returns the component manager, creating it on first use.
   */
  public final FragmentComponentManager componentManager() {
    // Second check inside the lock: two threads passing the first check still create only one
    // manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager.
   */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public j1_2 getDefaultViewModelProviderFactory() {
    return d_2.k(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      injected = true;
      DialogExchange_GeneratedInjector injector = ((DialogExchange_GeneratedInjector) generatedComponent());
      DialogExchange exchange = (DialogExchange) this;

      injector.injectDialogExchange(exchange);

    }
  }

  private void initializeComponentContext() {
    // The component context is created on the first attach and reused on later ones.
    if (componentContext == null) {
      componentContext = new l_2(super.getContext(), this);
      disableGetContextFix = android.support.v4.media.session.a_2.T(super.getContext());
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    final LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(new l_2(inflater, this));
  }

  /**
   * Returns the wrapped component context, or null when the fragment has no
   * context and the context fix is not disabled.
   */
  @Override
  public Context getContext() {
    // Before attachment this returns null like the base class, unless disableGetContextFix is set.
    // After attachment it always returns the wrapped component context.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }
}
