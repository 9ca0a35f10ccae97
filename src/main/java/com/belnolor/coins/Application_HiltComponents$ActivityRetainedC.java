package com.belnolor.coins;

import lk.b_2;

import qk.a_2;
import qk.e_2;

/**
 * Activity-retained component. It has no members of its own, only the interfaces it implements.
 */
public abstract class Application_HiltComponents$ActivityRetainedC implements b_2,
    a_2,
    e_2,
    sk.a_2 {
}
