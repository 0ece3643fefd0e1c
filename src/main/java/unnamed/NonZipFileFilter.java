/*
 * Accepts regular files whose names do not end in .zip; directories and zip names are rejected,
 * matched case-sensitively.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

public final class NonZipFileFilter implements FileFilter {
    public static final NonZipFileFilter INSTANCE = new NonZipFileFilter();

    @Override public boolean accept(File path) {
        return path.isFile() && !path.getName().endsWith(".zip");
    }
}
