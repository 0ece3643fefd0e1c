/*
 * Static helpers for files given as paths or uris: existence and validity checks, time-stamped
 * names, recursive deletion and stream copies. Blank paths make every check and deletion return
 * false instead of reaching File. The several same-result methods all delegate to one base method,
 * so changing exists, isValidFile, makeFileName, deleteFile or deleteFiles changes every alias.
 * Both copy paths go through copy, which closes the two streams it is given.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** File checks, names, copies and deletions. */
public final class FileUtils {

    private FileUtils() {
    }

    // ---- checks ----

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean exists(Uri uri) {
        return uri != null && exists(uri.getPath());
    }

    public static boolean isFileExists(String path) {
        return exists(path);
    }

    /** Whether path names an existing, non-empty file. */
    public static boolean isValidFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // A zero-byte file counts as invalid, as does a folder.
        return file.isFile() && file.length() > 0;
    }

    public static boolean isFileValid(String path) {
        return isValidFile(path);
    }

    public static boolean isValidPath(String path) {
        return isValidFile(path);
    }

    public static boolean isValidSource(String path) {
        return isValidFile(path);
    }

    /** Whether the text is a plain file path or a file:// uri (not content:// or a resource). */
    public static boolean isFilePath(String text) {
        return !TextUtils.isEmpty(text) && (text.startsWith("/") || text.startsWith("file://"));
    }

    public static boolean isDirWritable(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        // A missing folder is created first, so a true result means the folder now exists and is
        // writable.
        return (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
    }

    public static boolean createDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    // ---- names ----

    /** prefix + the current time (to the millisecond) + extension, e.g. "IMG_20240101_120000_123.jpg". */
    public static String makeUniqueName(String prefix, String extension) {
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return prefix + time + extension;
    }

    /** Like makeUniqueName, adding a counter when the file exists already. */
    public static String makeFileName(String prefix, String extension) {
        String name = makeUniqueName(prefix, extension);
        int i = 1;
        // The counter goes before the extension, giving prefix, time, "_1", then the extension,
        // and counts up until the name is free; the time is read again on each try.
        while (new File(name).exists()) {
            name = makeUniqueName(prefix, "_" + i++ + extension);
        }
        return name;
    }

    public static String createFileName(String prefix, String extension) {
        return makeFileName(prefix, extension);
    }

    // ---- deletion ----

    public static boolean deleteFile(String path) {
        return !TextUtils.isEmpty(path) && delete(new File(path));
    }

    public static boolean delete(String path) {
        return deleteFile(path);
    }

    /**
     * Deletes the files in the folder at path that pass filter (all when null), and the folder
     * itself when deleteDir is set.
     */
    public static boolean deleteFiles(Context context, String path, FilenameFilter filter, boolean deleteDir) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        // listFiles gives null when path is no readable folder, and then nothing is deleted.
        File[] files = filter == null ? dir.listFiles() : dir.listFiles(filter);
        boolean ok = true;
        if (files != null) {
            for (File file : files) {
                // With &= each file is still tried after a failure, and the result is false if any
                // of them failed.
                ok &= delete(file);
            }
        }
        if (deleteDir) {
            // A folder that is already gone counts as deleted.
            ok &= !dir.exists() || dir.delete();
        }
        return ok;
    }

    public static boolean deleteFile(Context context, String path, FilenameFilter filter, boolean deleteDir) {
        return deleteFiles(context, path, filter, deleteDir);
    }

    private static boolean delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children are deleted first because File.delete can't remove a folder that
                    // isn't empty; their results are ignored, and a leftover child shows up as the
                    // folder's own false result.
                    delete(child);
                }
            }
        }
        return !file.exists() || file.delete();
    }

    // ---- copies ----

    public static boolean copyUriToFile(Context context, Uri uri, File target) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return false;
            }
            try {
                File parent = target.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                // copy closes both this output stream and the input stream.
                copy(in, new FileOutputStream(target));
            } finally {
                in.close();
            }
            return true;
        } catch (IOException | SecurityException e) {
            // FileNotFoundException from FileOutputStream is an IOException too, so an unwritable
            // target also ends here with false.
            Logger2.error("FileUtils", "copyUriToFile failed: " + uri, e);
            return false;
        }
    }

    /** Copies the folder src into dst (created when missing), telling listener the bytes copied. */
    public static void copyFolder(String src, String dst, DataUpdateListener listener) {
        // The one-element array is a running byte total shared by every level of the recursion.
        copyFolder(new File(src), new File(dst), listener, new long[1]);
    }

    private static void copyFolder(File src, File dst, DataUpdateListener listener, long[] copied) {
        File[] files = src.listFiles();
        if (files == null) {
            return;
        }
        dst.mkdirs();
        for (File file : files) {
            File target = new File(dst, file.getName());
            if (file.isDirectory()) {
                copyFolder(file, target, listener, copied);
                continue;
            }
            try {
                java.io.FileInputStream in = new java.io.FileInputStream(file);
                FileOutputStream out;
                try {
                    out = new FileOutputStream(target);
                } catch (IOException e) {
                    // Once the input is open, a failed open of the output must close it here,
                    // since copy only closes streams it is given.
                    in.close();
                    throw e;
                }
                copy(in, out);
                copied[0] += file.length();
                if (listener != null) {
                    // The listener gets the running total, not the file's size: files of 100 and
                    // 250 bytes report 100, then 350.
                    listener.onProgress(copied[0]);
                }
            } catch (IOException e) {
                // A failed file is logged and skipped; its bytes are not added, and the other
                // files are still copied.
                Logger2.error("FileUtils", "copyFolder failed: " + file, e);
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
