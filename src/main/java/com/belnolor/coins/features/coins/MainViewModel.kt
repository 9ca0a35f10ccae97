/*
 * Drives the two start-up checks of the main screen. Creating the model launches two IO
 * coroutines. One passes the repository's news result to dataNews. The other reads the stored user
 * id and fetches that user's "unread" flag from the Realtime Database. It caches the flag in
 * preferences and posts whether it equals "1" to dataChat. Only after that does it write presence
 * records and look up a "boosty" node. Both results are posted with postValue, because they are
 * produced off the main thread. With no stored id, or an id of "0", dataChat gets false and no
 * database work is done.
 */
package com.belnolor.coins.features.coins

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnolor.coins.usecase.news.NewsRepository
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.preference.PreferenceManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener

class MainViewModel(private val context: Context, private val repository: NewsRepository) :
    ViewModel() {

    /**
     * Written only inside this class; observers see the read-only dataNews view below.
     */
    private val _dataNews = MutableLiveData<Boolean>()
    val dataNews: LiveData<Boolean> = _dataNews

    private val _dataChat = MutableLiveData<Boolean>()
    val dataChat: LiveData<Boolean> = _dataChat

    /**
     * Both loads start as soon as the model is built, so observers may receive a value before they
     * attach; LiveData then delivers the latest value on attach.
     */
    init {
        loadNews()
        loadChat()
    }

    // Обновление Firebase
    private suspend fun updateFirebaseOnlineStatus(): Boolean {
        val sPref = PreferenceManager.getDefaultSharedPreferences(context)
        // "0" is the marker for "no user". Both a missing key and a stored "0" end here with
        // false.
        val mUid = sPref.getString("mUid", "0") ?: return false
        if (mUid == "0") return false
        // Привязка идентификатора пользователя к сессии логов
        FirebaseCrashlytics.getInstance().setUserId(mUid)
        val mFirebaseDatabaseReference = FirebaseDatabase.getInstance().reference

        // suspendCoroutine turns the one-shot listener into a suspending call. A single-value
        // listener calls exactly one of its two callbacks, so the continuation is resumed once.
        return suspendCoroutine { continuation ->
            mFirebaseDatabaseReference.child("userRead")
                .child(mUid).child("unread").addListenerForSingleValueEvent(
                    object : ValueEventListener {
                        override fun onDataChange(dataSnapshot: DataSnapshot) {
                            // A missing node becomes "0". A stored number 1 prints as "1" and
                            // gives true, while "true" or 2 give false, since only the exact text
                            // "1" counts.
                            val mPremium = if (dataSnapshot.value != null) dataSnapshot.value.toString() else "0"
                            sPref.edit()
                                .putString("unread", mPremium)
                                .apply()
                            continuation.resume("1" == mPremium)
                        }

                        override fun onCancelled(databaseError: DatabaseError) {
                            // A cancelled read still resumes, with false, so loadChat is not left
                            // suspended.
                            continuation.resume(false)
                        }
                    })
        }
    }

    /**
     * Registers this user as online and records premium status, without returning anything. The
     * listeners run later on the database callback thread.
     */
    private fun updateFirebaseOnlineStatus2() {
        val sPref = PreferenceManager.getDefaultSharedPreferences(context)
        val mUid =
            sPref.getString("mUid", "0") ?: return
        if (mUid == "0") return
        val database = FirebaseDatabase.getInstance()
        val mFirebaseDatabaseReference = database.reference
        // ".info/connected" is the Firebase location reporting whether this client is connected.
        // It is read once here, so reconnects later in the session are not handled.
        val connectedRef = database.getReference(".info/connected")
        val myUserRef = mFirebaseDatabaseReference.child("users").child(mUid).child("connections")
        val lastOnlineRef = mFirebaseDatabaseReference.child("users").child(mUid).child("online")
        connectedRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val connected = snapshot.getValue(Boolean::class.java) ?: return
                if (connected) {
                    // First old connection data is removed and the server-side disconnect actions
                    // are queued. Only then is the current state written. On disconnect the server
                    // clears connections and stamps online with server time, while the write below
                    // uses the device clock.
                    myUserRef.removeValue()
                    myUserRef.onDisconnect().setValue(null)
                    lastOnlineRef.onDisconnect().setValue(ServerValue.TIMESTAMP)
                    myUserRef.setValue(java.lang.Boolean.TRUE)
                    lastOnlineRef.setValue(System.currentTimeMillis())
                }
            }

            override fun onCancelled(error: DatabaseError) {

            }
        })
        // Any non-null "boosty" value sets PREMIUM to 6. A missing node leaves the stored PREMIUM
        // unchanged.
        mFirebaseDatabaseReference.child("users").child(mUid).child("boosty")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if (dataSnapshot.value != null) {
                        sPref.edit().putInt("PREMIUM", 6).apply()
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {

                }
            })
    }

    fun loadChat() {
        // The online check is awaited and posted before the presence writes are started.
        viewModelScope.launch(Dispatchers.IO) {
            val result = updateFirebaseOnlineStatus()
            _dataChat.postValue(result)
            updateFirebaseOnlineStatus2()
        }
    }

    fun loadNews() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.processServNews()
            _dataNews.postValue(result)
        }

    }
}
