/*
 * Looks up a JPEG in the device's image MediaStore by display name and returns a content URI for
 * it, or null when nothing matches. The collection queried depends on the API level: from Android
 * Q it is the external volume's image collection. The returned URI is always built on
 * EXTERNAL_CONTENT_URI with the found row's _ID.
 */
package com.belnolor.coins.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

public class MediaStoreUri {

    public static Uri getUriMediaStore(String titleImageLoad, Context context){
        Uri collection;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        }
        else
            collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String projection[] = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
        };

        String selection = MediaStore.Images.Media.DISPLAY_NAME + " = ?";
        // The ".jpg" suffix is added here, so callers pass the bare title: "coin" matches only a
        // file named "coin.jpg".
        String[] selectionArgs = new String[]{titleImageLoad + ".jpg"};

        String sortOrder = MediaStore.Images.Media.DISPLAY_NAME + " ASC";

        Uri contentUri = null;
        try(Cursor cursor = context.getContentResolver().query(
                collection,
                projection,
                selection,
                selectionArgs,
                sortOrder
        )){

            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);

            // Each row overwrites contentUri, so with several matches the last one in ascending
            // name order is returned.
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idColumn);

                contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        id);
            }
        }
        return contentUri;
    }
}
