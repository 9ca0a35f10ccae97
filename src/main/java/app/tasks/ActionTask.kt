/*
 * Runs one of a fixed set of operations, chosen by the integer kind given at construction, on
 * three untyped arguments. run() casts target, first and second to the types the chosen branch
 * expects and forwards them, so a caller must pair each kind with matching argument types or a
 * ClassCastException is thrown. Kinds 0 to 20 have their own branches and any other value reaches
 * the ImageFragment branch. Most branches are single forwarding calls, while kinds 6, 7 and 8
 * carry their own logic.
 */
package app.tasks

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.c_2
import androidx.fragment.app.g_2
import androidx.fragment.app.i0_2
import com.belnolor.coins.features.coins.coinDetail.ImageFragment
import com.belnolor.coins.features.coins.coinList.FilterFragment
import com.belnolor.coins.viewModel.ModelExchangeSync
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.chip.Chip
import data.DatabaseSnapshot
import emoji.FontLoaderTask
import engine.PlayerImpl
import engine.TrackCallback
import fontprovider.FontConfigFactory
import io.appmetrica.analytics.AppMetricaConfig
import io.appmetrica.analytics.AppMetricaLibraryAdapterConfig
import io.appmetrica.analytics.idsync.impl.D
import io.appmetrica.analytics.idsync.impl.n_2
import io.appmetrica.analytics.idsync.internal.model.RequestConfig
import io.appmetrica.analytics.impl.L0
import io.appmetrica.analytics.impl.b0_2
import io.appmetrica.analytics.impl.u1_2
import io.appmetrica.analytics.plugins.PluginErrorDetails
import lists.FixedList
import lists.ListBuilder
import loading.ExecutorLoadCallback
import loading.FontMetadataLoader
import loading.LoadCallback
import loading.MetadataLoader
import periods.PeriodQueue
import playback.PeriodInfo
import services.IntentHandlingService
import transitions.TransitionHelper
import transitions.TransitionSupport
import java.util.concurrent.ThreadPoolExecutor
import yads.bu1
import yads.cl_2
import yads.co1
import yads.cp1
import yads.do1
import yads.fm3
import yads.gk3
import yads.in1
import yads.jm3
import yads.l00
import yads.nx0
import yads.o51
import yads.pk0
import yads.qk0
import yads.un1
import yads.va0
import yads.vu1
import yads.zn1

/**
 * A runnable task that performs a generic "action" or a side-effect based on the provided
 * parameters. It acts as a facade to execute specific logic based on the action type.
 *
 * @property target The primary object or context for the action.
 * @property first The first parameter required for the action.
 * @property second The second parameter required for the action.
 * @property kind An integer key that identifies which specific action implementation to run.
 */
class ActionTask(private val target: Any?, private val first: Any?, private val second: Any?, private val kind: Int): Runnable {
    override fun run() {
        // Only kind 7 catches exceptions; a failure in any other branch, including a bad cast,
        // leaves run.
        when (kind) {
            // Kind 0 unpacks index and id from the entry and hands them, with the request bundle,
            // to the listener held in first.
            0 -> {
                val entry = target as ListenerEntry
                val requestBundle = second as RequestBundle
                (first as MediaEventListener).onLoadData(entry.index, entry.id, requestBundle)
            }
            1 -> FilterFragment.showListOptions(target as FilterFragment, first as String, second as Chip)
            2 -> L0.a(target as L0, first as PluginErrorDetails, second as String)
            3 -> b0_2.a(target as b0_2, first as Context, second as AppMetricaLibraryAdapterConfig)
            4 -> (target as u1_2).b(first as Context, second as AppMetricaConfig)
            5 -> ModelExchangeSync.runLoadTask(target as ModelExchangeSync, first as DatabaseSnapshot?, second as String)
            // Kind 6 replaces the tracked queue's items with the built list and updates its
            // bounds. For a list of three chunks, first becomes list[0] and last becomes the
            // chunkMetadata argument. An empty list still replaces items but leaves first and last
            // unchanged.
            6 -> {
                val callback = target as TrackCallback
                val immutableListBuilder = first as ListBuilder
                val chunkMetadata = second as ChunkMetadata?
                val trackHolder = callback.trackHolder
                immutableListBuilder.build().let { list ->
                    val queue = trackHolder.tracker
                    val player = trackHolder.player!!
                    queue.items = FixedList.copyOf(list)
                    if (!list.isEmpty()) {
                        queue.first = list[0] as ChunkMetadata
                        // chunkMetadata may be null only when the list is empty; otherwise this
                        // assertion throws.
                        queue.last = chunkMetadata!!
                    }
                    // An existing current entry is kept. It is resolved from the player, items,
                    // first and period only when none is set yet.
                    if (queue.current == null) {
                        queue.current = PeriodQueue.resolveCurrent(player, queue.items as FixedList, queue.first as ChunkMetadata?, queue.period as PeriodInfo)
                    }
                    // refresh runs last, so the player snapshot is taken after items and bounds
                    // have been updated.
                    queue.refresh((player as PlayerImpl).snapshot())
                }
            }
            7 -> {
                val fontLoaderTask = target as FontLoaderTask
                val callback = first as LoadCallback
                val threadPoolExecutor = second as ThreadPoolExecutor
                try {
                    val providerResult = FontConfigFactory.create(fontLoaderTask.context)
                    if (providerResult != null) {
                        val loader = providerResult.loader as FontMetadataLoader
                        // The executor is assigned under the loader's lock and before load is
                        // called, so the loader already holds it when loading starts.
                        synchronized(loader.lock) {
                            loader.executor = threadPoolExecutor
                        }
                        (providerResult.loader as MetadataLoader).load(ExecutorLoadCallback(callback, threadPoolExecutor))
                    } else {
                        // A missing provider is turned into an exception so it takes the same
                        // failure path as any other error.
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                } catch (t: Throwable) {
                    // On any failure the callback is told and the pool is shut down; on success
                    // the pool is left running.
                    callback.onFailed(t)
                    threadPoolExecutor.shutdown()
                }
            }
            8 -> {
                val service = target as IntentHandlingService
                val intent = first as Intent
                val taskCompletionSource = second as TaskCompletionSource<Void?>
                val metricsRef = IntentHandlingService.state
                try {
                    service.handleIntent(intent)
                } finally {
                    // setResult sits in finally so the task source is completed even when
                    // handleIntent throws; that exception still leaves run afterwards.
                    taskCompletionSource.setResult(null)
                }
            }
            // Kinds 9 to 16 forward their three arguments unchanged to the named methods.
            9 -> bu1.a(target as bu1, first as String, second as Throwable)
            10 -> (target as cl_2).b(first as nx0, second as va0)
            11 -> (target as co1).a(first as do1, second as in1)
            12 -> cp1.a(target as cp1, first as jm3, second as fm3)
            13 -> (target as gk3).b(first as nx0, second as va0)
            14 -> (target as pk0).a(first as qk0, second as Exception)
            15 -> (target as un1).a(first as o51, second as zn1)
            16 -> vu1.a(target as vu1, first as Context, second as l00)
            17 -> {
                val viewGroup = target as ViewGroup
                val view = first as View
                val fragment = second as c_2
                // The view's transition in the group is ended before the follow-up call made
                // through the fragment's c field.
                viewGroup.endViewTransition(view)
                fragment.c.a.c(fragment)
            }
            18 -> {
                val fragmentState = target as i0_2
                val otherState = first as i0_2
                val effect = second as g_2
                TransitionHelper.dispatchSharedElements(fragmentState.c, otherState.c, effect.o, effect.n)
            }
            19 -> TransitionSupport.computeBounds(first as View, second as Rect)
            // Kind 20 passes target as the receiver; every value outside 0 to 20, including
            // negative ones, goes to ImageFragment.loadUrl with a fragment, an EditText and a
            // Context.
            20 -> n_2.a(target as D, first as n_2, second as RequestConfig)
            else -> ImageFragment.loadUrl(target as ImageFragment, first as EditText, second as Context)
        }
    }

}
