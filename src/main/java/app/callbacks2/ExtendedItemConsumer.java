/*
 * ng1 callback that binds a ye_2, an nx0 and a va0 at construction. On invoke it adds the received
 * af_2 and calls kb0.b for kind 0 or kb0.a otherwise.
 */
package app.callbacks2;

import yads.af_2;
import yads.kb0;
import yads.ng1;
import yads.nx0;
import yads.va0;
import yads.ye_2;

public final class ExtendedItemConsumer implements ng1 {
    public final int kind;
    public final ye_2 player;
    public final nx0 source;
    public final va0 extra;

    public ExtendedItemConsumer(ye_2 player, nx0 source, va0 extra, int kind) {
        this.kind = kind;
        this.player = player;
        this.source = source;
        this.extra = extra;
    }

    @Override
    public final void invoke(Object value) {
        switch (kind) {
            case 0: {
                va0 extra = this.extra;
                // The value is cast before the call, so anything other than an af_2 or null throws
                // ClassCastException and kb0 is never reached.
                af_2 result = (af_2) value;
                kb0.b(this.player, this.source, extra, result);
                return;
            }
            default: {
                va0 extra = this.extra;
                af_2 result = (af_2) value;
                kb0.a(this.player, this.source, extra, result);
                return;
            }
        }
    }
}
