/*
 * Carries the arguments of one photo upload so that a Kotlin Function1 listener can pass Firebase
 * Storage's upload snapshot to FotoUploadManager.onFirebaseUploadSuccess, together with the
 * captured manager, coin, type, context and callback, and return its result.
 */
package com.belnolor.coins.data.remote;

import android.content.Context;

import com.belnolor.coins.data.models.FireCoins;
import com.google.firebase.storage.UploadTask;

import kotlin.jvm.functions.Function1;

/**
 * All five fields are final and set once in the constructor, so each instance always forwards the
 * same values.
 */
public final class FotoUploadAction implements Function1<Object, Object> {
    public final FireCoins fireCoins;
    public final FotoUploadManager.UploadCallback callback;
    public final String type;
    public final Context context;
    public final FotoUploadManager uploadManager;

    public FotoUploadAction(FotoUploadManager uploadManager, FireCoins fireCoins, String type, Context context, FotoUploadManager.UploadCallback callback) {
        this.uploadManager = uploadManager;
        this.fireCoins = fireCoins;
        this.type = type;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be an UploadTask.TaskSnapshot, or the cast throws ClassCastException.
        return FotoUploadManager.onFirebaseUploadSuccess(this.uploadManager, this.fireCoins, this.type, this.context, this.callback, (UploadTask.TaskSnapshot) obj);
    }
}
