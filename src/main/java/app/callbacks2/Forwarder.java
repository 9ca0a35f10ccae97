/*
 * ao1 adapter that passes each request and response pair unchanged to the jo1 it wraps, adding no
 * behavior of its own.
 */
package app.callbacks2;

import yads.ao1;
import yads.jo1;
import yads.mo_2;
import yads.w73;

public final class Forwarder implements ao1 {
    public final jo1 delegate;

    public Forwarder(jo1 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void a(mo_2 request, w73 response) {
        this.delegate.a(request, response);
    }
}
