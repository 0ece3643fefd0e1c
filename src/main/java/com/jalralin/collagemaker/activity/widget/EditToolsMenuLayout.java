/*
 * Builds the editor's bottom tool menu and turns each tool tap into a TrackedSlot event, carrying
 * a numeric tool id, posted on the default EventBus. The constructor inflates the layout, looks up
 * every button, makes this class their click listener and gathers them in menuItems.
 * switchMenuMode then refills the container with one of two button orders, one for a single photo
 * and one for a collage, and sets each button's visibility. It then calls resizeItems to share the
 * screen width among the visible buttons. menuItems is the common list that resizing, enabling and
 * dimming all walk.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photogridmaker.photocollage.photogrid.R;
import unnamed.AppPreferences;
import unnamed.Analytics;
import unnamed.ColorResourcesUtils;
import unnamed.DensityUtils;
import unnamed.FeatureFlags;
import unnamed.GridContainerItem;
import unnamed.GridImageItem;
import unnamed.ItemUtils;
import unnamed.Logger2;
import unnamed.ShowDialogRunnable;
import unnamed.TrackedSlot;
import unnamed.UiUtils;
import org.greenrobot.eventbus.EventBus;

public class EditToolsMenuLayout extends LinearLayout implements View.OnClickListener {
    public Context context;
    public ViewGroup container;
    public LinearLayout layoutBtn;
    public LinearLayout filterBtn;
    public LinearLayout textBtn;
    public LinearLayout drawBtn;
    public LinearLayout cropBtn;
    public LinearLayout tattooBtn;
    public LinearLayout stickerBtn;
    public LinearLayout frameBtn;
    public LinearLayout originalBtn;
    public AppCompatImageView titleIcon;
    public TextView titleText;
    public LinearLayout addBtn, backgroundBtn, borderBtn, ratioBtn, adjustBtn, templateBtn, cutoutBtn, mosaicBtn;
    public ImageView layoutIcon, borderIcon, ratioIcon;
    public AppCompatImageView filterIcon, addIcon;
    public TextView layoutText, borderText, ratioText, addText;

    public LinearLayout mirrorBtn;
    public MyHorizontalScrollView scrollView;
    /**
     * Every tool button, in a fixed order unrelated to what is shown. resizeItems sizes all of
     * them, hidden or detached ones included, and the enable and click methods dim or block all of
     * them together.
     */
    public List<View> menuItems = new ArrayList<>();
    public View cutoutNewMark;
    public View mosaicNewMark;
    public View mirrorNewMark;

    /**
     * Orientation last applied to the item widths; onConfigurationChanged compares against it so a
     * tablet resizes only when the orientation really changes.
     */
    public int orientation;

    public EditToolsMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.orientation = context.getResources().getConfiguration().orientation;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's views under this view, so every
        // findViewById below searches that inflated tree; it must come before the lookups.
        inflater.inflate(R.layout.bv, this);

        container = findViewById(R.id.g_);
        stickerBtn = findViewById(R.id.h7);
        layoutBtn = findViewById(R.id.fd);
        filterBtn = findViewById(R.id.fv);
        textBtn = findViewById(R.id.hp);
        drawBtn = findViewById(R.id.fp);
        tattooBtn = findViewById(R.id.f4);
        cropBtn = findViewById(R.id.ff);
        frameBtn = findViewById(R.id.g1);
        originalBtn = findViewById(R.id.gm);

        titleIcon = findViewById(R.id.t6);
        addBtn = findViewById(R.id.eq);
        addIcon = findViewById(R.id.s8);
        backgroundBtn = findViewById(R.id.f1);
        cutoutBtn = findViewById(R.id.fh);
        mosaicBtn = findViewById(R.id.gh);
        borderBtn = findViewById(R.id.f5);
        ratioBtn = findViewById(R.id.gr);
        adjustBtn = findViewById(R.id.et);
        templateBtn = findViewById(R.id.ho);
        filterIcon = findViewById(R.id.st);
        mirrorBtn = findViewById(R.id.gf);

        scrollView = findViewById(R.id.ee);

        layoutIcon = findViewById(R.id.t0);
        layoutText = findViewById(R.id.a_n);
        borderIcon = findViewById(R.id.sd);
        ratioIcon = findViewById(R.id.t9);
        borderText = findViewById(R.id.a_g);
        ratioText = findViewById(R.id.abc);
        cutoutNewMark = findViewById(R.id.xv);
        mosaicNewMark = findViewById(R.id.xz);
        mirrorNewMark = findViewById(R.id.xx);

        // The cutout badge shows only when its stored flag is still true (default true) and the
        // isUpdateUser flag is true (default false), so no badge shows until isUpdateUser has been
        // stored as true.
        UiUtils.setViewVisible(cutoutNewMark, AppPreferences.getKv().getBoolean("NewEnableCutoutNewMark", true) &&
                AppPreferences.getKv().getBoolean("isUpdateUser", false));

        stickerBtn.setOnClickListener(this);
        layoutBtn.setOnClickListener(this);
        filterBtn.setOnClickListener(this);
        textBtn.setOnClickListener(this);
        drawBtn.setOnClickListener(this);
        cropBtn.setOnClickListener(this);
        tattooBtn.setOnClickListener(this);
        frameBtn.setOnClickListener(this);
        originalBtn.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        backgroundBtn.setOnClickListener(this);
        borderBtn.setOnClickListener(this);
        ratioBtn.setOnClickListener(this);
        adjustBtn.setOnClickListener(this);
        templateBtn.setOnClickListener(this);
        cutoutBtn.setOnClickListener(this);
        mosaicBtn.setOnClickListener(this);
        mirrorBtn.setOnClickListener(this);

        TextView stickerText = findViewById(R.id.abp);
        layoutText = findViewById(R.id.a_n);
        TextView filterText = findViewById(R.id.aa9);
        TextView tattooText = findViewById(R.id.abw);
        TextView textText = findViewById(R.id.aa4);
        TextView drawText = findViewById(R.id.a_r);
        TextView cropText = findViewById(R.id.aah);
        addText = findViewById(R.id.a_a);
        TextView backgroundText = findViewById(R.id.a_d);
        borderText = findViewById(R.id.a_g);
        TextView adjustText = findViewById(R.id.a_c);
        TextView templateText = findViewById(R.id.abu);
        TextView cutoutText = findViewById(R.id.aax);
        titleText = findViewById(R.id.ab6);

        UiUtils.capitalizeTextView(stickerText, getContext());
        UiUtils.capitalizeTextView(layoutText, getContext());
        UiUtils.capitalizeTextView(filterText, getContext());
        UiUtils.capitalizeTextView(tattooText, getContext());
        UiUtils.capitalizeTextView(textText, getContext());
        UiUtils.capitalizeTextView(drawText, getContext());
        UiUtils.capitalizeTextView(cropText, getContext());
        UiUtils.capitalizeTextView(titleText, getContext());
        UiUtils.capitalizeTextView(addText, getContext());
        UiUtils.capitalizeTextView(backgroundText, getContext());
        UiUtils.capitalizeTextView(borderText, getContext());
        UiUtils.capitalizeTextView(adjustText, getContext());
        UiUtils.capitalizeTextView(templateText, getContext());
        UiUtils.capitalizeTextView(cutoutText, getContext());

        // The order here does not set the on-screen order; that comes from the addView calls in
        // switchMenuMode.
        menuItems.addAll(Arrays.asList(
                layoutBtn,
                cropBtn,
                tattooBtn,
                filterBtn,
                stickerBtn,
                textBtn,
                drawBtn,
                frameBtn,
                originalBtn,
                addBtn,
                backgroundBtn,
                borderBtn,
                ratioBtn,
                adjustBtn,
                templateBtn,
                cutoutBtn,
                mosaicBtn,
                mirrorBtn
        ));

        // Every view in menuItems must carry LinearLayout.LayoutParams from the inflated layout,
        // since resizeItems casts to that type; the widths set here use the visibility flags as
        // inflated, before any mode switch.
        resizeItems(context, menuItems);
    }

    /**
     * Gives every view in the list one shared width. If all visible items fit on screen they split
     * it evenly; otherwise the width is chosen so that a whole number of fixed-size items plus
     * half of the next one fit, leaving part of that next item showing at the edge.
     */
    public final void resizeItems(Context context, List<View> views) {
        DisplayMetrics dm = DensityUtils.getDisplayMetrics(context.getApplicationContext());
        int screenWidth = dm.widthPixels;

        int visibleItemsCount = 0;
        for (final View view : views) {
            if (view.getVisibility() == View.VISIBLE) {
                visibleItemsCount++;
            }
        }

        // integer division first, then rounded up by half an item
        float missibleItemsCount = screenWidth / DensityUtils.dpToPx(context, 70) + 0.5f;
        // Example: a 1080 px screen with 70 dp equal to 210 px gives 1080 / 210 = 5, plus 0.5
        // makes 5.5. With 4 visible items, 4 < 5.5, so each is 1080 / 4 = 270 px. With 9 visible
        // items, each is (int) (1080 / 5.5) = 196 px and the row scrolls.
        int itemWidth = visibleItemsCount < missibleItemsCount ?
                screenWidth / visibleItemsCount : (int) (screenWidth / missibleItemsCount);
        // Hidden items get the width too, so they already have it if a later mode switch shows
        // them; only the count above depends on visibility.
        for (final View view : views) {
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) view.getLayoutParams();
            params.width = itemWidth;
            view.setLayoutParams(params);
        }
    }

    /**
     * Only modes 1 and 7 change the title text and icon; any other mode keeps the current ones but
     * still reapplies the capitalization.
     */
    public void setTitleForMode(int mode) {
        if (mode == 1) {
            titleText.setText(R.string.he);
            titleIcon.setImageResource(R.drawable.qj);
        } else if (mode == 7) {
            titleText.setText(R.string.fi);
            titleIcon.setImageResource(R.drawable.re);
        }
        UiUtils.capitalizeTextView(titleText, getContext());
    }

    public void setItemsEnabled(boolean isEnabled, boolean alphaEffect) {
        // super.setClickable is called so that this class's own setClickable override, which
        // always dims disabled items to 0.3, does not override the alphaEffect choice.
        super.setClickable(isEnabled);
        for (final View view : menuItems) {
            // With alphaEffect false the items stay fully opaque even while they ignore taps; with
            // it true, disabled items drop to 30% alpha.
            view.setAlpha(alphaEffect ? (isEnabled ? 1.0f : 0.3f) : 1.0f);
            view.setClickable(isEnabled);
        }
    }

    /**
     * Passes clickability on to every menu item as well, dimming them to 30% alpha when not
     * clickable and restoring full alpha when clickable.
     */
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        for (View view : menuItems) {
            view.setAlpha(clickable ? 1.0f : 0.3f);
            view.setClickable(clickable);
        }
    }

    public void switchMenuMode(boolean singleMode) {
        // While the menu is locked, the current button order and visibility stay as they are.
        if (FeatureFlags.isMenuLocked()) {
            return;
        }
        if (singleMode) {
            // removeAllViews detaches every button first, so a button is in the row only if its
            // mode adds it back below; the addView order is the left-to-right order on screen.
            container.removeAllViews();
            container.addView(originalBtn);
            container.addView(cropBtn);
            container.addView(backgroundBtn);
            container.addView(textBtn);
            container.addView(filterBtn);
            container.addView(ratioBtn);
            container.addView(addBtn);
            container.addView(stickerBtn);
            container.addView(frameBtn);
            container.addView(adjustBtn);
            container.addView(cutoutBtn);
            container.addView(drawBtn);
            container.addView(mosaicBtn);
            container.addView(mirrorBtn);
            container.addView(tattooBtn);

            // resizeItems counts items by visibility flag rather than by whether they are
            // attached, so these flags decide the shared width computed at the end.
            cropBtn.setVisibility(VISIBLE);
            frameBtn.setVisibility(VISIBLE);
            originalBtn.setVisibility(VISIBLE);
            adjustBtn.setVisibility(VISIBLE);
            tattooBtn.setVisibility(VISIBLE);
            layoutBtn.setVisibility(GONE);
            backgroundBtn.setVisibility(VISIBLE);
            borderBtn.setVisibility(GONE);
            cutoutBtn.setVisibility(VISIBLE);
            mosaicBtn.setVisibility(VISIBLE);
            mirrorBtn.setVisibility(VISIBLE);

            // The add button's icon differs between the single-photo order and the collage order.
            addIcon.setImageResource(R.drawable.rp);
        } else {
            container.removeAllViews();
            container.addView(layoutBtn);
            container.addView(borderBtn);
            container.addView(ratioBtn);
            container.addView(textBtn);
            container.addView(backgroundBtn);
            container.addView(addBtn);
            container.addView(stickerBtn);
            container.addView(filterBtn);
            container.addView(drawBtn);

            cropBtn.setVisibility(GONE);
            frameBtn.setVisibility(GONE);
            originalBtn.setVisibility(GONE);
            adjustBtn.setVisibility(GONE);
            tattooBtn.setVisibility(GONE);
            layoutBtn.setVisibility(VISIBLE);
            backgroundBtn.setVisibility(VISIBLE);
            borderBtn.setVisibility(VISIBLE);
            cutoutBtn.setVisibility(GONE);
            mosaicBtn.setVisibility(GONE);
            mirrorBtn.setVisibility(GONE);

            addIcon.setImageResource(R.drawable.nn);
        }

        // Widths are recomputed after every switch because the number of visible items differs
        // between the two modes.
        resizeItems(context, menuItems);
    }

    /**
     * Returns the add button's top-left corner as {x, y} in window coordinates, filled by
     * getLocationInWindow; the values mean something only once the button has been laid out.
     */
    public int[] getAddBtnLocation() {
        int[] loc = new int[2];
        addBtn.getLocationInWindow(loc);
        return loc;
    }

    public void postLayoutUpdate() {
        if (null != container) {
            // View.post queues the runnable to run later on the UI thread rather than inside this
            // call; nothing is posted if the container was not found.
            container.post(new ShowDialogRunnable(this, 1));
        }
    }

    @Override
    public void onClick(final View v) {
        // The same analytics label goes under a different event name depending on whether the
        // edit-mode flag is set.
        String btnEvent = FeatureFlags.isEditMode() ? "EditClick" : "GridClick";
        // A view id that matches no case below leaves the id at -1, and the event is still posted
        // with -1.
        int stackId = -1;
        switch (v.getId()) {
            // Add is the one tool that logs no analytics click here.
            case R.id.eq: // Add
                stackId = 10;
                Logger2.log("TesterLog-Add Photo", "点击图片Add菜单按钮");

                break;
            case R.id.et: // Adjust
                stackId = 12;
                Logger2.log("TesterLog-Add Photo", "点击图片Adjust菜单按钮");
                Analytics.logClick(getContext(), btnEvent, "Adjust");
                break;
            case R.id.f1: // Background
                stackId = 4;
                Logger2.log("TesterLog-Add Photo", "点击图片Background菜单按钮");
                Analytics.logClick(getContext(), btnEvent, "Background");
                break;
            case R.id.f4: // Tattoo
                stackId = 13;
                Logger2.log("TesterLog-Doodle", "点击图片Body菜单按钮");
                Analytics.logClick(getContext(), btnEvent, "Tattoo");
                break;
            case R.id.f5: // Border
                stackId = 11;
                Logger2.log("TesterLog-Add Photo", "点击图片Border菜单按钮");
                Analytics.logClick(getContext(), btnEvent, "Border");
                break;
            case R.id.fd: // Collage layout
                stackId = 2;
                Logger2.log("TesterLog-Collage", "点击图片拼图Layout按钮");
                Analytics.logClick(getContext(), btnEvent, "Layout");
                break;
            case R.id.ff: // Crop
                stackId = 9;
                Logger2.log("TesterLog-Crop", "点击图片Crop菜单按钮");
                Analytics.logClick(getContext(), btnEvent, "Crop");
                break;
            case R.id.fh: // Cutout
                // The cutout badge is hidden and its stored flag set to false only while the badge
                // is showing, so later taps skip the preference write.
                if (UiUtils.isViewShown(cutoutNewMark)) {
                    UiUtils.setViewVisible(cutoutNewMark, false);
                    AppPreferences.getKv().edit().putBoolean("NewEnableCutoutNewMark",
                            false);
                }
                stackId = 21;
                Analytics.logClick(getContext(), btnEvent, "Cutout");
                break;
            case R.id.fp: // Draw
                stackId = 7;
                Logger2.log("TesterLog-Doodle", "点击图片Doodle菜单按钮");
                Analytics.logClick(getContext(), btnEvent, "Draw");
                break;
            case R.id.fv: // Filter
                stackId = 3;
                Logger2.log("TesterLog-Filter", "点击图片滤镜菜单按钮");
                Analytics.logClick(getContext(), btnEvent, "Filter");
                break;
            case R.id.g1: // Frame
                stackId = 8;
                Logger2.log("TesterLog-Crop", "点击图片Frame菜单按钮");
                Analytics.logClick(getContext(), btnEvent, "Frame");
                break;
            case R.id.gf: //Mirror
                if (UiUtils.isViewShown(mirrorNewMark)) {
                    UiUtils.setViewVisible(mirrorNewMark, false);
                }
                stackId = 22;
                Logger2.log("TesterLog-Add Photo", "点击图片mirro菜单按钮");
                Analytics.logClick(getContext(), btnEvent, "Mirror");
                break;
            case R.id.gh: // Mosaic
                // Tapping mosaic while its badge shows hides the badge and sets two stored flags
                // to false.
                if (UiUtils.isViewShown(mosaicNewMark)) {
                    UiUtils.setViewVisible(mosaicNewMark, false);
                    AppPreferences.getKv().edit().putBoolean("EnableMosaicNewMark", false);
                    AppPreferences.getKv().edit().putBoolean("FirstEnter1_16Mosaic", false);
                }
                stackId = 19;
                Analytics.logClick(getContext(), btnEvent, "Mosaic");
                break;
            case R.id.gm: // "Original" or "Square"
                stackId = 16;
                Logger2.log("TesterLog-Crop", "点击图片Original菜单按钮");
                // The analytics label follows the current ratio: Square when ItemUtils reports a
                // square ratio, Original otherwise; the tool id is 16 either way.
                Analytics.logClick(getContext(), btnEvent, ItemUtils.isSquareRatio() ? "Square" : "Original");
                break;
            case R.id.gr: // Ratio
                stackId = 18;
                Logger2.log("TesterLog-Add Photo", "点击图片Ratio菜单按钮");
                Analytics.logClick(getContext(), btnEvent, "Ratio");
                break;
            case R.id.h7: // Sticker
                stackId = 5;
                Logger2.log("TesterLog-Sticker", "点击图片贴纸菜单按钮");
                Analytics.logClick(getContext(), btnEvent, "Sticker");
                break;
            case R.id.ho: // Template
                stackId = 14;
                Logger2.log("TesterLog-Add Photo", "点击图片Template菜单按钮");
                Analytics.logClick(getContext(), btnEvent, "Template");
                break;
            case R.id.hp: // Text
                Logger2.log("TesterLog-Text", "点击图片Text菜单按钮");
                Analytics.logClick(getContext(), btnEvent, "Text");
                stackId = 6;
                break;
        }

        // Example: tapping Text builds a TrackedSlot with id 6 and selectedIndex 1; every other
        // button leaves selectedIndex as TrackedSlot sets it.
        TrackedSlot item = new TrackedSlot(stackId);
        if (stackId == 6) {
            item.selectedIndex = 1;
        }
        EventBus.getDefault().post(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only tablets react, and only when the orientation differs from the stored one; the
        // stored value is updated, so a repeated change to the same orientation does nothing.
        if (DensityUtils.isTablet(getContext()) && this.orientation != newConfig.orientation) {
            this.orientation = newConfig.orientation;
            resizeItems(getContext(), menuItems);
        }
    }

    public void setAddEnabled(boolean enabled) {
        if (FeatureFlags.isMenuLocked()) {
            return;
        }
        // A locked menu ignores the call. The tint is reapplied only when the enabled state
        // changes: white when enabled, dark grey (0x55, 0x55, 0x55) when disabled.
        if (addBtn.isEnabled() != enabled) {
            addBtn.setEnabled(enabled);
            addIcon.setEnabled(enabled);
            addIcon.setColorFilter(enabled ? Color.rgb(0xFF, 0xFF, 0xFF) : Color.rgb(0x55, 0x55, 0x55));
        }
    }

    public void updateNewMarkState() {
        // Reads the current grid container; with no container nothing changes.
        GridContainerItem item = ItemUtils.getGridContainerItem();
        if (item != null) {
            // When no more photos can be added, the add button's label and icon are swapped.
            if (!item.canAddPhoto()) {
                addText.setText(R.string.mp);
                addIcon.setImageResource(R.drawable.rn);
            }
            boolean isLoaded = false;
            // The loop stops at the first grid item whose isResourceUri is false. One such item is
            // enough to enable the filter button and tint its icon white, and this method never
            // disables it.
            for (GridImageItem gridImageItem : item.gridItems) {
                if (!gridImageItem.isResourceUri) {
                    isLoaded = true;
                    break;
                }
            }
            if (isLoaded) {
                filterBtn.setEnabled(true);
                filterIcon.setColorFilter(Color.rgb(0xFF, 0xFF, 0xFF));
            }
        }
    }

    public void setSelectTag(String tag) {
    }

    public void setOnScrollListener(OnScrollListener listener) {
    }

    public interface OnScrollListener {

    }

    public void setBtnSelected(String activeFragment) {

        // All three toggle buttons are first reset to their normal icon and color, so at most one
        // ends up highlighted. A null or empty name, or one matching none of the three fragment
        // names, leaves all three reset.
        borderIcon.setImageResource(R.drawable.o3);
        borderText.setTextColor(ColorResourcesUtils.Compat.getColorCompat(getContext(), R.color.lq));
        ratioIcon.setImageResource(R.drawable.ry);
        ratioText.setTextColor(ColorResourcesUtils.Compat.getColorCompat(getContext(), R.color.lq));
        layoutIcon.setImageResource(R.drawable.qm);
        layoutText.setTextColor(ColorResourcesUtils.Compat.getColorCompat(getContext(), R.color.lq));

        if (TextUtils.isEmpty(activeFragment)) {
            return;
        }

        if (TextUtils.equals(activeFragment, "BorderFragment")) {
            borderIcon.setImageResource(R.drawable.o4);
            borderText.setTextColor(ColorResourcesUtils.Compat.getColorCompat(getContext(), R.color.ld));
        } else if (TextUtils.equals(activeFragment, "ImageRatioFragment")) {
            ratioIcon.setImageResource(R.drawable.rz);
            ratioText.setTextColor(ColorResourcesUtils.Compat.getColorCompat(getContext(), R.color.ld));
        } else if (TextUtils.equals(activeFragment, "LayoutFragment")) {
            layoutIcon.setImageResource(R.drawable.qn);
            layoutText.setTextColor(ColorResourcesUtils.Compat.getColorCompat(getContext(), R.color.ld));
        }
    }

    /** The image's position mode (1 fill, 2 cover, 7 whole image); 7 marks the original button. */
    public int scaleState;

    public void setScaleState(int state) {
        this.scaleState = state;
        // originalBtn is selected only for state 7; any other state unselects it.
        if (originalBtn != null) {
            originalBtn.setSelected(state == 7);
        }
    }

    /** Poster editing: the menu is laid out for the current photo count, as after a mode switch. */
    public void setPosterMode() {
        switchMenuMode(unnamed.ItemUtils.isSingleItem());
    }

    /** Hints once that the tools menu scrolls: to its end, then back to the start. */
    public void showScrollGuide() {
        if (scrollView != null) {
            unnamed.CollageMenuHintTask.scrollToEndAndBack(scrollView);
        }
    }
}
