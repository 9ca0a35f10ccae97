/*
 * Runs one of ten coroutine bodies in one class, chosen by caseId: a store update, a loop that
 * drains a channel, a store data flow, a queued write that waits for its acknowledgement, a
 * directory watcher, a channel forwarded to a collector, a credential save, a bitmap save, a
 * three-argument block and a call with a uri and an InputEvent. Every instance is a two-argument
 * suspend lambda: invoke calls create to copy the captured fields into a fresh instance for the
 * given completion, then calls invokeSuspend on that copy. invokeSuspend switches on label, so a
 * resumed call continues after the suspension point that last set it. owner, subject and argument
 * hold the captured inputs and are reused to carry locals across suspensions, so what they hold
 * depends on the case. Any label a case does not expect throws IllegalStateException.
 */
package datastore

import android.graphics.Bitmap
import android.net.Uri
import android.view.InputEvent
import androidx.lifecycle.s_2
import app.callbacks.t_2
import c1.n1_2
import c1.p0_2
import com.firebase.ui.auth.ui.credentials.CredentialSaveActivity
import gm.b0_2
import gm.e0_2
import hl.f0_2
import ic.m_2
import im.h_2
import im.i
import im.o_2
import im.p_2
import im.q_2
import j3.c0_2
import j3.f1_2
import j3.g1_2
import j3.n0_2
import j3.n_2
import j3.w0_2
import j3.x0_2
import app.media.codec.u_2
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import jm.m0_2
import jm.z0_2
import nl.j_2

// Several coroutine bodies share this class; caseId selects which one runs.
class ContinuationSuspendLambda : j_2, ul.e_2 {
    /**
     * Resume point of the state machine: it is 0 on first entry and is set just before each
     * suspending call, so the next invokeSuspend continues after that call.
     */
    var label = 0
    /**
     * Values 0 to 8 have their own branch in create and invokeSuspend; any other value takes the
     * last branch, and create rebuilds that branch as caseId 9.
     */
    val caseId: Int
    /**
     * Holds a captured input or, across a suspension, a saved local such as the channel iterator
     * or the collector; its type depends on caseId.
     */
    var subject: Any? = null
    /**
     * Fixed at construction and never reassigned, unlike owner and subject.
     */
    val argument: Any?
    var owner: Any? = null

    /**
     * Always builds case 3: subject keeps the store and argument the block, and create later puts
     * the invoke value into owner.
     */
    constructor(store: c0_2, block: ul.e_2, completion: ll.c_2?) : super(2, completion) {
        caseId = 3
        subject = store
        argument = block
    }

    /**
     * Three-capture form that sets owner, subject and argument; create rebuilds cases 0, 6, 7 and
     * 9 this way.
     */
    constructor(first: Any?, second: Any?, third: Any?, completion: ll.c_2?, caseId: Int) : super(2, completion) {
        this.caseId = caseId
        owner = first
        subject = second
        argument = third
    }

    /**
     * Two-capture form; create uses it for cases 5 and 8 and then stores the invoke value in
     * owner.
     */
    constructor(first: Any?, second: Any?, completion: ll.c_2?, caseId: Int) : super(2, completion) {
        this.caseId = caseId
        subject = first
        argument = second
    }

    /**
     * One-capture form for cases 1, 2 and 4; for cases 2 and 4, create then puts the invoke value
     * into subject.
     */
    constructor(first: Any?, completion: ll.c_2?, caseId: Int) : super(2, completion) {
        this.caseId = caseId
        argument = first
    }

    // Registers a file observer for the parent directory and unregisters it when the channel closes.
    private fun watchFile(result: Any?): Any? {
        val suspended = ml.a_2.COROUTINE_SUSPENDED
        val scope: p_2
        val registration: hm.c_2
        when (label) {
            0 -> {
                android.support.v4.media.session.a_2.r0(result)
                scope = subject as p_2
                val file = argument as File
                val listener = p0_2(5, file, scope)
                // The parent directory is watched, not the file itself; canonicalFile gives two
                // spellings of one directory the same key in the observer table, and parentFile!!
                // throws if the file has no parent.
                val path = file.parentFile!!.canonicalFile.path
                // Lookup, insertion and the listener add all run under the w0_2.b lock, so two
                // callers cannot create two observers for one path.
                synchronized(w0_2.b) {
                    val observers = w0_2.c
                    var observer = observers[path]
                    if (observer == null) {
                        observer = w0_2(path)
                        observers[path] = observer
                    }
                    val watcher = observer as w0_2
                    watcher.a.add(listener)
                    // Watching starts only when the first listener joins; a second file in the
                    // same directory only adds its listener to the observer that is already
                    // running.
                    if (watcher.a.size == 1) {
                        watcher.startWatching()
                    }
                }
                registration = hm.c_2(1, path, listener)
                // scope and registration are saved before suspending, so the label 1 branch can
                // restore them and go on to install the close hook.
                subject = scope
                owner = registration
                label = 1
                // If this call does not suspend, control falls through to the close hook just as
                // it does after a label 1 resume.
                if ((scope as o_2).e.c(f0_2.a, this) === suspended) {
                    return suspended
                }
            }
            1 -> {
                registration = owner as hm.c_2
                scope = subject as p_2
                android.support.v4.media.session.a_2.r0(result)
            }
            2 -> {
                android.support.v4.media.session.a_2.r0(result)
                return f0_2.a
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        val onClose = t_2(registration, 9)
        // The fields are cleared before the last suspension because label 2 only returns the
        // completion value and needs neither of them.
        subject = null
        owner = null
        label = 2
        if (ue.d_2.c(scope, onClose, this) === suspended) {
            return suspended
        }
        return f0_2.a
    }

    /**
     * Builds the instance that invoke runs: the captured fields are copied per case, and value,
     * the first invoke parameter, goes to subject for cases 2 and 4 and to owner for cases 3, 5
     * and 8; cases 0, 1, 6, 7 and 9 ignore it.
     */
    override fun create(value: Any?, completion: ll.c_2): ll.c_2 {
        when (caseId) {
            0 -> return ContinuationSuspendLambda(owner, subject, argument, completion, 0)
            1 -> return ContinuationSuspendLambda(argument, completion, 1)
            2 -> {
                val function = ContinuationSuspendLambda(argument, completion, 2)
                function.subject = value
                return function
            }
            3 -> {
                val function = ContinuationSuspendLambda(subject as c0_2, argument as ul.e_2, completion)
                function.owner = value
                return function
            }
            4 -> {
                val function = ContinuationSuspendLambda(argument, completion, 4)
                function.subject = value
                return function
            }
            5 -> {
                val function = ContinuationSuspendLambda(subject, argument, completion, 5)
                function.owner = value
                return function
            }
            6 -> return ContinuationSuspendLambda(owner, subject, argument, completion, 6)
            7 -> return ContinuationSuspendLambda(owner, subject, argument, completion, 7)
            8 -> {
                val function = ContinuationSuspendLambda(subject, argument, completion, 8)
                function.owner = value
                return function
            }
            else -> return ContinuationSuspendLambda(owner, subject, argument, completion, 9)
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // A new instance is created on every call, so this one acts as a template that can be
        // invoked repeatedly; p2 must be the completion continuation.
        return (create(p1, p2 as ll.c_2) as ContinuationSuspendLambda).invokeSuspend(f0_2.a)
    }

    public override fun invokeSuspend(result: Any?): Any? {
        when (caseId) {
            0 -> {
                val suspended = ml.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        android.support.v4.media.session.a_2.r0(result)
                        // The store comes from the DataStoreManager held in owner, and subject and
                        // argument are passed unchanged into the UpdateSuspendLambda transform.
                        val store = (owner as DataStoreManager).dataStore
                        val transform = UpdateSuspendLambda(subject, argument, null, 0)
                        label = 1
                        // label is set to 1 before the call, so after a resume the label 1 branch
                        // returns the call's result as it is.
                        val value = store.a(n3.c_2(transform, null, 1), this)
                        return if (value === suspended) suspended else value
                    }
                    1 -> {
                        android.support.v4.media.session.a_2.r0(result)
                        return result
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            1 -> {
                val suspended = ml.a_2.COROUTINE_SUSPENDED
                // The channel comes from argument on the first run and from owner after a resume,
                // so the catch block always has it to cancel.
                val step = label
                val channel: q_2
                if (step == 0) {
                    android.support.v4.media.session.a_2.r0(result)
                    channel = argument as im.c_2
                } else if (step == 1) {
                    channel = owner as q_2
                } else {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                try {
                    val iterator: im.b_2
                    var hasNext: Any?
                    if (step == 0) {
                        iterator = im.b_2(argument as im.c_2)
                        owner = channel
                        subject = iterator
                        label = 1
                        hasNext = iterator.a(this)
                        if (hasNext === suspended) {
                            return suspended
                        }
                    } else {
                        iterator = subject as im.b_2
                        android.support.v4.media.session.a_2.r0(result)
                        hasNext = result
                    }
                    // Each element is taken with b(); then n1_2.b is reset and, when the check
                    // passes, f0.o_2.a() runs before waiting for the next element.
                    while (hasNext as Boolean) {
                        iterator.b()
                        n1_2.b.set(false)
                        // Only the check of f0.o_2.j.h runs under the f0.o_2.c lock; f0.o_2.a() is
                        // called after the lock is released.
                        val pending = synchronized(f0.o_2.c) {
                            f0.o_2.j.h?.h() == true
                        }
                        if (pending) {
                            f0.o_2.a()
                        }
                        owner = channel
                        subject = iterator
                        label = 1
                        hasNext = iterator.a(this)
                        if (hasNext === suspended) {
                            return suspended
                        }
                    }
                } catch (e: Throwable) {
                    // Any failure cancels the channel with a CancellationException, either the one
                    // thrown or a new one with the failure as its cause; the original throwable is
                    // still rethrown.
                    val cause = e as? CancellationException
                        ?: CancellationException("Channel was consumed, consumer had failed").also { it.initCause(e) }
                    channel.cancel(cause)
                    throw e
                }
                // When hasNext is false the loop has ended normally, and the channel is cancelled
                // with no cause.
                channel.cancel(null)
                return f0_2.a
            }
            2 -> {
                val done = f0_2.a
                val store = argument as c0_2
                val suspended = ml.a_2.COROUTINE_SUSPENDED
                val collector: jm.k_2
                val state: f1_2
                // Label 2 resumes after the first emit; label 3 resumes after the whole update
                // flow was collected and only returns done.
                if (label == 2) {
                    state = owner as j3.d_2
                    collector = subject as jm.k_2
                    android.support.v4.media.session.a_2.r0(result)
                } else {
                    val current: Any?
                    when (label) {
                        0 -> {
                            android.support.v4.media.session.a_2.r0(result)
                            collector = subject as jm.k_2
                            subject = collector
                            label = 1
                            // Gets the current state by running n_2 on the context from
                            // store.c.A(); the label 1 branch picks up that result after a resume.
                            current = e0_2.D(store.c.A(), n_2(store, null, 2), this)
                            if (current === suspended) {
                                return suspended
                            }
                        }
                        1 -> {
                            collector = subject as jm.k_2
                            android.support.v4.media.session.a_2.r0(result)
                            current = result
                        }
                        3 -> {
                            android.support.v4.media.session.a_2.r0(result)
                            return done
                        }
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    state = current as f1_2
                    // A j3.d_2 state emits its b value and then goes on to the update flow; g1_2
                    // and x0_2 throw, n0_2 returns without emitting, and any other kind goes on to
                    // the update flow without a first emit.
                    if (state is j3.d_2) {
                        subject = collector
                        owner = state
                        label = 2
                        if (collector.emit(state.b, this) === suspended) {
                            return suspended
                        }
                    } else {
                        if (state is g1_2) {
                            throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                        }
                        if (state is x0_2) {
                            throw state.b
                        }
                        if (state is n0_2) {
                            return done
                        }
                    }
                }
                // Builds the update flow from store.h.a: n_2 is added with u_2(4), then stages for
                // j3.o_2 and for s_2, which takes the state found above, then m_2, and j3.p_2 is
                // attached through jm.o_2.
                val updates: jm.x0_2 = store.h.a
                val initial = n_2(store, null, 0)
                val started = u_2(4, initial, updates)
                val filterStep = j3.o_2(2, null, 0)
                val filtered = u_2(7, started, filterStep)
                val skipStep = s_2(state, null, 2)
                val skipped = u_2(filtered, skipStep)
                val mapped = m_2(skipped, 17)
                val completion = j3.p_2(store, null)
                val flow = jm.o_2(mapped, completion)
                // Clearing the fields and setting label 3 before collecting means that a resume
                // after collection just returns done.
                subject = null
                owner = null
                label = 3
                // A z0_2 collector has its stored exception b thrown instead of collecting.
                if (collector is z0_2) {
                    throw collector.b
                }
                val collected = flow.s(collector, this)
                return if (collected === suspended) suspended else done
            }
            3 -> {
                val store = subject as c0_2
                val suspended = ml.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        android.support.v4.media.session.a_2.r0(result)
                        val scope = owner as b0_2
                        val ack = gm.u_2()
                        val state = store.h.a()
                        // The message carries the block, the ack to complete, the store's current
                        // h.a() value and the context of the scope held in owner.
                        val message = j3.p0_2(argument as ul.e_2, ack, state, scope.A())
                        val actor = store.l
                        val sent = (actor.e as im.c_2).d(message)
                        // An h_2 send result rethrows its cause, or a closed-normally error when
                        // there is none; an i result fails with Check failed.
                        if (sent is h_2) {
                            throw sent.a ?: i4.s_2("Channel was closed normally")
                        }
                        if (sent is i) {
                            throw IllegalStateException("Check failed.")
                        }
                        // Start the consumer only for the first pending message.
                        if (((actor.f as uh.c_2).c as AtomicInteger).getAndIncrement() == 0) {
                            e0_2.u(actor.c as b0_2, null, TaskSuspendLambda(actor, null, 9), 3)
                        }
                        label = 1
                        // The value that completes the ack is this case's result, returned at once
                        // or through label 1 after a resume.
                        val value = ack.i(this)
                        return if (value === suspended) suspended else value
                    }
                    1 -> {
                        android.support.v4.media.session.a_2.r0(result)
                        return result
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            4 -> return watchFile(result)
            5 -> {
                val done = f0_2.a
                val suspended = ml.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        android.support.v4.media.session.a_2.r0(result)
                        val scope = owner as b0_2
                        val collector = subject as jm.k_2
                        // argument is turned into a channel in the scope held in owner, and m0_2.g
                        // hands its elements to the collector, with true passed as given.
                        val channel = (argument as km.e_2).e(scope)
                        label = 1
                        if (m0_2.g(collector, channel, true, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> android.support.v4.media.session.a_2.r0(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return done
            }
            6 -> {
                val handler = owner as oa.a_2
                val suspended = ml.a_2.COROUTINE_SUSPENDED
                val step = label
                // Labels other than 0 and 1 are rejected before the try, so the catch blocks never
                // turn that error into a handler report.
                if (step != 0 && step != 1) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                if (step == 0) {
                    android.support.v4.media.session.a_2.r0(result)
                }
                try {
                    var response = result
                    if (step == 0) {
                        val credentialManager = handler.e
                        val activity = subject as CredentialSaveActivity
                        val request = argument as u2.e_2
                        label = 1
                        // Only the label 0 path calls the credential manager; after a resume the
                        // result parameter is the response.
                        response = credentialManager.a(activity, request, this)
                        if (response === suspended) {
                            return suspended
                        }
                    } else {
                        android.support.v4.media.session.a_2.r0(result)
                    }
                    // A non-null response reports success built from handler.f; if f is null, the
                    // !! throws inside the try and is reported as an unexpected error.
                    if (response != null) {
                        handler.c(ca.h_2.c(handler.f!!))
                    } else {
                        handler.c(ca.h_2.a(ba.i(0, "Received null response from Credential Manager.")))
                    }
                } catch (e: v2.g_2) {
                    handler.c(ca.h_2.a(ba.i("Error saving credential with Credential Manager.", e, 0)))
                } catch (e: Exception) {
                    handler.c(ca.h_2.a(ba.i("Unexpected error saving credential.", e, 0)))
                }
                return f0_2.a
            }
            7 -> {
                val bitmap = subject as Bitmap
                val host = owner as r9.b_2
                val suspended = ml.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        android.support.v4.media.session.a_2.r0(result)
                        // The bitmap is first written through r9.f_2.v with the host's b, r, s and
                        // t values to get a uri; the item then combines the bitmap, that uri and
                        // the size b from argument.
                        val uri = r9.f_2.v(host.b, bitmap, host.r, host.s, host.t)
                        val size = (argument as a0.p_2).b
                        val item = r9.a_2(bitmap, uri, null, size)
                        label = 1
                        if (r9.b_2.a(host, item, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> android.support.v4.media.session.a_2.r0(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return f0_2.a
            }
            8 -> {
                // Label 0 returns COROUTINE_SUSPENDED whatever block.invoke returns; label 1
                // returns f0_2.a once resumed.
                var value: Any? = ml.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        android.support.v4.media.session.a_2.r0(result)
                        val scope = owner as b0_2
                        val block = subject as w.p1_2
                        val target = argument as w.t0_2
                        label = 1
                        block.invoke(scope, target, this)
                    }
                    1 -> {
                        android.support.v4.media.session.a_2.r0(result)
                        value = f0_2.a
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return value
            }
            else -> {
                val suspended = ml.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        android.support.v4.media.session.a_2.r0(result)
                        val manager = (owner as w6.a_2).a
                        val uri = subject as Uri
                        val event = argument as InputEvent
                        label = 1
                        // The uri and the InputEvent are passed unchanged; whatever the call
                        // returns, the case completes with f0_2.a.
                        if (manager.b(uri, event, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> android.support.v4.media.session.a_2.r0(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return f0_2.a
            }
        }
    }
}
