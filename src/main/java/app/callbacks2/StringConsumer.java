/*
 * ng1 callback that binds a ye_2 and a String tag. It hands them, with the delivered af_2, to
 * kb0.a for kind 0 or kb0.b otherwise.
 */
package app.callbacks2;

import yads.af_2;
import yads.kb0;
import yads.ng1;
import yads.ye_2;

public final class StringConsumer implements ng1 {
    public final int kind;
    public final ye_2 player;
    public final String tag;

    public StringConsumer(ye_2 player, String tag, int kind) {
        this.kind = kind;
        this.player = player;
        this.tag = tag;
    }

    @Override
    public final void invoke(Object value) {
        switch (kind) {
            case 0: {
                String tag = this.tag;
                // The tag is passed as stored, null included; the value cast throws
                // ClassCastException for anything that is not an af_2.
                af_2 result = (af_2) value;
                kb0.a(this.player, tag, result);
                return;
            }
            default: {
                String tag = this.tag;
                af_2 result = (af_2) value;
                kb0.b(this.player, tag, result);
                return;
            }
        }
    }
}
