/*
 * Bundles many small, unrelated roles into one class: the constructor fixes kind, and primary and
 * secondary hold whatever objects that role works on. Each method casts those two fields to the
 * types its role stores, so it depends on being called on an instance built for that role. Some
 * roles build on one another. A kind-7 instance holds two kind-6 instances, and updateNode,
 * hasPendingItems, addNode and removeNode read the l1_2 sets inside them. Kind 16 collects
 * name=value strings through addEntry that toString later joins. The trigger callbacks onSuccess
 * and onFailure share persistUriSources and the retry state kept on the j3_2 in secondary.
 */
package app.media;

import ac.k_2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import ao.z_2;

import app.callbacks.g_2;
import app.callbacks.l1_2;
import app.callbacks.v_2;
import app.callbacks.z0_2;

import app.tasks.c1_2;
import app.tasks.p_2;

import b9.b_2;

import c9.c0_2;
import c9.d_2;
import c9.f0_2;
import c9.q_2;

import ce.k0_2;
import ce.l0_2;

import com.belnolor.coins.R;
import com.google.android.gms.common.internal.s0_2;
import com.google.android.gms.internal.auth.zze;
import com.google.android.gms.internal.measurement.zzda;
import com.google.android.gms.internal.measurement.zzo;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import app.parcel.c2_2;
import app.parcel.g1_2;
import app.parcel.j0_2;
import app.parcel.j3_2;
import app.parcel.l4_2;
import app.parcel.m0_2;
import app.parcel.p4_2;
import app.parcel.q1_2;
import app.parcel.t2_2;
import app.parcel.v1_2;
import app.parcel.x2_2;

import f5.s_2;

import h.b0_2;
import h.l_2;
import h.t_2;

import h7.a0_2;

import hf.r_2;

import i4.v0_2;

import app.media.codec.o_2;

import java.io.File;
import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import ob.f_2;

import app.util.q0_2;
import app.util.x1_2;
import app.util.y1_2;

import p9.n_2;

import sn.e_2;

import t8.j_2;
import t8.m_2;

import tn.c_2;

import un.i;

import v4.h_2;

/**
 * Shared implementation of several small callbacks and helpers; {@code kind} selects the role
 * and {@code primary}/{@code secondary} hold the role's state.
 */
public final class MultiRoleHandler implements s_2, k_2, SuccessContinuation, c_2, m_2, q_2, p2.s_2, e0.c_2, zzo, r_2, t2_2, m.a_2 {
    /**
     * Fixed at construction; toString and the int constructor branch on it directly, while every
     * other method simply assumes the instance was built for its role.
     */
    public final int kind;
    /**
     * First state slot; its type depends on the role, e.g. the entry list for kind 16, the HashMap
     * cache for kind 28, or the a0_2 loader for kind 29.
     */
    public Object primary;
    /**
     * Second state slot, e.g. the l1_2 set for kind 6, the ProxySelector read by the route
     * planner, or the AtomicBoolean flag for kind 29.
     */
    public Object secondary;

    /**
     * Stores obj in primary and obj2 in secondary; the four-argument overload stores them the
     * other way round.
     */
    public MultiRoleHandler(int i, Object obj, Object obj2) {
        this.kind = i;
        this.primary = obj;
        this.secondary = obj2;
    }

    /**
     * Decodes through ImageDecoder with a b_2 header listener built from the two ints and options,
     * and accepts only an AnimatedImageDrawable, which it wraps in f0_2. A still image comes back
     * as another Drawable type and is rejected with IOException rather than returned.
     */
    public static f0_2 decodeAnimatedDrawable(ImageDecoder.Source source, int i, int i2, j_2 options) throws IOException {
        Drawable drawable = ImageDecoder.decodeDrawable(source, new b_2(i, i2, options));
        if (drawable instanceof AnimatedImageDrawable) {
            return new f0_2((AnimatedImageDrawable) drawable, 2);
        }
        throw new IOException("Received unexpected drawable type for animated image, failing: " + drawable);
    }

    /**
     * Adds the node to the l1_2 in secondary only when node.w() is true; otherwise y1_2.H gets the
     * message and the call ends in an exception, so such a node never enters the set.
     */
    public final void addNode(v_2 node) {
        if (node.w()) {
            ((l1_2) this.secondary).add(node);
        } else {
            y1_2.H("DepthSortedSet.add called on an unattached node");
            throw null;
        }
    }

    @Override
    public tn.b_2 b(gn.k_2 target, z_2 request) throws gn.j_2 {
        io.c_2 forcedParams = request.getParams();
        gn.k_2 ignoredHost = e_2.a;
        lo.a_2.f(forcedParams, "Parameters");
        tn.b_2 forcedRoute = (tn.b_2) forcedParams.b("http.route.forced-route");
        // A forced route equal to e_2.b counts as no forced route, so planning goes on as if none
        // were set.
        if (forcedRoute != null && e_2.b.equals(forcedRoute)) {
            forcedRoute = null;
        }
        if (forcedRoute != null) {
            return forcedRoute;
        }
        lo.b_2.b(target, "Target host");
        io.c_2 params = request.getParams();
        lo.a_2.f(params, "Parameters");
        InetAddress inetAddress = (InetAddress) params.b("http.route.local-address");
        ProxySelector proxySelector = (ProxySelector) this.secondary;
        // A null selector in secondary falls back to ProxySelector.getDefault(); if that is also
        // null, no proxy lookup happens and proxyHost stays null, giving a direct route.
        if (proxySelector == null) {
            proxySelector = ProxySelector.getDefault();
        }
        gn.k_2 proxyHost = null;
        if (proxySelector != null) {
            URI uri;
            try {
                // The selector works on URIs, so the host string from target.d() is parsed here; a
                // malformed one surfaces as gn.j_2 with the parse error attached.
                uri = new URI(target.d());
            } catch (URISyntaxException e) {
                throw new gn.j_2("Cannot convert host to URI: " + target, e);
            }
            List<Proxy> list = proxySelector.select(uri);
            lo.a_2.c("List of proxies", list);
            // Use the first direct or HTTP proxy offered by the selector
            Proxy proxy = null;
            // The loop ends as soon as proxy is set, and SOCKS entries are skipped; e.g. [SOCKS s,
            // HTTP h, DIRECT] picks h, while a list of only SOCKS entries leaves proxy null.
            for (int index = 0; proxy == null && index < list.size(); index++) {
                Proxy candidate = list.get(index);
                switch (candidate.type()) {
                    case DIRECT:
                    case HTTP:
                        proxy = candidate;
                        break;
                    default:
                        break;
                }
            }
            if (proxy == null) {
                // No usable entry is handled like an explicit direct connection, so the HTTP check
                // below is simply false.
                proxy = Proxy.NO_PROXY;
            }
            if (proxy.type() == Proxy.Type.HTTP) {
                if (proxy.address() instanceof InetSocketAddress) {
                    InetSocketAddress inetSocketAddress = (InetSocketAddress) proxy.address();
                    proxyHost = new gn.k_2(inetSocketAddress.isUnresolved() ? inetSocketAddress.getHostName() : inetSocketAddress.getAddress().getHostAddress(), inetSocketAddress.getPort(), null);
                } else {
                    throw new gn.j_2("Unable to handle non-Inet proxy address: " + proxy.address());
                }
            }
        }
        // The d flag of the entry that primary's a() returns for target.e is passed as layered;
        // the three-argument route has no proxy hop, the four-argument one goes through proxyHost.
        boolean layered = ((i) this.primary).a(target.e).d;
        return proxyHost == null ? new tn.b_2(target, inetAddress, layered) : new tn.b_2(target, inetAddress, proxyHost, layered);
    }

    @Override
    public int c(j_2 options) {
        return 2;
    }

    /**
     * Meant for a kind-7 instance. When z is true, the node goes into both inner sets. When z is
     * false, it goes into the secondary set only if the primary set does not already hold it, so a
     * node already in the primary set is not added to the secondary one as well.
     */
    public final void updateNode(v_2 node, boolean z) {
        MultiRoleHandler secondarySet = (MultiRoleHandler) this.secondary;
        MultiRoleHandler primarySet = (MultiRoleHandler) this.primary;
        if (z) {
            primarySet.addNode(node);
            secondarySet.addNode(node);
        } else if (!((l1_2) primarySet.secondary).contains(node)) {
            secondarySet.addNode(node);
        }
    }

    /**
     * Records one entry that the kind-16 toString prints; the value goes through String.valueOf,
     * so a null value shows as "null". Note that the value comes first and the name second.
     */
    public void addEntry(Object value, String name) {
        ((ArrayList) this.primary).add(f_2.k(name, "=", String.valueOf(value)));
    }

    @Override
    public final void f() {
        c0_2 stream = (c0_2) this.primary;
        synchronized (stream) {
            stream.d = stream.b.length;
        }
    }

    @Override
    public final boolean g(Object obj, File file, j_2 options) {
        return ((c9.b_2) this.secondary).g(new d_2(((BitmapDrawable) ((v8.z_2) obj).get()).getBitmap(), (w8.b_2) this.primary), file, options);
    }

    @Override
    public Object h(IBinder iBinder) throws ac.d_2, RemoteException, IOException {
        BaseBundle result = zze.zzb(iBinder).zzd((String) this.primary, (Bundle) this.secondary);
        if (result == null) {
            ac.e_2.c.f("Service call returned null.");
            throw new IOException("Service unavailable.");
        }
        String string = result.getString("Error");
        if (result.getBoolean("booleanResult")) {
            return null;
        }
        throw new ac.d_2(string);
    }

    @Override
    public Object i(Uri uri, o4.j_2 source) throws IOException {
        v4.c_2 manifest = (v4.c_2) ((v4.e_2) this.primary).i(uri, source);
        List list = (List) this.secondary;
        if (list == null || list.isEmpty()) {
            return manifest;
        }
        LinkedList linkedList = new LinkedList(list);
        // Sorting brings keys of the same period, and within it the same adaptation set, next to
        // each other; the extra v0_2 is appended after sorting, so it is the last element the
        // loops can poll.
        Collections.sort(linkedList);
        linkedList.add(new v0_2());
        ArrayList arrayList = new ArrayList();
        long removedDuration = 0;
        int i = 0;
        long newDuration = -9223372036854775807L;
        while (true) {
            int size = manifest.m.size();
            if (i >= size) {
                break;
            }
            // A period whose index does not match the head key is dropped; its duration is added
            // to removedDuration unless it equals -9223372036854775807L.
            if (((v0_2) linkedList.peek()).b != i) {
                long periodDuration = manifest.b(i);
                if (periodDuration != -9223372036854775807L) {
                    removedDuration += periodDuration;
                }
            } else {
                h_2 period = manifest.a(i);
                List list2 = period.c;
                v0_2 key = (v0_2) linkedList.poll();
                int i2 = key.b;
                ArrayList arrayList2 = new ArrayList();
                // Outer loop groups keys by adaptation set c within period i2, and the inner loop
                // collects representations d. E.g. keys written (b,c,d) as (0,0,1),(0,0,3),(0,1,0)
                // give two sets: representations 1 and 3 of set 0, and representation 0 of set 1.
                do {
                    int i3 = key.c;
                    v4.a_2 adaptationSet = (v4.a_2) list2.get(i3);
                    List list3 = adaptationSet.c;
                    ArrayList arrayList3 = new ArrayList();
                    do {
                        v4.m_2 representation = (v4.m_2) list3.get(key.d);
                        arrayList3.add(representation);
                        key = (v0_2) linkedList.poll();
                        if (key.b != i2) {
                            break;
                        }
                    } while (key.c == i3);
                    arrayList2.add(new v4.a_2(adaptationSet.a, adaptationSet.b, arrayList3, adaptationSet.d, adaptationSet.e, adaptationSet.f));
                } while (key.b == i2);
                // The key that ended this period belongs to a later period, or is the appended
                // tail element, so it goes back to the front for the next iteration's peek.
                linkedList.addFirst(key);
                // Rebuilt period keeps a, d and the chosen adaptation sets, with b shifted down by
                // everything dropped before it.
                arrayList.add(new h_2(period.a, period.b - removedDuration, arrayList2, period.d));
            }
            i++;
        }
        // The overall duration shrinks by removedDuration; if it equals -9223372036854775807L, the
        // result keeps that same value.
        long duration = manifest.b;
        if (duration != -9223372036854775807L) {
            newDuration = duration - removedDuration;
        }
        return new v4.c_2(manifest.a, newDuration, manifest.c, manifest.d, manifest.e, manifest.f, manifest.g, manifest.h, manifest.l, manifest.i, manifest.j, manifest.k, arrayList);
    }

    @Override
    public x1_2 j(View view, x1_2 insets) {
        l0_2 initialPadding = (l0_2) this.secondary;
        l0_2 padding = new l0_2();
        padding.a = initialPadding.a;
        padding.b = initialPadding.b;
        padding.c = initialPadding.c;
        padding.d = initialPadding.d;
        return ((k0_2) this.primary).b(view, insets, padding);
    }

    @Override
    public void k(Bitmap bitmap, w8.b_2 pool) {
        try {
            IOException exception = ((p9.e_2) this.secondary).c;
            if (exception != null) {
                if (bitmap != null) {
                    pool.b(bitmap);
                }
                throw exception;
            }
        } catch (Throwable th) {
            // rethrowUnchecked lets the checked IOException escape an override that does not
            // declare it.
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Creates an empty file named by primary inside directory c of the store in secondary. An
     * existing file is left as it is, because createNewFile then returns false, and an IOException
     * is only logged.
     */
    public void createMarkerFile() {
        String str = (String) this.primary;
        try {
            hg.c_2 fileStore = (hg.c_2) this.secondary;
            fileStore.getClass();
            new File(fileStore.c, str).createNewFile();
        } catch (IOException e) {
            Log.e("FirebaseCrashlytics", "Error creating marker: ".concat(str), e);
        }
    }

    /**
     * Looks up the constructor from the loader in primary while holding the flag's lock. A
     * ClassNotFoundException sets the flag, so every later call returns null without trying again;
     * any other lookup failure becomes a RuntimeException.
     */
    public o_2 newExtractorInstance(Object... args) {
        Constructor constructor;
        AtomicBoolean atomicBoolean = (AtomicBoolean) this.secondary;
        synchronized (atomicBoolean) {
            if (!((AtomicBoolean) this.secondary).get()) {
                try {
                    constructor = ((a0_2) this.primary).d();
                } catch (ClassNotFoundException unused) {
                    ((AtomicBoolean) this.secondary).set(true);
                    constructor = null;
                } catch (Exception e) {
                    throw new RuntimeException("Error instantiating extension", e);
                }
            } else {
                constructor = null;
            }
        }
        if (constructor == null) {
            return null;
        }
        // Instantiation runs outside the lock with the caller's args, and any failure there is
        // wrapped in IllegalStateException.
        try {
            return (o_2) constructor.newInstance(args);
        } catch (Exception e2) {
            throw new IllegalStateException("Unexpected error creating extractor", e2);
        }
    }

    /**
     * Returns one q_2 per lifecycle. The first call for a lifecycle builds it with an i9.i wrapper
     * and a j0_2 node, caches it in the HashMap in primary, and registers an i9.k_2 listener on
     * the wrapper. When z is true, j() runs only on a newly built manager, never on a cached one.
     */
    public com.bumptech.glide.q_2 getRequestManager(Context context, com.bumptech.glide.b_2 glide, androidx.lifecycle.q_2 lifecycle, androidx.fragment.app.z_2 fragmentManager, boolean z) {
        n_2.a();
        n_2.a();
        HashMap map = (HashMap) this.primary;
        com.bumptech.glide.q_2 existing = (com.bumptech.glide.q_2) map.get(lifecycle);
        if (existing != null) {
            return existing;
        }
        i9.i glideLifecycle = new i9.i(lifecycle);
        i9.m_2 factory = (i9.m_2) this.secondary;
        j0_2 treeNode = new j0_2(this, fragmentManager);
        factory.getClass();
        com.bumptech.glide.q_2 requestManager = new com.bumptech.glide.q_2(glide, glideLifecycle, treeNode, context);
        map.put(lifecycle, requestManager);
        glideLifecycle.d(new i9.k_2(this, lifecycle));
        if (z) {
            requestManager.j();
        }
        return requestManager;
    }

    @Override
    public boolean onActionItemClicked(m.b_2 mode, MenuItem menuItem) {
        return ((m.a_2) this.primary).onActionItemClicked(mode, menuItem);
    }

    @Override
    public boolean onCreateActionMode(m.b_2 mode, Menu menu) {
        return ((m.a_2) this.primary).onCreateActionMode(mode, menu);
    }

    @Override
    public void onDestroyActionMode(m.b_2 mode) {
        // The wrapped callback runs first, before the delegate's action-mode UI is torn down.
        m.a_2 wrapped = (m.a_2) this.primary;
        wrapped.onDestroyActionMode(mode);
        b0_2 delegate = (b0_2) this.secondary;
        // A pending y callback is posted only when x is set, so it is removed from the decor view
        // here before it can run.
        if (delegate.x != null) {
            delegate.m.getDecorView().removeCallbacks(delegate.y);
        }
        if (delegate.w != null) {
            // Any running animator in z is cancelled first, and the new one is stored in z, so a
            // later call can cancel this fade in turn.
            p2.v0_2 currentAnimator = delegate.z;
            if (currentAnimator != null) {
                currentAnimator.b();
            }
            p2.v0_2 fadeOut = q0_2.a(delegate.w);
            fadeOut.a(0.0f);
            delegate.z = fadeOut;
            fadeOut.d(new t_2(this, 2));
        }
        ((l_2) delegate.o_3).onSupportActionModeFinished(delegate.v);
        delegate.v = null;
        ViewGroup viewGroup = delegate.B;
        WeakHashMap weakHashMap = q0_2.a;
        p2.f0_2.c(viewGroup);
        delegate.O();
    }

    @Override
    public void onFailure(Throwable th) {
        p4_2 trigger = (p4_2) this.primary;
        j3_2 sessionHolder = (j3_2) this.secondary;
        sessionHolder.g();
        sessionHolder.j = false;
        c2_2 appComponent = (c2_2) sessionHolder.b;
        ed.j_2 settings = appComponent.e;
        g1_2 logComponent = appComponent.g;
        boolean classifyErrors = settings.r(null, m0_2.U0);
        // 1 = retriable, 2 = retry with backoff, 3 = drop the URI
        int category = 2;
        // Classification runs only when setting U0 is on; otherwise every failure stays in
        // category 2, which is backoff.
        if (classifyErrors) {
            String message = th.getMessage();
            sessionHolder.o = false;
            if (message != null) {
                // IllegalStateException, a message mentioning "garbage collected", or a class
                // named ServiceUnavailableException counts as retriable, and o records whether the
                // message mentions "Background". A SecurityException whose message does not end in
                // READ_DEVICE_CONFIG drops the URI, and anything else stays at 2. A null message
                // skips all of this and stays at 2.
                if (!(th instanceof IllegalStateException) && !message.contains("garbage collected") && !th.getClass().getSimpleName().equals("ServiceUnavailableException")) {
                    if (th instanceof SecurityException && !message.endsWith("READ_DEVICE_CONFIG")) {
                        category = 3;
                    }
                } else {
                    if (message.contains("Background")) {
                        sessionHolder.o = true;
                    }
                    category = 1;
                }
            }
        }
        // outcome 0 queues for later with k reset, outcome 1 backs off, and any other value drops
        // the URI.
        int outcome = category - 1;
        if (outcome != 0) {
            if (outcome != 1) {
                c2_2.l(logComponent);
                logComponent.g.c(g1_2.p(appComponent.q().n()), "registerTriggerAsync failed. Dropping URI. App ID, Throwable", th);
                // Even a dropped trigger has its source recorded before k resets and G() runs.
                persistUriSources();
                sessionHolder.k = 1;
                sessionHolder.G();
                return;
            }
            sessionHolder.F().add(trigger);
            // Once the delay k passes the x0 limit, it resets to 1 and no timer is set; the
            // trigger has already been queued for later.
            if (sessionHolder.k > ((Integer) m0_2.x0.a(null)).intValue()) {
                sessionHolder.k = 1;
                c2_2.l(logComponent);
                logComponent.j.c(g1_2.p(appComponent.q().n()), "registerTriggerAsync failed. May try later. App ID, throwable", g1_2.p(th.toString()));
                return;
            }
            c2_2.l(logComponent);
            logComponent.j.d("registerTriggerAsync failed. App ID, delay in seconds, throwable", g1_2.p(appComponent.q().n()), g1_2.p(String.valueOf(sessionHolder.k)), g1_2.p(th.toString()));
            int delaySeconds = sessionHolder.k;
            if (sessionHolder.l == null) {
                sessionHolder.l = new x2_2(sessionHolder, appComponent, 1);
            }
            // Waits k seconds and then doubles k, so successive failures wait 1, 2, 4, 8 seconds
            // and so on until the limit above is passed.
            sessionHolder.l.b(delaySeconds * 1000L);
            int current = sessionHolder.k;
            sessionHolder.k = current + current;
            return;
        }
        c2_2.l(logComponent);
        // A retriable error resets the backoff and only queues the trigger; no timer is started.
        logComponent.j.c(g1_2.p(appComponent.q().n()), "registerTriggerAsync failed with retriable error. Will try later. App ID, throwable", g1_2.p(th.toString()));
        sessionHolder.k = 1;
        sessionHolder.F().add(trigger);
    }

    @Override
    public boolean onPrepareActionMode(m.b_2 mode, Menu menu) {
        // Calls f0_2.c on the delegate's B before the wrapped callback prepares the mode.
        ViewGroup viewGroup = ((b0_2) this.secondary).B;
        WeakHashMap weakHashMap = q0_2.a;
        p2.f0_2.c(viewGroup);
        return ((m.a_2) this.primary).onPrepareActionMode(mode, menu);
    }

    @Override
    public void onSuccess(Object obj) {
        // Records the trigger's source, clears j, resets the backoff delay k to 1, logs the
        // trigger's b, then calls G().
        j3_2 sessionHolder = (j3_2) this.secondary;
        sessionHolder.g();
        persistUriSources();
        sessionHolder.j = false;
        sessionHolder.k = 1;
        g1_2 logComponent = ((c2_2) sessionHolder.b).g;
        c2_2.l(logComponent);
        p4_2 trigger = (p4_2) this.primary;
        logComponent.n.b(trigger.b, "Successfully registered trigger URI");
        sessionHolder.G();
    }

    public z_2 getRequest() {
        return (z_2) this.primary;
    }

    /**
     * Looks up a string by name in the package captured at construction; getIdentifier returns 0
     * when no such resource exists, and that case maps to null.
     */
    public String getStringResourceByName(String str) {
        Resources resources = (Resources) this.primary;
        int identifier = resources.getIdentifier(str, "string", (String) this.secondary);
        if (identifier == 0) {
            return null;
        }
        return resources.getString(identifier);
    }

    /**
     * A RemoteException from the interceptor is only logged, and only when the service's component
     * a is set; otherwise it is swallowed without a trace.
     */
    public void logEventInternal(String str, String str2, Bundle bundle, long j) {
        try {
            ((zzda) this.primary).zze(str, str2, bundle, j);
        } catch (RemoteException e) {
            c2_2 appComponent = ((AppMeasurementDynamiteService) this.secondary).a;
            if (appComponent != null) {
                g1_2 logComponent = appComponent.g;
                c2_2.l(logComponent);
                logComponent.j.b(e, "Event interceptor threw exception");
            }
        }
    }

    /**
     * For a kind-7 instance: true when either inner set holds at least one node.
     */
    public boolean hasPendingItems() {
        return (((l1_2) ((MultiRoleHandler) this.secondary).secondary).isEmpty() && ((l1_2) ((MultiRoleHandler) this.primary).secondary).isEmpty()) ? false : true;
    }

    @Override
    public final Object save(Object obj) {
        // Calls the ul.e_2 function with null as the first argument and obj as the second.
        return ((ul.e_2) this.primary).invoke(null, obj);
    }

    /**
     * Mirrors addNode: for an attached node it returns the set's remove result, false if the node
     * was absent; an unattached node ends in an exception.
     */
    public boolean removeNode(v_2 node) {
        if (node.w()) {
            return ((l1_2) this.secondary).remove(node);
        }
        y1_2.H("DepthSortedSet.remove called on an unattached node");
        throw null;
    }

    @Override
    public Task then(Object obj) {
        Boolean bool = (Boolean) obj;
        bg.m_2 controller = (bg.m_2) this.secondary;
        if (!bool.booleanValue()) {
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null);
            }
            hg.c_2 fileStore = controller.g;
            bg.h_2 reportFilter = bg.m_2.r;
            for (File file : (List<File>) hg.c_2.e(fileStore.c.listFiles(reportFilter))) {
                file.delete();
            }
            hg.c_2 reportStore = controller.m.b.b;
            hg.a_2.a(hg.c_2.e(reportStore.e.listFiles()));
            hg.a_2.a(hg.c_2.e(reportStore.f.listFiles()));
            hg.a_2.a(hg.c_2.e(reportStore.g.listFiles()));
            controller.q.trySetResult(null);
            return Tasks.forResult(null);
        }
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null);
        }
        p_2 dataCollection = controller.b;
        boolean sendReports = bool.booleanValue();
        dataCollection.getClass();
        if (sendReports) {
            ((TaskCompletionSource) dataCollection.g).trySetResult(null);
            return ((Task) this.primary).onSuccessTask(controller.e.a, new androidx.datastore.preferences.protobuf.s_2(this, 2));
        }
        throw new IllegalStateException("An invalid data collection token was used.");
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 6:
                return ((l1_2) this.secondary).toString();
            case 16:
                StringBuilder sb = new StringBuilder(100);
                sb.append(this.secondary.getClass().getSimpleName());
                sb.append('{');
                ArrayList arrayList = (ArrayList) this.primary;
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    sb.append((String) arrayList.get(i));
                    if (i < size - 1) {
                        sb.append(", ");
                    }
                }
                sb.append('}');
                return sb.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Linear search of the track types in primary; the first match returns the c1_2 at the same
     * index of secondary, and an unmatched type is logged and gets a fresh j5.m_2 instead of null.
     */
    public j5.l0_2 getTrackOutput(int i) {
        int i2 = 0;
        while (true) {
            int[] iArr = (int[]) this.primary;
            if (i2 >= iArr.length) {
                l4.a_2.k("BaseMediaChunkOutput", "Unmatched track of type: " + i);
                return new j5.m_2();
            }
            if (i == iArr[i2]) {
                return ((c1_2[]) this.secondary)[i2];
            }
            i2++;
        }
    }

    /**
     * Adds or overwrites the trigger's d→c entry in the SparseArray from n(). It then writes the
     * whole map through U as two parallel arrays: keys under "uriSources" and their values under
     * "uriTimestamps", in the ascending key order SparseArray iterates.
     */
    public void persistUriSources() {
        c2_2 appComponent = (c2_2) ((j3_2) this.secondary).b;
        q1_2 configHolder = appComponent.f;
        c2_2.j(configHolder);
        SparseArray uriSources = configHolder.n();
        p4_2 trigger = (p4_2) this.primary;
        uriSources.put(trigger.d, trigger.c);
        q1_2 configHolder2 = appComponent.f;
        c2_2.j(configHolder2);
        int[] iArr = new int[uriSources.size()];
        long[] jArr = new long[uriSources.size()];
        for (int i = 0; i < uriSources.size(); i++) {
            iArr[i] = uriSources.keyAt(i);
            jArr[i] = ((Long) uriSources.valueAt(i)).longValue();
        }
        Bundle bundle = new Bundle();
        bundle.putIntArray("uriSources", iArr);
        bundle.putLongArray("uriTimestamps", jArr);
        configHolder2.o.U(bundle);
    }

    @Override
    public String zza(String str) {
        // Two-level lookup: the map for the String in primary, then the value for str; a missing
        // map or a missing key returns null.
        Map map = (Map) ((v1_2) this.secondary).e.get((String) this.primary);
        if (map == null || !map.containsKey(str)) {
            return null;
        }
        return (String) map.get(str);
    }

    /**
     * T is inferred as RuntimeException at the call site, so the compiler accepts throwing any
     * Throwable here. The method never returns; the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * The boolean only selects this overload; obj goes to secondary and obj2 to primary.
     */
    public MultiRoleHandler(int i, Object obj, Object obj2, boolean z) {
        this.kind = i;
        this.secondary = obj;
        this.primary = obj2;
    }

    /**
     * Kind 17: the package name is read from a known resource id, so getStringResourceByName
     * searches the package that owns that resource.
     */
    public MultiRoleHandler(Context context) {
        this.kind = 17;
        s0_2.g(context);
        Resources resources = context.getResources();
        this.primary = resources;
        this.secondary = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue);
    }

    /**
     * Kind 23 keeps only the controller; primary stays null.
     */
    public MultiRoleHandler(l4_2 lifecycleController) {
        this.kind = 23;
        this.secondary = lifecycleController;
    }

    /**
     * Kind 16: secondary supplies the class name toString prints, and the empty list collects
     * addEntry strings.
     */
    public MultiRoleHandler(Object obj) {
        this.kind = 16;
        this.secondary = obj;
        this.primary = new ArrayList();
    }

    /**
     * Kind 6 builds an empty l1_2 ordered by z0_2(1) plus a value from hl.j_2.a. Kind 7 nests two
     * kind-6 instances. Kind 19 leaves both fields null. Any other kind gets a ConcurrentHashMap
     * and a ReferenceQueue.
     */
    public MultiRoleHandler(int i) {
        this.kind = i;
        switch (i) {
            case 6:
                hl.k_2 mode = hl.k_2.NONE;
                this.primary = hl.j_2.a(mode, g_2.f);
                z0_2 comparator = new z0_2(1);
                this.secondary = new l1_2(comparator);
                return;
            case 7:
                this.primary = new MultiRoleHandler(6);
                this.secondary = new MultiRoleHandler(6);
                return;
            case 19:
                return;
            default:
                this.primary = new ConcurrentHashMap();
                this.secondary = new ReferenceQueue();
                return;
        }
    }

    /**
     * Kind 28: an empty cache keyed by lifecycle, plus the factory.
     */
    public MultiRoleHandler(i9.m_2 factory) {
        this.kind = 28;
        this.primary = new HashMap();
        this.secondary = factory;
    }

    /**
     * Kind 29: the flag starts false, so the first newExtractorInstance call tries the lookup.
     */
    public MultiRoleHandler(a0_2 loader) {
        this.kind = 29;
        this.primary = loader;
        this.secondary = new AtomicBoolean(false);
    }
}
