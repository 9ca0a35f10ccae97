/*
 * Static defaults for a tk0 owner: resolveDefault ignores all three arguments, and onStart and
 * onStop have no effect, so null arguments are accepted.
 */
package app.callbacks2;

import yads.nx0;
import yads.pk0;
import yads.sk0;
import yads.tk0;

public abstract class DefaultHandlers {
    /**
     * Всегда возвращает {@code sk0.a}.
     */
    public static sk0 resolveDefault(tk0 owner, pk0 sink, nx0 fallbackTarget) {
        return sk0.a;
    }

    public static void onStart(tk0 owner) {
        // do nothing
    }

    public static void onStop(tk0 owner) {
        // do nothing
    }
}
