/*
 * Copies an existing local image or video file into shared media storage. saveMedia first checks
 * the path and name. On API 29 and later it inserts a pending MediaStore entry, streams the bytes
 * into it and then clears the pending flag. On older versions it copies into the app's external
 * files directory for the matching type and asks the media scanner to index the file. Failures are
 * reported as false rather than thrown.
 */
package com.ralvera.ime.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class MediaSaver {

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks until read returns -1 and leaves closing both streams to the
        // caller.
        byte[] buffer = new byte[8192];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        out.flush();
    }

    private static boolean saveViaMediaStore(Context context, File sourceFile, String fileName,
                                              String mimeType, String relativePath, Uri collection) {
        Uri uri = null;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            // For example, saving an image with DIRECTORY_PICTURES gives "Pictures" plus a fixed
            // subfolder as the relative path.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath + "/NurKeyboard");
            // IS_PENDING 1 hides the entry from other apps while its bytes are still being
            // written.
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);

            ContentResolver resolver = context.getContentResolver();
            uri = resolver.insert(collection, values);
            // A null uri means no row was created, so there is nothing to delete.
            if (uri == null) {
                return false;
            }

            try (InputStream in = new FileInputStream(sourceFile);
                 OutputStream out = resolver.openOutputStream(uri, "w")) {
                if (out == null) {
                    // The row already exists at this point, so it is removed rather than left
                    // empty.
                    resolver.delete(uri, null, null);
                    return false;
                }
                copyStream(in, out);
            }

            // The pending flag is cleared only after the copy completes, which publishes the
            // entry.
            ContentValues updateValues = new ContentValues();
            updateValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
            resolver.update(uri, updateValues, null, null);
            return true;
        } catch (Exception e) {
            // An exception during the copy or the update deletes the inserted row, so a failure
            // leaves no half-written item behind.
            if (uri != null) {
                context.getContentResolver().delete(uri, null, null);
            }
            return false;
        }
    }

    public static boolean saveImage(Context context, String filePath, String fileName) {
        return saveMedia(context, filePath, fileName, "image/jpeg",
                Environment.DIRECTORY_PICTURES,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    private static boolean saveMedia(Context context, String filePath, String fileName,
                                      String mimeType, String relativePath, Uri collection) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileName)) {
            return false;
        }
        File sourceFile = new File(filePath);
        // Rejects directories and missing paths before any storage is touched.
        if (!sourceFile.exists() || !sourceFile.isFile()) {
            return false;
        }

        // RELATIVE_PATH and IS_PENDING exist only from API 29 (Q), so older devices take the plain
        // file copy path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return saveViaMediaStore(context, sourceFile, fileName, mimeType, relativePath, collection);
        } else {
            return saveToExternalFiles(context, sourceFile, fileName, mimeType, relativePath);
        }
    }

    private static boolean saveToExternalFiles(Context context, File sourceFile, String fileName,
                                                String mimeType, String type) {
        try {
            // getExternalFilesDir returns null when external storage is unavailable. With
            // DIRECTORY_MOVIES the file lands in the app's own Movies folder under the fixed
            // subfolder.
            File externalDir = context.getExternalFilesDir(type);
            if (externalDir == null) {
                return false;
            }
            File saveDir = new File(externalDir, "NurKeyboard");
            if (!saveDir.exists() && !saveDir.mkdirs()) {
                return false;
            }

            // A file with the same name in that folder is overwritten.
            File destFile = new File(saveDir, fileName);
            try (InputStream in = new FileInputStream(sourceFile);
                 OutputStream out = new FileOutputStream(destFile)) {
                copyStream(in, out);
            }

            // Scanning is asynchronous and has no callback here, so true means the copy finished,
            // not that indexing did.
            MediaScannerConnection.scanFile(context,
                    new String[]{destFile.getAbsolutePath()},
                    new String[]{mimeType}, null);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean saveVideo(Context context, String filePath, String fileName) {
        return saveMedia(context, filePath, fileName, "video/mp4",
                Environment.DIRECTORY_MOVIES,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }
}
