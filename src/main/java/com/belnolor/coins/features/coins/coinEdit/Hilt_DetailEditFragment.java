/*
 * Connects DetailEditFragment to Hilt dependency injection. On attach it wraps the host context
 * once and injects fields through the fragment component. The component manager is built lazily
 * under a lock and is used by both generatedComponent and inject, so injection depends on the
 * fragment being attached. getContext returns the wrapped context while the fragment is attached,
 * and the default ViewModel factory is routed through Hilt's fragment factory.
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


abstract class Hilt_DetailEditFragment extends Fragment implements GeneratedComponentManagerHolder {
    /**
     * Created on the first attach and kept for later calls; it is null until the fragment has been
     * attached.
     */
    private ContextWrapper componentContext;
    /**
     * Volatile so that double-checked locking publishes a fully constructed manager.
     */
    private volatile FragmentComponentManager componentManager;
    /**
     * Taken from the host context's flag; while it is false, a detached fragment's getContext
     * returns null instead of the old wrapper.
     */
    private boolean disableGetContextFix;
    private final Object componentManagerLock = new Object();
    /**
     * Prevents a second injection, since both onAttach overloads call inject() during a single
     * attach.
     */
    private boolean injected = false;

    public Hilt_DetailEditFragment() {
        this.disableGetContextFix = false;
    }

    private void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * The first null check avoids locking on later calls; the second, inside the lock, keeps
     * racing threads from each building a manager.
     */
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
        // Before attach and after detach, super.getContext() is null, and the wrapper is not
        // handed out unless the fix is disabled.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!this.injected) {
            // Marked as done before the component call, so a repeated call has no effect.
            this.injected = true;
            ((DetailEditFragment_GeneratedInjector) generatedComponent()).injectDetailEditFragment((DetailEditFragment) this);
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
        // Each call returns a fresh clone whose context is a FragmentContextWrapper built from the original inflater
        // and this fragment.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // An existing wrapper must point to the same activity that is attaching now; re-attaching
        // the fragment to a different activity fails here.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
