/*
 * Adapts many unrelated no-argument operations to the Runnable type so they can be posted to
 * handlers or executors. The constructor binds a receiver in target and picks an operation with
 * kind, and run casts target to the type that operation expects. Several kinds flush state guarded
 * by a mark or flag: they clear the flag under a lock and do the slow write outside it, so each
 * change is written only once. The longest kinds recreate an activity with a version-dependent
 * reflection path and diff the current semantics nodes against a stored copy to report text
 * changes.
 */
package app.dispatch3

import android.app.Activity
import android.os.Build
import android.os.Trace
import android.view.MotionEvent
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.o0_2

import activitysupport.DrawReporter
import activitysupport.PendingRunnableExecutor

import bindings.ScreenBinding

import com.belnolor.coins.features.coins.coinEdit.DetailEditFragment
import com.belnolor.coins.features.profile.ModelStatistic
import com.belnolor.coins.features.quiz.QuizViewModel
import com.belnolor.coins.utils.KeyboardVisibilityHelper
import com.google.firebase.storage.r_2
import com.yandex.div.core.view2.Div2View
import com.yandex.div.core.view2.DivVisibilityActionTracker
import com.yandex.div.core.view2.animations.DivTransitionHandler
import com.yandex.div.core.view2.errors.VariableMonitorView

import contentcapture.ContentCaptureController

import holders.ValueTriple

import io.appmetrica.analytics.impl.e2_2
import io.appmetrica.analytics.impl.e_2
import io.appmetrica.analytics.impl.u1_2
import io.appmetrica.analytics.impl.y0

import app.util.ClassSerializerUtils
import app.dispatch2.TaskRunnable

import jobs.ScheduledJob

import keysync.KeysMapSerializer

import platform.ComposeHostView
import platform.HostAccessibilityDelegate
import platform.SemanticsNodeEntry
import platform.SemanticsNodeSnapshot

import progress.ProgressController

import recreate.ActivityRecreator
import recreate.RecreateLifecycleCallbacks

import resources.RefCountedResource

import screens.ScreenController

import selectorerrors.SelectorLaunchException
import selectorerrors.SelectorUnknownException
import selectorlaunch.SelectorLauncher
import selectorui.SelectorController

import semantics.SemanticsKeys

import usermeta.KeysMap
import usermeta.UserMetadata

import viewevents.ViewEvent
import viewevents.ViewEventListener

import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

/**
 * As with the function variant, a target that does not match its kind fails with
 * ClassCastException only when run executes.
 */
class TaskRunner(val target: Any?, val kind: Int) : Runnable {

    /**
     * Writes the custom keys to storage only when they have changed since the last write.
     */
    @Suppress("UNCHECKED_CAST")
    private fun writeMarkedKeys() {
        val serializer = target as KeysMapSerializer
        val pendingSerializer = serializer.pendingSerializer as AtomicReference<Any?>
        // The pending slot is cleared before reading, so a change that arrives after this point
        // can schedule a new write instead of being folded into this one.
        pendingSerializer.set(null)
        val keys = synchronized(serializer) {
            val keysRef = serializer.keysRef as AtomicMarkableReference<KeysMap>
            // The mark flags unsaved changes; the keys are copied and the mark cleared in one
            // locked step, keeping the same reference, so a second run with no new changes writes
            // nothing.
            if (keysRef.isMarked) {
                val marked = (keysRef.reference as KeysMap).keys()
                keysRef.set(keysRef.reference as KeysMap, false)
                marked
            } else {
                null
            }
        }
        if (keys != null) {
            val metadata = serializer.metadata as UserMetadata
            // The write happens outside the lock so slow storage does not block threads updating
            // the keys.
            metadata.store.writeKeys(metadata.sessionId, keys, serializer.isInternal)
        }
    }

    override fun run() {
        when (kind) {
            0 -> DetailEditFragment.openListFromFragment(target as DetailEditFragment)
            1 -> {
                val owner = target as o0_2
                val registry = owner.g
                // ON_STOP is only dispatched once d has been set by the pause branch, so a stop
                // never goes out without the pause before it.
                if (owner.c == 0) {
                    owner.d = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.b == 0 && owner.d) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    owner.e = true
                }
            }
            // Reports to the selector's callback that the UI could not be launched; the hint text
            // applies when the context was not an Activity.
            2 -> (target as SelectorController).getCallback()
                .onError(SelectorUnknownException("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context."))
            3 -> {
                val executor = target as PendingRunnableExecutor
                val pending = executor.pendingRunnable
                // The pending runnable is cleared only after run returns, so if it throws the
                // field keeps it.
                if (pending != null) {
                    pending.run()
                    executor.pendingRunnable = null
                }
            }
            4 -> DrawReporter.runScheduled(target as DrawReporter)
            5 -> {
                val view = target as ComposeHostView
                // The pending flag is cleared first, so a new hover exit can be scheduled even if
                // the checks below throw.
                view.hoverExitPending = false
                val event = view.lastHoverEvent!!
                // The stored event must still be the hover exit that was scheduled; any other
                // action means it was replaced in the meantime and the state is inconsistent.
                if (event.actionMasked != MotionEvent.ACTION_HOVER_EXIT) {
                    throw IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.")
                }
                view.handleMotionEvent(event)
            }
            6 -> {
                val delegate = target as HostAccessibilityDelegate
                // Layout is brought up to date before semantics are checked so the check sees
                // current bounds; the finally blocks keep trace begin and end calls paired even
                // when a step throws.
                Trace.beginSection("measureAndLayout")
                try {
                    delegate.view.measureAndLayout(true)
                } finally {
                    Trace.endSection()
                }
                Trace.beginSection("checkForSemanticsChanges")
                try {
                    delegate.checkForSemanticsChanges()
                } finally {
                    Trace.endSection()
                }
                // The pending flag is cleared only after both steps succeed, so a failure leaves
                // it set.
                delegate.semanticsCheckPending = false
            }
            7 -> (target as SelectorLauncher).callback
                .onError(SelectorLaunchException("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context."))
            8 -> Div2View.a(target as Div2View)
            9 -> DivVisibilityActionTracker.a(target as DivVisibilityActionTracker)
            10 -> {
                val task = target as r_2
                try {
                    // a() is in a finally block, so it runs after g() even when g() throws.
                    task.g()
                } finally {
                    task.a()
                }
            }
            11 -> {
                val metadata = target as UserMetadata
                var userId: String? = null
                var marked = true
                // Same flush pattern as the keys: the user id is read and its mark cleared under
                // the reference's lock, and the write happens outside it only when the value had
                // changed.
                synchronized(metadata.userId) {
                    if (metadata.userId.isMarked) {
                        userId = metadata.userId.reference as String?
                        metadata.userId.set(userId, false)
                    } else {
                        userId = null
                        marked = false
                    }
                }
                // A marked null user id is still written, so clearing the id is stored too.
                if (marked) {
                    metadata.store.writeUserId(metadata.sessionId, userId)
                }
            }
            12 -> writeMarkedKeys()
            13 -> DivTransitionHandler.a(target as DivTransitionHandler)
            14 -> {
                val activity = target as Activity
                // A finishing activity is not recreated.
                if (!activity.isFinishing) {
                    val mainHandler = ActivityRecreator.mainHandler
                    val requestRelaunchMethod = ActivityRecreator.requestRelaunchActivityMethod
                    val sdk = Build.VERSION.SDK_INT
                    // From API 28 the platform recreate is used directly; older versions may go
                    // through the reflection path below.
                    if (sdk >= 28) {
                        activity.recreate()
                    } else {
                        // Reflection is attempted only when API 26 or 27 has the relaunch method
                        // available and at least one of the stop methods was found; otherwise the
                        // plain recreate at the end is used.
                        if ((sdk != 26 && sdk != 27 || requestRelaunchMethod != null) &&
                            (ActivityRecreator.performStopMethod != null || ActivityRecreator.performStopFallbackMethod != null)
                        ) {
                            try {
                                // A null token or activity thread means the reflection path cannot
                                // run, so control falls through to the plain recreate.
                                val token = ActivityRecreator.tokenField.get(activity)
                                if (token != null) {
                                    val activityThread = ActivityRecreator.mainThreadField.get(activity)
                                    if (activityThread != null) {
                                        val application = activity.application
                                        val callbacks = RecreateLifecycleCallbacks(activity)
                                        // The callbacks are registered before the relaunch is
                                        // requested so they are in place for the lifecycle events
                                        // of the recreated activity.
                                        application.registerActivityLifecycleCallbacks(callbacks)
                                        mainHandler.post(TaskRunnable(3, callbacks, token, false))
                                        // Only API 26 and 27 call the relaunch method
                                        // reflectively; other versions below 28 call recreate
                                        // while the callbacks are registered.
                                        val relaunchDirectly = sdk == 26 || sdk == 27
                                        try {
                                            if (relaunchDirectly) {
                                                val args = arrayOf<Any?>(token, null, null, 0, false, null, null, false, false)
                                                requestRelaunchMethod.invoke(activityThread, *args)
                                            } else {
                                                activity.recreate()
                                            }
                                        } finally {
                                            // The second posted task, carrying the application and
                                            // the callbacks, is queued in a finally block, so it
                                            // is posted even when the relaunch call throws.
                                            mainHandler.post(TaskRunnable(4, application, callbacks, false))
                                        }
                                        // Returning here skips the plain recreate below, which is
                                        // reached only when a check failed or reflection threw.
                                        return
                                    }
                                }
                            } catch (e: Throwable) {
                                // reflection failed; fall back to a plain recreate
                            }
                        }
                        // Fallback when the reflection path is unavailable or failed.
                        activity.recreate()
                    }
                }
            }
            15 -> {
                val controller = target as ProgressController
                // Resetting the start time to 0 marks the progress as no longer shown, and both
                // the spinner and its overlay are hidden together.
                controller.showStartTime = 0L
                controller.progressView.visibility = View.GONE
                controller.overlayView.visibility = View.GONE
            }
            16 -> ModelStatistic.runCatalogLoad(target as ModelStatistic)
            17 -> {
                val holder = target as ValueTriple
                // A null listener makes this a no-op; otherwise the stored event and view are
                // delivered with true as the third argument.
                val listener = holder.first as ViewEventListener?
                listener?.onViewEvent(holder.second as ViewEvent, holder.third as View, true)
            }
            18 -> QuizViewModel.runLoadData(target as QuizViewModel)
            19 -> ((target as ScreenController).binding as ScreenBinding).contentView.visibility = View.VISIBLE
            20 -> {
                val resource = target as RefCountedResource
                // Releases one reference: the decremented count is stored first, and the release
                // listener fires when it reaches exactly zero.
                val remaining = resource.acquiredCount - 1
                resource.acquiredCount = remaining
                if (remaining <= 0) {
                    // Example: a count of 1 becomes 0 and fires the listener; a count of 0 becomes
                    // -1, which is stored and then thrown as "-1" without firing the listener.
                    if (remaining < 0) {
                        throw IllegalStateException(resource.acquiredCount.toString())
                    }
                    resource.releaseListener.onReleased()
                }
            }
            21 -> VariableMonitorView.a(target as VariableMonitorView)
            22 -> (target as ScheduledJob).runJob()
            23 -> (target as e_2).a()
            24 -> e2_2.a(target as e2_2)
            25 -> (target as u1_2).e()
            26 -> u1_2.a(target as Array<Any?>)
            27 -> (target as y0).o()
            28 -> {
                val controller = target as ContentCaptureController
                // Work happens only when capture is enabled; otherwise the stored snapshots and
                // the pending flag are left unchanged.
                val enabled = controller.isEnabled()
                val previousNodes = controller.previousNodes
                val view = controller.view
                // Layout runs first so the appeared and disappeared passes and the text diff see
                // current nodes.
                if (enabled) {
                    view.measureAndLayout(true)
                    controller.updateAppearedNodes(view.semanticsOwner.rootNode(), controller.previousRoot)
                    controller.updateDisappearedNodes(view.semanticsOwner.rootNode(), controller.previousRoot)
                    val currentNodes = controller.currentNodes()
                    val keys = currentNodes.keys
                    val metadata = currentNodes.metadata
                    // Each metadata long packs eight control bytes, one per slot; with a metadata
                    // array of 3 longs the last group index is 1.
                    val lastGroup = metadata.size - 2
                    // walk the occupied slots of the table, eight control bytes per group
                    if (lastGroup >= 0) {
                        var group = 0
                        while (true) {
                            var slots = metadata[group]
                            // Each byte tests true when its top bit is set and its lowest bit is
                            // clear; a group is skipped only when all eight bytes test true, since
                            // none of them can be an occupied slot.
                            if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                // For every group before the last this gives 8; for the last group
                                // group minus lastGroup is 0, its inverse is -1, and -1 ushr 31 is
                                // 1, so only 7 slots are scanned.
                                val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                                for (slot in 0 until slotCount) {
                                    // A control byte below 128, with its top bit clear, marks an
                                    // occupied slot.
                                    if ((slots and 0xffL) < 128L) {
                                        // The slot index is group times 8 plus slot, so slot 3 of
                                        // group 2 reads keys[19].
                                        val key = keys[(group shl 3) + slot]
                                        // A key without a current entry throws with "no value for
                                        // specified key" instead of being skipped.
                                        val previous = previousNodes.get(key) as SemanticsNodeSnapshot?
                                        val node = (currentNodes.get(key) as SemanticsNodeEntry?)?.node
                                            ?: ClassSerializerUtils.throwMissingValue("no value for specified key")
                                        val id = node.id
                                        val config = node.config
                                        val props = config.props
                                        // A node with no stored snapshot is new, so its current
                                        // text is reported; a missing text list is reported as the
                                        // string "null".
                                        if (previous == null) {
                                            for (entry in config) {
                                                val entryKey = entry.key
                                                val textKey = SemanticsKeys.text
                                                if (entryKey == textKey) {
                                                    val list = props[textKey] as List<*>?
                                                    controller.reportTextChanged(id, (list?.firstOrNull()).toString())
                                                }
                                            }
                                        } else {
                                            // For a known node, text is reported only when the
                                            // first text element differs from the stored one.
                                            for (entry in config) {
                                                val entryKey = entry.key
                                                val textKey = SemanticsKeys.text
                                                if (entryKey == textKey) {
                                                    val oldList = previous.config.props[textKey] as List<*>?
                                                    val oldText = oldList?.firstOrNull()
                                                    val newList = props[textKey] as List<*>?
                                                    val newText = newList?.firstOrNull()
                                                    if (oldText != newText) {
                                                        controller.reportTextChanged(id, newText.toString())
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Shifting by 8 brings the next slot's control byte into the
                                    // low byte tested above.
                                    slots = slots shr 8
                                }
                                // Fewer than 8 slots means the last group was just scanned, so the
                                // walk ends.
                                if (slotCount != 8) {
                                    break
                                }
                            }
                            if (group == lastGroup) {
                                break
                            }
                            group++
                        }
                    }
                    // The stored snapshots are rebuilt from scratch so nodes that disappeared are
                    // dropped and every remaining node has a fresh copy for the next diff.
                    previousNodes.clear()
                    val latestNodes = controller.currentNodes()
                    val latestKeys = latestNodes.keys
                    val latestValues = latestNodes.values
                    val latestMetadata = latestNodes.metadata
                    val lastLatestGroup = latestMetadata.size - 2
                    if (lastLatestGroup >= 0) {
                        var group = 0
                        while (true) {
                            var slots = latestMetadata[group]
                            if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                val slotCount = 8 - ((group - lastLatestGroup).inv() ushr 31)
                                for (slot in 0 until slotCount) {
                                    if ((slots and 0xffL) < 128L) {
                                        val index = (group shl 3) + slot
                                        val key = latestKeys[index]
                                        val entry = latestValues[index] as SemanticsNodeEntry
                                        // Same slot walk as above; each occupied slot stores a
                                        // snapshot of its node, pairing the entry's node with the
                                        // current node map.
                                        previousNodes.set(key, SemanticsNodeSnapshot(entry.node, controller.currentNodes()))
                                    }
                                    slots = slots shr 8
                                }
                                if (slotCount != 8) {
                                    break
                                }
                            }
                            if (group == lastLatestGroup) {
                                break
                            }
                            group++
                        }
                    }
                    // The root snapshot is refreshed too, since the next pass uses it as the
                    // baseline for the appeared and disappeared checks.
                    controller.previousRoot = SemanticsNodeSnapshot(view.semanticsOwner.rootNode(), controller.currentNodes())
                    // Clearing the flag last means an exception anywhere above leaves changes
                    // still marked as pending.
                    controller.changesPending = false
                }
            }
            else -> KeyboardVisibilityHelper.refreshRecyclerView(target as KeyboardVisibilityHelper)
        }
    }
}
