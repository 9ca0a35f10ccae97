package androidx.lifecycle

/**
 * Pairs an observer with the state it was last moved to and forwards events to it.
 */
class z_2 {

    lateinit var a: p_2

    lateinit var b: w_2

    fun a(owner: y_2, event: o_2) {
        val new = event.a()
        // During dispatch a holds the lower of the old and new states.
        a = if (new < a) new else a
        b.g(owner, event)
        a = new
    }

}
