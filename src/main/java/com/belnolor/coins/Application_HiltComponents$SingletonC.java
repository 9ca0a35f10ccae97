package com.belnolor.coins;

import mk.a_2;

import qk.c_2;

/**
 * Application-scoped component. Hilt_Application casts it to Application_GeneratedInjector when
 * injecting.
 */
public abstract class Application_HiltComponents$SingletonC implements Application_GeneratedInjector,
    a_2,
    c_2,
    sk.a_2 {
}
