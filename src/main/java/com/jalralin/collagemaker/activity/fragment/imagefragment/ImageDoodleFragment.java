/*
 * Runs the image editor's doodle screen. It makes sure a shared DoodleTool item exists and is
 * selected, then turns taps on its controls into changes on that tool: stroke width, paint color,
 * eraser mode, and undo/redo moves between its paths lists. Width and color are written straight
 * into the object returned by ItemUtils.getDoodleTool(), while eraser mode goes through
 * ImageDoodlePresenter and redraws go through the presenter's view. onViewCreated wires the
 * activity's undo/redo bar and the color list, onResume locks the item view's selection, and
 * onDestroyView reverses both. Colors from locked palettes show an unlock prompt that a matching
 * preference change dismisses.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;

import java.util.ArrayList;
import java.util.List;

import photogridmaker.photocollage.photogrid.R;

import unnamed.AdPolicy;
import unnamed.AppConfig;
import unnamed.BaseMvpPresenter;
import unnamed.BasePresenter;
import unnamed.ColorBackgroundItemFactory;
import unnamed.BgColorAdapter;
import unnamed.DensityUtils;
import unnamed.DoodleTool;
import unnamed.DoodlePath;
import unnamed.FragmentUtils;
import unnamed.GraphicItemManager;
import unnamed.ImageDoodlePresenter;
import unnamed.ImageDoodleView;
import unnamed.ItemUtils;
import unnamed.Logger2;
import unnamed.PhotoManager;
import unnamed.RecyclerItemClickListener;
import unnamed.RemoteResource;
import unnamed.LayoutUtils;
import unnamed.SpaceItemDecoration2;
import unnamed.UiUtils;

public class ImageDoodleFragment extends BaseImageAttachFragment implements ImageDoodleView, View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {

    @BindView(R.id.yq)
    public ImageView mBtnColor;
    @BindView(R.id.a_i)
    public TextView mTvBrush;
    @BindView(R.id.yr)
    public AppCompatImageView mPaintWidth;
    @BindView(R.id.l4)
    public AppCompatImageView mIcon;
    @BindView(R.id.j_)
    public RelativeLayout mColorBarView;
    @BindView(R.id.ad1)
    public AppCompatImageView mWidthIcon1;
    @BindView(R.id.ad2)
    public AppCompatImageView mWidthIcon2;
    @BindView(R.id.ad3)
    public AppCompatImageView mWidthIcon3;
    @BindView(R.id.ad4)
    public AppCompatImageView mWidthIcon4;
    @BindView(R.id.ad5)
    public AppCompatImageView mWidthIcon5;
    @BindView(R.id.jc)
    public LinearLayout mColorSelected;
    @BindView(R.id.ey)
    public AppCompatImageView mBtnApply;
    @BindView(R.id.zh)
    public ImageView mPreviewImage;
    @BindView(R.id.jd)
    public RecyclerView mColorSelectorRv;

    public LinearLayoutManager colorLayoutManager;
    public BgColorAdapter colorAdapter;
    /**
     * Package key of the palette whose unlock prompt is showing; onSharedPreferenceChanged
     * compares changed keys against it.
     */
    public String presetName;
    /**
     * Holds the five width icons in order 1 to 5; selectWidthIcon relies on this order and size to
     * map an icon to a stroke width.
     */
    public ArrayList<AppCompatImageView> widthIcons = new ArrayList<>();
    /**
     * True while the eraser is active. enterEraserMode and exitEraserMode set it, and the R.id.l4
     * and R.id.yr taps read it to pick which of the two to call.
     */
    public boolean eraserMode = false;

    public static final int DEFAULT_VALUE = 0;

    /**
     * The undo/redo bar belongs to the host activity, not to this fragment's layout, so it is
     * shown in onViewCreated and hidden again in onDestroyView.
     */
    public View undoLayout;

    @Override
    public int getLayoutId() {
        return R.layout.ct;
    }


    /**
     * Reverses what onViewCreated and onResume set up. It drops the selection, unlocks the item
     * view's selection, and hides the activity's undo bar after detaching the listeners that point
     * at this fragment.
     */
    @Override
    public void onDestroyView() {
        Logger2.d("ImageDoodleFragment", "onDestroyView");
        super.onDestroyView();
        hideUnlockView();
        GraphicItemManager.getInstance().clearSelection();
        ItemView currentItemView = getItemView();
        if (currentItemView != null) {
            currentItemView.setLockSelection(false);
        }
        if (undoLayout != null) {
            undoLayout.setVisibility(View.GONE);
            undoLayout.findViewById(R.id.l6).setOnClickListener(null);
            undoLayout.findViewById(R.id.l5).setOnClickListener(null);
        }
    }

    @Override
    public BaseMvpPresenter createPresenter() {
        return new ImageDoodlePresenter();
    }

    @Override
    public String getScreenName() {
        return "ImageDoodleFragment";
    }

    /**
     * Locking selection on the item view keeps the doodle item selected while drawing;
     * onDestroyView releases the lock.
     */
    @Override
    public void onResume() {
        super.onResume();
        ItemView currentItemView = getItemView();
        if (currentItemView != null) {
            currentItemView.setLockSelection(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger2.d("ImageDoodleFragment", "onViewCreated");

        if (isImageEditActivityAttached() && activity != null) {
            // If the activity lacks the undo bar, findViewById returns null; the resulting
            // exception is logged here and the rest of the setup still runs.
            try {
                undoLayout = activity.findViewById(R.id.l7);
                // Both the undo (l6) and redo (l5) buttons route to onClick in this class.
                undoLayout.findViewById(R.id.l6).setOnClickListener(this);
                undoLayout.findViewById(R.id.l5).setOnClickListener(this);
                undoLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Logger2.e("ImageDoodleFragment", "showUndoLayout e = " + e);
                e.printStackTrace();
            }
        }

        UiUtils.applyRobotoMedium(this.appContext, mTvBrush);
        eraserMode = false;

        mPaintWidth.setImageResource(R.drawable.lk);
        mIcon.setImageResource(R.drawable.ll);
        // Starts in brush mode with the width button selected and the third width icon chosen,
        // which gives a stroke width of 12.
        mPaintWidth.setSelected(true);

        widthIcons.clear();
        widthIcons.add(mWidthIcon1);
        widthIcons.add(mWidthIcon2);
        widthIcons.add(mWidthIcon3);
        widthIcons.add(mWidthIcon4);
        widthIcons.add(mWidthIcon5);
        selectWidthIcon(mWidthIcon3);
        // A tapped color is written to the doodle tool, and the tapped position becomes the
        // adapter's selected one.
        new RecyclerItemClickListener(mColorSelectorRv) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                BgColorAdapter.ColorViewHolder colorHolder = (BgColorAdapter.ColorViewHolder) holder;
                if (colorHolder != null && colorHolder.colorView != null) {
                    final int color = colorHolder.colorView.getColor();
                    // Locked palettes show the unlock prompt instead of applying the color
                    if ((!AdPolicy.isProUser(appContext))
                            && ((AppConfig.MORANDI_COLORS.contains(color) && AdPolicy.isLocked(appContext, "color_morandi"))
                            || (AppConfig.TRENDY_COLORS.contains(color) && AdPolicy.isLocked(appContext, "color_trendy")))) {
                        RemoteResource resource = null;
                        if (AppConfig.MORANDI_COLORS.contains(color)) {
                            resource = ColorBackgroundItemFactory.findResource("color_morandi");
                        } else if (AppConfig.TRENDY_COLORS.contains(color)) {
                            resource = ColorBackgroundItemFactory.findResource("color_trendy");
                        }
                        // When no resource is found for the locked palette, execution continues
                        // below and the color is applied as if it were unlocked.
                        if (resource != null) {
                            presetName = resource.packageKey;
                            // Recording presetName lets a later preference change under that key
                            // hide this prompt.
                            showUnlockView(resource, resource.count + getString(R.string.cd));
                            return;
                        }
                    }
                    hideUnlockView();
                    // The color is written only when a presenter exists and a doodle tool is
                    // registered; the adapter selection moves either way.
                    if (presenter != null) {
                        DoodleTool item = ItemUtils.getDoodleTool();
                        if (item != null) {
                            item.paintColor = color;
                        }
                    }
                    colorAdapter.selectedPosition = position;
                    colorAdapter.notifyDataSetChanged();
                }
            }
        };

        // A new DoodleTool is created only when none is registered yet, sized to the canvas rect.
        // An existing tool is reused with its paths intact.
        Rect displaySize = PhotoManager.canvasRect;
        int layoutWidth = displaySize.width();
        int layoutHeight = displaySize.height();
        DoodleTool boxItem = ItemUtils.getDoodleTool();
        if (boxItem == null) {
            boxItem = new DoodleTool();
            boxItem.layoutWidth = layoutWidth;
            // A non-positive width is logged with a call stack, but creation continues.
            if (layoutWidth <= 0) {
                Logger2.e("restoreState", "layoutWidth is set to 0:");
                DensityUtils.logCallStack();
            }
            boxItem.layoutHeight = layoutHeight;
            // points holds five x,y pairs: the four corners clockwise from top-left, then the
            // centre. For a 1080×1440 canvas these are (0,0), (1080,0), (1080,1440), (0,1440) and
            // (540,720).
            final float[] coords = boxItem.points;
            coords[0] = 0;
            coords[1] = 0;
            coords[2] = coords[0] + boxItem.layoutWidth;
            coords[3] = 0;
            coords[4] = coords[0] + boxItem.layoutWidth;
            coords[5] = coords[1] + layoutHeight;
            coords[6] = 0;
            coords[7] = coords[1] + layoutHeight;
            coords[8] = coords[0] + boxItem.layoutWidth / 2;
            coords[9] = coords[1] + layoutHeight / 2;
            GraphicItemManager.getInstance().addItem(boxItem);
            boxItem.modified = false;
            // History gets a copy of the current paths as a new entry; after that, paths and
            // redoPaths start empty.
            List<DoodlePath> e = new ArrayList<>(boxItem.paths);
            boxItem.history.add(e);
            boxItem.paths.clear();
            boxItem.redoPaths.clear();
        }
        // Clearing first leaves the doodle tool as the only selected item.
        GraphicItemManager.getInstance().clearSelection();
        GraphicItemManager.getInstance().setSelectedItem(boxItem);

        colorLayoutManager = new LinearLayoutManager(this.appContext, LinearLayoutManager.HORIZONTAL, false);
        SpaceItemDecoration2 itemDecoration = new SpaceItemDecoration2(DensityUtils.dp2px(this.appContext, 15.0f), true);
        mColorSelectorRv.addItemDecoration(itemDecoration);
        mColorSelectorRv.setLayoutManager(colorLayoutManager);
        // The adapter must exist before refreshColorSelection runs, because that method does
        // nothing while colorAdapter is null.
        colorAdapter = new BgColorAdapter(this.appContext, false);
        refreshColorSelection();
        mColorSelectorRv.setAdapter(colorAdapter);

        // Hands this fragment to AdPolicy; onSharedPreferenceChanged below is how the fragment
        // reacts to an unlock key changing.
        AdPolicy.registerListener(this);

        // Resets the modified flag after setup, so the changes made above are not reported as a
        // modification.
        if (ItemUtils.getDoodleTool() != null) {
            ItemUtils.getDoodleTool().modified = false;
        }
    }

    /**
     * Subtracts 153.5 dp from the height. At 2 px per dp that is 307 px, so a 1080×1920 area
     * becomes Rect(0, 0, 1080, 1613).
     */
    @Override
    public Rect computeMaxDisplaySize(int width, int height) {
        height -= DensityUtils.dp2px(appContext, 153.5f);
        return new Rect(0, 0, width, height);
    }

    @OnClick({R.id.f8, R.id.ey, R.id.yr, R.id.yq, R.id.l4, R.id.ad1, R.id.ad2, R.id.ad3, R.id.ad4, R.id.ad5})
    public void onViewClick(View view) {
        switch (view.getId()) {
            // Applies the doodle and redraws, then continues into the R.id.ey case because there
            // is no break, so this button also closes the fragment.
            case R.id.f8:
                if (presenter != null) {
                    BasePresenter basePresenter = (ImageDoodlePresenter) presenter;
                    DoodleTool item = ItemUtils.getDoodleTool();
                    if (item != null) {
                        item.applyDoodle();
                    }
                    ((ImageDoodleView) basePresenter.mView).invalidateView();
                }
            case R.id.ey:
                FragmentUtils.removeFragment(activity, ImageDoodleFragment.class);
                break;

            // Hides the activity view R.id.lv, then toggles. From brush-width mode it enters the
            // eraser; from eraser or color mode it returns to brush-width mode.
            case R.id.yr:
                if (getActivity() != null && getActivity() instanceof ImageEditActivity) {
                    UiUtils.setViewVisible(((ImageEditActivity) getActivity()).findViewById(R.id.lv), false);
                }
                if (mPaintWidth.isSelected() && !eraserMode) {
                    enterEraserMode();
                } else {
                    exitEraserMode();
                }
                break;

            // Switches to the color bar. It clears eraser mode both here and in the presenter,
            // then re-syncs the list to the tool's current color.
            case R.id.yq:
                eraserMode = false;
                mPaintWidth.setSelected(false);
                mBtnColor.setSelected(true);
                mPaintWidth.setImageResource(R.drawable.lk);
                mColorBarView.setVisibility(View.VISIBLE);
                mColorSelected.setVisibility(View.GONE);
                refreshColorSelection();
                if (presenter != null) {
                    ((ImageDoodlePresenter) presenter).setEraserMode(false);
                }
                break;
            // Toggles the eraser based only on eraserMode, unlike R.id.yr, which also checks
            // whether the width button is selected.
            case R.id.l4: {
                Logger2.d("ImageDoodleFragment", "onViewClick mIsEraserMode = " + eraserMode);
                if (eraserMode) {
                    exitEraserMode();
                } else {
                    enterEraserMode();
                }
                break;
            }

            case R.id.ad1:
            case R.id.ad2:
            case R.id.ad3:
            case R.id.ad4:
            case R.id.ad5:
                selectWidthIcon(view);
                break;
        }
    }

    /**
     * Marks only the tapped icon as selected and sets strokeWidth to (index + 1) × 4, so icons 1
     * to 5 give 4, 8, 12, 16 and 20. Does nothing unless the list holds exactly five icons. A view
     * not in the list deselects every icon and leaves the width unchanged.
     */
    public final void selectWidthIcon(View view) {
        if (widthIcons.size() == 5) {
            int j = -1;
            for (int i = 0; i < 5; i++) {
                AppCompatImageView widthIcon = widthIcons.get(i);
                if (view == widthIcon) {
                    j = i;
                    widthIcon.setSelected(true);
                } else {
                    widthIcon.setSelected(false);
                }
            }
            if (j != -1 && presenter != null) {
                float paintWidth = (j + 1) * 4;
                DoodleTool item = ItemUtils.getDoodleTool();
                if (item != null) {
                    item.strokeWidth = paintWidth;
                }
            }
        }
    }

    /**
     * Both eraser methods show the width row (mColorSelected) and hide the color bar. They differ
     * only in the icons, the label text and the flag passed to the presenter.
     */
    public final void enterEraserMode() {
        eraserMode = true;
        mPaintWidth.setSelected(true);
        mBtnColor.setSelected(false);
        mPaintWidth.setImageResource(R.drawable.lr);
        mIcon.setImageResource(R.drawable.ls);
        mTvBrush.setText(R.string.s0);
        UiUtils.setTextUpperCase(mTvBrush, appContext);
        mColorBarView.setVisibility(View.GONE);
        mColorSelected.setVisibility(View.VISIBLE);
        if (presenter != null) {
            ((ImageDoodlePresenter) presenter).setEraserMode(true);
        }
    }

    /**
     * Leaves eraser mode but stays on the width row rather than returning to the color bar.
     */
    public final void exitEraserMode() {
        eraserMode = false;
        mPaintWidth.setSelected(true);
        mBtnColor.setSelected(false);
        mIcon.setImageResource(R.drawable.ll);
        mPaintWidth.setImageResource(R.drawable.lk);
        mTvBrush.setText(R.string.ru);
        UiUtils.setTextUpperCase(mTvBrush, appContext);
        mColorBarView.setVisibility(View.GONE);
        mColorSelected.setVisibility(View.VISIBLE);
        if (presenter != null) {
            ((ImageDoodlePresenter) presenter).setEraserMode(false);
        }
        Logger2.e("TesterLog-Doodle", "点击切换到调节宽度等级");
    }

    /**
     * Fires for any preference key; only the key of the palette whose prompt is showing hides the
     * prompt.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (TextUtils.equals(key, presetName)) {
            hideUnlockView();
        }
    }

    /**
     * Selects the tool's current paint color in the adapter and scrolls the list toward that
     * position. Does nothing until both the tool and the adapter exist.
     */
    public void refreshColorSelection() {
        DoodleTool item = ItemUtils.getDoodleTool();
        if (item != null && item instanceof DoodleTool) {
            if (colorAdapter != null) {
                colorAdapter.setSelectedColor(item.paintColor);
                LayoutUtils.scrollToPosition(this.appContext, 2, colorLayoutManager, colorAdapter.selectedPosition);
            }
        }
    }

    /**
     * Handles the activity's undo/redo bar. Each button moves one path between paths and
     * redoPaths, then asks the presenter's view to redraw.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.l5: {
                // Redo: move the last undone path back onto the drawn paths
                BasePresenter basePresenter = (ImageDoodlePresenter) presenter;
                DoodleTool item = ItemUtils.getDoodleTool();
                if (item != null) {
                    if (item.redoPaths.size() >= 0) {
                        List<DoodlePath> redoPaths = item.redoPaths;
                        if (redoPaths != null && redoPaths.size() > 0) {
                            // Taking from the end makes redo last-in-first-out: the most recently
                            // undone path is restored first.
                            DoodlePath path = redoPaths.remove(redoPaths.size() - 1);
                            item.paths.add(path);
                        }
                    }
                    item.redoPaths.size();
                }
                ((ImageDoodleView) basePresenter.mView).invalidateView();
                break;
            }
            case R.id.l6: {
                // Undo: move the last drawn path onto the redo list
                BasePresenter basePresenter = (ImageDoodlePresenter) presenter;
                DoodleTool item = ItemUtils.getDoodleTool();
                if (item != null) {
                    List<DoodlePath> paths = item.paths;
                    if (paths != null && paths.size() > 0) {
                        // Undo removes the newest path. If redoPaths is null, the path is dropped
                        // instead of being kept for redo.
                        DoodlePath path = item.paths.remove(item.paths.size() - 1);
                        List<DoodlePath> redoPaths = item.redoPaths;
                        if (redoPaths != null) {
                            redoPaths.add(path);
                        }
                        item.paths.size();
                    }
                }
                ((ImageDoodleView) basePresenter.mView).invalidateView();
                break;
            }
            default:
                break;
        }
    }

}
