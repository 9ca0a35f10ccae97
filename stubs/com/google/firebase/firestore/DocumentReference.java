// Stand-in for Cloud Firestore (not served here): a document path; a write is logged and succeeds.
package com.google.firebase.firestore;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DocumentReference {
    private final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(path + "/" + collectionPath);
    }

    public Task<Void> set(Object data) {
        Log.d("FirebaseFirestore", "set " + path + " " + data);
        return Tasks.forResult(null);
    }
}
