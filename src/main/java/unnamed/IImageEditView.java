/*
 * Declares the calls the grid editor presenter (ImageEditView) makes on the editor screen, beyond
 * the shared CollageEditView ones. The presenter changes its own state first, then drives the
 * screen through these calls: it redraws with invalidateLayout, opens panels with showFragment,
 * and asks for evokeNextFragment after its first successful photo load.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/** What the grid editor presenter asks of the editor screen (ImageEditActivity). */
public interface IImageEditView extends CollageEditView {

    void showGridAddLayout(boolean show);

    void onPhotoDeleted();

    void setItemViewFreezed(boolean freezed);

    void setZoomInEnabled(boolean enabled);

    Fragment findFragment(Class cls);

    void refreshBackgroundFragment();

    void showProgressView();

    /**
     * The presenter passes flag 1 after nudging or zooming the selected cell's picture and after
     * adding a photo sticker.
     */
    void invalidateLayout(int flags);

    void setSwapImageItem(BaseItem item);

    void showKeyboard();

    void addFragment(Class cls, Bundle bundle, int containerId, boolean withAnimation, boolean allowStateLoss);

    void setZoomOutEnabled(boolean enabled);

    void onViewModelChanged(Object o);

    void reloadGrid(ArrayList<ImageSource> list);

    void showBackgroundView();

    /**
     * Called at most once per presenter, guarded by its nextFragmentShown flag.
     */
    void evokeNextFragment();

    /**
     * After a sticker is added, gets whether fewer than five photo stickers remain on the collage.
     */
    void setAddStickerEnabled(boolean enabled);

    void checkCollageFragment();

    void onItemReplaced();

    boolean isItemSwapping();

    boolean isProgressShowing();

    void updateAlignLines(boolean hideVertical, boolean hideHorizontal);

    void showCollageMenu(boolean show);

    void updateInsideButton(int mode);

    boolean isShowingFragment(Class cls);

    void onUnsupportedFormat();

    void hideCollageMenu(boolean deselect);

    void setItemViewLock(boolean lock);

    int getCollageMenuCount();

    void setTopButtonsClickable(boolean clickable);

    void hideProgressView();

    void updateSeekBar();

    /**
     * Replacing a cell's photo opens the gallery in pick mode 4 with addToStack, withAnimation and
     * allowStateLoss all true.
     */
    void showFragment(Class cls, Bundle bundle, boolean addToStack, boolean withAnimation, boolean allowStateLoss);

    void invalidateAll();

    void updateRatioLayout();

    void setSwapToastVisible(boolean visible);

    String getTAG();

    void removeTextFragment();

    void openCustomStickerCrop();

    /**
     * Also run by HintDismissRunnable, which is posted when a swap drag starts.
     */
    void hideSwapToast();

    void showSeekBar(boolean show);

    void setScaleState(int state);

    void reloadPhotoGrid4Frame(PageConfig frameBean, ArrayList<ImageSource> list);

    void showCustomStickerMenu(boolean show);

    void showTipAsync(int tip);

    void onFormatNotSupported();

    void setLockSelection(boolean lock);

    void removeFragment(Class cls);

    void setInterceptTouchEvent(boolean intercept);

    void openCrop();

    void setLayoutSize(int width, int height);

    boolean isTattooEditHidden();

    void openTextFragment(int editMode);

    void hideBackgroundView();

    void refreshLayoutFragment();

    void updateToolsMenu(boolean singleMode);
}
