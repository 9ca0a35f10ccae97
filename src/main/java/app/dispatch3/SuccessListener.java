/*
 * Handles the result of a successful Play services Task in one of two ways, fixed by which
 * constructor built the listener. Kind 0 passes the result on to
 * DetailEditFragment.saveDownloadedImage, and kind 1 inspects a returned list and reports one of
 * three outcomes to a handler.
 */
package app.dispatch3;

import com.belnolor.coins.features.coins.coinEdit.DetailEditFragment;
import com.google.android.gms.tasks.OnSuccessListener;

import da.j_2;

import java.io.File;
import java.util.List;

public final class SuccessListener implements OnSuccessListener {
    public final int kind;
    public final Object first;
    public final Object second;
    public final String name;
    /**
     * Holds credentialLink for kind 1 and the extra string for kind 0, so its cast depends on
     * kind.
     */
    public final Object third;

    public SuccessListener(j_2 handler, tf.f0_2 source, tf.f_2 credentialLink, String name) {
        this.kind = 1;
        this.first = handler;
        this.second = source;
        this.third = credentialLink;
        this.name = name;
    }

    public SuccessListener(DetailEditFragment detailEditFragment, File file, String name, String extra) {
        this.kind = 0;
        this.first = detailEditFragment;
        this.second = file;
        this.name = name;
        this.third = extra;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (kind) {
            case 0:
                DetailEditFragment.saveDownloadedImage((DetailEditFragment) first, (File) second, this.name, (String) third, (com.google.firebase.storage.d_2) result);
                return;
            default:
                na.b_2 handler = (j_2) first;
                tf.f0_2 source = (tf.f0_2) second;
                tf.f_2 credentialLink = (tf.f_2) third;
                String text = this.name;
                List list = (List) result;
                // An empty list is reported as an error with code 3 before source.a() is ever
                // looked up.
                if (list.isEmpty()) {
                    handler.c(ca.h_2.a(new ba.i(3, "Unable to complete the linkingflow - the user is using unsupported providers.")));
                    return;
                } else if (list.contains(source.a())) {
                    ba.k_2 builder = new ba.k_2();
                    builder.b = credentialLink;
                    handler.c(ca.h_2.a(new ba.g_2(builder.a())));
                    return;
                } else {
                    handler.c(ca.h_2.a(new ba.j_2(source.a(), text, credentialLink)));
                    return;
                }
        }
    }
}
