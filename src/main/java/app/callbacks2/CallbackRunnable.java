/*
 * Runnable that passes its ul2 target to a static ul2 method picked by kind.
 */
package app.callbacks2;

import yads.ul2;

public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final ul2 target;

    public CallbackRunnable(ul2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // kind 0 runs c and 1 runs b; every other value, such as 2 or -1, runs a.
        switch (kind) {
            case 0:
                ul2.c(target);
                return;
            case 1:
                ul2.b(target);
                return;
            default:
                ul2.a(target);
                return;
        }
    }
}
