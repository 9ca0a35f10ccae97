/*
 * ng1 callback that binds a ye_2, a tag and two long times. It passes them, with the delivered
 * af_2, to kb0.a for kind 0 or kb0.b for other kinds.
 */
package app.callbacks2;

import yads.af_2;
import yads.kb0;
import yads.ng1;
import yads.ye_2;

public final class TimedConsumer implements ng1 {
    public final int kind;
    public final ye_2 player;
    public final String tag;
    /**
     * startTime and endTime are stored as given; nothing here checks that start is not after end
     * or that either is non-negative.
     */
    public final long startTime;
    public final long endTime;

    public TimedConsumer(ye_2 player, String tag, long startTime, long endTime, int kind) {
        this.kind = kind;
        this.player = player;
        this.tag = tag;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final void invoke(Object value) {
        switch (kind) {
            case 0: {
                long end = this.endTime;
                af_2 result = (af_2) value;
                // Argument order is player, tag, start, end, value: with start 100 and end 250,
                // kb0 receives 100 then 250.
                kb0.a(this.player, this.tag, this.startTime, end, result);
                return;
            }
            default: {
                long end = this.endTime;
                af_2 result = (af_2) value;
                kb0.b(this.player, this.tag, this.startTime, end, result);
                return;
            }
        }
    }
}
