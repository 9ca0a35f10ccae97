package com.belnolor.coins.features.coins.coinEdit;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import h.k_2;

import pk.d_2;

import sk.b_2;

/**
 * Base for DetailActivityEdit. Injection is tied to context availability; the saved-state holder
 * is set up in onCreate and released in onDestroy.
 */
public abstract class Hilt_DetailActivityEdit extends k_2 implements b_2 {
    private volatile qk.b_2 componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;
    private qk.k_2 savedStateHandleHolder;

    public Hilt_DetailActivityEdit() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // The listener fires while the activity is being created, so injection happens as part of
        // creation rather than in subclass code.
        addOnContextAvailableListener(new d.b_2() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_DetailActivityEdit.this.inject();
            }
        });
    }

    private void initSavedStateHandleHolder() {
        qk.k_2 holder = componentManager().b();
        this.savedStateHandleHolder = holder;
        if (holder.a()) {
            this.savedStateHandleHolder.b(getDefaultViewModelCreationExtras());
        }
    }

    public final qk.b_2 componentManager() {
        // The volatile field plus the second check inside the lock make sure only one manager is
        // ever created, even with concurrent callers.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public qk.b_2 createComponentManager() {
        return new qk.b_2(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return d_2.i(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        // The guard keeps injection to a single run if the listener fires again.
        if (!this.injected) {
            this.injected = true;
            ((DetailActivityEdit_GeneratedInjector) generatedComponent()).injectDetailActivityEdit((DetailActivityEdit) this);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initSavedStateHandleHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        qk.k_2 savedStateHandleHolder = this.savedStateHandleHolder;
        // The holder is null if onCreate never ran far enough to set it, and then nothing is
        // cleared.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.a = null;
        }
    }
}
