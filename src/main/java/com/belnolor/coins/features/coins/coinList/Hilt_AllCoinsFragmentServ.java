/*
 * Connects AllCoinsFragmentServ to Hilt injection. Each onAttach overload wraps the host context
 * for the fragment's component and then injects the subclass once. The component manager is built
 * lazily, with a lock around creation. The wrapped context is returned by getContext and placed
 * into the layout inflater, and the default view-model factory is wrapped so view models can be
 * injected.
 */
package com.belnolor.coins.features.coins.coinList;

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


public abstract class Hilt_AllCoinsFragmentServ extends Fragment implements GeneratedComponentManagerHolder {
	private ContextWrapper componentContext;
	/**
	 * Marked volatile so the lock-free read in componentManager() sees a fully published manager.
	 */
	private volatile FragmentComponentManager componentManager;
	private boolean disableGetContextFix;
	private final Object componentManagerLock;
	/**
	 * Guards inject() so fields are filled only once, even when both attach callbacks fire.
	 */
	private boolean injected;

	public Hilt_AllCoinsFragmentServ() {
		super();
		disableGetContextFix = false;
		componentManagerLock = new Object();
		injected = false;
	}

	public final FragmentComponentManager componentManager() {
		// Double-checked creation: readers skip the lock once the field is set, and the inner
		// check stops a racing second creation.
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

	// Возвращает сгенерированный компонент.
	@Override
	public final Object generatedComponent() {
		return componentManager().generatedComponent();
	}

	private void initializeComponentContext() {
		// Created on the first attach and kept; the fix flag is read from the same base context at
		// that moment.
		if (componentContext == null) {
			componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	@Override
	public Context getContext() {
		// After detach the base context is null, and this returns null rather than the stale
		// wrapper, unless the library flag disabled that.
		if (super.getContext() == null && !disableGetContextFix) {
			return null;
		}
		initializeComponentContext();
		return componentContext;
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		// The default factory is wrapped by Hilt's fragment factory so view models obtained here
		// can be injected.
		return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
	}

	public void inject() {
		if (!injected) {
			injected = true;
			// Внедрить зависимости в подкласс
			((AllCoinsFragmentServ_GeneratedInjector) generatedComponent())
				.injectAllCoinsFragmentServ((AllCoinsFragmentServ) this);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		initializeComponentContext();
		inject();
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		// The inflater is cloned around the wrapped context so inflated views resolve dependencies
		// against this fragment.
		Context context = FragmentComponentManager.createContextWrapper(inflater, this);
		return inflater.cloneInContext(context);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ContextWrapper componentContext = this.componentContext;
		// Re-attaching to another activity throws IllegalStateException; a null wrapper, or the
		// same activity, passes.
		Preconditions.checkState(componentContext == null
				|| FragmentComponentManager.findActivity(componentContext) == activity,
			"onAttach called multiple times with different Context! Hilt Fragments"
				+ " should not be retained.");
		initializeComponentContext();
		inject();
	}
}
