package unnamed;

import android.os.Environment;
import android.os.StatFs;

/** External storage state and free space. */
public final class SdCardUtils {

    private SdCardUtils() {
    }

    /** True when the shared external storage is mounted read/write. */
    public static boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static long getBlockSize(StatFs stat) {
        return stat.getBlockSizeLong();
    }

    public static long getAvailableBlocks(StatFs stat) {
        return stat.getAvailableBlocksLong();
    }

    /** Free bytes on the file system holding path, or 0 when it can't be read. */
    public static long getAvailableBytes(String path) {
        try {
            StatFs stat = new StatFs(path);
            return getBlockSize(stat) * getAvailableBlocks(stat);
        } catch (IllegalArgumentException e) {
            return 0L;
        }
    }

    /** True when more than megabytes MB are free at path. */
    public static boolean hasEnoughSpace(String path, long megabytes) {
        return getAvailableBytes(path) / 1024L / 1024L > megabytes;
    }
}
