package unnamed;

import java.util.ArrayList;

/**
 * View contract for the batch photos screen, driven by BatchPhotosPresenter.
 */
public interface BatchPhotosView extends BaseView<BatchPhotosPresenter> {
    void showProgress();

    void hideProgress();

    void setLoading(boolean loading);

    void showImages(ArrayList<ImageSource> sourceList);

    void refresh();

    void onItemRemoved(int position);

    void updateTitle();

    void onBackPressed2();

    void clearSelection();
}
