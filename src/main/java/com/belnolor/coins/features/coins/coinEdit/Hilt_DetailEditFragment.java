package com.belnolor.coins.features.coins.coinEdit;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.v4.media.session.a_2;
import android.view.LayoutInflater;

import androidx.fragment.app.o_2;
import androidx.lifecycle.ViewModelProvider;

import app.util.y1_2;

import pk.d_2;

import qk.j_2;
import qk.l_2;

import sk.b_2;

/**
 * Base for DetailEditFragment. Fields are injected once, on the first onAttach; the component
 * manager is created lazily on first request.
 */
abstract class Hilt_DetailEditFragment extends o_2 implements b_2 {
    private ContextWrapper componentContext;
    private volatile j_2 componentManager;
    private boolean disableGetContextFix;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    public Hilt_DetailEditFragment() {
        this.disableGetContextFix = false;
    }

    private void initializeComponentContext() {
        // Only the first attach builds the wrapper. The activity check in onAttach(Activity)
        // compares against that first one.
        if (this.componentContext == null) {
            this.componentContext = new l_2(super.getContext(), this);
            this.disableGetContextFix = a_2.T(super.getContext());
        }
    }

    public final j_2 componentManager() {
        // The volatile read avoids locking once the manager exists. The check repeated under the
        // lock prevents a second manager from a concurrent caller.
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
        // While detached, the super context is null and null is returned, unless the flag captured
        // at initialization disables that.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return d_2.k(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!this.injected) {
            // The flag is set first, so repeated onAttach calls inject only once.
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
        // Each call returns a fresh clone whose context is an l_2 built from the original inflater
        // and this fragment.
        return onGetLayoutInflater.cloneInContext(new l_2(onGetLayoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Passes when nothing was attached before, or when the same activity attaches again.
        y1_2.m(contextWrapper == null || j_2.b(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
