package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.jalralin.collagemaker.CollageMakerApplication;

import java.io.File;

/**
 * Path and URI helpers (file paths, file/content/asset/resource URIs, folder and file names) and
 * the check whether a downloaded filter pack is on disk.
 */
public final class FilterNameUtils {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private FilterNameUtils() {
    }

    // ---- filter packs ----

    /** True when the pack's folder exists in the filter storage. */
    public static boolean isFilterInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return new File(StoragePaths.getFilterPath(packageName)).exists();
    }

    public static boolean isKnownFilter(String packageName) {
        return isFilterInstalled(packageName);
    }

    public static boolean isLocalFilter(String packageName) {
        return isFilterInstalled(packageName);
    }

    public static boolean isFilterNameValid(String packageName) {
        return isFilterInstalled(packageName);
    }

    // ---- strings ----

    public static boolean isUriString(String s) {
        return s != null && s.contains("://");
    }

    public static boolean isContentUri(String s) {
        return s != null && s.startsWith(ContentResolver.SCHEME_CONTENT + "://");
    }

    public static boolean isFileUri(String s) {
        return s != null && s.startsWith(ContentResolver.SCHEME_FILE + "://");
    }

    public static boolean isAssetUri(String s) {
        return s != null && s.startsWith(ASSET_PREFIX);
    }

    public static boolean isRemoteUri(String s) {
        return s != null && (s.startsWith("http://") || s.startsWith("https://"));
    }

    /** Last segment of a folder path ("/a/b/Camera" gives "Camera"). */
    public static String getFolderName(String folder) {
        if (folder == null) {
            return "";
        }
        String trimmed = folder.endsWith("/") ? folder.substring(0, folder.length() - 1) : folder;
        return trimmed.substring(trimmed.lastIndexOf('/') + 1);
    }

    /** File name without folder and extension, used as a short key ("a/b/Font.ttf" gives "Font"). */
    public static String toKey(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        String name = s.substring(s.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Entry name of an android.resource URI (its last segment). */
    public static String getResourceName(String uri) {
        if (uri == null) {
            return null;
        }
        return Uri.parse(uri).getLastPathSegment();
    }

    /** Extension of the URI's file name with its dot (".png"), or "" when there is none. */
    public static String getExtension(Uri uri) {
        String path = uri == null ? null : uri.getPath();
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot) : "";
    }

    // ---- path -> uri ----

    /** A URI string is parsed, a plain path becomes a file URI. */
    public static Uri toUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return isUriString(path) ? Uri.parse(path) : Uri.fromFile(new File(path));
    }

    public static Uri fromPath(String path) {
        return toUri(path);
    }

    public static Uri pathToUri(String path) {
        return toUri(path);
    }

    public static Uri parseUri(String path) {
        return toUri(path);
    }

    public static Uri resolve(String path) {
        return toUri(path);
    }

    // ---- uri -> path ----

    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme) && context != null) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (column >= 0) {
                        return cursor.getString(column);
                    }
                }
            } catch (RuntimeException e) {
                Logger2.log("FilterNameUtils", "query path failed: " + uri);
            }
            return null;
        }
        return uri.getPath();
    }

    public static String getPathFromUri(Uri uri) {
        return getPathFromUri(CollageMakerApplication.getAppContext(), uri);
    }

    public static String uriToPath(Uri uri) {
        return getPathFromUri(uri);
    }

    public static String getUriPath(Uri uri) {
        return getPathFromUri(uri);
    }

    /**
     * A content URI whose file path is known becomes a file URI (used when a URI grant fails);
     * anything else is returned as it is.
     */
    public static Uri toFileUri(Uri uri) {
        if (uri == null || !ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri;
        }
        String path = getPathFromUri(uri);
        return TextUtils.isEmpty(path) ? uri : Uri.fromFile(new File(path));
    }

    public static Uri toAccessibleUri(Uri uri) {
        return toFileUri(uri);
    }

    public static Uri resolveUri(Uri uri) {
        return toFileUri(uri);
    }

    public static Uri convertUri(Uri uri) {
        return toFileUri(uri);
    }

    public static Uri normalizeUri(Uri uri) {
        return toFileUri(uri);
    }
}
