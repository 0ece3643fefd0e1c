package unnamed;

/** Told how many bytes a folder copy (FileUtils.copyFolder) has written so far. */
public interface DataUpdateListener {
    void onProgress(long copiedBytes);
}
