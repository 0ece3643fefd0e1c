/*
 * Streams a zip archive entry by entry into a target folder. Each entry's path is resolved against
 * the folder and checked, folders are created, and file bytes are copied through one shared
 * buffer. Any refusal, missing folder or IOException ends the run with false.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks downloaded store archives.
 */
public final class ZipUtils {
    private ZipUtils() {
    }

    /**
     * Extracts every entry of zipFile into targetDir, creating folders as needed. Entries that
     * would land outside targetDir are refused. Returns false on any failure.
     */
    public static boolean unzip(File zipFile, File targetDir) {
        if (zipFile == null || targetDir == null || !zipFile.exists()) {
            return false;
        }
        if (!targetDir.exists() && !targetDir.mkdirs()) {
            return false;
        }
        ZipInputStream in = null;
        try {
            // The trailing separator stops a sibling from passing the prefix test: with root
            // "/a/store/", "/a/store2/x" fails, and an entry "../b" resolves to "/a/b", which also
            // fails.
            String root = targetDir.getCanonicalPath() + File.separator;
            in = new ZipInputStream(new FileInputStream(zipFile));
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            // Entries are handled in archive order, and a failure returns at once, so files
            // written for earlier entries stay on disk.
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(targetDir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    if (!out.exists() && !out.mkdirs()) {
                        return false;
                    }
                    continue;
                }
                File parent = out.getParentFile();
                // A file entry can come before any entry for its folder, so the parent is created
                // here.
                if (parent != null && !parent.exists() && !parent.mkdirs()) {
                    return false;
                }
                // copy closes only this entry's output. The zip stream stays open for the next
                // getNextEntry.
                copy(in, new BufferedOutputStream(new FileOutputStream(out)), buffer);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // This runs on every return path, including the early false returns inside the loop.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        try {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            out.close();
        }
    }
}
