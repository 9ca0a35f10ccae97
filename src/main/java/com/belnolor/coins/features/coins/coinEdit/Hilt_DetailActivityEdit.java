/*
 * Connects DetailActivityEdit to Hilt dependency injection. The constructor registers a
 * context-available listener that calls inject(), so injected fields are ready by the time
 * super.onCreate returns in the subclass. The component manager is created lazily under a lock and
 * backs both generatedComponent and inject. onCreate fetches the saved-state holder from that
 * manager, and onDestroy clears it, while the default ViewModel factory is routed through Hilt's
 * activity factory.
 */
package com.belnolor.coins.features.coins.coinEdit;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;


public abstract class Hilt_DetailActivityEdit extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so the double-checked locking in componentManager() publishes a fully built manager
     * to other threads.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Makes injection happen at most once, even if the listener fires more than once.
     */
    private boolean injected = false;
    /**
     * Set in onCreate; it stays null if the activity is destroyed before that point.
     */
    private SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_DetailActivityEdit() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // The listener must be registered in the constructor, before the activity gets its
        // context, or the callback would be missed.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_DetailActivityEdit.this.inject();
            }
        });
    }

    private void initSavedStateHandleHolder() {
        SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
        this.savedStateHandleHolder = holder;
        // An invalid holder receives the activity's default creation extras, so that saved-state
        // handles can be created from them.
        if (holder.isInvalid()) {
            this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the unlocked read skips the lock after the first call, and the
        // locked re-check stops a second manager from being created.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!this.injected) {
            // The flag is set before the component call, so a repeated call does nothing.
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
        SavedStateHandleHolder savedStateHandleHolder = this.savedStateHandleHolder;
        // The null check covers the case where onCreate failed before initSavedStateHandleHolder
        // ran.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }
}
