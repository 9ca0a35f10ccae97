package app.callbacks2;

import yads.nk0;
import yads.pk0;

public abstract class ListenerSwapUtil {
    /**
     * Если слоты совпадают — ничего не делает; иначе вызывает {@code b(null)}
     * у нового слота и {@code a(null)} у старого (для ненулевых).
     */
    public static void replaceListener(nk0 oldSlot, nk0 newSlot) {
        // The same instance, or both null, returns at once. Otherwise newSlot is called before
        // oldSlot.
        if (oldSlot == newSlot) return;
        if (newSlot != null) newSlot.b(null);
        if (oldSlot != null) oldSlot.a((pk0) null);
    }
}
