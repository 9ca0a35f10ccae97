/*
 * Gives StepSingleFieldFragment its Hilt wiring: on attach it wraps the host context in a
 * ContextWrapper bound to this fragment and injects members once through a fragment component
 * built on first use. getContext returns that wrapper, and the layout inflater is cloned with a
 * matching one. The two onAttach overloads share the initialize-then-inject order, and the
 * injected flag stops the second from injecting again. ViewModel creation uses the same component.
 */
package com.belnolor.coins.features.coins.coinEdit;

import androidx.fragment.app.Fragment;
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

import androidx.lifecycle.ViewModelProvider;


public abstract class Hilt_StepSingleFieldFragment extends Fragment implements GeneratedComponentManagerHolder {
  private ContextWrapper componentContext;

  /**
   * Stays false until the first wrapper is built, so getContext returns null before any attach.
   */
  private boolean disableGetContextFix;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_StepSingleFieldFragment() {
    super();
  }

  /**
   * The wrapper is made once and kept across attaches, which is why onAttach(Activity) checks it
   * still belongs to the same activity.
   */
  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final FragmentComponentManager componentManager() {
    // The lock is taken only while the manager is null, and the second test inside it keeps racing
    // threads from building two.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Example: when attached, the non-null super context leads to the wrapper; after detach, an
   * enabled fix returns null, while a disabled fix returns the wrapper from the previous attach.
   */
  @Override
  public Context getContext() {
    // While detached, report no context unless the get-context fix is disabled
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Guarded so the two onAttach overloads inject only once; the cast requires this to be a
   * StepSingleFieldFragment.
   */
  public void inject() {
    if (!injected) {
      injected = true;
      ((StepSingleFieldFragment_GeneratedInjector) generatedComponent()).injectStepSingleFieldFragment((StepSingleFieldFragment) this);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  /**
   * The cloned inflater gives inflated views a context tied to this fragment, so they can reach
   * its component.
   */
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // A wrapper left from an earlier attach must wrap the activity attaching now; attaching a kept
    // instance to a different activity throws IllegalStateException.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}
