/*
 * c63 supplier: kind 0 returns oe0.a(), and any other kind returns a new zd0 on every get call.
 */
package app.callbacks2;

import yads.c63;
import yads.oe0;
import yads.zd0;

public final class SupplierFactory implements c63 {
    public final int kind;

    public SupplierFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0: return oe0.a();
            default: return new zd0();
        }
    }
}
