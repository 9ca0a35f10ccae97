/*
 * Runnable that calls one of three instance methods on its fl2 target.
 */
package app.callbacks2;

import yads.fl2;

public final class ServiceActionRunnable implements Runnable {
    public final int kind;
    public final fl2 target;

    public ServiceActionRunnable(fl2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // kind 0 calls g and 1 calls e; anything else, such as 2 or -1, calls f.
        switch (kind) {
            case 0:
                target.g();
                return;
            case 1:
                target.e();
                return;
            default:
                target.f();
                return;
        }
    }
}
