// Stand-in for Firebase Realtime Database (not served here): writes armed for a dropped connection; the in-process tree's never drops, so they never run.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class OnDisconnect {
    OnDisconnect() {
    }

    public Task<Void> setValue(Object value) {
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return Tasks.forResult(null);
    }
}
