/*
 * Callable whose call() reads kind to decide how to cast three untyped arguments. Kind 0 hands a
 * Display, a Point and a ut2 to ut2.a. Any other kind calls submit on field b of a wf.e_2 with a
 * wrapped Callable and returns what submit returns.
 */
package app.callbacks2;

import android.graphics.Point;
import android.view.Display;

import java.util.concurrent.Callable;

import yads.ut2;

public final class CallableTask implements Callable {

    public final int kind;

    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    public CallableTask(Object arg1, Object arg2, Object arg3, int kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                return ut2.a(
                        (Display) arg1,
                        (Point) arg2,
                        (ut2) arg3);
            }
            default: {
                // The arguments are cast here, not in the constructor, so a wrong type only
                // surfaces as ClassCastException when call() runs.
                wf.e_2 owner = (wf.e_2) arg1;
                Callable callable = (Callable) arg2;
                t0.c_2 completer = (t0.c_2) arg3;

                // The callable and completer are wrapped in a new ExceptionMapper with the number
                // 15 before submission.
                return owner.b.submit(new ExceptionMapper(15, callable, completer));
            }
        }
    }
}
