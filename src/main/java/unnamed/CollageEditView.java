package unnamed;

/**
 * The view side of the grid editor presenters: the canvas (item view, background, doodle layer),
 * the editing panels and the tools menu. Fragments built on BaseImageAttachFragment implement
 * every method; the editor activity implements the canvas ones and inherits the panel defaults.
 */
public interface CollageEditView extends BaseView {

    void enableDragCanvas();

    void disableDragCanvas();

    void showItemView();

    void hideItemView();

    void showDoodleView();

    void hideDoodleView();

    void setToolsMenuClickable(boolean clickable);

    boolean hasFragment(Class fragmentClass);

    default void onGridItemChanged() {
    }

    default void notifyActivityUpdate() {
    }

    default void onDisplayIdle() {
    }

    default void switchFragment(Class fragmentClass) {
    }

    default void startFragment(Class fragmentClass, android.os.Bundle bundle, boolean allowAnim, boolean skipCollage,
                               boolean needAddToBackStack) {
    }

    default void setOnlyCustomSticker(boolean flag) {
    }

    default void setItemLocked(boolean locked) {
    }

    default void setItemFreezed(boolean freezed) {
    }

    default void setItemSwapForbidden(boolean flag) {
    }

    /** Allows or forbids swapping grid images by dragging. */
    default void setSwapEnabled(boolean enabled) {
        setItemSwapForbidden(!enabled);
    }

    default void setDoubleTapForbidden(boolean flag) {
    }

    default void showBackground() {
    }

    default void hideBackground() {
    }

    /** Redraws the canvas layers named by flags (1 items, 2 background...). */
    default void notifyLayoutChanged(int flags) {
    }

    default void setActivityEnabled(boolean enabled) {
    }

    default void setActivityToolsEnabled(boolean enabled) {
    }

    default void updateEditLayout() {
    }

    default void setTopBarVisible(boolean visible) {
    }

    default void hideEditLayoutHint() {
    }

    default void resetToolsMenu() {
    }

    default void onEditActionFinished() {
    }

    default void refreshEditLayoutSize() {
    }

    default void renderGpuFilter(int type, boolean isExternal, boolean z) {
    }

    default void setToolsMenuSelected(boolean flag) {
    }

    default void setToolsMenuVisible(boolean visible) {
    }

    default void runOnUiThreadAt(int id) {
    }

    default void setLayoutEnabled(boolean flag) {
    }

    default void changeDisplaySize(int width, int height) {
    }

    default boolean isLayoutEditing() {
        return false;
    }

    default void requestRender() {
        notifyLayoutChanged(1);
    }

    default void requestRender(int flags) {
        notifyLayoutChanged(flags);
    }

    default void resetPanels() {
    }

    default void setLayoutChanged(boolean changed) {
    }

    default void refreshLayoutMenu() {
    }

    default void setAdjustEnabled(boolean enabled) {
    }

    default void setEditEnabled(boolean enabled) {
    }

    default void setSwapToastVisible(boolean visible) {
    }

    default void enterGridMode() {
    }

    default void exitGridMode() {
    }

    /** Tells the view whether only one image is left in the grid. */
    default void setSingleImage(boolean single) {
    }

    /** Tells the view whether the grid uses position mode 7 (the image's own ratio). */
    default void setGridModeSeven(boolean modeSeven) {
    }

    default void setAddImageEnabled(boolean enabled) {
    }

    default void setEditMode(int mode) {
    }

    default void setSelectionVisible(boolean visible) {
    }

    /** Refreshes the editing toolbar after a menu click. */
    default void updateToolbar() {
    }

    default void setBorderEnabled(boolean enabled) {
    }

    default void setBackgroundEnabled(boolean enabled) {
    }

    default int getSelectedCellIndex() {
        return ItemUtils.getSelectedImageIndex();
    }
}
