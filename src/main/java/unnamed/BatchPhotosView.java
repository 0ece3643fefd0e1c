package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * View contract of the free editor screen (ImageFreeActivity), driven by EditController: progress,
 * the canvas, the editing panels and the photo list.
 */
public interface BatchPhotosView extends BaseView<EditController> {
    void showProgress();

    void hideProgress();

    void setLoading(boolean loading);

    void refresh();

    void onItemRemoved(int position);

    void updateTitle();

    void clearSelection();

    void invalidateItemView();

    void showEditFragment(Class cls, Bundle bundle, boolean addToBackStack, boolean animate, boolean replace);

    void dismissFragment(Class cls);

    void showCropActivity();

    void onEvent(Object obj);

    void onImagesDeleted(ArrayList<ImageSource> list);
}
