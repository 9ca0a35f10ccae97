/*
 * Runnable carrying a uw2 target: kind 0 passes it to sw2.a, and any other kind passes it to the
 * static uw2.b.
 */
package app.callbacks2;

import yads.sw2;
import yads.uw2;

public final class ReleaseRunnable implements Runnable {
    public final int kind;
    public final uw2 target;

    public ReleaseRunnable(uw2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Nothing is checked before the call, so a null target reaches the helper as is.
        switch (kind) {
            case 0:
                sw2.a(target);
                return;
            default:
                uw2.b(target);
                return;
        }
    }
}
