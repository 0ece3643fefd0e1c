/*
 * Runs the eraser panel for the selected custom sticker. It puts the sticker into canvas and erase
 * mode and lets the user switch between erasing and restoring, set the brush width with a seek
 * bar, and undo or redo strokes. Each callback fetches the sticker again from
 * ItemUtils.getSelectedCustomStickerItem and skips its sticker work when none is selected. Undo
 * and redo move BlendPath entries between the sticker's strokes and undoneStrokes lists, redraw
 * the sticker and notify the layout. onDestroy reverses the setup: it leaves canvas mode, hides
 * the activity's undo bar, and resets rotation, zoom and freezing on the ItemView.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.OnClick;

import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.widget.EraserPreView;
import com.jalralin.collagemaker.activity.widget.SeekBarWithTextView;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import photogridmaker.photocollage.photogrid.R;

import unnamed.AppUtils;
import unnamed.BaseMvpPresenter;
import unnamed.BasePresenter;
import unnamed.BlendPath;
import unnamed.ColorResourcesUtils;
import unnamed.CustomStickerItem;
import unnamed.DensityUtils;
import unnamed.EraserView;
import unnamed.ItemUtils;
import unnamed.Logger2;
import unnamed.StickerEraserPresenter;
import unnamed.UiUtils;

public class ImageCustomStickerEraserFragment extends BaseImageAttachFragment<EraserView, StickerEraserPresenter> implements EraserView, SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * Found in the activity, shown only while the seek bar is being dragged, and sized in pixels
     * to the current brush width.
     */
    public EraserPreView eraserPreView;
    /**
     * Holds the erase tab (R.id.ft) followed by the restore tab (R.id.f6); updateTabColors walks
     * this list to mark the selected tab.
     */
    public ArrayList<LinearLayout> tabLayouts = new ArrayList<>();
    /**
     * An activity-owned bar holding the redo (R.id.l6) and undo (R.id.l5) buttons. It stays null
     * outside the edit activity; if a lookup throws, it may be null or only partly wired.
     */
    public View undoLayout;

    @Override
    public int getLayoutId() {
        return R.layout.co;
    }

    @Override
    public StickerEraserPresenter createPresenter() {
        return new StickerEraserPresenter();
    }

    @Override
    public String getScreenName() {
        return "ImageCustomStickerEraserFragment";
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        CustomStickerItem customStickerItem = ItemUtils.getSelectedCustomStickerItem();
        // With no selected sticker the fragment calls switchFragment with its own class, records
        // an exception and returns before doing any of the setup below.
        if (customStickerItem == null) {
            switchFragment(getClass());
            AppUtils.recordException2(new IllegalStateException("CustomStickerItem is null!!"));
            return;
        }
        ItemView itemView = getItemView();
        // Rotation is disabled and two-finger zoom enabled while erasing; onDestroy turns rotation
        // back on and zoom back off.
        if (itemView != null) {
            itemView.setDisableRotate(true);
            itemView.setFreezed(false);
            itemView.setEnabledDoubleFingerZoom(true);
        }
        this.tabLayouts.add((LinearLayout) view.findViewById(R.id.ft));
        this.tabLayouts.add((LinearLayout) view.findViewById(R.id.f6));
        // The erase tab starts highlighted, matching the eraseMode set at the end of this method.
        updateTabColors(R.id.ft);
        if (isEditActivity()) {
            AppCompatActivity appCompatActivity = this.activity;
            if (appCompatActivity != null) {
                // Any failure while wiring the undo bar, such as a missing child id, is logged,
                // and setup carries on so the eraser still opens.
                try {
                    this.undoLayout = appCompatActivity.findViewById(R.id.l7);
                    this.undoLayout.findViewById(R.id.l6).setOnClickListener(this);
                    this.undoLayout.findViewById(R.id.l5).setOnClickListener(this);
                    this.undoLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Logger2.logDebug("ImageCustomStickerEraserFragment", "showUndoLayout e = " + e);
                    e.printStackTrace();
                }
            }
        }
        this.eraserPreView = (EraserPreView) this.activity.findViewById(R.id.a6u);
        SeekBarWithTextView seekBarWithTextView = (SeekBarWithTextView) view.findViewById(R.id.mc);
        seekBarWithTextView.setOnSeekBarChangeListener(this);
        // Progress 50 maps to 50 / 100 * 20 + 5 = 15, the same value given to baseBrushWidth
        // below, so the slider position and the brush agree from the start.
        seekBarWithTextView.setSeekBarCurrent(50);
        customStickerItem.baseBrushWidth = 15.0f;
        // The sticker's canvas stays in erasing mode (one finger erases, two pan and zoom) until
        // onDestroy turns it off. Strokes erase, as the highlighted erase tab says (onDestroy resets
        // the same).
        customStickerItem.canvasMode = true;
        customStickerItem.eraseMode = true;
    }

    @Override
    public Rect computeMaxDisplaySize(int maxWidth, int maxHeight) {
        return new Rect(0, 0, maxWidth, maxHeight - DensityUtils.dpToPx(this.appContext, 180.0f));
    }

    /**
     * Handles the exit, tab and undo/redo ids in one switch. Exit returns at once, and undo and
     * redo return after their own work. Only the two tab cases break out to the final eraseMode
     * assignment, and only when a sticker is selected.
     */
    @Override
    @OnClick({R.id.ey, R.id.ft, R.id.f6})
    public void onClick(View view) {
        boolean eraseMode = false;
        CustomStickerItem subItem;
        switch (view.getId()) {
            case R.id.ey:
                switchFragment(getClass());
                return;
            // The restore tab leaves eraseMode false and the erase tab sets it true. Either way the tab is
            // recolored first, and nothing more happens without a selected sticker.
            case R.id.f6:
                updateTabColors(R.id.f6);
                Objects.requireNonNull((StickerEraserPresenter) this.presenter);
                subItem = ItemUtils.getSelectedCustomStickerItem();
                if (subItem != null) {
                    break;
                }
                return;
            case R.id.ft:
                updateTabColors(R.id.ft);
                Objects.requireNonNull((StickerEraserPresenter) this.presenter);
                subItem = ItemUtils.getSelectedCustomStickerItem();
                if (subItem != null) {
                    eraseMode = true;
                    break;
                }
                return;
            // For undo, a null or empty strokes list moves nothing, but the sticker is still
            // redrawn and the layout notified.
            case R.id.l5: {
                BasePresenter basePresenter = (StickerEraserPresenter) this.presenter;
                Objects.requireNonNull(basePresenter);
                CustomStickerItem item = ItemUtils.getSelectedCustomStickerItem();
                if (item != null) {
                    // Move the last path onto the redo list
                    List<BlendPath> paths = item.strokes;
                    if (paths != null && paths.size() > 0) {
                        BlendPath lastPath = item.strokes.remove(item.strokes.size() - 1);
                        item.undoneStrokes.add(lastPath);
                    }
                    item.redrawPathBitmap();
                    item.strokes.size();
                    ((EraserView) basePresenter.mView).notifyLayoutChanged(1);
                }
                return;
            }
            // For redo, the redraw happens only when undoneStrokes had an entry, while the layout
            // is notified whenever a sticker is selected.
            case R.id.l6: {
                BasePresenter basePresenter = (StickerEraserPresenter) this.presenter;
                Objects.requireNonNull(basePresenter);
                CustomStickerItem item = ItemUtils.getSelectedCustomStickerItem();
                if (item != null) {
                    // Move the last path from the redo list back
                    List<BlendPath> redoPaths = item.undoneStrokes;
                    if (redoPaths != null && redoPaths.size() > 0) {
                        BlendPath lastPath = item.undoneStrokes.remove(item.undoneStrokes.size() - 1);
                        List<BlendPath> paths = item.strokes;
                        if (paths != null) {
                            paths.add(lastPath);
                        }
                        item.redrawPathBitmap();
                        item.undoneStrokes.size();
                    }
                    ((EraserView) basePresenter.mView).notifyLayoutChanged(1);
                }
                return;
            }
            default:
                return;
        }
        // Reached only from the tab cases with a non-null sticker: the restore tab sets false and
        // the erase tab sets true.
        subItem.eraseMode = eraseMode;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        CustomStickerItem subItem = ItemUtils.getSelectedCustomStickerItem();
        if (subItem != null) {
            // Only drags by the user count, and only while the sticker is in canvas mode and the
            // preview exists. Progress 0 gives 5, 50 gives 15 and 100 gives 25. The preview gets
            // that value converted to pixels through dpToPx, while baseBrushWidth keeps the
            // unconverted value.
            if (fromUser && subItem.canvasMode && this.eraserPreView != null) {
                float eraserProgress = (((float) seekBar.getProgress()) / 100.0f) * 20.0f;
                this.eraserPreView.setEraserWidth(DensityUtils.dpToPx(this.appContext, eraserProgress + 5.0f));
                subItem.baseBrushWidth = eraserProgress + 5.0f;
                notifyLayoutChanged(1);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        CustomStickerItem subItem = ItemUtils.getSelectedCustomStickerItem();
        // Shows the preview before any movement, at the width for the current progress, using the
        // same 5 + progress / 100 * 20 formula as onProgressChanged.
        if (subItem != null && subItem.canvasMode) {
            View view = this.eraserPreView;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                this.eraserPreView.setEraserWidth(DensityUtils.dpToPx(this.appContext, ((((float) seekBar.getProgress()) / 100.0f) * 20.0f) + 5.0f));
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Hides the preview every time, even when onStartTrackingTouch never showed it.
        UiUtils.setViewVisible(this.eraserPreView, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Canvas mode ends and eraseMode returns to true whichever tab was chosen last; in the
        // edit activity the seek bar and the custom sticker menu are shown again.
        CustomStickerItem subItem = ItemUtils.getSelectedCustomStickerItem();
        if (subItem != null) {
            subItem.canvasMode = false;
            subItem.eraseMode = true;
            notifyLayoutChanged(1);
            if (this.activity instanceof ImageEditActivity) {
                ((ImageEditActivity) this.activity).showSeekBar(true);
                ((ImageEditActivity) this.activity).showCustomStickerMenu(true);
            }
        }
        // undoLayout is non-null only when onViewCreated found it. Its listeners are removed
        // because the bar belongs to the activity and outlives this fragment.
        View view = this.undoLayout;
        if (view != null) {
            view.findViewById(R.id.l6).setOnClickListener(null);
            this.undoLayout.findViewById(R.id.l5).setOnClickListener(null);
            this.undoLayout.setVisibility(View.GONE);
        }
        ItemView itemView = getItemView();
        if (itemView != null) {
            itemView.setDisableRotate(false);
            itemView.setEnabledDoubleFingerZoom(false);
            // Re-freezes only when ItemUtils.isTemplateType7() holds; onViewCreated always
            // unfroze.
            if (ItemUtils.isTemplateType7()) {
                itemView.setFreezed(true);
            }
        }
    }

    /**
     * Expects each tab's first child to be an ImageView and its second a TextView. The tab whose
     * id equals selectedTabId gets color ld on both children and every other tab gets le. An id
     * that matches no tab leaves all tabs in le.
     */
    public final void updateTabColors(int selectedTabId) {
        Iterator<LinearLayout> it = this.tabLayouts.iterator();
        while (it.hasNext()) {
            LinearLayout linearLayout = it.next();
            ImageView imageView = (ImageView) linearLayout.getChildAt(0);
            // color first holds the resolved color for the icon, then is reused for a color
            // resource id that resources.getColor turns into the text color.
            int color = linearLayout.getId() == selectedTabId ? ColorResourcesUtils.ColorLoader.getColor(this.appContext, R.color.ld) : ColorResourcesUtils.ColorLoader.getColor(this.appContext, R.color.le);
            imageView.setColorFilter(color);
            TextView textView = (TextView) linearLayout.getChildAt(1);
            Resources resources = this.appContext.getResources();
            if (linearLayout.getId() == selectedTabId) {
                color = R.color.ld;
            } else {
                color = R.color.le;
            }
            textView.setTextColor(resources.getColor(color));
        }
    }
}
