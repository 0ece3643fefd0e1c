package unnamed;

import java.io.File;
import java.io.FileFilter;

/** Lists the picture files of a cutout background folder: plain files, no folders or hidden files. */
public final class DirectoryFilter implements FileFilter {
    public static final DirectoryFilter INSTANCE = new DirectoryFilter();

    private DirectoryFilter() {
    }

    @Override
    public boolean accept(File file) {
        return file.isFile() && !file.getName().startsWith(".");
    }
}
