package androidx.lifecycle

import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.Lifecycle.State

/**
 * Pairs an observer with the state it was last moved to and forwards events to it.
 */
class ObserverWithState {

    lateinit var state: State

    lateinit var lifecycleObserver: LifecycleEventObserver

    fun dispatchEvent(owner: LifecycleOwner, event: Event) {
        val new = event.targetState
        // During dispatch state holds the lower of the old and new states.
        state = if (new < state) new else state
        lifecycleObserver.onStateChanged(owner, event)
        state = new
    }

}
