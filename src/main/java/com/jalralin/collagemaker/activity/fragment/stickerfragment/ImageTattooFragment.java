/*
 * Edits the tattoo item returned by ItemUtils.getTattooItem() with one seek bar that switches
 * between eraser brush size and item opacity. onViewCreated looks up the eraser preview, panels,
 * undo/redo buttons and apply/cancel texts in the activity, wires their clicks and turns on four
 * ItemView behaviours. onDestroyView reverses all of that. Each edit writes straight to the item
 * and is followed by notifyLayoutChanged(1) on the presenter's view. Apply and cancel set
 * TattooFragment.sApplied and call the presenter's saveAndExit or discard. The eraser mode
 * survives recreation through the "mEnableEraser" bundle entry.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import photogridmaker.photocollage.photogrid.R;

import com.jalralin.collagemaker.activity.BaseActivity;
import com.jalralin.collagemaker.activity.fragment.imagefragment.BaseImageAttachFragment;
import com.jalralin.collagemaker.activity.widget.EraserPreView;
import com.jalralin.collagemaker.activity.widget.SeekBarWithTextView;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseMvpPresenter;
import unnamed.BasePresenter;
import unnamed.ClickUtils;
import unnamed.DensityUtils;
import unnamed.FragmentStackUtils;
import unnamed.FragmentUtils;
import unnamed.ImageAttachView;
import unnamed.ImageTattooPresenter;
import unnamed.ItemUtils;
import unnamed.Stroke;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TattooChangedEvent;
import unnamed.UiUtils;
import unnamed.WatermarkGraphicItem;

public class ImageTattooFragment extends BaseImageAttachFragment<ImageAttachView, ImageTattooPresenter> implements ImageAttachView, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Set by closeTattooPanel: true when removal had to be skipped because the activity was
     * missing or pausing, false once removal ran. Being static, it outlives this fragment
     * instance.
     */
    public static boolean pendingTattooReturn;

    @BindView(R.id.hk)
    public LinearLayout mBtnEraser;

    @BindView(R.id.hl)
    public LinearLayout mBtnOpacity;

    @BindView(R.id.a6v)
    public SeekBarWithTextView mSeekBar;

    @BindView(R.id.er)
    public AppCompatImageView mBtnAdd;

    /**
     * True means the seek bar sets the brush size and the item draws; false means it sets opacity.
     */
    public boolean eraserEnabled;
    /**
     * These views belong to the activity, not this fragment's layout, so they may be null and are
     * checked before most uses.
     */
    public TextView eraserToggleText;
    public TextView alphaToggleText;
    public EraserPreView eraserPreview;
    public View eraserPanelView;
    public View undoButton;
    public View redoButton;
    public View eraserControlView;

    public long lastClickTime = 0L;

    @Override
    public int getLayoutId()
    {
        return photogridmaker.photocollage.photogrid.R.layout.dy;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ItemView itemView = getItemView();
        if (itemView != null) {
            // Turns off the four ItemView behaviours that onViewCreated turned on, so the shared
            // ItemView does not keep them after this fragment is gone.
            itemView.setEnabledCheckBounds(false);
            itemView.setEnabledDoubleFingerZoom(false);
            itemView.setEnabledTranslateAnimation(false);
            itemView.setEnabledReferCanvasEdgeZoom(false);
        }
        // The activity-owned views outlive this fragment, so their listeners are removed to stop
        // them calling onClick on a destroyed fragment.
        if (eraserToggleText != null)
            eraserToggleText.setOnClickListener(null);
        if (alphaToggleText != null)
            alphaToggleText.setOnClickListener(null);
        if (undoButton != null)
            undoButton.setOnClickListener(null);
        if (redoButton != null)
            redoButton.setOnClickListener(null);
        // Hides the panels that onViewCreated made visible.
        UiUtils.setViewVisible(eraserPanelView, false);
        UiUtils.setViewVisible(eraserControlView, false);
    }

    @Override
    public ImageTattooPresenter createPresenter() {
        return new ImageTattooPresenter();
    }

    @Override
    public void onTattooPreparing() {
        // Drawing mode is switched off and the add button disabled while a tattoo is being
        // prepared.
        setEraserEnabled(false);
        mBtnAdd.setEnabled(false);
    }

    @Override
    public void closeTattooPanel() {
        BaseActivity activity = (BaseActivity) getActivity();
        // A null or pausing activity defers removal. Only the flag is set, and the fragment stays
        // in place.
        if (activity != null && !activity.isPausing()) {
            pendingTattooReturn = false;
            FragmentUtils.removeFragment(this.activity, getClass());
        } else {
            pendingTattooReturn = true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (outState != null)
        {
            outState.putBoolean("mEnableEraser", eraserEnabled);
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState)
    {
        super.onViewCreated(v, savedInstanceState);
        // The restored mode is only stored here. setEraserEnabled applies it further down, after
        // the seek bar and buttons are wired.
        if (savedInstanceState != null)
        {
            eraserEnabled = savedInstanceState.getBoolean("mEnableEraser", false);
        }
        // Looked up in the activity's hierarchy, so each result is null if the activity lacks that
        // id.
        eraserPreview = (EraserPreView) activity.findViewById(photogridmaker.photocollage.photogrid.R.id.a6u);
        eraserPanelView = activity.findViewById(photogridmaker.photocollage.photogrid.R.id.l7);
        undoButton =  activity.findViewById(photogridmaker.photocollage.photogrid.R.id.l6);
        redoButton = activity.findViewById(photogridmaker.photocollage.photogrid.R.id.l5);
        UiUtils.setViewVisible(eraserPanelView, true);
        if (undoButton != null)
            undoButton.setOnClickListener(this);
        if (redoButton != null)
            redoButton.setOnClickListener(this);
        eraserControlView = activity.findViewById(photogridmaker.photocollage.photogrid.R.id.a6w);
        UiUtils.setViewVisible(eraserControlView, true);
        alphaToggleText = (TextView) activity.findViewById(photogridmaker.photocollage.photogrid.R.id.hj);
        eraserToggleText = (TextView) activity.findViewById(photogridmaker.photocollage.photogrid.R.id.hi);
        UiUtils.setTextUpperCase(alphaToggleText, context);
        UiUtils.setTextUpperCase(eraserToggleText, context);
        if (alphaToggleText != null)
            alphaToggleText.setOnClickListener(this);
        if (eraserToggleText != null)
            eraserToggleText.setOnClickListener(this);
        mSeekBar.setSeekBarThumbDrawable(photogridmaker.photocollage.photogrid.R.drawable.ec);
        // Starts at 0. setEraserEnabled then replaces this with a value read from the tattoo item,
        // or leaves 0 if there is none.
        mSeekBar.setSeekBarCurrent(0);
        mSeekBar.setOnSeekBarChangeListener(this);
        if (mBtnEraser != null)
            mBtnEraser.setOnClickListener(this);
        if (mBtnOpacity != null)
            mBtnOpacity.setOnClickListener(this);
        if (mBtnAdd != null)
            mBtnAdd.setOnClickListener(this);
        // Must run after mSeekBar, mBtnEraser and mBtnOpacity are set up, since it updates all
        // three.
        setEraserEnabled(eraserEnabled);
        ItemView itemView = getItemView();
        if (itemView != null) {
            itemView.setEnabledCheckBounds(true);
            itemView.setEnabledDoubleFingerZoom(true);
            itemView.setEnabledTranslateAnimation(true);
            itemView.setEnabledReferCanvasEdgeZoom(true);
        }
    }

    @Override
    public void setLayoutEnabled(boolean enabled) {
        if (eraserControlView != null)
            eraserControlView.setClickable(enabled);
    }

    @Override
    public Rect computeMaxDisplaySize(int width, int height) {
        // Reserves 252.5 dp at the bottom for the controls. At a density of 3 that is about 757
        // px, so a 1920 px tall area leaves about 1163 px for the image.
        int operationHeight = DensityUtils.dpToPx(context, 252.5F);
        return new Rect(0, 0, width, height - operationHeight);
    }

    @Override
    public boolean isBorderFragment() {
        return true;
    }

    @Override
    public String getScreenName() {
        return "ImageTattooFragment";
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when ClickUtils rejects the repeat under its key, while the layout is
        // being edited, or once the fragment is detached.
        if (ClickUtils.checkClick("sclick:button-click") && !isLayoutEditing() && isAdded()) {
            switch (v.getId()) {
                case photogridmaker.photocollage.photogrid.R.id.hi:
                    // Apply: sApplied is set before saveAndExit, so the flag is already true
                    // during saving.
                    TattooFragment.sApplied = true;
                    ((ImageTattooPresenter) presenter).saveAndExit();
                    break;
                case photogridmaker.photocollage.photogrid.R.id.hj:
                    // Cancel: sApplied is cleared and the presenter discards the edits.
                    TattooFragment.sApplied = false;
                    ((ImageTattooPresenter) presenter).discard();
                    break;
                case photogridmaker.photocollage.photogrid.R.id.er: {
                    // Add: the current tattoo item is removed, the layout is refreshed, and
                    // TattooFragment is started to pick a new one.
                    BaseMvpPresenter tattooPresenter = (ImageTattooPresenter) presenter;
                    ItemUtils.removeTattooItem();
                    ((ImageAttachView) tattooPresenter.mView).notifyLayoutChanged(1);
                    ((ImageAttachView) tattooPresenter.mView).startFragment(TattooFragment.class, null, true, true, true);
                    break;
                }
                case photogridmaker.photocollage.photogrid.R.id.hk:
                    // The eraser and opacity buttons only switch which property the seek bar
                    // controls.
                    setEraserEnabled(true);
                    break;
                case photogridmaker.photocollage.photogrid.R.id.hl:
                    setEraserEnabled(false);
                    break;
                case photogridmaker.photocollage.photogrid.R.id.l5: {
                    // Redo: move the last undone stroke back to the drawn strokes
                    BaseMvpPresenter tattooPresenter = (ImageTattooPresenter) presenter;
                    // Redo takes the last entry of undoStrokes, so it reverses the most recent
                    // undo. E.g. strokes [a, b], undo gives strokes [a] and undo list [b], and
                    // redo gives [a, b] again. An empty undo list changes nothing, but the layout
                    // is still refreshed.
                    WatermarkGraphicItem tattooItem = ItemUtils.getTattooItem();
                    if (tattooItem != null) {
                        if (tattooItem.undoStrokes.size() >= 0) {
                            List<Stroke> undoStrokes = tattooItem.undoStrokes;
                            if (undoStrokes != null && undoStrokes.size() > 0) {
                                Stroke stroke = undoStrokes.remove(undoStrokes.size() - 1);
                                tattooItem.strokes.add(stroke);
                            }
                        }
                        tattooItem.undoStrokes.size();
                        ((ImageAttachView) tattooPresenter.mView).notifyLayoutChanged(1);
                    }
                    break;
                }
                case photogridmaker.photocollage.photogrid.R.id.l6: {
                    // Undo: move the last drawn stroke to the undone strokes
                    BaseMvpPresenter tattooPresenter = (ImageTattooPresenter) presenter;
                    WatermarkGraphicItem tattooItem = ItemUtils.getTattooItem();
                    if (tattooItem != null) {
                        List<Stroke> strokes = tattooItem.strokes;
                        // With no strokes nothing is removed, yet the layout is still refreshed.
                        if (strokes != null && strokes.size() > 0) {
                            // If undoStrokes is null, the removed stroke is dropped and cannot
                            // be redone.
                            Stroke stroke = strokes.remove(strokes.size() - 1);
                            List<Stroke> undoStrokes = tattooItem.undoStrokes;
                            if (undoStrokes != null) {
                                undoStrokes.add(stroke);
                            }
                            tattooItem.strokes.size();
                        }
                        ((ImageAttachView) tattooPresenter.mView).notifyLayoutChanged(1);
                    }
                    break;
                }
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object object) {
        // EventBus delivers this on the main thread. A tattoo change saves and exits only when no
        // TattooFragment is on the stack.
        if (object instanceof TattooChangedEvent) {
            if (!FragmentStackUtils.hasFragment(activity, TattooFragment.class)) {
                ((ImageTattooPresenter) presenter).saveAndExit();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes not flagged as coming from the user are ignored, so programmatic seek bar
        // updates do not write back to the item.
        if (fromUser) {
            if (eraserEnabled) {
                // The brush size is only stored when the preview view exists.
                if (eraserPreview != null) {
                    // Maps progress 0–100 linearly to a width of 15–60, e.g. 50 gives 0.5 * 45 +
                    // 15 = 37.5.
                    float ratio = progress / 100f;
                    float maxSize = ratio * 45 + 15;
                    eraserPreview.setEraserWidth(maxSize);
                    WatermarkGraphicItem graphicItem = ItemUtils.getTattooItem();
                    if (graphicItem != null) {
                        graphicItem.brushSize = maxSize;
                    }
                }
            } else {
                BaseMvpPresenter tattooPresenter = (ImageTattooPresenter) presenter;
                // Opacity is inverted so the left end is opaque. Progress 0 gives alpha 1.0, and
                // 30 gives 0.7, which becomes a paint alpha of (int)(0.7 * 255) = 178.
                float alpha = (100 - progress) / 100.0f;
                WatermarkGraphicItem graphicItem = ItemUtils.getTattooItem();
                if (graphicItem != null) {
                    graphicItem.alpha = alpha;
                    Paint paint = graphicItem.paint;
                    if (paint != null) {
                        paint.setAlpha((int) (alpha * 255.0F));
                    }
                    ((ImageAttachView) tattooPresenter.mView).notifyLayoutChanged(1);
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // In eraser mode the preview is shown at the current width as soon as touching starts.
        // onStopTrackingTouch hides it in either mode.
        if (eraserEnabled) {
            if (eraserPreview != null) {
                eraserPreview.setVisibility(View.VISIBLE);
                int progress = seekBar.getProgress();
                float ratio = progress / 100f;
                float maxSize = ratio * 45 + 15;
                eraserPreview.setEraserWidth(maxSize);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        UiUtils.setViewVisible(eraserPreview, false);
    }

    /**
     * Sets the mode on the fragment and the item, then syncs the seek bar and button styles from
     * the item. The progress formulas invert the ones in onProgressChanged: brushSize 37.5 gives
     * (22.5 * 100) / 45 = 50, and alpha 0.5 gives 100 - 50 = 50.
     */
    public final void setEraserEnabled(boolean eraserEnabled) {
        this.eraserEnabled = eraserEnabled;
        BaseMvpPresenter tattooPresenter = (ImageTattooPresenter) presenter;
        WatermarkGraphicItem graphicItem = ItemUtils.getTattooItem();
        if (graphicItem != null) {
            // The item's drawing flag follows the mode, so touches on it draw only while the
            // eraser is on.
            graphicItem.drawing = eraserEnabled;
            ((ImageAttachView) tattooPresenter.mView).notifyLayoutChanged(1);
        }
        UiUtils.setViewVisible(eraserPanelView, eraserEnabled);
        // Reverse text is used in opacity mode, matching the inverted progress-to-alpha mapping.
        mSeekBar.setEnableReverseText(!eraserEnabled);
        graphicItem = ItemUtils.getTattooItem();
        // Each button's child 0 must be an ImageView and child 1 a TextView. The active mode is
        // tinted with the 42, 203, 234 colour and the other is white. With no item, both buttons
        // and the seek bar are disabled, greyed out and reset to 0.
        if (graphicItem != null) {
            mBtnEraser.setEnabled(true);
            mBtnOpacity.setEnabled(true);
            mSeekBar.setEnable(true);
            int progress;
            if (eraserEnabled) {
                progress = (int) (((graphicItem.brushSize - 15.0f) * 100.0f) / 45.0f);
            } else {
                progress = 100 - (int) (graphicItem.alpha * 100.0f);
            }
            mSeekBar.setSeekBarCurrent(progress);
            ((ImageView) mBtnEraser.getChildAt(0)).setColorFilter(eraserEnabled ? Color.rgb(42, 203, 234) : Color.rgb(255, 255, 255));
            ((TextView) mBtnEraser.getChildAt(1)).setTextColor(getResources().getColor(eraserEnabled ? photogridmaker.photocollage.photogrid.R.color.ld : photogridmaker.photocollage.photogrid.R.color.mr));
            ((ImageView) mBtnOpacity.getChildAt(0)).setColorFilter(!eraserEnabled ? Color.rgb(42, 203, 234) : Color.rgb(255, 255, 255));
            ((TextView) mBtnOpacity.getChildAt(1)).setTextColor(getResources().getColor(eraserEnabled ? photogridmaker.photocollage.photogrid.R.color.mr : photogridmaker.photocollage.photogrid.R.color.ld));
        } else {
            mBtnEraser.setEnabled(false);
            mBtnOpacity.setEnabled(false);
            mSeekBar.setEnable(false);
            mSeekBar.setSeekBarCurrent(0);
            ((ImageView) mBtnEraser.getChildAt(0)).setColorFilter(Color.rgb(72, 72, 72));
            ((TextView) mBtnEraser.getChildAt(1)).setTextColor(getResources().getColor(photogridmaker.photocollage.photogrid.R.color.ls));
            ((ImageView) mBtnOpacity.getChildAt(0)).setColorFilter(Color.rgb(72, 72, 72));
            ((TextView) mBtnOpacity.getChildAt(1)).setTextColor(getResources().getColor(photogridmaker.photocollage.photogrid.R.color.ls));
        }
    }

    /** Time of the last back press that only showed the "press again to exit" hint. */
    public long mLastBackTime;

    /** Called when the selected tattoo changes: the eraser is switched on or off for the new one. */
    public void refreshEditState(boolean eraserEnabled) {
        setEraserEnabled(eraserEnabled);
    }
}
