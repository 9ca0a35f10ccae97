/*
 * Static callbacks, one per player event, each taking an nf2 plus that event's data. Every body is
 * empty, so calling any of them leaves gen and its arguments untouched.
 */
package app.callbacks2;

import java.util.List;

import yads.ff2;
import yads.gn1;
import yads.ig0;
import yads.kn1;
import yads.mf2;
import yads.nf2;
import yads.of2;
import yads.q20;
import yads.qn0;
import yads.s93;
import yads.sk3;
import yads.ut1;

public abstract class RenderEventDispatch {
    /**
     * Null for gen or for the event value is accepted, since no method here dereferences its
     * parameters.
     */
    public static void onAudioAttributes(nf2 gen, q20 audioAttributes) {
    }

    public static void onCues(nf2 gen, ig0 cues) {
    }

    public static void onDeviceInfo(nf2 gen, kn1 deviceInfo) {
    }

    public static void onFormat(nf2 gen, ff2 format) {
    }

    public static void onIsPlaying(nf2 gen, boolean playing) {
    }

    public static void onLoading(nf2 gen, boolean loading) {
    }

    public static void onMetadata(nf2 gen, mf2 metadata) {
    }

    public static void onPlaybackParameters(nf2 gen, ut1 playbackParameters) {
    }

    /**
     * onPlaybackState, onPlayerStateChanged and onPlayWhenReady share the gen, flag and reason
     * shape but remain separate entry points.
     */
    public static void onPlaybackState(nf2 gen, boolean flag, int reason) {
    }

    public static void onPlayerStateChanged(nf2 gen, boolean flag, int reason) {
    }

    public static void onPlayWhenReady(nf2 gen, boolean flag, int reason) {
    }

    public static void onPositionDiscontinuity(nf2 gen, of2 oldPosition, of2 newPosition, int reason) {
    }

    /**
     * Takes only gen; MultiDispatcher.invoke instead calls onRenderedFirstFrame on the nf2
     * instance itself, not this static method.
     */
    public static void onRenderedFirstFrame(nf2 gen) {
    }

    public static void onRepeatMode(nf2 gen, int mode) {
    }

    public static void onValueChanged(nf2 gen, int value) {
    }

    public static void onSelection(nf2 gen, gn1 sel, int mode) {
    }

    public static void onShuffleMode(nf2 gen, int shuffle) {
    }

    public static void onSkipSilence(nf2 gen, boolean skip) {
    }

    public static void onSurfaceSize(nf2 gen, qn0 dim) {
    }

    /**
     * width and height are plain ints with no range check, so zero or negative values are accepted
     * like any other.
     */
    public static void onSurfaceSizeChanged(nf2 gen, int width, int height) {
    }

    public static void onTimeline(nf2 gen, s93 tl) {
    }

    public static void onTrackSelection(nf2 gen, List selections) {
    }

    public static void onTracks(nf2 gen, sk3 tracks) {
    }

    public static void onVideoSize(nf2 gen, qn0 dim) {
    }

    public static void onVolumeChanged(nf2 gen, float volume) {
    }
}
