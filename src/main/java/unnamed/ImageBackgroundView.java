package unnamed;

/** View of the grid editor's background panels (colour, pattern, blur and the background list). */
public interface ImageBackgroundView extends CollageEditView {

    /**
     * A photo was chosen (or re-chosen) as the custom background; isLoadSuccess tells if it
     * loaded. Only the background panel shows the custom photo; the background list ignores it.
     */
    default void onCustomBackgroundUpdated(android.net.Uri imageUri, boolean isLoadSuccess) {
    }

    /** The largest rect the preview may take while the panel is open. */
    android.graphics.Rect getMaxDisplaySize();

    /** The background was reset to its default; panels that show a selection clear it. */
    default void onBgReset() {
    }
}
