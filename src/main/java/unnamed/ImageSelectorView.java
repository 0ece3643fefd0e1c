package unnamed;

import java.util.List;

/**
 * The photo picker screen as its presenter sees it.
 */
public interface ImageSelectorView {
    void applySelectedUris(List<ImageSource> uris);

    void scrollSelectedTo(int index);

    void setNextButtonVisible(boolean visible);

    void updateSelectedCount(int count);

    /** Photos selected, counting those the free editor already holds. */
    int getSelectedCount();

    void addSelectedItem(ImageSource uri);
}
