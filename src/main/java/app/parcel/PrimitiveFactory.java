/*
 * One class that plays many small roles, picked by an int kind fixed at construction: a default
 * value supplier whose create() delegates to a per-kind static call, plus buffer, playback,
 * effect, loader and subtitle callbacks that mostly do nothing. Kinds 0 to 14 are shared as static
 * instances; the no-argument constructor uses 25 and the two-argument one 29. Only create() and
 * toString() branch on kind, so every other method behaves the same for all kinds. initialize()
 * records a start time on a shared time base once.
 */
package app.parcel;

import com.google.android.gms.internal.measurement.zzow;
import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.internal.measurement.zzpl;
import com.google.android.gms.internal.measurement.zzqd;
import com.google.android.gms.internal.measurement.zzqg;
import com.google.android.gms.internal.measurement.zzqp;
import com.google.android.gms.internal.measurement.zzqs;
import com.google.android.gms.internal.measurement.zzqv;
import com.google.android.gms.internal.measurement.zzre;

import java.io.IOException;
import java.util.List;

public class PrimitiveFactory implements
        DefaultValueSupplier,
        events.EventListener,
        loader.Initializer,
        subtitle.ParserFactory,
        playback.StateCallback,
        playback.StateListener,
        effect.EffectProvider,
        buffer.BufferConsumer,
        buffer.BufferSkipper,
        buffer.BufferLifecycle
{
    /**
     * Shared instances for kinds 0 to 14; the kind decides which branch create() takes.
     */
    public static final PrimitiveFactory FACTORY_0 = new PrimitiveFactory(0);

    public static final PrimitiveFactory FACTORY_1 = new PrimitiveFactory(1);

    public static final PrimitiveFactory FACTORY_2 = new PrimitiveFactory(2);

    public static final PrimitiveFactory FACTORY_3 = new PrimitiveFactory(3);

    public static final PrimitiveFactory FACTORY_4 = new PrimitiveFactory(4);

    public static final PrimitiveFactory FACTORY_5 = new PrimitiveFactory(5);

    public static final PrimitiveFactory FACTORY_6 = new PrimitiveFactory(6);

    public static final PrimitiveFactory FACTORY_7 = new PrimitiveFactory(7);

    public static final PrimitiveFactory FACTORY_8 = new PrimitiveFactory(8);

    public static final PrimitiveFactory FACTORY_9 = new PrimitiveFactory(9);

    public static final PrimitiveFactory FACTORY_10 = new PrimitiveFactory(10);

    public static final PrimitiveFactory FACTORY_11 = new PrimitiveFactory(11);

    public static final PrimitiveFactory FACTORY_12 = new PrimitiveFactory(12);

    public static final PrimitiveFactory FACTORY_13 = new PrimitiveFactory(13);

    public static final PrimitiveFactory FACTORY_14 = new PrimitiveFactory(14);

    /**
     * Selects the branch in create() and toString(); set once by a constructor and never changed.
     */
    public final int kind;

    public PrimitiveFactory(int kind) {
        this.kind = kind;
    }

    public PrimitiveFactory() {
        this.kind = 25;
        // Reads the shared empty instances so their classes get initialized
        collect.FrozenList emptyList = collect.FrozenLists.EMPTY;
        collect.FrozenCollection emptyCollection = collect.FrozenCollection.EMPTY;
    }

    public PrimitiveFactory(app.media.MultiRoleHandler h, androidx.fragment.app.z_2 f) {
        // Both arguments are ignored; only the kind is set.
        this.kind = 29;
    }

    @Override
    public void consume(buffer.DecoderBuffer decoderInputBuffer) {
        // Consuming a buffer only clears it; nothing is read from it.
        decoderInputBuffer.clear();

    }

    @Override
    public String toString() {
        // Kind 16 reports a fixed name; every other kind falls back to Object's class-and-hash
        // form.
        switch (this.kind) {
            default:
                return super.toString();
            case 16:
                return "CompositionErrorContext";
        }
    }

    @Override
    public void onAttached(androidx.fragment.app.t_2 owner) {
    }

    public float scale(float value) {
        // The input is ignored and the factor is always 1.0.
        return 1.0F;
    }

    @Override
    public int getSupportedFlags(format.Format mediaFormat) {
        // Returns 1 for every format.
        return 1;
    }

    @Override
    public void skip(buffer.DecoderBuffer inputBuffer) {
    }

    @Override
    public boolean supportsFormat(format.Format mediaFormat) {
        // No format is supported, in line with createParser, which throws for any format.
        return false;
    }

    @Override
    public subtitle.CueParser createParser(format.Format mediaFormat) {
        throw new IllegalStateException("This SubtitleParser.Factory doesn't support any formats.");
    }

    @Override
    public void flush() {
    }

    @Override
    public void reset() {
    }

    @Override
    public void close() {
    }

    // Records the start time once; later calls return early
    @Override
    public void initialize() throws IOException {
        // LOCK is held for the whole method, so only one caller at a time can pass the initialized
        // check and set the time, while STATE_LOCK guards the flag and start time themselves.
        // Example: the first call stores readTime() and sets initialized; a second call sees true
        // and returns without reading the time. If readTime() throws, initialized stays false and
        // a later call tries again.
        synchronized (timing.TimeBase.LOCK) {
            Object stateLock = timing.TimeBase.STATE_LOCK;
            synchronized (stateLock) {
                if (timing.TimeBase.initialized) {
                    return;
                }
            }
            long now = timing.TimeBase.readTime();
            synchronized (stateLock) {
                timing.TimeBase.startTime = now;
                timing.TimeBase.initialized = true;
            }
            return;
        }
    }

    @Override
    public Object create() {
        // Kinds 0 to 10 read MessageEvent2.ALL, which initializes that class if needed, then
        // return a static call's result; kind 9 casts its result to int, so an Integer comes back.
        // Kinds 11 to 13 and every other kind, 14, 25 and 29 included, wrap a boolean in a new
        // Boolean.
        switch (this.kind) {
            case 0:
                List flags = MessageEvent2.ALL;
                return zzqp.zzi();
            case 1:
                flags = MessageEvent2.ALL;
                return zzqp.zzh();
            case 2:
                flags = MessageEvent2.ALL;
                return zzqp.zzc();
            case 3:
                flags = MessageEvent2.ALL;
                return zzqp.zzf();
            case 4:
                flags = MessageEvent2.ALL;
                return zzpl.zzb();
            case 5:
                flags = MessageEvent2.ALL;
                return zzpl.zza();
            case 6:
                flags = MessageEvent2.ALL;
                return zzow.zza();
            case 7:
                flags = MessageEvent2.ALL;
                return zzqp.zze();
            case 8:
                flags = MessageEvent2.ALL;
                return zzqv.zza();
            case 9:
                flags = MessageEvent2.ALL;
                return (int) zzpc.zzan();
            case 10:
                flags = MessageEvent2.ALL;
                return zzpc.zza();
            case 11:
                return new Boolean(zzqd.zza());
            case 12:
                return new Boolean(zzqg.zza());
            case 13:
                return new Boolean(zzqs.zza());
            default:
                return new Boolean(zzre.zza());
        }
    }
}
