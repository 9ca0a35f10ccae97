/*
 * Click listener that passes its ns1 handler, its y90 item and the clicked View to a static ns1
 * method chosen by kind.
 */
package app.callbacks2;

import android.view.View;

import yads.ns1;
import yads.y90;

public final class ViewClickListener implements View.OnClickListener {
    public final int kind; // 0 = ns1.a, otherwise ns1.b
    public final ns1 handler;
    public final y90 item;

    public ViewClickListener(ns1 handler, y90 item, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // The item comes from a final field, so the same y90 accompanies every click on this
        // listener.
        switch (kind) {
            case 0:
                ns1.a(this.handler, this.item, v);
                return;
            default:
                ns1.b(this.handler, this.item, v);
                return;
        }
    }
}
