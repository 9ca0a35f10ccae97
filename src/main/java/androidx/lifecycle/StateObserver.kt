package androidx.lifecycle

import androidx.lifecycle.Lifecycle.Event as o_2
import androidx.lifecycle.Lifecycle.State as p_2
import androidx.lifecycle.LifecycleEventObserver as w_2
import androidx.lifecycle.LifecycleOwner as y_2

/**
 * Pairs an observer with the state it was last moved to and forwards events to it.
 */
class z_2 {

    lateinit var a: p_2

    lateinit var b: w_2

    fun a(owner: y_2, event: o_2) {
        val new = event.targetState
        // During dispatch a holds the lower of the old and new states.
        a = if (new < a) new else a
        b.onStateChanged(owner, event)
        a = new
    }

}
