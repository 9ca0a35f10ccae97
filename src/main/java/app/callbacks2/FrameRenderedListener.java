/*
 * MediaCodec frame-rendered listener. It forwards the codec, presentation time and system nano
 * time, plus its stored dl1, to its el1 target.
 */
package app.callbacks2;

import android.media.MediaCodec;

import yads.dl1;
import yads.el1;
import yads.i63;
import yads.qj_2;

public final class FrameRenderedListener
        implements MediaCodec.OnFrameRenderedListener {

    public final int kind; // 0 → i63, otherwise → qj_2
    public final el1 target;
    public final dl1 payload;

    public FrameRenderedListener(el1 target, dl1 payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onFrameRendered(MediaCodec codec, long presentationUs, long nanoTime) {
        switch (kind) {
            // The cast happens on every frame, so a mismatched target only fails with
            // ClassCastException when the first frame is reported, not at construction.
            case 0:
                ((i63) target).a(payload, codec, presentationUs, nanoTime);
                return;
            default:
                ((qj_2) target).a(payload, codec, presentationUs, nanoTime);
        }
    }
}
