package com.belnolor.coins;

import lk.d_2;

import pk.g_2;

import sk.a_2;

/**
 * ViewModel component. It has no members of its own, only the listed interfaces.
 */
public abstract class Application_HiltComponents$ViewModelC implements d_2,
    g_2,
    a_2 {
}
