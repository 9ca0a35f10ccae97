/*
 * Application-wide Hilt component: it injects the Application through
 * Application_GeneratedInjector, builds activity-retained components and supplies the
 * FragmentGetContextFix setting through its entry points.
 */
package com.belnolor.coins;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

public abstract class Application_HiltComponents$SingletonC implements Application_GeneratedInjector,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    GeneratedComponent {
}
