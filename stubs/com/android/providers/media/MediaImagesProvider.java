// Stand-in for Android's media provider (authority "media"), which Robolectric lacks: its images table lists the image files of one folder.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Locale;

/**
 * Answers queries of MediaStore's images (content://media/external/images/media) and files
 * (content://media/external/file) tables with the image files found in one folder: the system
 * property {@code collagemaker.media.dir}, or by default the app's external Pictures dir. Each
 * query reads the folder again into an in-memory table, so projection, selection and sort order
 * work as SQL does.
 */
public class MediaImagesProvider extends ContentProvider {
    public static final String AUTHORITY = "media";
    public static final String FOLDER_PROPERTY = "collagemaker.media.dir";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The folder whose images the table lists. */
    public File folder() {
        String dir = System.getProperty(FOLDER_PROPERTY);
        if (dir != null && !dir.isEmpty()) {
            return new File(dir);
        }
        return getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        if (db == null) {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                    + " _size INTEGER, date_added INTEGER, date_modified INTEGER, datetaken INTEGER,"
                    + " bucket_id TEXT, bucket_display_name TEXT, mime_type TEXT, media_type INTEGER,"
                    + " width INTEGER, height INTEGER, orientation INTEGER)");
        }
        db.delete("images", null, null);
        File dir = folder();
        File[] files = dir != null ? dir.listFiles() : null;
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName();
                int dot = name.lastIndexOf('.');
                String mime = dot < 0 ? null : MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
                if (!file.isFile() || mime == null || !mime.startsWith("image/")) {
                    continue;
                }
                String bucket = file.getParentFile().getAbsolutePath();
                ContentValues row = new ContentValues();
                row.put("_data", file.getAbsolutePath());
                row.put("_display_name", name);
                row.put("_size", file.length());
                row.put("date_added", file.lastModified() / 1000);
                row.put("date_modified", file.lastModified() / 1000);
                row.put("datetaken", file.lastModified());
                row.put("bucket_id", String.valueOf(bucket.toLowerCase(Locale.ROOT).hashCode()));
                row.put("bucket_display_name", file.getParentFile().getName());
                row.put("mime_type", mime);
                row.put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
                row.put("width", 0);
                row.put("height", 0);
                row.put("orientation", 0);
                db.insert("images", null, row);
            }
        }
        Cursor cursor = db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
        cursor.getCount();
        return cursor;
    }

    /** Opens the image a row's uri (.../images/media/ID) names, for reading. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = null;
        try (Cursor cursor = query(uri, new String[]{"_data"}, "_id = ?",
                new String[]{uri.getLastPathSegment()}, null)) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        }
        if (path == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
