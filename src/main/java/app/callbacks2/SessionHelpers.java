/*
 * Static tt1 helpers: applyFormat has no effect, and both getters return null for any input.
 */
package app.callbacks2;

import yads.jn1;
import yads.nx0;
import yads.tt1;

public abstract class SessionHelpers {
    public static void applyFormat(tt1 sink, jn1 format) {
        // do nothing
    }

    public static byte[] getPayload(tt1 source) {
        return null;
    }

    public static nx0 getFormat(tt1 source) {
        return null;
    }
}
