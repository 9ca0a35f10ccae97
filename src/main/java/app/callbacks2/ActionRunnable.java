/*
 * Runnable that, when run, passes its stored jm_2 target to one of four static jm_2 methods chosen
 * by kind.
 */
package app.callbacks2;

import yads.jm_2;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final jm_2 target;

    public ActionRunnable(jm_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // kind 0 calls b, 1 calls a and 2 calls c; any other value, negatives included, falls
        // through to d.
        switch (kind) {
            case 0:
                jm_2.b(target);
                return;
            case 1:
                jm_2.a(target);
                return;
            case 2:
                jm_2.c(target);
                return;
            default:
                jm_2.d(target);
                return;
        }
    }
}
