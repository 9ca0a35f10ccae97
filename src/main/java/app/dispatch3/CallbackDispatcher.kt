/*
 * Routes callbacks from many unrelated interfaces to one stored target. Each callback method casts
 * the target to the type it expects and forwards to it, and methods that have several behaviors
 * pick one by kind. Each instance is built for one kind and one target. Calling a method whose
 * cast does not fit that target throws ClassCastException. The only state shared between calls is
 * the observer list in f0.o_2, and b() changes it only while holding the lock f0.o_2.c.
 */
package app.dispatch3

import android.app.usage.UsageStatsManager
import android.view.View
import android.widget.TextView
import androidx.lifecycle.h1_2
import androidx.preference.Preference
import com.belnolor.coins.features.coins.coinEdit.AccessRightsHelper
import com.belnolor.coins.features.coins.coinEdit.UploadCatalogActivity
import com.belnolor.coins.features.coins.coinList.AllCoinsFragmentFire
import com.belnolor.coins.features.coins.coinList.AllCoinsFragmentServ
import com.belnolor.coins.features.coins.coinList.AllFilterCoinsFragment
import com.belnolor.coins.features.coins.coinList.SeriaFragment1
import com.belnolor.coins.features.coins.coinList.SeriaFragmentGrup2
import com.belnolor.coins.features.coins.search.SearchFragmentTab
import com.belnolor.coins.features.news.NewsFragment
import com.belnolor.coins.features.settings.EditAccessFragment
import com.belnolor.coins.utils.InitialPadding
import com.belnolor.coins.utils.applyAnimToolbarInsetsListener
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.tabs.TabLayout
import com.google.firebase.storage.StorageRegistrar
import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.ObjectConstructor
import com.yandex.div.core.view2.divs.tabs.DivTabsBinder
import com.yandex.div.internal.widget.tabs.BaseDivTabbedCardUi
import df.z0_2
import i4.a1_2
import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import io.appmetrica.analytics.coreapi.internal.servicecomponents.ActivationBarrierCallback
import io.appmetrica.analytics.impl.J5
import io.appmetrica.analytics.impl.d2_2
import io.appmetrica.analytics.impl.v2_2
import java.lang.reflect.Constructor
import java.util.ArrayList
import java.util.concurrent.CountDownLatch
import app.util.x1_2

class CallbackDispatcher(private val target: Any?, private val kind: Int) :
    AccessRightsHelper.AccessCallback,
    f7.j_2,
    Continuation<Any?, Any?>,
    com.google.android.material.tabs.f_2,
    vf.d_2,
    ObjectConstructor<Any?>,
    cf.f_2,
    e5.o_2,
    BaseDivTabbedCardUi.Input,
    l4.d_2,
    EditAccessFragment.OnlineStatusCallback,
    la.c_2,
    ActivationBarrierCallback,
    FunctionWithThrowable,
    p2.s_2 {

    /**
     * Builds one e5.h_2 per group, for group indexes 0 until trackGroups.a, and adds each to the
     * builder in index order. Group i gets abrExtras[i], so abrExtras needs at least trackGroups.a
     * entries or the loop throws. With three groups it reads abrExtras[0] through abrExtras[2].
     */
    override fun a(
        enabledTracks: Int,
        trackGroups: a1_2,
        abrExtras: IntArray
    ): z0_2 {
        val self = target as e5.k_2
        val builder = df.e0_2()
        for (groupIndex in 0 until trackGroups.a) {
            builder.a(
                e5.h_2(
                    enabledTracks,
                    trackGroups,
                    groupIndex,
                    self,
                    abrExtras[groupIndex]
                )
            )
        }
        return builder.g()
    }

    /**
     * Kind 21 keeps every cue. All other kinds hand the cue straight to a df.e0_2 target.
     */
    override fun accept(p1: Any?) {
        when (kind) {
            21 -> {
                val self = target as g6.k_2
                val cue = p1 as g6.c_2
                val entry = g6.j_2(
                    cue.b,
                    g6.b_2.a(cue.a, cue.c)
                )
                // The entry is stored before the check, so it stays in self.d even when it is not
                // passed on.
                self.d.add(entry)
                // For example, with self.k = 100 a cue with b = 99 is only stored, while b = 100
                // is also passed to self.a.
                if (self.k == -9223372036854775807L || cue.b >= self.k) {
                    self.a(entry)
                }
            }

            else -> {
                (target as df.e0_2).a(p1 as g6.c_2)
            }
        }
    }

    override fun apply(p1: Any?): Any? {
        when (kind) {
            16 -> {
                // The cast is made only to check the target's type; p1 is returned unchanged apart
                // from its cast.
                target as d6.k_2
                return p1 as d6.r_2
            }

            else -> {
                return v2_2.c(
                    target as d2_2,
                    p1 as UsageStatsManager
                )
            }
        }
    }

    /**
     * The lock makes the read, the removal and the write-back one step, so concurrent removals
     * cannot lose each other's changes. The field gets a new list rather than having the old one
     * changed in place.
     */
    fun b() {
        val observer = target as Function2<*, *, *>
        synchronized(f0.o_2.c) {
            // Removes only the first occurrence of this observer.
            f0.o_2.h = (f0.o_2.h as Iterable<*>) - observer
        }
    }

    override fun c() {
        when (kind) {
            // Only kind 2 asks for a refresh. Kinds 3 to 6 stop refreshing, and any other kind
            // goes to NewsFragment.
            2 -> AllCoinsFragmentFire.onRefreshRequested(target as AllCoinsFragmentFire)
            3 -> AllCoinsFragmentServ.stopRefreshing(target as AllCoinsFragmentServ)
            4 -> AllFilterCoinsFragment.stopRefreshing(target as AllFilterCoinsFragment)
            5 -> SeriaFragment1.stopRefreshing(target as SeriaFragment1)
            6 -> SeriaFragmentGrup2.stopRefreshing(target as SeriaFragmentGrup2)
            else -> NewsFragment.stopRefreshing(target as NewsFragment)
        }
    }

    override fun construct(): Any? {
        when (kind) {
            // Kind 14 builds from a Class. Every other kind expects a Constructor target.
            14 -> return ConstructorConstructor.k(target as Class<*>)
            else -> return ConstructorConstructor.l(target as Constructor<*>)
        }
    }

    override fun e(tab: TabLayout.a_2, position: Int) {
        SearchFragmentTab.configureTab(target as SearchFragmentTab, tab, position)
    }

    override fun f(p1: h1_2): Any? {
        return StorageRegistrar.a(target as StorageRegistrar, p1)
    }

    override fun g() {
        (target as ia.b_2).k()
    }

    override fun getTabs(): List<*> {
        return DivTabsBinder.a(target as ArrayList<*>)
    }

    override fun j(view: View, x1: x1_2): x1_2 {
        return (target as InitialPadding).applyAnimToolbarInsetsListener(view, x1)
    }

    override fun onResult(p1: Boolean) {
        when (kind) {
            // Kind 0 updates the activity's access view, and any other kind passes the flag to the
            // Preference.
            0 -> UploadCatalogActivity.applyAccessView(target as UploadCatalogActivity, p1)
            else -> (target as Preference).O(p1)
        }
    }

    override fun onStatusReceived(p1: String?) {
        (target as TextView).text = p1
    }

    override fun onWaitFinished() {
        J5.a(target as J5)
    }

    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            7 -> {
                val handler = target as ba.f_2
                // Reading result throws when the task failed, so handler.b.f() runs only after a
                // successful task.
                task.result
                handler.b.f()
                return null
            }

            8 -> {
                (target as CountDownLatch).countDown()
                return null
            }

            // Returns the target's Task, so the next step in the chain waits for that task.
            11 -> return (target as bg.k_2).call() as Task<*>

            else -> {
                (target as Runnable).run()
                // Runs the Runnable and returns a task that is already complete with null.
                return Tasks.forResult<Any?>(null)
            }
        }

    }
}
