/*
 * Stand-in for uCrop, which is not served: a small working crop. UCropActivity crops the picture
 * to the centre of the asked aspect ratio, scales it down to the maximum size and compresses it to
 * the output Uri, with no editing screen.
 */
package com.yalantis.ucrop.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FileUtils {
    /** The file path behind a file or media Uri, or null when it has none. */
    public static String getPath(Context context, Uri uri) {
        // Unlike uCrop's, document Uris get no special handling here.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
