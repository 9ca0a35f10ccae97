/*
 * Decides whether the signed-in user may edit the given catalog and reports the answer through one
 * callback call. With no signed-in user the answer is false at once. A catalog id containing
 * "mycatalog", or a user who is the catalog's author, gets true at once. Anyone else is looked up
 * once in the Firebase Realtime Database under FireCatalog/editor/<catid>/<uid>.
 */
package com.belnolor.coins.features.coins.coinEdit

import com.belnolor.coins.data.models.Catalog
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

class AccessRightsHelper(private val catalog: Catalog) {

    /**
     * The callback runs synchronously on the fast paths but later from the database listener, so
     * code after checkAccess cannot assume the result is known yet.
     */
    fun checkAccess(callback: AccessCallback) {
        val currentUser = FirebaseAuth.getInstance().currentUser
        val currentUserId = currentUser?.uid
        val catid = catalog.catid
        val catalogOwnerId = catalog.authorUid

        // Если пользователь не авторизован
        if (currentUserId.isNullOrEmpty()) {
            callback.onResult(false)
            return
        }

        // Проверяем mycatalog или владельца первым делом (быстрый путь)
        if (catid.contains("mycatalog") || currentUserId == catalogOwnerId) {
            callback.onResult(true)
            return
        }

        // Проверяем список разрешенных эдиторов
        val ref = FirebaseDatabase.getInstance().getReference("FireCatalog/editor/$catid/$currentUserId")
        ref.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // Проверяем наличие записи, а не содержимое
                val exists = snapshot.value != null
                callback.onResult(exists)
            }

            // A cancelled or refused read counts as no access.
            override fun onCancelled(error: DatabaseError) {
                callback.onResult(false)
            }
        })
    }

    fun interface AccessCallback {
        fun onResult(hasAccess: Boolean)
    }
}
