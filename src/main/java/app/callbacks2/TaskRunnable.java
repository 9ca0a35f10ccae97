/*
 * Runnable that pairs a ts handler with a g9_2 item and passes both to ts.a for kind 0 or ts.b
 * otherwise.
 */
package app.callbacks2;

import yads.g9_2;
import yads.ts;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final ts handler;
    public final g9_2 item;

    public TaskRunnable(ts handler, g9_2 item, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.item = item;
    }

    @Override
    public final void run() {
        // Both fields are final and set once, so running the same instance again repeats the
        // identical call.
        switch (kind) {
            case 0: {
                ts.a(handler, item);
                return;
            }
            default: {
                ts.b(handler, item);
                return;
            }
        }
    }
}
