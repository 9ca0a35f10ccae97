/*
 * Runs one of thirty actions, chosen by superClassId when run() is called, on the two untyped
 * values it and ownerState, which each branch casts to its own types. Most branches only forward
 * ownerState to a callback, listener or static helper held in it. A few do more work: finishing
 * media-source preparation from a loaded chunk, updating a log session's user id, loading a stored
 * App Check token, and applying an acknowledged player position update. Each instance holds only
 * its three constructor values, and nothing is shared between branches.
 */
package app.dispatch

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.util.Log
import android.util.LongSparseArray

import androidx.lifecycle.h1_2

import activity.BackCallback
import activity.BackDispatcher

import appcheck.AppCheckRetriever
import appcheck.AppCheckToken
import appcheck.Storage
import appcheck.TokenResult

import cache.TaskRegistry

import com.belnolor.coins.features.coins.search.ListSearchActivity
import com.belnolor.coins.features.coins.search.routeSearchQuery
import com.google.android.gms.common.internal.s0_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.storage.r_2
import com.google.firebase.storage.z_2

import credentials.Response
import credentials.ResultCallback
import credentials.ResultData

import errors.DataEvent
import errors.ErrorEvent

import events.EventDispatcher
import events.EventTarget
import events.Ordinals

import extract.MediaChunk
import extract.SeekMap

import fonts.FontCallback

import guard.RunGuard

import handlers.TaskRunner

import holders.ExecutorHolder

import io.appmetrica.analytics.impl.Eb
import io.appmetrica.analytics.impl.L0
import io.appmetrica.analytics.impl.V
import io.appmetrica.analytics.impl.cd_2
import io.appmetrica.analytics.impl.gg_2
import io.appmetrica.analytics.impl.hg_2
import io.appmetrica.analytics.impl.rg_2
import io.appmetrica.analytics.plugins.PluginErrorDetails

import java.util.Arrays
import java.util.HashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CountDownLatch

import kotlin.jvm.internal.Ref

import listeners.Listener

import media.ChunkSource
import media.PeriodId

import messaging.IntentHandler

import metadata.Truncator

import playback.PlayerHolder

import player.EventCallback
import player.ExoPlayerImpl
import player.PeriodHolder
import player.PeriodInfo
import player.PlaybackEvent
import player.SampleHolder

import priority.Priority

import reporting.LogSession
import reporting.TokenStore

import sink.Sink

import snapshot.SnapshotRunnable

import sync.MetadataTask

import text.Strings

import timeline.ProfileKey
import timeline.ResultPayload

import tokens.TokenEvent

import transport.LoggerHolder
import transport.Request

import updates.PositionUpdate

import upload.Task

import util.Assertions
import util.NetworkMonitor

class TaskRunnable (
    val superClassId: Int,
    val it: Any?,
    val ownerState: Any?
) : Runnable {

    /**
     * An id outside 0 to 28 falls through to the else branch, which expects a FirebaseMessaging,
     * so a mismatched id or value fails at the cast rather than being ignored.
     */
    override fun run() {
        when (superClassId) {
            0 -> {
                with (it as ResultCallback) {
                    this.onError(ownerState as Throwable)
                }
            }
            1 -> {
                with (it as TaskRunner) {
                    this.callback().onResult(ownerState as Response)
                }
            }
            // The Throwable is read from the ref's element when the runnable runs, not when it is
            // built, so the callback sees whatever was last stored in the ref.
            2 -> {
                with (it as TaskRunner) {
                    this.callback().onError(
                    ((ownerState as Ref.ObjectRef<*>).element) as Throwable
                    )
                }
            }
            3 -> {
                with (it as TaskRunner) {
                    this.callback().onError(ownerState as ErrorEvent)
                }
            }
            4 -> {
                with (it as ChunkSource) {
                    val seekInfo = ownerState as MediaChunk
                    // When headers is null the chunk itself becomes the seek map; otherwise a
                    // fresh SeekMap is built from the sentinel -9223372036854775807.
                    this@with.seekMap = if (this@with.headers == null) {
                        seekInfo
                    } else {
                        SeekMap(-9223372036854775807L)
                    }

                    this@with.durationUs = seekInfo.durationUs()
                    // The length counts as unknown only for a source that is not live whose chunk
                    // reports exactly -9223372036854775807 as duration; that case sets
                    // playbackState 7, and every other case sets 1.
                    val unknownLength = !this@with.isLive && seekInfo.durationUs() == -9223372036854775807L
                    this@with.durationUnknown = unknownLength
                    this@with.playbackState = if (unknownLength) 7 else 1
                    // Either reports the refreshed duration, seekability and unknown-length flag
                    // to the listener, or finishes preparation, never both.
                    if (this@with.shouldUpdateTimeline) {
                        this@with.listener.onSourceInfoRefreshed(
                            this@with.durationUs,
                            seekInfo.isSeekable(),
                            this@with.durationUnknown
                        )
                    } else {
                        this@with.finishPreparation()
                    }
                }
            }
            5 -> {
                (it as TokenStore).put(
                    ownerState as String,
                    false,
                )
            }
            6 -> {
                with (it as LogSession) {
                    val userId = ownerState as String
                    val metadata = this.controller.metadata
                    // Truncates the id to 1024 characters before it is compared and stored, so two
                    // inputs differing only past that length count as equal.
                    val truncated = Truncator.truncate(1024, userId)
                    synchronized(metadata.userId) {
                        val current = metadata.userId.reference as String?
                        val same = if (truncated == null) {
                            current == null
                        } else {
                            truncated == current
                        }
                        // Returns from run() without submitting a MetadataTask when the truncated
                        // value matches the stored one, including when both are null. For example,
                        // stored "abc" with new "abc" stops here, while a new null over "abc" is
                        // stored and submitted.
                        if (same) {
                            return
                        }
                        metadata.userId.set(truncated, true)
                    }
                    metadata.worker.executor.submit(MetadataTask(metadata, 11))
                }
            }
            7 -> {
                (it as BackDispatcher).addObserverForBackInvoker(ownerState as BackCallback)
            }
            8 -> {
                with (it as ExecutorHolder) {
                    this.callback.onError(ownerState as DataEvent)
                }
            }
            9 -> {
                with (it as ExecutorHolder) {
                    this.callback.onResult(ownerState as ResultData)
                }
            }
            10 -> {
                routeSearchQuery(
                    this.it as ListSearchActivity,
                    this.ownerState as String
                )
            }
            11 -> {
                removeEntry()
            }
            12 -> {
                with(it as FontCallback) {
                    this.onTypefaceLoaded(ownerState as Typeface?)
                }
            }
            13 -> {
                with(it as RunGuard) {
                    val task = ownerState as Runnable
                    // Releases the guard in finally, so release happens even when the task throws;
                    // the exception still leaves run().
                    try {
                        task.run()
                    }
                    finally {
                        this.release()
                    }
                }
            }
            14 -> {
                with (it as PlayerHolder) {
                    val payload = ownerState as ResultPayload
                    // Wraps the payload in an EventCallback and sends it to the player's listeners
                    // under event id 25.
                    this.wrapper.player.listeners.sendEvent(25, EventCallback(payload))
                }

            }
            15 -> {
                dispatchUpdate()
            }
            16 -> {
                with(it as Task) {
                    val latch = ownerState as CountDownLatch
                    // Re-issues the backend's request at Priority.HIGHEST. Any Exception from
                    // these steps is caught, so countDown always runs and a thread waiting on the
                    // latch is released either way.
                    try {
                        val backend: h1_2 = this.backend
                        val request = (backend.c as Request).withPriority(Priority.HIGHEST)
                        LoggerHolder.get().scheduler.schedule(request, 1)
                    }
                    catch (ex: Exception) {
                    }
                    latch.countDown()
                }
            }
            17 -> {
                Eb.a(it as Eb, ownerState as V)
            }
            18 -> {
                L0.a(it as L0, ownerState as PluginErrorDetails)
            }
            19 -> {
                cd_2.a(it as cd_2, ownerState as List<*>)
            }
            20 -> {
                gg_2.a(it as hg_2, ownerState as rg_2)
            }
            21 -> {
                hg_2.b(it as rg_2, ownerState as Throwable)
            }
            22 -> {
                EventDispatcher.dispatch(it as EventTarget, ownerState as LongSparseArray<*>)
            }
            23 -> {
                // Reads the monitor's status at the moment this runs and passes it to the
                // listener.
                with(it as NetworkMonitor) {
                    val listener = ownerState as Listener
                    listener.notify(
                        this.currentStatus()
                    )
                }

            }
            24 -> {
                (it as Sink).append(
                    (ownerState as TokenResult).token
                )
            }
            25 -> {
                (it as Sink).append(
                    (ownerState as TokenEvent).token
                )
            }
            26 -> {
                with (it as AppCheckRetriever) {
                    val completion = ownerState as TaskCompletionSource<Void>
                    val storage = this.storage
                    val tag = Storage.Keys.LOG_TAG
                    val preferences = storage.preferences
                    // Reads both the token type and the token value from preferences, and a parse
                    // is tried only when both are present.
                    val tokenType = (preferences.get() as SharedPreferences)
                        .getString("com.google.firebase.appcheck.TOKEN_TYPE", null)
                    val tokenValue = (preferences.get() as SharedPreferences)
                        .getString("com.google.firebase.appcheck.APP_CHECK_TOKEN", null)
                    var token: AppCheckToken? = null
                    if (tokenType != null && tokenValue != null) {
                        try {
                            // Only the two known type strings map to an index; any other string
                            // throws IllegalArgumentException, which the catch below handles by
                            // logging and deleting both stored keys.
                            val typeIndex = when (tokenType) {
                                "DEFAULT_APP_CHECK_TOKEN" -> 1
                                "UNKNOWN_APP_CHECK_TOKEN" -> 2
                                else -> throw IllegalArgumentException(
                                    "No enum constant com.google.firebase.appcheck.internal.StorageHelper.TokenType.$tokenType"
                                )
                            }
                            // The index returned by Ordinals.indexOf selects the parser. An
                            // IllegalArgumentException thrown by either parser also reaches the
                            // catch, so a bad stored value is removed as well.
                            when (Ordinals.indexOf(typeIndex)) {
                                0 -> token = AppCheckToken.parseDefault(tokenValue)
                                1 -> token = AppCheckToken.parseUnknown(tokenValue)
                                else -> Log.e(tag, "Reached unreachable section in #retrieveAppCheckToken()", null)
                            }
                        } catch (e: IllegalArgumentException) {
                            Log.e(
                                tag,
                                Strings.builder("Failed to parse TokenType of stored token  with type [", tokenType,
                                    "] with exception: ").append(e.message).toString(),
                                null
                            )
                            (preferences.get() as SharedPreferences).edit()
                                .remove("com.google.firebase.appcheck.APP_CHECK_TOKEN")
                                .remove("com.google.firebase.appcheck.TOKEN_TYPE").apply()
                        }
                    }
                    // Keeps the retriever's current token when nothing was loaded, and the
                    // completion source is still given a null result so waiters are released.
                    if (token != null) {
                        this@with.appCheckToken = token
                    }

                    completion.setResult(null)
                }

            }
            27 -> {
                with(it as ExoPlayerImpl) {
                    val t = ownerState as PositionUpdate
                    // Subtracts the acknowledged operations first. For example, a count of 2 with
                    // 1 ack leaves 1: any discontinuity is recorded, but the new playback info is
                    // applied only when a later update brings the count to 0.
                    this.pendingOperationCount -= t.operationAcks
                    val remaining = this.pendingOperationCount
                    if (t.positionDiscontinuity) {
                        this.pendingDiscontinuityReason = t.discontinuityReason
                        this.hasPendingDiscontinuity = true
                    }
                    if (remaining == 0) {
                        val newInfo = t.playbackInfo as PeriodInfo
                        val timeline = newInfo.timeline
                        // Going from a non-empty timeline to an empty one clears the pending seek
                        // target to window -1 at position 0.
                        if (!this.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                            this@with.pendingWindowIndex = -1
                            this@with.pendingPositionMs = 0L
                        }
                        if (!timeline.isEmpty()) {
                            val progressData = Arrays.asList(*(timeline as SampleHolder).timelines)
                            // Each media source holder gets the timeline at the same index, so the
                            // check requires the two lists to be the same size.
                            Assertions.checkArgument(progressData.size == this.mediaSourceHolders.size)
                            for (index in progressData.indices) {
                                (this.mediaSourceHolders[index] as PeriodHolder).timeline = progressData[index] as ProfileKey
                            }
                        }
                        var discontinuity: Boolean
                        var positionUs = -9223372036854775807L
                        if (this.hasPendingDiscontinuity) {
                            // A pending discontinuity is reported only when the period id or the
                            // requested position differs from the current playback info.
                            discontinuity = !(newInfo.periodId == this.playbackInfo.periodId &&
                                newInfo.requestedPositionUs == this.playbackInfo.positionUs)
                            if (discontinuity) {
                                // For a non-ad period with a timeline, getPeriodByUid fills the
                                // shared period, and its offset is added. For example, a requested
                                // 5,000,000 plus an offset of 1,000,000 gives 6,000,000; otherwise
                                // the requested position is used as is.
                                positionUs = if (!timeline.isEmpty() && !newInfo.periodId.isAd()) {
                                    val period = this.period
                                    timeline.getPeriodByUid(newInfo.periodId.uid, period)
                                    newInfo.requestedPositionUs + period.offsetUs
                                } else {
                                    newInfo.requestedPositionUs
                                }
                            }
                        } else {
                            discontinuity = false
                        }
                        // Clears the pending flag before updatePlaybackState, so the same
                        // discontinuity is not reported again on the next update.
                        this.hasPendingDiscontinuity = false
                        this.updatePlaybackState(newInfo, 1, discontinuity, this.pendingDiscontinuityReason, positionUs)
                    }

                }
            }
            28 -> {
                with (it as IntentHandler) {
                    val intent = ownerState as Intent
                    this.handleIntent(intent)
                }
            }
            else -> {
                with (it as FirebaseMessaging) {
                    val taskCompletionSource = ownerState as TaskCompletionSource<String>
                    // Completes the task with the result of a(), or with the exception it throws,
                    // so waiters on the task are released in both cases.
                    try {
                        taskCompletionSource.setResult(this@with.a())
                    }
                    catch (e: Exception) {
                        taskCompletionSource.setException(e)
                    }
                }
            }
        }
    }

    /**
     * Calls s0_2.g with ownerState first, then removes the entry from the map, the queue and the
     * shared TaskRegistry while holding the lock on e's a field, so code that locks the same
     * object does not see it in only some of them.
     */
    private fun removeEntry() {
        with (this.it as z_2) {
            s0_2.g(ownerState)
            synchronized((this.e as r_2).a) {
                (this.d as HashMap<Any?, Any?>).remove(ownerState)
                (this.c as ConcurrentLinkedQueue<Any?>).remove(ownerState)
                TaskRegistry.shared.unregister(ownerState)
            }
        }
    }

    private fun dispatchUpdate() {
        with(it as PlayerHolder) {
            val e = ownerState as PlaybackEvent
            synchronized(e) { }
            val collector = this.wrapper.player.analyticsCollector
            // Builds a snapshot for the current media period and notifies listeners under id 1020,
            // with a SnapshotRunnable carrying the snapshot and the event.
            val snapshot = collector.createSnapshot(collector.mediaPeriodQueue.current as PeriodId)
            collector.notifyListeners(snapshot, 1020, SnapshotRunnable(snapshot, e, 17))
        }
    }

}
