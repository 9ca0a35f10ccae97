/*
 * Gives DetailExhageFragment a context wrapped around its host, so that the fragment and its
 * inflated views reach the dependency component, then fills the fragment's fields from that
 * component on attach. Each onAttach overload calls super first, builds componentContext once,
 * then calls inject. componentManager is created lazily and shared by generatedComponent and
 * inject.
 */
package com.belnolor.coins.features.coins.coinDetail;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import androidx.fragment.app.Fragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;


/**
 * Base for DetailExhageFragment. Injection runs once, on the first onAttach, and the component manager is
 * only built on first use.
 */
abstract class Hilt_DetailExhageFragment extends Fragment implements GeneratedComponentManagerHolder {
    /**
     * Wrapper around the first host context seen; initializeComponentContext leaves it alone once
     * set, and getContext returns it.
     */
    private ContextWrapper componentContext;
    /**
     * Read outside the lock in componentManager; volatile makes a non-null value seen there a
     * fully constructed manager.
     */
    private volatile FragmentComponentManager componentManager;
    private boolean disableGetContextFix;
    private final Object componentManagerLock = new Object();
    /**
     * Stops a second onAttach, or both overloads on one attach, from injecting twice.
     */
    private boolean injected = false;

    public Hilt_DetailExhageFragment() {
        this.disableGetContextFix = false;
    }

    private void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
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
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The Fragment's own default factory is passed in as the fallback that
        // DefaultViewModelFactories wraps.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!this.injected) {
            // The flag is set first and the call made second, so if the injector throws, the flag
            // stays true and no later attach retries.
            this.injected = true;
            ((DetailExhageFragment_GeneratedInjector) generatedComponent()).injectDetailExhageFragment((DetailExhageFragment) this);
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The clone inflates with a wrapper bound to this fragment, so inflated views see its
        // component context instead of the bare host.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Passes when no wrapper exists or the wrapper's activity is the one now attaching; a
        // fragment moved from activity A to activity B throws with this message.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
