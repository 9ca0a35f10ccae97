package com.belnolor.coins.features.coins.coinEdit;

import android.content.Context;
import android.widget.EditText;

/**
 * Two constructors fix the kind at 0 or 1, and the five slots hold different things per kind.
 */
public final class DetailEditRunnable implements Runnable {
    public final int kind;

    public final Object target;

    public final Object second;

    public final Object ref;

    public final Object first;

    public final Object context;

    /**
     * Kind 0 slots: ref is the EditText. The run method passes them back in the constructor's
     * order.
     */
    public DetailEditRunnable(DetailEditFragment fragment, EditText editText, String first, Context context, String second) {
        this.kind = 0;
        this.target = fragment;
        this.ref = editText;
        this.first = first;
        this.context = context;
        this.second = second;
    }

    /**
     * Kind 1 slots: ref is third.
     */
    public DetailEditRunnable(DetailEditFragment fragment, String first, String second, String third, Context context) {
        this.kind = 1;
        this.target = fragment;
        this.first = first;
        this.second = second;
        this.ref = third;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> DetailEditFragment.downloadUrlPhoto((DetailEditFragment) target, (EditText) ref, (String) first, (Context) context, (String) second);
            case 1 -> DetailEditFragment.openImageEditor((DetailEditFragment) target, (String) first, (String) second, (String) ref, (Context) context);
        }
    }
}
