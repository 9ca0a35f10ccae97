/*
 * One class that satisfies many single-method interfaces, so a single instance can be handed to
 * any of them. The only field, kind, selects the branch in accept, a(Object), a(), apply, f and
 * fromBundle; the remaining methods ignore it. Each switch maps its own numbers, so a kind value
 * meaningful to one method falls into another method's default branch.
 */
package app.callbacks2;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import cf.f_2;

import com.belnolor.coins.features.coins.MainActivity;
import com.google.firebase.concurrent.ExecutorsRegistrar;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import lh.a_2;

import yads.iz;
import yads.jl1;
import yads.kb0;
import yads.md0;
import yads.nf2;
import yads.ng1;
import yads.nn0;
import yads.o43;
import yads.od0;
import yads.pk0;
import yads.r93;
import yads.rm2;
import yads.sk0;
import yads.t73;
import yads.u21;
import yads.uc_2;
import yads.um1;
import yads.v73;
import yads.w01;
import yads.w21;
import yads.wl1;
import yads.wq;
import yads.xl1;
import yads.xq;
import yads.xv;
import yads.xy0;
import yads.yr;
import yads.zc0;
import yads.zm1;

public final class MultiDispatcher implements wq, md0, sk0, xy0, p2.s_2, u21, wl1, ng1, nn0, yr, iz,
        f_2, ub.m_2, vf.d_2, a_2, e.b_2 {
    public final int kind;

    public MultiDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object o) {
        // 18 passes o with the number 3 to zc0.a, 19 calls b, 20 calls a, and every other kind
        // calls c; a null o throws NullPointerException in the three calling branches.
        switch (kind) {
            case 18: {
                zc0.a(3, (pk0) o);
                break;
            }
            case 19: {
                ((pk0) o).b();
                break;
            }
            case 20: {
                ((pk0) o).a();
                break;
            }
            default: {
                ((pk0) o).c();
                break;
            }
        }
    }

    @Override
    public int a(Object obj) {
        int kind = this.kind;
        jl1 entry = (jl1) obj;
        // Only 13 uses xl1.a; every other kind goes to xl1.b, even though default is written
        // first.
        switch (kind) {
            default:
                return xl1.b(entry);
            case 13:
                return xl1.a(entry);
        }
    }

    @Override
    public boolean a(int i, int i2, int i3, int i4, int i5) {
        // Ignores kind and returns w21.b applied to the five ints unchanged.
        return w21.b(i, i2, i3, i4, i5);
    }

    @Override
    public Constructor a() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Kind 1 returns od0.a(), any other kind od0.b(); the declared reflection exceptions
        // propagate to the caller.
        switch (this.kind) {
            default:
                return od0.b();
            case 1:
                return od0.a();
        }
    }

    @Override
    public void g(lh.b_2 value) {

    }

    @Override
    public void d(Object o) {
        // Ignores kind; o must be an e.a_2 or the cast throws ClassCastException.
        MainActivity.m((e.a_2) o);
    }

    @Override
    public Object apply(Object obj) {
        // 6 wraps obj in a new kb0, 23 passes field b of a c5.j_2 to df.h0_2.A, and any other kind
        // treats obj as a Cursor.
        switch (this.kind) {
            case 6: {
                return new kb0((xv) obj);
            }
            case 23: {
                return df.h0_2.A(((c5.j_2) obj).b);
            }
            default: {
                Cursor cursor = (Cursor) obj;
                ArrayList arrayList = new ArrayList();
                // Reads from the cursor's current position onward. An empty cursor yields an empty
                // list, and the cursor is left open for its owner to close.
                while (cursor.moveToNext()) {
                    nb.k_2 builder = new nb.k_2();
                    builder.c = kb.f_2.DEFAULT;
                    // Columns 1 to 3 are read and column 0 is skipped. A null in column 1 throws,
                    // and the rows already collected are discarded because the list is never
                    // returned.
                    String backendName = cursor.getString(1);
                    if (backendName == null) {
                        throw new NullPointerException("Null backendName");
                    }
                    builder.a = backendName;
                    builder.c = xb.a_2.b(cursor.getInt(2));
                    String extras = cursor.getString(3);
                    // A null column 3 leaves b null; otherwise it is decoded with Base64 flags 0,
                    // and malformed text throws IllegalArgumentException.
                    builder.b = extras == null ? null : Base64.decode(extras, 0);
                    arrayList.add(builder.a());
                }
                return arrayList;
            }
        }
    }

    @Override
    public Object f(androidx.lifecycle.h1_2 container) {
        int i = this.kind;
        Object result;
        // 25 builds a uh.b_2 from the uh.a_2 set and a shared registrar, 28 returns
        // ExecutorsRegistrar.a.get(), and other kinds return ExecutorsRegistrar.c.get().
        switch (i) {
            case 25: {
                Set set = container.w(uh.a_2.class);
                uh.c_2 registrar = uh.c_2.d;
                // Creates the shared uh.c_2.d on first use. The unlocked check skips locking once
                // the value is set, and the re-check under the class lock stops two racing threads
                // from each storing a new instance.
                if (registrar == null) {
                    synchronized (uh.c_2.class) {
                        registrar = uh.c_2.d;
                        if (registrar == null) {
                            registrar = new uh.c_2(0);
                            uh.c_2.d = registrar;
                        }
                    }
                }
                result = new uh.b_2(set, registrar);
                break;
            }
            case 28: {
                result = (ScheduledExecutorService) ExecutorsRegistrar.a.get();
                break;
            }
            default: {
                result = (ScheduledExecutorService) ExecutorsRegistrar.c.get();
                break;
            }
        }
        return result;
    }

    /**
     * Ignores kind and calls onRenderedFirstFrame on the nf2 instance itself.
     */
    @Override
    public void invoke(Object obj) {
        ((nf2) obj).onRenderedFirstFrame();
    }

    /**
     * Ignores kind; its only step is the call to NoOpHolder.noOp.
     */
    @Override
    public void release() {
        NoOpHolder.noOp();
    }

    @Override
    public p2.x1_2 j(View view, p2.x1_2 windowInsets) {
        // Ignores kind; view and insets go to uc_2.a, and its result is returned.
        return uc_2.a(view, windowInsets);
    }

    @Override
    public xq fromBundle(Bundle bundle) {
        int kind = this.kind;
        xq result;
        // 0 maps to o43.b, 3 to r93.a, 4 to rm2.a, 7 to t73.a, 9 to um1.a, 10 to v73.a and 11 to
        // w01.b; every other kind, including 1, 13 and 25, maps to zm1.a.
        switch (kind) {
            default:
                result = zm1.a(bundle);
                break;
            case 0:
                result = o43.b(bundle);
                break;
            case 3: {
                result = r93.a(bundle);
                break;
            }
            case 4: {
                result = rm2.a(bundle);
                break;
            }
            case 7: {
                result = t73.a(bundle);
                break;
            }
            case 9: {
                result = um1.a(bundle);
                break;
            }
            case 10: {
                result = v73.a(bundle);
                break;
            }
            case 11: {
                result = w01.b(bundle);
                break;
            }
        }
        return result;
    }
}
