/*
 * c63 supplier that answers each get() by calling one of four sn0 functions on the stored Context,
 * with no result kept between calls.
 */
package app.callbacks2;

import android.content.Context;

import yads.c63;
import yads.sn0;

public final class ContextSupplier implements c63 {
    public final int kind;
    public final Context context;

    public ContextSupplier(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object get() {
        // kind 0 to 2 select a, b and c in that order; any other value selects d.
        switch (kind) {
            case 0: return sn0.a(this.context);
            case 1: return sn0.b(this.context);
            case 2: return sn0.c(this.context);
            default: return sn0.d(this.context);
        }
    }
}
