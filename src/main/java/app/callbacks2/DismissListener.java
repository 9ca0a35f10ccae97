/*
 * Dismiss listener with no state; every dismissed dialog is passed straight to id_2.a.
 */
package app.callbacks2;

import android.content.DialogInterface;

import yads.id_2;

public final class DismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialog) {
        id_2.a(dialog);
    }
}
