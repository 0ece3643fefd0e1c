// Stand-in for Android's media provider (authority "media"), which Robolectric lacks: its images table lists the image files of one folder.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Answers queries of MediaStore's images (content://media/external/images/media) and files
 * (content://media/external/file) tables with the image files found in one folder: the system
 * property {@code collagemaker.media.dir}, or by default the app's external Pictures dir. Each
 * query reads the folder again into an in-memory table, so projection, selection and sort order
 * work as SQL does. Rows the app inserts (saved pictures) are files under the external storage
 * dir at their relative_path, listed beside the folder's and opened for writing.
 */
public class MediaImagesProvider extends ContentProvider {
    public static final String AUTHORITY = "media";
    public static final String FOLDER_PROPERTY = "collagemaker.media.dir";

    /** Ids of inserted rows start here, apart from the folder's rows, which are numbered from 1. */
    private static final long FIRST_INSERTED_ID = 1_000_000L;

    private SQLiteDatabase db;
    private final Map<Long, File> inserted = new LinkedHashMap<>();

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
        if (uri.getPathSegments().contains("thumbnails")) {
            return new MatrixCursor(projection != null ? projection : new String[]{"_data"}); // no thumbnails made
        }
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
                addRow(file, null);
            }
        }
        for (Map.Entry<Long, File> row : inserted.entrySet()) {
            addRow(row.getValue(), row.getKey());
        }
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) { // a row's uri (.../images/media/ID) names that row alone
            selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{last});
        }
        Cursor cursor = db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
        cursor.getCount();
        return cursor;
    }

    /** One image file's row; an inserted row (id given) is listed even before its file is written. */
    private void addRow(File file, Long id) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String mime = dot < 0 ? null : MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        if ((id == null && !file.isFile()) || mime == null || !mime.startsWith("image/")) {
            return;
        }
        String bucket = file.getParentFile().getAbsolutePath();
        ContentValues row = new ContentValues();
        if (id != null) {
            row.put("_id", id);
        }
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

    /** Opens the image a row's uri (.../images/media/ID) names, in the mode asked ("r", "w" ...). */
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
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String relativePath = values.getAsString("relative_path");
        File dir = relativePath != null
                ? new File(Environment.getExternalStorageDirectory(), relativePath) : folder();
        dir.mkdirs();
        long id = FIRST_INSERTED_ID + inserted.size();
        String name = values.getAsString("_display_name");
        inserted.put(id, new File(dir, name != null ? name : id + ".jpg"));
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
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
