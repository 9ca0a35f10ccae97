// Stand-in for Firebase Storage (not served here, server not reachable): keeps the bucket in a local folder.
package com.google.firebase.storage;

import android.app.ActivityThread;
import android.app.Application;

import java.io.File;

/** The bucket is the folder firebase-storage in the app's files dir (system property firebase.storage.dir overrides it). */
public class FirebaseStorage {
    private static FirebaseStorage instance;

    final Application app;
    final File root;

    private FirebaseStorage(Application app, File root) {
        this.app = app;
        this.root = root;
    }

    public static synchronized FirebaseStorage getInstance() {
        Application app = ActivityThread.currentApplication();
        if (instance == null || instance.app != app) {
            String dir = System.getProperty("firebase.storage.dir");
            instance = new FirebaseStorage(app, dir != null ? new File(dir) : new File(app.getFilesDir(), "firebase-storage"));
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
