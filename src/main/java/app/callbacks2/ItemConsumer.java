/*
 * Binds a ye_2 and a pa0 at construction, so a later ng1 invoke can complete a kb0 call with the
 * delivered value. Kind alone decides which of four helpers runs.
 */
package app.callbacks2;

import yads.af_2;
import yads.kb0;
import yads.ng1;
import yads.pa0;
import yads.ye_2;

/**
 * Passes the received {@code af_2} together with the stored item to one of the {@code kb0} helpers.
 */
public final class ItemConsumer implements ng1 {
    public final int kind;
    public final ye_2 player;
    public final pa0 item;

    public ItemConsumer(ye_2 player, pa0 item, int kind) {
        this.kind = kind;
        this.player = player;
        this.item = item;
    }

    @Override
    public final void invoke(Object value) {
        // kind 0 maps to c, 1 to a, 2 to b, and any other value to d, so the letters do not follow
        // the kind order.
        switch (kind) {
            case 0: {
                // Fields are copied to locals before the cast. A non-af_2 value throws
                // ClassCastException before kb0 is called, while null passes the cast and is
                // handed on.
                pa0 item = this.item;
                af_2 result = (af_2) value;
                kb0.c(this.player, item, result);
                return;
            }
            case 1: {
                pa0 item = this.item;
                af_2 result = (af_2) value;
                kb0.a(this.player, item, result);
                return;
            }
            case 2: {
                pa0 item = this.item;
                af_2 result = (af_2) value;
                kb0.b(this.player, item, result);
                return;
            }
            default: {
                pa0 item = this.item;
                af_2 result = (af_2) value;
                kb0.d(this.player, item, result);
                return;
            }
        }
    }
}
