package unnamed;

/**
 * A folder was chosen in the gallery's folder list.
 */
public interface OnMediaClassifyItemChangedListener {
    void onMediaClassifyItemChanged(String folder);
}
