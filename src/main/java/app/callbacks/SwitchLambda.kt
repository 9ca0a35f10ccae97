/*
 * Bundles many unrelated single-argument callbacks into one Function1, where the integer kind
 * chosen at construction picks the branch that invoke runs. Each branch casts both the stored
 * receiver and the incoming argument to the types it expects, so a mismatched kind and receiver
 * fails with a ClassCastException only when invoke is called. The branches cover alignment-line
 * propagation, event forwarding to listeners or executors, configuration and semantics updates,
 * drag-and-drop traversal steps, cached font loading, string rendering and view filtering. Kind 13
 * builds a fresh instance of itself to walk earlier drag targets, and any kind outside 0–17 falls
 * through to the final branch.
 */
package app.callbacks

import android.adservices.measurement.MeasurementManager
import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.compose.ui.semantics.AccessibilityAction
import app.alignment.TrackedKey
import app.channels.Channel
import app.config.ConfigHolder
import app.config.ConfigState
import app.datastore.DataStoreError
import app.datastore.DataStoreFactory
import app.datastore.DataStoreHolder
import app.dispatch.TaskRunnable
import app.dragdrop.DragEvent
import app.dragdrop.DragTarget
import app.drawing.DrawScope
import app.events.DataEvent
import app.events.ErrorEvent
import app.executors.ExecutorHolder
import app.fonts.FontCache
import app.fonts.FontRequest
import app.fonts.FontResult
import app.layout.Constraints
import app.listeners.EventListener
import app.measure.MeasureResult
import app.measure.Measurement
import app.measurement.MeasurementApi
import app.scope.FileScope
import app.semantics.SemanticsActions
import app.semantics.SemanticsBuilder
import app.semantics.SemanticsKeys
import app.tasks.TaskJob
import app.tasks.TaskRunner
import app.ui.ContentCallback
import app.ui.FontFamilyState
import app.ui.FontLoadGate
import app.ui.FontLoadRequest
import app.ui.FontLoaderBinding
import app.util.Checks
import app.util.ViewIdentity
import app.util.ViewRegistry
import java.io.File
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * Single-argument callback; [kind] selects which behaviour runs and [receiver] holds the captured value.
 */
class SwitchLambda(val receiver: Any?, val kind: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Only the handled flag is kept, as the receiver with kind 12; the target and event arguments
     * are not stored.
     */
    constructor(target: DragTarget, event: DragEvent, handled: Ref.BooleanRef) : this(handled, 12)

    /**
     * The return type differs by branch (Unit, true, new objects, strings or traversal results),
     * so callers must know which kind they hold.
     */
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            val node = value as ComposeSemanticsNode
            val g = receiver as NodeTreeWalker
            // Unplaced nodes are ignored entirely; if the alignment state is dirty, children are
            // laid out first so the values read below are current.
            if (node.isPlaced()) {
                if (node.alignmentState().dirty) node.layoutChildren()
                val propertiesMap = node.alignmentState().values
                for (entry in propertiesMap) {
                    val key = entry.key as TrackedKey
                    NodeTreeWalker.addLine(g, key, (entry.value as Number).toInt(), node.innerNode())
                }
                // Walk outwards until the root's inner node is reached.
                var nextNode = node.innerNode().outer!!
                // The outer chain must reach the root's inner node, because a null outer link
                // fails at the non-null assertion.
                while (nextNode != (g.root as ComposeSemanticsNode).innerNode()) {
                    for (k in g.linesOf(nextNode).keys) {
                        // Each intermediate node re-adds its own lines, with positions recomputed
                        // by positionOf for that node.
                        NodeTreeWalker.addLine(g, k as TrackedKey, g.positionOf(nextNode, k), nextNode)
                    }
                    nextNode = nextNode.outer!!
                }
            }
            Unit
        }
        1 -> {
            val event = value as MessageEvent2
            (receiver as EventListener).onEvent(event)
            true
        }
        2 -> {
            val event = value as ErrorEvent
            val g = receiver as TaskRunner
            // The job is queued on the runner's executor rather than run on the calling thread.
            g.executor.execute(TaskJob(g, event, 0))
            Unit
        }
        3 -> {
            val config = value as Configuration
            (receiver as ConfigState).setValue(Configuration(config))
            Unit
        }
        4 -> {
            val state = value as ConfigHolder
            val g = receiver as FontFamilyState
            FontLoaderBinding(g)
        }
        5 -> {
            val unit = Unit
            // The flag lives on a shared object, so only the first caller to flip it from false to
            // true sends; every later call returns Unit without sending.
            if (FontLoadGate.claimed.compareAndSet(false, true)) {
                (receiver as Channel).send(unit)
            }
            unit
        }
        6 -> {
            val msg = value as Measurement
            val g = receiver as ContentCallback
            val drawScope = (msg.result().measureResult as MeasureResult).layout.drawScope
            // Nothing happens when no callback is set.
            g.callback?.invoke(drawScope, msg.result().constraints as Constraints)
            Unit
        }
        7 -> {
            val scope = value as DrawScope
            (receiver as (DrawScope, Constraints?) -> Unit).invoke(scope, null)
            Unit
        }
        8 -> {
            val event = value as DataEvent
            val g = receiver as ExecutorHolder
            g.executor.execute(TaskRunnable(8, g, event))
            Unit
        }
        9 -> {
            val childValue = value as SemanticsBuilder
            val seed = receiver as String
            val key = SemanticsKeys.count
            val newAction = SemanticsActions.descriptionKey
            val action: Any = listOf(seed)
            val properties = childValue.properties
            // When both values are accessibility actions, they are merged field by field, each
            // field taking the new value if it is non-null; otherwise any existing entry is
            // replaced.
            if (action is AccessibilityAction<*> && properties.containsKey(newAction)) {
                val existing = properties[newAction] as AccessibilityAction<*>
                properties[newAction] = AccessibilityAction(
                    action.label ?: existing.label,
                    action.action ?: existing.action
                )
            } else {
                properties[newAction] = action
            }
            Unit
        }
        10 -> {
            val cause = value as Throwable?
            val g = receiver as DataStoreHolder
            // A null cause reports nothing, but the close step still runs.
            cause?.let { g.errors.send(DataStoreError(it)) }
            // Closing is skipped when the state was never initialized.
            if (g.state.isInitialized()) {
                g.state.value.close()
            }
            Unit
        }
        11 -> {
            val target = value as File
            val scope = receiver as FileScope
            DataStoreFactory(scope.context, target)
        }
        12 -> {
            val event = value as DragEvent
            // Invalid events prune their subtree while the traversal goes on.
            if (!event.isValid) {
                TraversalResult.SkipSubtreeAndContinueTraversal
            } else {
                if (event.previous != null) {
                    // A session must begin with previous unset; otherwise Checks.fail runs and an
                    // exception ends the call.
                    Checks.fail("DragAndDropTarget self reference must be null at the start of a drag and drop session")
                    throw NullPointerException()
                }
                event.previous = event.handler!!
                val handled = receiver as Ref.BooleanRef
                // The flag is ORed, so once any target sets it to true it stays true for the rest
                // of the traversal.
                handled.element = handled.element || event.previous != null
                TraversalResult.ContinueTraversal
            }
        }
        13 -> {
            val event = value as DragEvent
            if (!event.event.isValid) {
                TraversalResult.SkipSubtreeAndContinueTraversal
            } else {
                val previous = event.previous
                if (previous != null) {
                    // Earlier targets are reset recursively by a new kind-13 lambda, and traversal
                    // descends from previous only when that reset returns ContinueTraversal.
                    val reset = SwitchLambda(receiver as DragTarget, 13)
                    if (reset.invoke(previous) == TraversalResult.ContinueTraversal) {
                        DragTraversal.traverse(previous, reset)
                    }
                }
                event.previous = null
                event.current = null
                TraversalResult.ContinueTraversal
            }
        }
        14 -> {
            val request = value as FontRequest
            val g = receiver as FontCache
            // The first field is set to null, so requests that differ only there share one cache
            // entry.
            val key = FontRequest(null, request.weight, request.style, request.synthesis, request.cacheKey)
            val cache = g.requestCache
            val loader = FontLoadRequest(7, g, key)
            // A stored result is reused only while it is cacheable; otherwise it is dropped and reloaded.
            val cached = synchronized(cache.lock) {
                val hit = cache.results.get(key) as FontResult?
                if (hit != null && !hit.cacheable) {
                    cache.results.remove(key)
                    null
                } else {
                    hit
                }
            }
            val result = if (cached != null) {
                cached
            } else {
                val loaded = try {
                    // Loading runs outside the lock, and any exception is rethrown wrapped as
                    // "Could not load font".
                    loader.invoke(FontLoadRequest(8, cache, key)) as FontResult
                } catch (e: Exception) {
                    throw IllegalStateException("Could not load font", e)
                }
                synchronized(cache.lock) {
                    // A concurrent load may have stored an entry already; that entry is kept, and
                    // this call still returns its own loaded result.
                    if (cache.results.get(key) == null && loaded.cacheable) {
                        cache.results.put(key, loaded)
                    }
                }
                loaded
            }
            result.value
        }
        // Kinds 15 and 16 print "(this)" instead of calling toString on the receiver itself, which
        // avoids self-referential output; a null value renders as "null".
        15 -> if (value === receiver) "(this)" else value.toString()
        16 -> if (value === receiver) "(this)" else value.toString()
        17 -> {
            val item = value as Map.Entry<*, *>
            val g = receiver as Collection<String>
            val view = item.value as View
            val registry = ViewRegistry.views
            // Kind 17 returns true when the view's name, from ViewIdentity.nameOf, is in the
            // receiver collection.
            g.contains(ViewIdentity.nameOf(view))
        }
        else -> {
            val context = value as Context
            // The manager is obtained from the receiver, which must be a Context.
            val cached: MeasurementManager = MeasurementManager.get(receiver as Context)
            MeasurementApi(cached)
        }
    }
}
