// Stand-in for Firebase Storage (not served here): a path in the local bucket folder, with real bytes in and out.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String joined = (path + "/" + pathString).replaceAll("/+", "/").replaceAll("^/|/$", "");
        return new StorageReference(storage, joined);
    }

    public String getPath() {
        return "/" + path;
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private File file() {
        return new File(storage.root, path);
    }

    /**
     * All bytes are copied on the calling thread before this returns, so the task is already
     * finished. Firebase uploads in the background and reports progress along the way.
     */
    public UploadTask putFile(Uri uri) {
        File target = file();
        long total = 0;
        try (InputStream in = storage.app.getContentResolver().openInputStream(uri)) {
            if (in == null) throw new IOException("Cannot read " + uri);
            target.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; total += n) out.write(buffer, 0, n);
            }
        } catch (IOException | SecurityException e) {
            return new UploadTask(Tasks.forException(
                    new StorageException(StorageException.ERROR_UNKNOWN, e.getMessage(), e)));
        }
        return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot(total)));
    }

    /** Copies the stored file to destination. */
    public FileDownloadTask getFile(File destination) {
        File source = file();
        if (!source.isFile()) return new FileDownloadTask(Tasks.forException(notFound()));
        try {
            if (destination.getParentFile() != null) destination.getParentFile().mkdirs();
            java.nio.file.Files.copy(source.toPath(), destination.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            return new FileDownloadTask(Tasks.forException(
                    new StorageException(StorageException.ERROR_UNKNOWN, e.getMessage(), e)));
        }
        return new FileDownloadTask(Tasks.forResult(new FileDownloadTask.TaskSnapshot(destination.length())));
    }

    /** A file: URI of the stored file. */
    public Task<Uri> getDownloadUrl() {
        File file = file();
        // Firebase hands back an https download URL that other devices can fetch, while this one
        // points only at a file on this device.
        return file.isFile() ? Tasks.forResult(Uri.fromFile(file)) : Tasks.forException(notFound());
    }

    public Task<StorageMetadata> getMetadata() {
        File file = file();
        return file.isFile() ? Tasks.forResult(new StorageMetadata(file.lastModified()))
                : Tasks.forException(notFound());
    }

    public Task<Void> delete() {
        return file().delete() ? Tasks.forResult(null) : Tasks.forException(notFound());
    }

    private StorageException notFound() {
        return new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND,
                "Object does not exist at location " + getPath() + ".", null);
    }

    @Override
    public String toString() {
        return "gs://local" + getPath();
    }
}
