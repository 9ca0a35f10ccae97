/*
 * Gathers one-line wrappers around platform calls and fields that exist only on newer Android
 * releases, plus two fixed duration helpers, so callers reach them from one place.
 */
package app.dispatch3;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.view.View;

import java.time.Duration;

public abstract class CompatUtils {
    public static Intent getStickyIntent(Context ctx, IntentFilter filter) {
        // A null receiver registers nothing and only returns the current sticky broadcast for the
        // filter, or null if there is none. This overload needs API 33.
        return ctx.registerReceiver(null, filter, Context.RECEIVER_NOT_EXPORTED);
    }
    public static ColorSpace srgbColorSpace() {
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }
    /**
     * The decoder treats this as a preference; null, as written by clearPreferredColorSpace,
     * leaves the choice of color space to the decoder.
     */
    public static void setPreferredColorSpace(BitmapFactory.Options opts, ColorSpace cs) {
        opts.inPreferredColorSpace = cs;
    }
    public static void clearPreferredColorSpace(BitmapFactory.Options opts) {
        opts.inPreferredColorSpace = null;
    }
    public static void clearOutColorSpace(BitmapFactory.Options opts) {
        opts.outColorSpace = null;
    }
    public static void clearOutConfig(BitmapFactory.Options opts) {
        opts.outConfig = null;
    }
    /**
     * flag is one of View.FOCUSABLE, View.NOT_FOCUSABLE or View.FOCUSABLE_AUTO.
     */
    public static void setViewFocusable(int flag, View view) {
        view.setFocusable(flag);
    }
    public static Duration defaultTimeout() {
        return Duration.ofMinutes(3);
    }
    /**
     * Duration is immutable, so d itself is untouched; passing defaultTimeout() gives 3 minutes 45
     * seconds, 225 seconds in total.
     */
    public static Duration plus45Seconds(Duration d) {
        return d.plusSeconds(45);
    }
}
