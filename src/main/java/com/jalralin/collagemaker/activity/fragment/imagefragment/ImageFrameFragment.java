/*
 * Runs the frame-editing screen. Three tabs (frame, adjust, background) each show a child fragment
 * in container R.id.ik, and an apply button renders the framed image to a temporary PNG.
 * onViewCreated copies the frame item's state into the presenter's bundle and then opens the frame
 * tab. onClickView switches tabs by showing one child, hiding the other two and recoloring the
 * labels. selectedTab2 records the open tab so onSaveInstanceState and onViewStateRestored can
 * reopen it. The apply branch sets the static sFrameSaving and ImageSaveManager.isSaving flags,
 * then starts a SaveTask with the presenter as both arguments.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.File;
import java.util.List;

import photogridmaker.photocollage.photogrid.R;

import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.BackgroundBean;
import unnamed.BackgroundListAdapter;
import unnamed.BaseMvpPresenter;
import unnamed.BitmapUtils;
import unnamed.BubbleShape;
import unnamed.DensityUtils;
import unnamed.FileUtils;
import unnamed.FragmentStackUtils;
import unnamed.FrameItem;
import unnamed.ImageFramePresenter;
import unnamed.ImageSaveManager;
import unnamed.ImageFrameView;
import unnamed.SaveTask;
import unnamed.ItemTag;
import unnamed.ItemUtils;
import unnamed.PathJoiner;
import unnamed.RemoteResource;
import unnamed.ShapeBean;
import unnamed.StoragePaths;
import unnamed.UiUtils;

public class ImageFrameFragment extends BaseImageAttachFragment<ImageFrameView, ImageFramePresenter> implements ImageFrameView {

    /**
     * Static, so it is shared by every instance; it is set to true by the apply branch of
     * onClickView before any readiness check.
     */
    public static boolean sFrameSaving = false;

    /**
     * Open tab: 1 frame, 2 background, 3 adjust. The numbering matches the switch in
     * onViewStateRestored and is saved under the key "type".
     */
    public int selectedTab2 = 1;

    /**
     * Tab labels; the selected one gets 0xfff2f2f2 and the other two get 0xff7b7b7b.
     */
    @BindView(R.id.aah)
    public TextView mTvFrame;
    @BindView(R.id.a_c)
    public TextView mTvAdjust;
    @BindView(R.id.a_e)
    public TextView mTvBackground;

    /**
     * Selection indicators; each tab branch of onClickView makes exactly one of the three visible.
     */
    @BindView(R.id.a36)
    public View mSelectedFrame;
    @BindView(R.id.a32)
    public View mSelectedAdjust;
    @BindView(R.id.a34)
    public View mSelectedBackground;

    @Override
    public ImageFramePresenter createPresenter() {
        return new ImageFramePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.d4;
    }

    @Override
    public boolean supportsBorder() {
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the tab number so onViewStateRestored can reopen the same tab.
        if (outState != null) {
            outState.putInt("type", selectedTab2);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a grid container item, no state snapshot is taken and no tab is opened.
        if (mGridContainerItem != null) {
            ImageFramePresenter presenter = (ImageFramePresenter) this.presenter;
            // Item states are saved first, the frame item's state is then copied into a fresh
            // bundle, and only after that are all item states updated, so the snapshot holds the
            // values from before the update.
            ItemUtils.saveItemStates();
            //Save state
            (presenter.mSavedBundle = new Bundle()).putAll(presenter.mFrameItem.state);
            ItemUtils.updateAllItemsState();
            // Opens the frame tab by routing its button through the same handler a user tap uses.
            onClickView(view.findViewById(R.id.g1));
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Falls back to 1 (frame tab) when the key is absent.
            selectedTab2 = savedInstanceState.getInt("type", 1);
            View view;

            // selectedTab2 is still restored even when this returns early, so a later save writes
            // the restored value.
            if (getView() == null || mGridContainerItem == null) {
                return;
            }

            // Maps the saved tab number to its button id; any other number leaves the current tab
            // as it is.
            switch (selectedTab2) {
                case 1:
                    view = getView().findViewById(R.id.g1);
                    break;
                case 2:
                    view = getView().findViewById(R.id.f2);
                    break;
                case 3:
                    view = getView().findViewById(R.id.et);
                    break;
                default:
                    view = null;
                    break;
            }
            if (view != null) {
                onClickView(view);
            }
        }
    }

    @Override
    public Rect computeMaxDisplaySize(int canvasWidth, int canvasHeight) {
        // The display area is the full canvas minus 190dp at the bottom. For example, if 190dp
        // converts to 570px, a 1080x1920 canvas gives a 1080x1350 rect.
        Rect displayRect = new Rect(0, 0, canvasWidth, canvasHeight - DensityUtils.dp2px(mContext, 190f));
        return displayRect;
    }

    @OnClick({R.id.g1, R.id.et, R.id.f2, R.id.ey, })
    public void onClickView(View view) {
        // May be null, in which case the mask checks below are skipped.
        FrameItem frameItem = ItemUtils.getFrameItem();
        // Runs for every click, including clicks whose branch returns early.
        setItemFreezed(true);
        switch (view.getId()) {
            case R.id.f2:
                // Returns if the background list is already showing, so repeated taps do not
                // re-add it or change the tab.
                if (FragmentStackUtils.isFragmentShown(getChildFragmentManager(), FrameBgListFragment.class)) {
                    return;
                }

                // Set before the checks below, so a click rejected by a toast still changes the
                // tab number that is saved.
                selectedTab2 = 2;

                // if default mask selected, cannot choose background
                if (frameItem != null && frameItem.maskShapeIndex == 0) {
                    if (!BitmapUtils.isValid(frameItem.frameBitmap)) {
                        AppUtils.showDefaultToast(getString(R.string.sd));
                        return;
                    }

                    if (!frameItem.couldScale) {
                        AppUtils.showDefaultToast(getString(R.string.g0));
                        return;
                    }
                }

                UiUtils.setViewVisible(mSelectedFrame, false);
                UiUtils.setViewVisible(mSelectedAdjust, false);
                UiUtils.setViewVisible(mSelectedBackground, true);

                mTvFrame.setTextColor(0xff7b7b7b);
                mTvAdjust.setTextColor(0xff7b7b7b);
                mTvBackground.setTextColor(0xfff2f2f2);

                // The first visit adds the fragment, tagged with its class name. Later visits show
                // it again and re-sync the adapter's highlighted row with findSelectedIndex.
                if (getChildFragmentManager().findFragmentByTag(FrameBgListFragment.class.getName()) == null) {
                    BubbleShape.addFragment(getChildFragmentManager(), new FrameBgListFragment(), FrameBgListFragment.class, R.id.ik);
                } else {
                    BubbleShape.showFragment(getChildFragmentManager(), FrameBgListFragment.class, true);
                    FrameBgListFragment listFragment = (FrameBgListFragment) getChildFragmentManager().findFragmentByTag(FrameBgListFragment.class.getName());
                    if (listFragment != null && listFragment.mAdapter != null && listFragment.mGridContainerItem != null) {
                        int selectedIndex = listFragment.findSelectedIndex();
                        BackgroundListAdapter adapter = listFragment.mAdapter;
                        adapter.selectedIndex = selectedIndex;
                        adapter.notifyDataSetChanged();
                    }
                }

                // Hides the other two tab fragments so only the background list stays visible.
                BubbleShape.showFragment(getChildFragmentManager(), FrameAdjustFragment.class, false);
                BubbleShape.showFragment(getChildFragmentManager(), FrameFragment.class, false);
                break;
            case R.id.et:
                // Same guard and mask checks as the background tab, applied to the adjust panel.
                if (FragmentStackUtils.isFragmentShown(getChildFragmentManager(), FrameAdjustFragment.class)) {
                    return;
                }

                selectedTab2 = 3;

                // if default mask selected, cannot choose border
                if (frameItem != null && frameItem.maskShapeIndex == 0) {
                    if (!BitmapUtils.isValid(frameItem.frameBitmap)) {
                        AppUtils.showDefaultToast(getString(R.string.sd));
                        return;
                    }

                    if (!frameItem.couldScale) {
                        AppUtils.showDefaultToast(getString(R.string.g0));
                        return;
                    }
                }

                UiUtils.setViewVisible(mSelectedFrame, false);
                UiUtils.setViewVisible(mSelectedAdjust, true);
                UiUtils.setViewVisible(mSelectedBackground, false);

                mTvFrame.setTextColor(0xff7b7b7b);
                mTvAdjust.setTextColor(0xfff2f2f2);
                mTvBackground.setTextColor(0xff7b7b7b);

                // On a repeat visit, the adjust panel's values and sliders are refreshed from the
                // current frame item.
                if (getChildFragmentManager().findFragmentByTag(FrameAdjustFragment.class.getName()) == null) {
                    BubbleShape.addFragment(getChildFragmentManager(), new FrameAdjustFragment(), FrameAdjustFragment.class, R.id.ik);
                } else {
                    BubbleShape.showFragment(getChildFragmentManager(), FrameAdjustFragment.class, true);
                    FrameAdjustFragment frameAdjustFragment = (FrameAdjustFragment) getChildFragmentManager().findFragmentByTag(FrameAdjustFragment.class.getName());
                    if (frameAdjustFragment != null && frameAdjustFragment.mGridContainerItem != null) {
                        FrameItem item = frameAdjustFragment.mGridContainerItem.frameItem;
                        // frameScale is used when a mask shape index above 0 is chosen, otherwise
                        // maskScale. The slider position is ratio*200-100, so 0 maps to -100, 0.5
                        // to 0 and 1.0 to 100; the int cast truncates toward zero (0.756 gives
                        // 51).
                        frameAdjustFragment.borderRatio = item.maskShapeIndex > 0 ? item.frameScale : item.maskScale;
                        frameAdjustFragment.opacity = item.alpha;
                        frameAdjustFragment.mSeekBarBorder.setSeekBarCurrent((int) (frameAdjustFragment.borderRatio * 200 - 100));
                        frameAdjustFragment.mSeekBarOpacity.setSeekBarCurrent(frameAdjustFragment.opacity);
                    }
                }

                BubbleShape.showFragment(getChildFragmentManager(), FrameFragment.class, false);
                BubbleShape.showFragment(getChildFragmentManager(), FrameBgListFragment.class, false);
                break;
            case R.id.g1:
                if (FragmentStackUtils.isFragmentShown(getChildFragmentManager(), FrameFragment.class)) {
                    return;
                }

                // The frame tab has no mask checks, so it can be opened in any state.
                selectedTab2 = 1;
                UiUtils.setViewVisible(mSelectedFrame, true);
                UiUtils.setViewVisible(mSelectedAdjust, false);
                UiUtils.setViewVisible(mSelectedBackground, false);

                mTvFrame.setTextColor(0xfff2f2f2);
                mTvAdjust.setTextColor(0xff7b7b7b);
                mTvBackground.setTextColor(0xff7b7b7b);

                if (getChildFragmentManager().findFragmentByTag(FrameFragment.class.getName()) == null) {
                    BubbleShape.addFragment(getChildFragmentManager(), new FrameFragment(), FrameFragment.class, R.id.ik);
                } else {
                    BubbleShape.showFragment(getChildFragmentManager(), FrameFragment.class, true);
                }

                BubbleShape.showFragment(getChildFragmentManager(), FrameAdjustFragment.class, false);
                BubbleShape.showFragment(getChildFragmentManager(), FrameBgListFragment.class, false);
                break;
            case R.id.ey: {
                // If the frame list reports a pending refresh, its last selection is re-applied
                // and the method returns without saving, so a further apply tap is needed to save.
                FrameFragment frameFragment = (FrameFragment) BubbleShape.findFragment(this, FrameFragment.class);
                if (frameFragment != null && frameFragment.needsRefresh) {
                    ShapeBean lastSelectedFrame = frameFragment.lastSelectedFrame;
                    frameFragment.onFrameSelected(lastSelectedFrame, lastSelectedFrame.index);
                    return;
                }

                // Both saving flags are set before the readiness check, so they become true even
                // when nothing is saved.
                sFrameSaving = true;
                ImageFramePresenter presenter = (ImageFramePresenter) this.presenter;
                ImageSaveManager.isSaving = true;
                if (presenter.isReady() && presenter.mView != null) {
                    FrameItem currentFrame = presenter.mFrameItem;
                    // With mask 0 and no valid frame bitmap, the frame is applied instead of
                    // saving.
                    if (currentFrame.maskShapeIndex == 0 && !BitmapUtils.isValid(currentFrame.frameBitmap)) {
                        presenter.applyFrame();
                        return;
                    }
                    // Item states and the scene model are saved, then item states are reset,
                    // before the progress view is shown and rendering starts.
                    ItemUtils.saveItemStates();
                    presenter.sceneModel.saveState();
                    ItemUtils.resetItemsState();
                    presenter.mView.showProgress(1);
                    SaveTask saveManager = SaveTask.create(presenter.mContext);
                    // The save task is given mode 2 before it starts.
                    saveManager.saveMode = 2;
                    Context context = presenter.mContext;
                    StringBuilder builder = new StringBuilder();
                    // The storage root must be ensured before it is used to build the temp folder
                    // path.
                    StoragePaths.ensureStorageRoot(context);
                    // temp folder for the rendered frame image
                    String dir = PathJoiner.join(builder, StoragePaths.storageRoot, "/.frameTemp/");
                    File file = new File(dir);
                    // A plain file at the folder path is deleted so mkdirs can create the
                    // directory there.
                    if (file.exists() && !file.isDirectory()) {
                        file.delete();
                    }
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // The output file name is built by createFileName from the temp folder plus a
                    // prefix and the ".png" suffix.
                    saveManager.outputPath = FileUtils.createFileName(dir + "PhotoCollageMaker_", ".png");
                    saveManager.start(presenter, presenter);
                }
            }
            break;
        }
    }

    /**
     * Finds the first background whose resource packageKey equals the argument; TextUtils.equals
     * is null-safe, so two nulls count as a match. It opens that background's detail with 32 when
     * the background is VIP-only and 16 otherwise. Nothing happens if the list fragment is absent
     * or no item matches.
     */
    public void selectBackgroundByName(String packageKey) {
        FrameBgListFragment bgListFragment = (FrameBgListFragment) BubbleShape.findFragment(this, FrameBgListFragment.class);
        if (bgListFragment != null) {
            List<ItemTag> list = bgListFragment.mBgList;
            ItemTag selected = null;
            for (ItemTag itemTag : list) {
                RemoteResource resource = itemTag.item;
                if (resource != null && TextUtils.equals(resource.packageKey, packageKey)) {
                    selected = itemTag;
                    break;
                }
            }

            if (selected != null) {
                BackgroundBean backgroundBean = selected.item;
                bgListFragment.openBackgroundDetail(selected, backgroundBean != null && backgroundBean.isVipOnly()? 32 : 16);
            }
        }
    }

    /**
     * Delegates to the presenter.
     */
    public void applyFrameChange() {
        presenter.applyFrame();
    }

    @Override
    public String getScreenName() {
        return "ImageFrameFragment";
    }
}
