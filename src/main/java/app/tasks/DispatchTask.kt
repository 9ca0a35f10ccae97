/*
 * Runs one of a fixed set of operations, chosen by an integer kind, on a target and three untyped
 * arguments. run() casts target, first, second and third to the types the chosen branch needs and
 * forwards them, so a kind paired with arguments of other types throws ClassCastException. Kinds 0
 * to 7 have their own branches and every other value reaches the oh0 branch. Kinds 2 and 6 carry
 * their own logic for writing session metadata files and for scheduling transport events.
 */
package app.tasks

import android.util.Log
import callbacks.ScheduleCallback
import com.belnolor.coins.features.coins.coinList.FilterFragment
import com.belnolor.coins.utils.AutoComplete
import com.google.android.material.chip.Chip
import com.yandex.div.core.images.DivImageDownloadCallback
import common.StreamUtils
import io.appmetrica.analytics.impl.F0
import io.appmetrica.analytics.impl.L0
import io.appmetrica.analytics.plugins.PluginErrorDetails
import java.io.BufferedWriter
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.io.Writer
import metadata.MetadataFiles
import metadata.SessionMetadata
import remote.RemoteBackend
import scheduling.EventScheduler
import storage.EventDatabase
import transport.TransportEvent
import transport.TransportTarget
import yads.co1
import yads.do1
import yads.in1
import yads.oh0
import yads.zn1

/**
 * Acts as a generic facade for dispatching various background or state-changing tasks across
 * different components. This task encapsulates a context [target] and
 * parameters required to execute the specific operation.
 */
class DispatchTask(private val target: Any?, private val first: Any?, private val second: Any?, private val third: Any?, private val kind: Int): Runnable {
    override fun run() {
        when (kind) {
            // Kind 0 passes only the entry's index, not its id, together with the chunk metadata
            // and request bundle.
            0 -> {
                val entry = target as ListenerEntry
                val chunkMetadata = second as ChunkMetadata
                val requestBundle = third as RequestBundle
                val index = entry.index
                (first as MediaEventListener).onPeriodLoadData(index, chunkMetadata, requestBundle)
            }
            // Arguments reach showListSearch in reverse order: third is the chip, second the
            // string and first the string array.
            1 -> FilterFragment.showListSearch(target as FilterFragment, third as Chip, second as String, first as Array<String>)
            // Kind 2 persists a session's metadata through the store. The user ID is written only
            // when one is set, key values only when the map is non-empty, and rollouts only when
            // the list is non-empty.
            2 -> {
                val metadata = target as SessionMetadata
                val sessionId = first as String
                val keyValues = second as Map<String?, String?>
                val rollouts = third as List<Nothing>
                val store = metadata.store
                val userIdRef = metadata.userIdRef
                if (userIdRef.reference as String? != null) {
                    store.writeUserId(sessionId, userIdRef.reference as String)
                }
                if (!keyValues.isEmpty()) {
                    store.writeKeyValues(sessionId, keyValues, false)
                }
                if (!rollouts.isEmpty()) {
                    val file = store.files.getSessionFile(sessionId, "rollouts-state")
                    if (rollouts.isEmpty()) {
                        MetadataFiles.discardFile(file, "Rollout state is empty for session: " + sessionId)
                    } else {
                        // writer starts as null so the finally block can still close it when
                        // opening the file fails.
                        var writer: Writer? = null
                        try {
                            val serialized = MetadataFiles.encodeList(rollouts)
                            writer = BufferedWriter(OutputStreamWriter(FileOutputStream(file), MetadataFiles.CHARSET))
                            writer.write(serialized)
                            writer.flush()
                        } catch (e: Exception) {
                            Log.w("FirebaseCrashlytics", "Error serializing rollouts state.", e)
                            // A failed encode or write logs a warning and deletes the file, so no
                            // partial rollouts state is left behind.
                            MetadataFiles.deleteFile(file)
                        } finally {
                            StreamUtils.closeQuietly(writer, "Failed to close rollouts state file.")
                        }
                    }
                }
            }
            3 -> F0.a(target as F0, first as String, second as String, third as String)
            4 -> L0.a(target as L0, first as String, second as String, third as PluginErrorDetails)
            5 -> AutoComplete.parseData(target as AutoComplete, first as String, second as List<String>, third as AutoComplete.AutoCompleteListener)
            // Kind 6 schedules a transport event on the backend registered under the target's
            // backend name. The callback gets an IllegalArgumentException when no backend is
            // registered, null after a successful schedule, and the caught exception when any step
            // throws.
            6 -> {
                val scheduler = target as EventScheduler
                val transportTarget = first as TransportTarget
                val callback = second as ScheduleCallback
                val event = third as TransportEvent
                val logger = EventScheduler.LOGGER
                try {
                    val backend = scheduler.backendRegistry.lookup(transportTarget.backendName())
                    if (backend == null) {
                        val message = "Transport backend '" + transportTarget.backendName() + "' is not registered"
                        logger.warning(message)
                        callback.onSchedule(IllegalArgumentException(message))
                    } else {
                        val transportContext = transportTarget
                        // The backend decorates the event first, and only then is the work
                        // scheduled inside the database's runCritical block.
                        val schedulerConfig = (backend as RemoteBackend).decorate(event)
                        (scheduler.guard as EventDatabase).runCritical { scheduler.workScheduler.schedule(transportContext, schedulerConfig, 1) }
                        callback.onSchedule(null)
                    }
                } catch (e: Exception) {
                    logger.warning("Error scheduling event " + e.message)
                    callback.onSchedule(e)
                }
            }
            // Kind 7 forwards three arguments to co1.a; every kind outside 0 to 7, including
            // negative values, goes to oh0.a.
            7 -> (target as co1).a(first as do1, second as zn1, third as in1)
            else -> oh0.a(target as kotlin.jvm.internal.a0_2, first as oh0, second as String, third as DivImageDownloadCallback)
        }
    }
}
