/*
 * Adapts many unrelated one-argument operations to a single Function1 type. The constructor binds
 * a receiver in target and picks an operation with kind, and invoke casts target and its argument
 * p1 to the types that operation expects. Operations with side effects return Unit, kind 8 returns
 * null, and the rest return a computed value. Kinds cover snapshot and recomposer bookkeeping,
 * descriptor building, text rendering, date-keyed preference cleanup, and list or field callbacks
 * for the coin editing screens. Any kind outside 0 through 17 falls through to the session data
 * corruption handler.
 */
package app.dispatch3

import android.util.Log

import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.features.coins.coinEdit.ImageListFragment
import com.belnolor.coins.features.coins.coinEdit.StepBasicInfoFragment
import com.canhub.cropper.CropImageActivity

import collection.ObjectIntTable

import datastore.DataCorruptionException

import descriptors.ContextualKind
import descriptors.DescriptorBuilder
import descriptors.DescriptorImpl
import descriptors.TypeDescriptor

import items.IndexedContent

import java.util.Collections
import java.util.Objects
import java.util.concurrent.CancellationException

import app.util.ClassSerializerUtils

import prefs.EditablePreferences
import prefs.PreferenceKey

import runtime.ComposeComposition
import runtime.ComposeRecomposer
import runtime.RecomposerState

import serialinternal.GeneratedDescriptor
import serialinternal.StringTypeSerializer
import serialinternal.TripleTypeSerializer

import serializers.PolymorphicTypeSerializer

import sessions.SessionData
import sessions.SessionDataStoreOwner

import snapshots.SnapshotIds
import snapshots.SnapshotRegistry
import snapshots.StateReadObserver
import snapshots.StateSnapshot

import sync.LockImpl
import sync.LockWaiter

import usagestore.DateKeyedStorage

/**
 * A target that does not match its kind is not caught here; it fails with ClassCastException only
 * when invoke runs.
 */
class TaskFunction(val target: Any?, val kind: Int) : Function1<Any?, Any?> {

    /**
     * Only the lock is kept; the waiter argument is dropped, and kind 9 makes invoke call
     * unlock(null) on the lock.
     */
    constructor(lock: LockImpl, @Suppress("UNUSED_PARAMETER") waiter: LockWaiter) : this(lock, 9)

    /**
     * Records that value was read in the observer's current scope, holding the observer's lock so
     * the scope map is not changed by another thread mid-update.
     */
    private fun recordStateRead(value: Any?): Any {
        val observer = target as StateReadObserver
        synchronized(observer.lock) {
            // Both !! casts throw NullPointerException if no scope map or scope is active, so this
            // must only run while a scope is being observed.
            val scopeMap = observer.currentScopeMap!!
            val scope = scopeMap.currentScope!!
            val token = scopeMap.currentToken
            var reads = scopeMap.currentScopeReads
            // The per-scope read table is created lazily on the first read and registered in
            // scopeToValues, so later reads in the same scope reuse it through currentScopeReads.
            if (reads == null) {
                reads = ObjectIntTable(null)
                scopeMap.currentScopeReads = reads
                scopeMap.scopeToValues.put(scope, reads)
            }
            scopeMap.recordRead(value, token, scope, reads)
        }
        return Unit
    }

    /**
     * Runs when the recomposer's effect job ends, with value being the failure cause or null for a
     * normal completion, and moves the recomposer towards shutdown.
     */
    private fun onEffectJobCompleted(value: Any?): Any {
        val recomposer = target as ComposeRecomposer
        val cause = value as Throwable?
        val cancellation = CancellationException("Recomposer effect job completed")
        // The original cause, possibly null, is chained so whoever later sees this cancellation
        // can still read why the effect job ended.
        cancellation.initCause(cause)
        synchronized(recomposer.stateLock) {
            val runnerJob = recomposer.runnerJob
            // With a runner job still present, shutdown is two-phase: the state becomes
            // ShuttingDown now and the final step is left to a handler that runs when the
            // cancelled job completes.
            if (runnerJob != null) {
                recomposer.stateFlow.updateState(null, RecomposerState.ShuttingDown)
                runnerJob.cancel(cancellation)
                recomposer.workContinuation = null
                runnerJob.invokeOnCompletion(TaskConsumer(12, recomposer, cause))
            } else {
                // Without a runner job nothing is left to wait for, so the cancellation is stored
                // as the close cause and the state goes straight to ShutDown.
                recomposer.closeCause = cancellation
                recomposer.stateFlow.updateState(null, RecomposerState.ShutDown)
            }
        }
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> ImageListFragment.onResultsLoaded(target as ImageListFragment, p1 as List<*>)
            // The argument order is reversed relative to the other fragment callbacks: the
            // CoinsDetail comes first and the bound string second.
            1 -> StepBasicInfoFragment.matchesInner(p1 as CoinsDetail, target as String)
            2 -> StepBasicInfoFragment.readFieldValue(target as StepBasicInfoFragment.FieldConfig, p1 as CoinsDetail)
            3 -> (target as IndexedContent).itemAt(p1 as Int)
            4 -> {
                // target is a factory from snapshot ids to a snapshot; the new snapshot's id is
                // then added to the global open set under the registry lock so concurrent snapshot
                // creation cannot lose an update.
                val snapshot = (target as (SnapshotIds) -> StateSnapshot).invoke(p1 as SnapshotIds)
                synchronized(SnapshotRegistry.lock) {
                    SnapshotRegistry.openSnapshots = SnapshotRegistry.openSnapshots.withId(snapshot.snapshotId())
                }
                snapshot
            }
            5 -> recordStateRead(p1)
            // An element that is the collection itself is printed as a placeholder, so a
            // collection that contains itself does not recurse forever while being rendered.
            6 -> if (p1 === target) "(this Collection)" else p1.toString()
            7 -> {
                val entry = p1 as Map.Entry<*, *>
                val builder = StringBuilder()
                val key = entry.key
                // The same self-reference guard is applied separately to key and value, so an
                // entry mapping to its own map renders as, for example, k=(this Map).
                val builder1 = builder.append(if (key === target) "(this Map)" else key.toString()).append('=')
                val value = entry.value
                builder1.append(if (value !== target) value.toString() else "(this Map)").toString()
            }
            8 -> {
                // Keeps only today's date in every set-valued preference and stores how many keys
                // survived under the count key; entries whose values are not sets are left
                // untouched.
                val storage = target as DateKeyedStorage
                val prefs = p1 as EditablePreferences
                val countKey = DateKeyedStorage.countKey
                var count = 0L
                for (entry in prefs.asMap().entries) {
                    if (entry.value is Set<*>) {
                        val key = entry.key as PreferenceKey
                        val dates = entry.value as Set<Any?>
                        val today = storage.formatDate(System.currentTimeMillis())
                        // A set containing today is collapsed to a one-element set of today and
                        // counted; a set without today is removed entirely.
                        if (dates.contains(today)) {
                            val todayOnly = HashSet<Any>(1)
                            todayOnly.add(Objects.requireNonNull(today))
                            prefs.set(key, Collections.unmodifiableSet(todayOnly))
                            count += 1L
                            continue
                        }
                        prefs.remove(key)
                    }
                }
                // Example: three set-valued keys of which two contain today give count 2, which is
                // stored; if none contain today the count key itself is removed rather than stored
                // as 0.
                if (count == 0L) {
                    prefs.remove(countKey)
                } else {
                    prefs.set(countKey, count)
                }
                null
            }
            9 -> {
                (target as LockImpl).unlock(null)
                Unit
            }
            10 -> {
                (target as CropImageActivity).j()
                Unit
            }
            11 -> {
                val serializer = target as PolymorphicTypeSerializer
                val builder = p1 as DescriptorBuilder
                // Element order matters here: "type" becomes element 0 and "value" becomes element
                // 1 of the descriptor.
                DescriptorBuilder.addElement(builder, "type", StringTypeSerializer.descriptor)
                DescriptorBuilder.addElement(
                    builder, "value",
                    ClassSerializerUtils.buildSerialDescriptor(
                        "kotlinx.serialization.Polymorphic<" + serializer.baseClass.simpleName + ">",
                        ContextualKind.instance, emptyArray<TypeDescriptor>()
                    )
                )
                builder.annotations = serializer.annotations
                Unit
            }
            12 -> {
                val descriptor = target as DescriptorImpl
                val index = p1 as Int
                // Renders one element as name: serialName, for example an element "id" with a
                // descriptor named kotlin.Int gives id: kotlin.Int; an index outside the element
                // range throws.
                descriptor.elementNames[index] + ": " + descriptor.elementDescriptors[index].serialName()
            }
            13 -> {
                val builder = p1 as DescriptorBuilder
                builder.annotations = emptyList()
                Unit
            }
            14 -> {
                val descriptor = target as GeneratedDescriptor
                val index = p1 as Int
                descriptor.names[index] + ": " + descriptor.elementDescriptorAt(index).serialName()
            }
            15 -> {
                val serializer = target as TripleTypeSerializer
                val builder = p1 as DescriptorBuilder
                // Adding first, second and third in this order fixes their element indices at 0, 1
                // and 2.
                DescriptorBuilder.addElement(builder, "first", serializer.firstSerializer.descriptor)
                DescriptorBuilder.addElement(builder, "second", serializer.secondSerializer.descriptor)
                DescriptorBuilder.addElement(builder, "third", serializer.thirdSerializer.descriptor)
                Unit
            }
            16 -> {
                (target as ComposeComposition).recordWrite(p1)
                Unit
            }
            17 -> onEffectJobCompleted(p1)
            else -> {
                // Reached for kind 18 and any other value: the corrupted session data is logged
                // and replaced with a fresh SessionData built from a newly generated session, with
                // the other two fields left null.
                val owner = target as SessionDataStoreOwner
                val exception = p1 as DataCorruptionException
                Log.w("FirebaseSessions", "CorruptionException in session data DataStore", exception)
                SessionData(owner.sessionGenerator.generateNewSession(null), null, null)
            }
        }
    }
}
