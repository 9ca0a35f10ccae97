/*
 * Hilt component for one ViewModel; HiltViewModelFactory reads its entry point to find the
 * view-model providers it can build.
 */
package com.belnolor.coins;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

public abstract class Application_HiltComponents$ViewModelC implements ViewModelComponent,
    HiltViewModelFactory.ViewModelFactoriesEntryPoint,
    GeneratedComponent {
}
