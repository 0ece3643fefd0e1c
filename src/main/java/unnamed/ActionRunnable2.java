/*
 * Carries out one of four actions, chosen by an integer type, against a target that is cast to the
 * class that type expects. Type 0 scans two configured folders for hidden subdirectories of a
 * MainActivity, copies each into the app's external files directory, reports size and duration,
 * and posts a follow-up step to the UI thread. Type 1 resyncs a gallery fragment's selection in
 * add mode, and type 2 starts a circle view's animator set. Any other type reacts to a tap that
 * changed the selected item of an ItemView: it brings the edit activity's menus, fragments and
 * panels in line with the previous and new items.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.jalralin.baseutils.widget.AnimCircleView;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.MainActivity;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageBackgroundFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFilterFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageGalleryFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageRotateFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageTextFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.ImageTattooFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.TattooFragment;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;

import java.io.File;
import java.util.List;
import java.util.Objects;

/**
 * The caller must pair each type with a target of the matching class; a mismatch fails with a
 * ClassCastException inside run, not at construction.
 */
public final class ActionRunnable2 implements Runnable {
    public final int type;
    public final Object target;

    public ActionRunnable2(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        // Types other than 0, 1 and 2 (negative ones included) all fall to the default branch.
        switch (this.type) {
            case 0: {
                // Folder copying runs on whatever thread executes this runnable; every UI step in
                // this branch goes through runOnUiThread or postDelayed.
                final MainActivity mainActivity = (MainActivity) this.target;
                // The list and total are reset first so that a repeated run does not carry over
                // directories or bytes from an earlier scan.
                mainActivity.pendingStickerNames.clear();
                mainActivity.totalFileSize = 0L;
                // The start time is taken before scanning, so both the reported duration and the
                // 3-second delay cover scanning as well as copying.
                final long currentTimeMillis = System.currentTimeMillis();
                final File file = new File(AppConfig.gridFolder);
                final File file2 = new File(AppConfig.collageFolder);
                Runnable runnable;
                // With neither folder present there is nothing to move; the flag is set and
                // NoDataRunnable is posted at the shared runOnUiThread call below.
                if (!file.exists() && !file2.exists()) {
                    AppPreferences.setHasUpdateDownloadData(true);
                    runnable = new NoDataRunnable(mainActivity, 1);
                } else {
                    if (file.exists()) {
                        // listFiles returns null on an I/O error or when the path is not a
                        // directory, hence the guard.
                        final File[] listFiles = file.listFiles();
                        if (listFiles != null) {
                            for (int j = 0; j < listFiles.length; ++j) {
                                final File file3 = listFiles[j];
                                // Only hidden directories (names starting with a dot) are
                                // collected; plain files and visible directories are skipped.
                                if (file3.isDirectory() && file3.getName().startsWith(".")) {
                                    final String absolutePath = file3.getAbsolutePath();
                                    mainActivity.pendingStickerNames.add(absolutePath);
                                    mainActivity.calculateFileSize(new File(file3.getAbsolutePath()));
                                    // movedFileSize is overwritten from totalFileSize after each
                                    // directory, so it holds whatever totalFileSize is after the
                                    // last one.
                                    mainActivity.movedFileSize = mainActivity.totalFileSize;
                                }
                            }
                        }
                    }
                    // Entries from the collage folder join the same list after the grid folder's
                    // entries, so copying follows that order.
                    if (file2.exists()) {
                        final File[] listFiles2 = file2.listFiles();
                        if (listFiles2 != null) {
                            for (int k = 0; k < listFiles2.length; ++k) {
                                final File file4 = listFiles2[k];
                                if (file4.isDirectory() && file4.getName().startsWith(".")) {
                                    final String absolutePath2 = file4.getAbsolutePath();
                                    mainActivity.pendingStickerNames.add(absolutePath2);
                                    mainActivity.calculateFileSize(new File(file4.getAbsolutePath()));
                                    mainActivity.movedFileSize = mainActivity.totalFileSize;
                                }
                            }
                        }
                    }
                    // An empty list means neither folder had hidden subdirectories; the else
                    // branch then sets the flag and posts LoadImageTask instead.
                    if (mainActivity.pendingStickerNames.size() > 0) {
                        final long movedFileSize = mainActivity.movedFileSize;
                        if (movedFileSize > 0L) {
                            // The thresholds are 10, 50 and 100 MiB in bytes. For example, 30 MiB
                            // is 31457280 bytes, which is at least 10485760 and below 52428800, so
                            // the label is "10 - 50M". Nothing is reported when the size is 0.
                            Analytics.report(mainActivity, "DataMove_Feature_Size", (movedFileSize < 10485760L) ? "< 10M" : ((movedFileSize < 52428800L) ? "10 - 50M" : ((movedFileSize < 104857600L) ? "50 - 100M" : "> 100M")));
                        }
                        // The UI action is posted before copying starts, so it can take effect
                        // while the copies run.
                        mainActivity.runOnUiThread(new UiActionRunnable(mainActivity, 0));
                        mainActivity.lastSyncTime = 0L;
                        for (final String absolutePath3 : mainActivity.pendingStickerNames) {
                            Logger2.log("MainActivity", "开始迁移数据，目录" + absolutePath3);
                            // The substring keeps the leading slash: "/x/y/.grid" gives "/.grid",
                            // so each copy keeps its hidden name under the external files
                            // directory.
                            final String substring = absolutePath3.substring(absolutePath3.lastIndexOf("/"));
                            FileUtils.copyFolder(absolutePath3, mainActivity.getExternalFilesDir("").getAbsolutePath() + File.separator + substring, mainActivity.updateListener);
                        }
                        // Without a pending task the method returns after copying and posts no
                        // finish runnable at all.
                        final PendingTask pendingTask = mainActivity.pendingTask;
                        if (pendingTask == null) {
                            return;
                        }
                        final List<String> syncFolderList = mainActivity.pendingStickerNames;
                        // pendingFolders is replaced by, not merged with, the folders just copied.
                        pendingTask.pendingFolders.clear();
                        if (syncFolderList != null) {
                            pendingTask.pendingFolders.addAll(syncFolderList);
                        }
                        // The check measures from the task's startTime, but the delay measures
                        // from this run's start. For example, if this run took 1200 ms,
                        // MoveFinishRunnable(1) fires after 1800 ms.
                        if (System.currentTimeMillis() - mainActivity.pendingTask.startTime < 3000L) {
                            mainActivity.runOnUiThread(new MoveTimeRunnable(mainActivity, currentTimeMillis));
                            mainActivity.mProgressView.postDelayed(new MoveFinishRunnable(mainActivity, 1), 3000L - (System.currentTimeMillis() - currentTimeMillis));
                            return;
                        }
                        // The int cast binds before the division, so whole seconds are truncated:
                        // 2500 ms is reported as "2".
                        Analytics.report(mainActivity, "DataMove_Feature_Time", String.valueOf((int) (System.currentTimeMillis() - currentTimeMillis) / 1000));
                        Logger2.log("MainActivity", "迁移数据总耗时" + (System.currentTimeMillis() - currentTimeMillis));
                        // This path, like the two no-data paths, ends at the runOnUiThread call
                        // after the branch.
                        runnable = new MoveFinishRunnable(mainActivity, 0);
                    } else {
                        AppPreferences.setHasUpdateDownloadData(true);
                        runnable = new LoadImageTask(mainActivity, 1);
                    }
                }
                mainActivity.runOnUiThread(runnable);
                return;
            }
            case 1: {
                final ImageGalleryFragment galleryFragment = (ImageGalleryFragment) this.target;
                // The resync happens only in add mode; in other modes this type does nothing.
                if (GalleryModes.isAddMode(galleryFragment.getGalleryMode())) {
                    galleryFragment.syncGallerySelection();
                }
                return;
            }
            // Starts the animator set stored on the circle view.
            case 2:
                ((AnimCircleView) this.target).animatorSet.start();
                return;
            default: {
                final ItemView itemView = (ItemView) this.target;
                // Nothing is done unless an action listener is attached.
                if (itemView.itemViewActionListener != null) {
                    // A newly selected text item gets its border drawn at once.
                    if (itemView.newSelectedItem instanceof TextItem) {
                        itemView.drawTextBorder = true;
                        itemView.invalidate();
                    }
                    final ItemView.ItemViewActionListener itemViewActionListener = itemView.itemViewActionListener;
                    final BaseItem previousItem = itemView.lastSelectedItem;
                    final BaseItem currentItem = itemView.newSelectedItem;
                    // The listener is assumed to be the ImageEditActivity; any other
                    // implementation throws a ClassCastException here.
                    final ImageEditActivity imageEditActivity = (ImageEditActivity) itemViewActionListener;
                    Logger2.log("ImageEditActivity", "onSingleTapItemAction");
                    final ImageEditView imageEditView = (ImageEditView) imageEditActivity.mPresenter;
                    // Fails fast with a NullPointerException if the activity has no presenter,
                    // before any UI is changed.
                    Objects.requireNonNull(imageEditView);
                    final boolean isGridItem = currentItem instanceof GridContainerItem;
                    // Tapping a grid right after a watermark only clears the selection. Otherwise
                    // a cell with isResourceUri triggers image replacement, and any other cell
                    // shows the collage menu unless items are locked or the tattoo fragment is on
                    // the stack. Any non-grid item hides the menu.
                    if (isGridItem) {
                        if (!(previousItem instanceof WatermarkGraphicItem)) {
                            final GridImageItem currentGridSelectedCell = ItemUtils.getSelectedImageItem();
                            if (currentGridSelectedCell != null && currentGridSelectedCell.isResourceUri) {
                                imageEditView.replaceImage();
                            }
                            else if (!imageEditView.isItemLocked() && !FragmentStackUtils.containsFragment(imageEditView.activity, ImageTattooFragment.class)) {
                                imageEditView.activity.showCollageMenu(true);
                            }
                        }
                        else {
                            GraphicItemManager.getInstance().clearSelection();
                        }
                    }
                    else {
                        imageEditView.activity.hideCollageMenu(false);
                    }
                    // Everything is redrawn after the menu and selection changes above.
                    imageEditView.activity.invalidateAll();
                    final ImageBackgroundPresenter presenter;
                    // On a switch into text editing, an open background fragment is applied and
                    // closed before the text fragment opens, so the two panels are never open
                    // together.
                    if (!(previousItem instanceof TextItem) && currentItem instanceof TextItem) {
                        if (imageEditView.activity.isShowingFragment(ImageBackgroundFragment.class)) {
                            ((ImageBackgroundFragment)imageEditView.activity.findFragment(ImageBackgroundFragment.class)).applyAndExit();
                        }
                        imageEditView.activity.openTextFragment(4);
                    }
                    // On leaving text editing for a different non-text item, the selected text is
                    // deleted unless isCustomText accepts it. The manager is released if a text
                    // item existed, and the text panel and canvas dragging are shut off.
                    if (previousItem != currentItem && previousItem instanceof TextItem && !(currentItem instanceof TextItem)) {
                        final TextItem selectedTextItem = ItemUtils.getSelectedTextItem();
                        if (!ItemUtils.isCustomText(imageEditView.context, selectedTextItem)) {
                            ItemUtils.deleteItem(selectedTextItem);
                        }
                        if (selectedTextItem != null) {
                            GraphicItemManager.getInstance().release();
                        }
                        imageEditView.activity.removeTextFragment();
                        imageEditView.activity.disableDragCanvas();
                        Logger2.log("TesterLog-Text", "单击预览界面取消Text编辑");
                    }
                    final BaseItem selectedItem = ItemUtils.getSelectedItem();
                    // Tapping an emoji marks the currently selected item as changed.
                    if (currentItem instanceof EmojiItem && selectedItem != null) {
                        selectedItem.changed = true;
                    }
                    // An open TattooFragment is always removed; ImageTattooFragment replaces it
                    // only when hasUnlockedPip holds and it is not already showing.
                    if (imageEditView.activity.isShowingFragment(TattooFragment.class)) {
                        imageEditView.activity.removeFragment(TattooFragment.class);
                        if (ItemUtils.hasUnlockedPip() && !imageEditView.activity.isShowingFragment(ImageTattooFragment.class)) {
                            imageEditView.activity.showFragment(ImageTattooFragment.class, null, false, true, true);
                        }
                    }
                    // The filter, background and gallery panels are synced only when ItemUtils
                    // reports more than a single item.
                    if (!ItemUtils.isSingleItem()) {
                        if (FragmentStackUtils.containsFragment(imageEditActivity, ImageFilterFragment.class)) {
                            ((ImageFilterFragment)FragmentUtils.findFragment(imageEditActivity, ImageFilterFragment.class)).syncEditItemToPresenter();
                        }
                        if (FragmentStackUtils.containsFragment(imageEditActivity, ImageBackgroundFragment.class)) {
                            final ImageBackgroundFragment imageBackgroundFragment = (ImageBackgroundFragment)FragmentUtils.findFragment(imageEditActivity, ImageBackgroundFragment.class);
                            // Selecting text closes the background panel with its changes applied,
                            // as in the text-entry step above.
                            if (currentItem != null && currentItem instanceof TextItem) {
                                imageBackgroundFragment.applyAndExit();
                            }
                            else {
                                presenter = (ImageBackgroundPresenter)imageBackgroundFragment.presenter;
                                // The blur-background switching below runs only in background mode
                                // 2 and only with a live presenter.
                                if (presenter != null && imageBackgroundFragment.bgMode == 2) {
                                    if (isGridItem) {
                                        final GridContainerItem gridContainerItem = (GridContainerItem)currentItem;
                                        final GridContainerItem currentGridItem = ItemUtils.getGridContainerItem();
                                        // The flag starts true only when the current grid's
                                        // background mode is 2. It stays true only for a
                                        // multi-cell grid whose selected cell is a GridImageItem
                                        // and for which trySetBackgroundItem succeeds.
                                        boolean hasForceBlurGrid2 = currentGridItem instanceof GridContainerItem && currentGridItem.backgroundItem.backgroundMode == 2;
                                        if (hasForceBlurGrid2 && !gridContainerItem.isSingleItem()) {
                                            final GridImageItem selectedItem2 = gridContainerItem.getSelectedItem();
                                            if (selectedItem2 instanceof GridImageItem) {
                                                hasForceBlurGrid2 = gridContainerItem.trySetBackgroundItem(selectedItem2);
                                            }
                                            else {
                                                hasForceBlurGrid2 = false;
                                            }
                                        }
                                        else {
                                            hasForceBlurGrid2 = false;
                                        }
                                        // When the tapped cell became the background, its uri
                                        // updates the custom thumbnail, the background is marked
                                        // for reload, and the edit layout is resized.
                                        if (hasForceBlurGrid2) {
                                            Logger2.log("TesterLog-Blur BG", "在模糊背景界面上，点击格子切换图片做自定义背景");
                                            final GridImageItem selectedItem3 = gridContainerItem.getSelectedItem();
                                            if (selectedItem3 != null && selectedItem3.fileUri != null) {
                                                Logger2.log("TesterLog-Blur BG", "选图做自定义背景更新自定义背景缩略图");
                                                presenter.mView.onCustomBackgroundUpdated(selectedItem3.fileUri, true);
                                            }
                                            final BackgroundItem2 backgroundItem = presenter.sceneModel.backgroundItem;
                                            if (backgroundItem != null) {
                                                backgroundItem.reloadRequired = true;
                                            }
                                            presenter.mView.refreshEditLayoutSize();
                                        }
                                    }
                                    // Thumbnails are rebuilt and the adapter is refreshed for
                                    // every item type in mode 2, not only grids, so the selected
                                    // index and custom uri follow the new state.
                                    imageBackgroundFragment.selectedThumbIndex = imageBackgroundFragment.fillThumbnails();
                                    imageBackgroundFragment.thumbnailAdapter.updateThumbnails(imageBackgroundFragment.thumbnails, imageBackgroundFragment.selectedThumbIndex, imageBackgroundFragment.customUri);
                                }
                            }
                        }
                        if (FragmentStackUtils.containsFragment(imageEditActivity, ImageGalleryFragment.class)) {
                            ((ImageGalleryFragment)FragmentUtils.findFragment(imageEditActivity, ImageGalleryFragment.class)).syncGallerySelection();
                        }
                    }
                    // Moving from one text item to another keeps the text fragment open but
                    // re-syncs its panels with the new item.
                    if (previousItem instanceof TextItem && currentItem instanceof TextItem) {
                        final Fragment fragment = FragmentUtils.findFragment(imageEditActivity, ImageTextFragment.class);
                        if (fragment != null) {
                            ((ImageTextFragment)fragment).syncPanelsWithItem((TextItem) currentItem);
                        }
                    }
                    // For a grid, an open rotate panel is moved to the selected cell's angle. Any
                    // other non-null item closes the rotate panel, and a null item leaves it as it
                    // is.
                    if (isGridItem) {
                        final Fragment fragment2 = FragmentUtils.findFragment(imageEditActivity, ImageRotateFragment.class);
                        if (fragment2 != null) {
                            final ImageRotateFragment imageRotateFragment = (ImageRotateFragment) fragment2;
                            final GridImageItem selectedItem4 = ((GridContainerItem) currentItem).getSelectedItem();
                            if (selectedItem4 != null) {
                                selectedItem4.prepareRotation();
                                // cornerBuffer is filled only once, on the first visit while it is
                                // still null.
                                if (selectedItem4.cornerBuffer == null) {
                                    selectedItem4.cornerBuffer = selectedItem4.getBackgroundValues();
                                }
                                // angles past 25 degrees of a quarter turn are shown as negative
                                float n;
                                // For example, 100 gives 10, shown as 10, while 80 gives 80, shown
                                // as -10. Java's % keeps the sign, so -30 stays -30.
                                if ((n = selectedItem4.initialScale % 90.0f) > 25.0f) {
                                    n -= 90.0f;
                                }
                                imageRotateFragment.mRotateScaleBar.animateToValue(n);
                            }
                        }
                    }
                    else if (currentItem != null) {
                        FragmentUtils.removeFragment(imageEditActivity, ImageRotateFragment.class);
                    }
                }
                // The single-tap branch ends here, whether or not a listener was attached.
                return;
            }
        }
    }
}
