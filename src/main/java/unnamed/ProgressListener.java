package unnamed;

/** Download progress of the item name, in percent. */
public interface ProgressListener {
    void onProgress(String name, int progress);
}
