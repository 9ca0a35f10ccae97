/*
 * Static setters for the window cutout mode, plus a helper that builds a weighted variant of the
 * default typeface.
 */
package app.callbacks2;

import android.graphics.Typeface;
import android.view.WindowManager;

public abstract class WindowUtil {
    /**
     * Устанавливает {@code WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES}.
     */
    public static void setCutoutShortEdges(WindowManager.LayoutParams lp) {
        // layoutInDisplayCutoutMode exists from API 28, and the ALWAYS mode below needs API 30.
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    /**
     * Устанавливает {@code WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS}.
     */
    public static void setCutoutAlways(WindowManager.LayoutParams lp) {
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
    }

    /**
     * Вызывает {@code Typeface.create(Typeface.DEFAULT, weight, false)}.
     */
    public static Typeface createTypeface(int weight) {
        // This Typeface.create overload needs API 28; weight must be 1 to 1000 or it throws
        // IllegalArgumentException, and false keeps the face upright.
        return Typeface.create(Typeface.DEFAULT, weight, false);
    }
}
