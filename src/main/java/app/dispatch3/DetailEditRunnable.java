package app.dispatch3;

import android.content.Context;
import android.media.AudioTrack;
import android.os.Handler;
import android.widget.EditText;

import com.belnolor.coins.features.coins.coinEdit.DetailEditFragment;

import audioconfig.AudioTrackConfig;

/**
 * Three constructors fix the kind at 0, 1 or 2, and the five slots hold different things per kind.
 * For kinds 0 and 1 the handler slot holds a String.
 */
public final class DetailEditRunnable implements Runnable {
    public final int kind;

    public final Object target;

    public final Object item;

    public final Object ref;

    public final Object handler;

    public final Object context;

    /**
     * Kind 0 slots: ref is the EditText, handler is first and item is second. The run method
     * passes them back in the constructor's order.
     */
    public DetailEditRunnable(DetailEditFragment fragment, EditText editText, String first, Context context, String second) {
        this.kind = 0;
        this.target = fragment;
        this.ref = editText;
        this.handler = first;
        this.context = context;
        this.item = second;
    }

    /**
     * Kind 1 slots: handler is first, item is second and ref is third.
     */
    public DetailEditRunnable(DetailEditFragment fragment, String first, String second, String third, Context context) {
        this.kind = 1;
        this.target = fragment;
        this.handler = first;
        this.item = second;
        this.ref = third;
        this.context = context;
    }

    /**
     * Kind 2 releases an AudioTrack off the caller's thread and then reports back through the
     * handler.
     */
    public DetailEditRunnable(AudioTrack audioTrack, audio.AudioSinkListener listener, Handler handler, AudioTrackConfig config, sync.ReleaseCondition releaseCondition) {
        this.kind = 2;
        this.target = audioTrack;
        this.ref = listener;
        this.handler = handler;
        this.item = config;
        this.context = releaseCondition;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> DetailEditFragment.downloadUrlPhoto((DetailEditFragment) target, (EditText) ref, (String) handler, (Context) context, (String) item);
            case 1 -> DetailEditFragment.openImageEditor((DetailEditFragment) target, (String) handler, (String) item, (String) ref, (Context) context);
            default -> {
                AudioTrack audioTrack = (AudioTrack) target;
                audio.AudioSinkListener listener = (audio.AudioSinkListener) ref;
                Handler handler = (Handler) this.handler;
                AudioTrackConfig config = (AudioTrackConfig) this.item;
                sync.ReleaseCondition releaseCondition = (sync.ReleaseCondition) context;

                // The finally block makes the notification, the signal and the count update happen
                // even if flush or release throws.
                try {
                    audioTrack.flush();
                    audioTrack.release();
                } finally {
                    // The handler is dereferenced only when a listener is present, so it may be
                    // null only when the listener is. A message posted to a looper whose thread
                    // has ended would never run.
                    if (listener != null && handler.getLooper().getThread().isAlive()) {
                        handler.post(new tasks.CallbackRunnable(2, listener, config));
                    }
                    releaseCondition.signal();
                    // shut the shared release executor down once no release is pending
                    synchronized (audiosink.AudioSinkImpl.releaseLock) {
                        // Each run must match one earlier increment of the pending count. With two
                        // releases pending, the first run takes it from 2 to 1 and keeps the
                        // executor, and the second takes it to 0. Nulling the executor forces the
                        // next release to create a new one.
                        int remaining = audiosink.AudioSinkImpl.pendingReleaseCount - 1;
                        audiosink.AudioSinkImpl.pendingReleaseCount = remaining;
                        if (remaining == 0) {
                            audiosink.AudioSinkImpl.releaseExecutor.shutdown();
                            audiosink.AudioSinkImpl.releaseExecutor = null;
                        }
                    }
                }
            }
        }
    }
}
