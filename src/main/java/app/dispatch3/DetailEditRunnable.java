package app.dispatch3;

import android.content.Context;
import android.widget.EditText;

import com.belnolor.coins.features.coins.coinEdit.DetailEditFragment;

/**
 * Two constructors fix the kind at 0 or 1, and the five slots hold different things per kind; the
 * handler slot holds a String.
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

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> DetailEditFragment.downloadUrlPhoto((DetailEditFragment) target, (EditText) ref, (String) handler, (Context) context, (String) item);
            case 1 -> DetailEditFragment.openImageEditor((DetailEditFragment) target, (String) handler, (String) item, (String) ref, (Context) context);
        }
    }
}
