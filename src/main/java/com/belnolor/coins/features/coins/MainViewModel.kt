package com.belnolor.coins.features.coins

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import bg.LogSession
import com.belnolor.coins.usecase.news.NewsRepository
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lg.DatabaseError
import lg.DatabaseSnapshot
import lg.FirechatDatabase
import lg.ServerValue
import lg.ValueEventListenerAdapter
import t6.PreferencesProvider
import xf.LogSessionManager

class MainViewModel(private val context: Context, private val repository: NewsRepository) :
    ViewModel() {

    private val _dataNews = MutableLiveData<Boolean>()
    val dataNews: LiveData<Boolean> = _dataNews

    private val _dataChat = MutableLiveData<Boolean>()
    val dataChat: LiveData<Boolean> = _dataChat

    init {
        loadNews()
        loadChat()
    }

    // Обновление Firebase
    private suspend fun updateFirebaseOnlineStatus(): Boolean {
        val sPref = PreferencesProvider.getPreferences(context)
        val mUid = sPref.getString("mUid", "0") ?: return false
        if (mUid == "0") return false
        // Привязка идентификатора пользователя к сессии логов
        val session: LogSession = LogSessionManager.getInstance().session
        session.workers.common.submit { session.setUserId(mUid) }
        val mFirebaseDatabaseReference = FirechatDatabase.getInstance().reference

        return suspendCoroutine { continuation ->
            mFirebaseDatabaseReference.child("userRead")
                .child(mUid).child("unread").addListenerForSingleValueEvent(
                    object : ValueEventListenerAdapter {
                        override fun onDataChange(dataSnapshot: DatabaseSnapshot) {
                            val mPremium = if (dataSnapshot.value != null) dataSnapshot.value.toString() else "0"
                            sPref.edit()
                                .putString("unread", mPremium)
                                .apply()
                            continuation.resume("1" == mPremium)
                        }

                        override fun onCancelled(databaseError: DatabaseError) {
                            continuation.resume(false)
                        }
                    })
        }
    }

    private fun updateFirebaseOnlineStatus2() {
        val sPref = PreferencesProvider.getPreferences(context)
        val mUid =
            sPref.getString("mUid", "0") ?: return
        if (mUid == "0") return
        val database = FirechatDatabase.getInstance()
        val mFirebaseDatabaseReference = database.reference
        val connectedRef = database.getReference(".info/connected")
        val myUserRef = mFirebaseDatabaseReference.child("users").child(mUid).child("connections")
        val lastOnlineRef = mFirebaseDatabaseReference.child("users").child(mUid).child("online")
        connectedRef.addListenerForSingleValueEvent(object : ValueEventListenerAdapter {
            override fun onDataChange(snapshot: DatabaseSnapshot) {
                val connected = snapshot.getValue(Boolean::class.java) ?: return
                if (connected) {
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
        mFirebaseDatabaseReference.child("users").child(mUid).child("boosty")
            .addListenerForSingleValueEvent(object : ValueEventListenerAdapter {
                override fun onDataChange(dataSnapshot: DatabaseSnapshot) {
                    if (dataSnapshot.value != null) {
                        sPref.edit().putInt("PREMIUM", 6).apply()
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {

                }
            })
    }

    fun loadChat() {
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
