/*
 * Emulates the media store content provider with an in-memory list of display names, where a
 * name's index serves as its row id. Each row's bytes live in a cache file named "media" plus that
 * index. insert appends a name and returns a content URI ending in the new index, and openFile
 * opens that index's file, creating it if needed. query lists live rows, optionally filtered by
 * the first selection argument. delete removes the file and sets the slot to null, so the ids of
 * later rows keep their positions.
 */
package com.belnolor.coins.features.coins.coinEdit;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store (authority "media"), which Robolectric lacks: images by display name,
 * inserted rows and their files, deleted rows. Register with Robolectric.setupContentProvider(MediaStoreStandIn.class, "media").
 */
public class MediaStoreStandIn extends ContentProvider {

    /**
     * Index equals row id; deleted rows stay as null entries, never removed, so every id handed
     * out stays valid for the life of the provider.
     */
    final List<String> names = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The file of the image with this display name, or null. */
    public File file(String displayName) {
        // indexOf returns the first match, so if two live rows share a display name, the earlier
        // row's file is returned.
        int id = names.indexOf(displayName);
        return id < 0 ? null : new File(getContext().getCacheDir(), "media" + id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME});
        for (int id = 0; id < names.size(); id++) {
            // The selection text itself is ignored: only args[0] is compared for exact equality,
            // and null (deleted) slots are skipped. With args null, every live row is listed, e.g.
            // ids 0 and 2 when row 1 was deleted.
            if (names.get(id) != null && (args == null || names.get(id).equals(args[0]))) cursor.addRow(new Object[]{id, names.get(id)});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        names.add(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        // The returned id is the new last index, so the first insert yields a URI ending in /0 and
        // the second one ending in /1.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, names.size() - 1);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = file(names.get((int) ContentUris.parseId(uri)));
        // MODE_CREATE is added to whatever mode the caller asks for. A just-inserted row has no
        // file yet, so opening it for writing works only with this flag.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode) | ParcelFileDescriptor.MODE_CREATE);
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int id = (int) ContentUris.parseId(uri);
        // An id past the end, or one already deleted, reports 0 rows deleted and touches no file.
        if (id >= names.size() || names.get(id) == null) return 0;
        file(names.get(id)).delete();
        names.set(id, null);
        return 1;
    }
}
