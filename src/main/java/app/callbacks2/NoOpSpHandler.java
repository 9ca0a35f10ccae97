/*
 * Static handler for an sp value that ignores it, null included.
 */
package app.callbacks2;

import yads.sp;

public abstract class NoOpSpHandler {
    public static void handle(sp param) {
        // do nothing
    }
}
