/*
 * Runs UI work for ImageFreeActivity on this handler's thread, chosen by message code. The
 * activity is reached through a weak reference, so messages that arrive after it is gone are
 * dropped. updateProgress posts progress codes 0 and 1. Code 3 rebinds the free-layout items to
 * their bitmaps, refits scale and translation to the current canvas, re-parents the canvas views,
 * hides loading and runs follow-up UI steps. Other codes load items, handle exit, show error
 * toasts, or show and hide the loading view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBackgroundFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;

import java.lang.ref.WeakReference;
import java.util.Objects;

import photogridmaker.photocollage.photogrid.R;

public class FreeActivityHandler extends Handler {
    /**
     * When this is null or its referent has been cleared, handleMessage ignores every message.
     */
    public WeakReference<ImageFreeActivity> activityRef;

    public FreeActivityHandler(WeakReference<ImageFreeActivity> weakReference) {
        this.activityRef = weakReference;
    }

    public void updateProgress(int progress, int mode) {
        Logger2.debug("FreeHandler", "updateProcess : " + progress);
        Message message = Message.obtain();
        // Mode 0 posts code 1 and any other mode posts code 0. handleMessage maps code 0 to
        // updateProgress(true, …) and code 1 to updateProgress(false, …), so updateProgress(40, 0)
        // ends in activity.updateProgress(false, 40).
        message.what = mode == 0 ? 1 : 0;
        message.arg1 = progress;
        sendMessage(message);
    }

    @Override
    public void handleMessage(Message message) {
        ImageFreeActivity baseActivity;
        WeakReference<ImageFreeActivity> weakReference = this.activityRef;
        if (weakReference != null && (baseActivity = weakReference.get()) != null) {
            int what = message.what;
            if (what != 0) {
                switch (what) {
                    case 1:
                        baseActivity.updateProgress(false, message.arg1);
                        return;
                    case 2:
                        // Code 2 loads items with false, while code 3 below uses true when no
                        // loader exists yet.
                        baseActivity.loadItems(false);
                        return;
                    case 3:
                        // Code 3 first points the presenter at the shared grid container.
                        // requireNonNull throws here if the activity has no presenter.
                        EditController presenter = (EditController) baseActivity.mPresenter;
                        Objects.requireNonNull(presenter);
                        presenter.gridItem = (GridContainerItem) GraphicItemManager.getInstance().gridContainer;
                        // Without a loader, items are loaded and the rest of this case returns
                        // early, including hideLoading.
                        if (baseActivity.mItemLoader == null) {
                            baseActivity.loadItems(true);
                            return;
                        }
                        RelativeLayout loadingLayout = baseActivity.mLoadingLayout;
                        FreeItemLoader2 loader = baseActivity.mItemLoader;
                        // A released loader skips every view and item update, but loading is still
                        // hidden and the steps after this block still run.
                        if (!loader.released) {
                            // The canvas view moves into the bottom layout only when both exist
                            // and the bottom layout is empty. Its old parent is emptied first
                            // because an Android view can have only one parent.
                            if (!(loader.canvasView == null || loader.bottomLayout == null || loader.bottomLayout.getChildCount() != 0)) {
                                loader.bottomLayout.removeAllViews();
                                ViewGroup canvasParent = (ViewGroup) loader.canvasView.getParent();
                                if (canvasParent != null) {
                                    canvasParent.removeAllViews();
                                }
                                loader.bottomLayout.addView(loader.canvasView);
                            }
                            // The container's layout-param size serves as the canvas size for
                            // fitting and for rescaling translation.
                            int width = loader.container.getLayoutParams().width;
                            int height = loader.container.getLayoutParams().height;
                            int index = 0;
                            // Border items and loader.items are paired by position. index also
                            // advances for a null bitmap, so later items stay aligned.
                            for (TransformItem item : ItemUtils.getFreeBorderItems()) {
                                Bitmap bitmap = loader.items.get(index).bitmap;
                                if (bitmap != null) {
                                    FreeBorderItem borderItem = (FreeBorderItem) item;
                                    FilterEditorState itemState = borderItem.itemModel;
                                    borderItem.bitmapCache.setOriginalBitmap(loader.items.get(index).bitmap);
                                    // The frame drawable is loaded only for an item that has none
                                    // yet, then kept on the item.
                                    if (borderItem.ninePatch == null) {
                                        borderItem.ninePatch = (NinePatchDrawable) loader.activity.getResources().getDrawable(R.drawable.a00);
                                    }
                                    // zoom -1 means "no previous fit", so scale is set fresh
                                    // below rather than rescaled.
                                    if (itemState.needsReset) {
                                        itemState.needsReset = false;
                                        borderItem.zoom = -1.0f;
                                    }
                                    float canvasHeight = height;
                                    float canvasWidth = width;
                                    float fitScale;
                                    float longSide;
                                    int shortSide;
                                    // Fit the bitmap to the canvas side that limits it
                                    if ((float) bitmap.getHeight() / bitmap.getWidth() > canvasHeight / canvasWidth) {
                                        fitScale = (borderItem.transform.scale * canvasHeight) / (borderItem.getBorderWidth() + (float) bitmap.getHeight());
                                        longSide = bitmap.getHeight() * 1.0f;
                                        shortSide = bitmap.getWidth();
                                    } else {
                                        fitScale = (borderItem.transform.scale * canvasWidth) / (borderItem.getBorderWidth() + (float) bitmap.getWidth());
                                        longSide = bitmap.getWidth() * 1.0f;
                                        shortSide = bitmap.getHeight();
                                    }
                                    // The fit is enlarged by a tenth of the ratio of the limiting
                                    // side to the other side. Take a 400-wide, 600-tall bitmap on
                                    // a 1000x800 canvas with transform scale 1 and border 0. It
                                    // takes the height branch, so fitScale is 800/600 ≈ 1.333 and
                                    // scale is (600/400/10 + 1) × 1.333 ≈ 1.533.
                                    float scale = (longSide / shortSide / 10.0f + 1.0f) * fitScale;
                                    if (borderItem.zoom == -1.0f) {
                                        borderItem.scale = scale;
                                    } else {
                                        // This keeps the user's scale relative to the old fit.
                                        // scale 0.9 with old zoom 0.6 and new 0.3 becomes 0.45.
                                        borderItem.scale = (scale / borderItem.zoom) * borderItem.scale;
                                    }
                                    // Kept as the previous fit that the next refit divides by.
                                    borderItem.zoom = scale;
                                    // Translation is rescaled from the old canvas size, so this
                                    // must run before originalWidth and originalHeight are
                                    // overwritten. A new item (no old size yet) keeps it.
                                    if (borderItem.originalWidth > 0 && borderItem.originalHeight > 0) {
                                        borderItem.translateX = canvasWidth / borderItem.originalWidth * borderItem.translateX;
                                        borderItem.translateY = (canvasHeight / borderItem.originalHeight) * borderItem.translateY;
                                    }
                                    // Stored only after the translation was rescaled, so the next
                                    // refit divides by this canvas size.
                                    borderItem.originalWidth = width;
                                    borderItem.originalHeight = height;
                                    // The item state's filter is applied to the bitmap and the
                                    // result is set at the same index. The unfiltered bitmap was
                                    // handed to the bitmap cache above.
                                    borderItem.setBitmap(itemState.filter.apply(bitmap), index, false);
                                }
                                index++;
                            }
                            // The canvas is redrawn once, after every item has been updated.
                            loader.invalidateCanvas();
                            // The listener view is detached from any parent for the same
                            // one-parent reason. It is re-added only when contentLayout exists.
                            ViewGroup listenerParent = (ViewGroup) loader.listener.getParent();
                            if (listenerParent != null) {
                                listenerParent.removeAllViews();
                            }
                            if (loader.contentLayout != null) {
                                loader.contentLayout.addView(loader.listener);
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) loadingLayout.getLayoutParams();
                                // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the loading layout
                                // fills its parent before the container replaces its children.
                                layoutParams.width = -1;
                                layoutParams.height = -1;
                                loadingLayout.setLayoutParams(layoutParams);
                                loadingLayout.removeAllViews();
                                loadingLayout.addView(loader.container);
                            }
                        }
                        baseActivity.hideLoading();
                        // Thumbnails are refreshed only if the background fragment is currently
                        // found.
                        FreeBackgroundFragment bgFragment = (FreeBackgroundFragment) FragmentUtils.findFragment(baseActivity, FreeBackgroundFragment.class);
                        if (bgFragment != null) {
                            bgFragment.initThumbnails();
                        }
                        // A pending name opens StickerFragment once and is then cleared, so later
                        // code-3 messages do not reopen it.
                        if (baseActivity.mAutoShowName != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("STORE_AUTOSHOW_NAME", baseActivity.mAutoShowName);
                            baseActivity.showEditFragment(StickerFragment.class, bundle, true, true, true);
                            baseActivity.mAutoShowName = null;
                        }
                        if (ItemUtils.getSelectedItem() instanceof FreeBorderItem) {
                            baseActivity.updateTitle();
                        }
                        // This is a static field, so the reset is shared by every
                        // ImageFreeActivity instance.
                        ImageFreeActivity.mScrollDone = false;
                        return;
                    case 4:
                        // Code 4 stores the result of backHomeFromFreeActivity in mExitPending.
                        baseActivity.mExitPending = baseActivity.mAppExitUtils.backHomeFromFreeActivity(baseActivity, true);
                        return;
                    // Codes 7 and 14 break out of the switch and reach showErrorToast with arg1.
                    case 7:
                    case 14:
                        break;
                    default:
                        // Codes 18 and 15 are matched only in this nested switch, and any other
                        // unmatched code is ignored.
                        switch (what) {
                            case 18:
                                baseActivity.showLoading();
                                return;
                            case 15:
                                baseActivity.hideLoading();
                                return;
                            default:
                                return;
                        }
                }
                baseActivity.showErrorToast(message.arg1);
            } else {
                // Code 0 reports progress with true.
                baseActivity.updateProgress(true, message.arg1);
            }
        }
    }
}
