/*
 * Click listener that forwards the clicked View, together with its stored t1 handler, to a static
 * t1 method.
 */
package app.callbacks2;

import android.view.View;

import yads.t1;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final t1 handler;

    public ClickDispatcher(t1 handler, int kind) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        // Only kind 0 routes to a; any other kind, negative ones too, routes to b.
        switch (kind) {
            case 0:
                t1.a(handler, view);
                return;
            default:
                t1.b(handler, view);
                return;
        }
    }
}
