package com.galsato.myassistant.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * The file path behind a media Uri, so that the picture can be decoded and turned upright.
 */
public class RealPathUtil {

    /**
     * For a documents Uri the image is looked up in the media store by its id; a plain content
     * Uri is asked for its own data column. Null when no path is known.
     */
    public static String getRealPathFromURI_API19(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String[] column = {MediaStore.Images.Media.DATA};
        Cursor cursor;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // A document id looks like "image:42".
            String id = DocumentsContract.getDocumentId(uri).split(":")[1];
            // Only the images table is searched, by the _ID taken from after the colon.
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    column, MediaStore.Images.Media._ID + "=?", new String[]{id}, null);
        } else {
            cursor = context.getContentResolver().query(uri, column, null, null, null);
        }
        String path = null;
        // The query can return no cursor, and then the path stays null. The cursor is closed
        // before returning.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The data column can itself hold null, and that null is returned as the path.
                path = cursor.getString(cursor.getColumnIndex(column[0]));
            }
            cursor.close();
        }
        return path;
    }
}
