/*
 * Holds one named store, built once in init through m3.a_2 with two StoreLambda callbacks, a scope
 * of its own and a property descriptor for getValue. runInStoreScope wraps a block in a
 * TaskSuspendLambda tied to this manager and hands it to e0_2.y.
 */
package datastore

import android.content.Context
import androidx.datastore.preferences.protobuf.s_2
import bm.i
import gm.e0_2
import j3.g_2
import kotlin.jvm.internal.v_2

class DataStoreManager(context: Context, name: String) {

    val storeName: String = name
    val threadLocalRef = ThreadLocal<Any?>()
    val dataStore: g_2

    companion object {
        @JvmField
        val delegatedProperties: Array<i> = arrayOf(
            v_2(
                kotlin.jvm.internal.c_2.NO_RECEIVER, DataStoreManager::class.java, "dataStore",
                "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 0
            )
        )
    }

    init {
        val corruptionHandler = s_2(StoreLambda(this, 0), 17)
        val migrations = StoreLambda(this, 1)
        // The store gets a scope of its own from e0_2.a, built from nm.d_2.d and e0_2.c().
        val scope = e0_2.a(vc.f_2.u0(nm.d_2.d, e0_2.c()))
        // getValue runs only here, so dataStore stays the same for the whole life of this manager.
        dataStore = m3.a_2(name, corruptionHandler, migrations, scope).getValue(context, delegatedProperties[0]) as g_2
    }

    // Runs the block against the store and waits for it to finish.
    fun runInStoreScope(block: ul.c_2) {
        val task = TaskSuspendLambda(this, block, null, 0)
        e0_2.y(ll.i.b, task)
    }
}
