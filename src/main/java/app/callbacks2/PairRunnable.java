/*
 * Runnable that hands its stored pa0 payload to the gk3 target, through c for kind 0 and d
 * otherwise.
 */
package app.callbacks2;

import yads.gk3;
import yads.pa0;

public final class PairRunnable implements Runnable {
    public final int kind;
    public final gk3 target;
    public final pa0 payload;

    public PairRunnable(gk3 target, pa0 payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // A null target throws NullPointerException only when run() executes, not when the
        // runnable is constructed.
        switch (kind) {
            case 0:
                target.c(payload);
                return;
            default:
                target.d(payload);
                return;
        }
    }
}
