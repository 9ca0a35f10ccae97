/*
 * Runnable that calls gk3.b(int, long) or gk3.a(long, int) with a stored count and timestamp.
 */
package app.callbacks2;

import yads.gk3;

public final class ValueRunnable implements Runnable {
    public final int kind; // 0 = (I,J) signature, 1 = (J,I) signature
    public final gk3 target;
    public final int count;
    public final long timestamp;

    /**
     * Passing an int then a long picks this constructor and kind 0, for example new
     * ValueRunnable(t, 3, 100L) later runs t.b(3, 100L).
     */
    public ValueRunnable(gk3 target, int count, long timestamp) {
        this.kind = 0;
        this.target = target;
        this.count = count;
        this.timestamp = timestamp;
    }

    /**
     * Two int literals match both constructors equally, which Java rejects as ambiguous, so cast
     * one argument to long to choose.
     */
    public ValueRunnable(gk3 target, long timestamp, int count) {
        this.kind = 1;
        this.target = target;
        this.timestamp = timestamp;
        this.count = count;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                int count = this.count;
                long ts = this.timestamp;
                target.b(count, ts);
                return;
            }
            default: {
                long ts = this.timestamp;
                int count = this.count;
                target.a(ts, count);
                return;
            }
        }
    }
}
