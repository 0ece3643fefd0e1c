package unnamed;

/**
 * Bits of a gallery mode: 1 picks a photo for one cell (replace or add), 2 builds a multi-photo
 * selection, 4 shows the remove badge on selected photos. 0 is the plain single pick.
 */
public final class GalleryModes {
    private GalleryModes() {
    }

    public static boolean isAddMode(int mode) {
        return (mode & 1) == 1;
    }

    public static boolean isMultiSelectMode(int mode) {
        return (mode & 2) == 2;
    }

    public static boolean isSingleSelect(int mode) {
        return !isMultiSelectMode(mode);
    }

    /** Selected photos show their count (or a tick in single mode) on the thumbnail. */
    public static boolean showsSelectionBadge(int mode) {
        return isMultiSelectMode(mode) || (mode & 4) == 4;
    }
}
