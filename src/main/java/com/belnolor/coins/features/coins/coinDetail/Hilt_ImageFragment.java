package com.belnolor.coins.features.coins.coinDetail;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.v4.media.session.a_2;
import android.view.LayoutInflater;

import androidx.fragment.app.o_2;
import androidx.lifecycle.ViewModelProvider;

import app.util.y1_2;

import qk.j_2;
import qk.l_2;

import sk.b_2;

/**
 * Base for ImageFragment. Injection runs once, on the first onAttach, and the component manager is
 * only built on first use.
 */
abstract class Hilt_ImageFragment extends o_2 implements b_2 {
    private ContextWrapper componentContext;
    private volatile j_2 componentManager;
    private boolean disableGetContextFix;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    public Hilt_ImageFragment() {
        this.disableGetContextFix = false;
    }

    private void initializeComponentContext() {
        // The wrapper is built only once. Later attaches keep the first one, which the check in
        // onAttach(Activity) relies on.
        if (this.componentContext == null) {
            this.componentContext = new l_2(super.getContext(), this);
            this.disableGetContextFix = a_2.T(super.getContext());
        }
    }

    public final j_2 componentManager() {
        // The volatile field lets later calls skip the lock. The second check inside the lock
        // stops two threads from both creating a manager.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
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
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Before attach the super context is null, and null is returned unless the flag set at
        // initialization says otherwise.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return pk.d_2.k(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!this.injected) {
            // The flag is set before the injector call, so a second onAttach does not inject
            // again.
            this.injected = true;
            ((ImageFragment_GeneratedInjector) generatedComponent()).injectImageFragment((ImageFragment) this);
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
        return onGetLayoutInflater.cloneInContext(new l_2(onGetLayoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // The condition holds on a first attach, or when the activity matches the one behind the
        // existing wrapper.
        y1_2.m(contextWrapper == null || j_2.b(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
