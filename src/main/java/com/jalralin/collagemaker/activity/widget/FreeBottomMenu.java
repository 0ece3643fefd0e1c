/*
 * Builds a bottom bar of seven menu items from a layout, gives them equal widths based on screen
 * width, and turns each tap into a TrackedSlot event posted on the default EventBus, along with a
 * log line and an analytics event. The instance is the click listener for every item, and onClick
 * maps the tapped view's id to an event code. A border new-mark is shown or hidden from a stored
 * preference and cleared once the border item is tapped. Widths are recomputed on tablets when
 * orientation changes. setClickable and setBtnSelected adjust the items from outside.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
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
import unnamed.AppUtils;
import unnamed.Analytics;
import unnamed.ColorResourcesUtils;
import unnamed.DensityUtils;
import unnamed.Logger2;
import unnamed.TrackedSlot;
import unnamed.UiUtils;
import org.greenrobot.eventbus.EventBus;

public class FreeBottomMenu extends LinearLayout implements View.OnClickListener {
    /**
     * All seven items in bar order; distributeWidths and onConfigurationChanged resize exactly
     * these.
     */
    public List<View> menuItems = new ArrayList<>();
    /**
     * Orientation last used for width distribution, compared against the new one in
     * onConfigurationChanged.
     */
    public int orientation;
    public LinearLayout backgroundMenu;
    public LinearLayout borderMenu;
    public AppCompatImageView borderNewMark;
    /** The border item's icon: the first image in borderMenu that is not the new mark. */
    public ImageView borderIcon;
    public LinearLayout ratioMenu;
    public LinearLayout stickerMenu;
    public AppCompatImageView ratioIcon;
    public LinearLayout filterMenu;
    public AppCompatImageView filterIcon;
    public LinearLayout textMenu;
    public LinearLayout addMenu;
    public ImageView addIcon;
    public ViewGroup container;

    public ImageView selectedIcon;
    public TextView ratioLabel;
    public TextView filterLabel;
    public TextView selectedLabel;

    public FreeBottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        orientation = getResources().getConfiguration().orientation;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ea, this);
        container = (ViewGroup) findViewById(R.id.g_);
        backgroundMenu = (LinearLayout)findViewById(R.id.f2);
        borderMenu = (LinearLayout)findViewById(R.id.f5);
        ratioMenu = (LinearLayout)findViewById(R.id.gr);
        stickerMenu = (LinearLayout)findViewById(R.id.h7);
        filterMenu = (LinearLayout)findViewById(R.id.fv);
        textMenu = (LinearLayout)findViewById(R.id.hp);
        addMenu = (LinearLayout)findViewById(R.id.eq);

        //菜单图标
        filterIcon = ((AppCompatImageView)findViewById(R.id.s8));
        ratioIcon = ((AppCompatImageView)findViewById(R.id.st));
        addIcon = (ImageView)findViewById(R.id.sd);

        selectedIcon = (ImageView)findViewById(R.id.t9);
        TextView backgroundLabel = (TextView)findViewById(R.id.a_g);
        selectedLabel = (TextView)findViewById(R.id.abc);
        borderNewMark = (AppCompatImageView)findViewById(R.id.xt);
        // The loop condition stops at the first ImageView that is not the new mark, so later
        // images are ignored; borderIcon stays null if none is found.
        for (int i = 0; i < borderMenu.getChildCount() && borderIcon == null; i++) {
            View child = borderMenu.getChildAt(i);
            if (child instanceof ImageView && child != borderNewMark) {
                borderIcon = (ImageView) child;
            }
        }

        // This view handles clicks for every item; onClick tells them apart by view id.
        backgroundMenu.setOnClickListener(this);
        borderMenu.setOnClickListener(this);
        ratioMenu.setOnClickListener(this);
        stickerMenu.setOnClickListener(this);
        filterMenu.setOnClickListener(this);
        textMenu.setOnClickListener(this);
        addMenu.setOnClickListener(this);

        //设置标签字体
        TextView borderLabel = (TextView)findViewById(R.id.abp);
        TextView stickerLabel = (TextView)findViewById(R.id.a_e);
        ratioLabel = (TextView)findViewById(R.id.aa9);
        TextView textLabel = (TextView)findViewById(R.id.abw);
        filterLabel = (TextView)findViewById(R.id.a_a);
        UiUtils.applyRobotoRegular(context, borderLabel);
        UiUtils.applyRobotoRegular(context, stickerLabel);
        UiUtils.applyRobotoRegular(context, ratioLabel);
        UiUtils.applyRobotoRegular(context, textLabel);
        UiUtils.applyRobotoRegular(context, filterLabel);

        menuItems.addAll(Arrays.asList(backgroundMenu, borderMenu, ratioMenu, filterMenu, stickerMenu, textMenu, addMenu));
        // Runs once here with the visibilities the layout sets at inflation.
        distributeWidths(context, menuItems);

        // The mark shows only when the app is not a new-user version and the preference is true; a
        // missing key counts as false.
        if (AppUtils.isNewUserVersion(context) || !AppPreferences.getKv().getBoolean("EnableFreeBorderNewMark", false)) {
            UiUtils.setViewVisible(borderNewMark, false);
        } else {
            UiUtils.setViewVisible(borderNewMark, true);
        }
    }

    /**
     * Gives every view in the list the same width. If fewer views are visible than fit at about 70
     * dp each, screen width is divided by the visible count; otherwise it is divided by that
     * fitting count. Invisible views are resized too.
     */
    public final void distributeWidths(Context context, List<View> views) {
        int realWidth = DensityUtils.getDisplayMetrics(context.getApplicationContext()).widthPixels;
        int validItems = 0;
        for (View view : views) {
            if (view.getVisibility() == VISIBLE) {
                validItems++;
            }
        }
        // Example: a 1050 px screen with 70 dp as 210 px gives 5 + 0.5 = 5.5. Seven visible items
        // exceed it, so each gets (int)(1050 / 5.5) = 190 px; with three visible items each gets
        // 1050 / 3 = 350 px.
        float divide = realWidth / DensityUtils.dpToPx(context, 70.0F) + 0.5F;  //最多放几个
        // With no visible view, 0 < divide picks the integer division by zero, which throws.
        int fixedWidth = (validItems < divide) ? (realWidth / validItems) : (int) (realWidth / divide);
        for (View view : views) {
            LayoutParams params = (LayoutParams) view.getLayoutParams();
            params.width = fixedWidth;
            view.setLayoutParams(params);
        }
    }


    @Override
    public void onClick(View v) {
        // Stays -1 for an unmatched id, and a slot carrying -1 is still posted.
        int num = -1;
        switch (v.getId()) {
            case R.id.f2:
                num = 4;
                Logger2.log("TesterLog-Sticker", "点击背景和比例菜单按钮");
                Analytics.logEvent(getContext(), "ScrapbookClick", "Background");
                break;
            case R.id.f5:
                // Tapping border hides the mark and writes false only when the stored value is
                // true, so later taps skip the write.
                UiUtils.setViewVisible(borderNewMark, false);
                if (AppPreferences.getKv().getBoolean("EnableFreeBorderNewMark", false)) {
                    AppPreferences.getKv().edit().putBoolean("EnableFreeBorderNewMark", false).apply();
                }
                num = 11;
                Logger2.log("TesterLog-Add Photo", "点击图片Border菜单按钮");
                Analytics.logEvent(getContext(), "ScrapbookClick", "Border");
                break;
            case R.id.gr:
                num = 18;
                Logger2.log("TesterLog-Add Photo", "点击图片Ratio菜单按钮");
                Analytics.logEvent(getContext(), "ScrapbookClick", "Ratio");
                break;
            case R.id.h7:
                num = 5;
                Logger2.log("TesterLog-Sticker", "点击图片贴纸菜单按钮");
                Analytics.logEvent(getContext(), "ScrapbookClick", "Sticker");
                break;
            case R.id.fv:
                num = 3;
                Logger2.log("TesterLog-Filter", "点击图片滤镜菜单按钮");
                Analytics.logEvent(getContext(), "ScrapbookClick", "Filter");
                break;
            case R.id.hp:
                num = 6;
                Logger2.log("TesterLog-Text", "点击图片Text菜单按钮");
                Analytics.logEvent(getContext(), "ScrapbookClick", "Text");
                break;
            case R.id.eq:
                num = 10;
                Logger2.log("TesterLog-Add Photo", "点击图片Add菜单按钮");
                Analytics.logEvent(getContext(), "ScrapbookClick", "Add");
                break;
            default:
                break;
        }
        // Codes per item: background 4, border 11, ratio 18, sticker 5, filter 3, text 6, add 10.
        final TrackedSlot slot = new TrackedSlot(num);
        if (num == 6) {
            // Text events carry selectedIndex 1; other codes leave the slot's default.
            slot.selectedIndex = 1;
        }
        EventBus.getDefault().post(slot);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only tablets redistribute, and only when orientation differs from the stored value.
        if (DensityUtils.isTablet(getContext()) && orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
            distributeWidths(getContext(), menuItems);
        }
    }

    /**
     * Resets selectedIcon and selectedLabel to the default drawable and color first, so every call
     * starts from that state. Only FreeRatioFragment switches them to the alternate pair;
     * FreeBorderFragment, an empty name and any other name keep the defaults.
     */
    public void setBtnSelected(String fragmentName) {
        selectedIcon.setImageResource(R.drawable.ry);
        selectedLabel.setTextColor(ColorResourcesUtils.getColor(getContext(), R.color.lq));
        if (TextUtils.isEmpty(fragmentName)) {
            return;
        }
        if (!TextUtils.equals(fragmentName, "FreeBorderFragment")) {
            if (TextUtils.equals(fragmentName, "FreeRatioFragment")) {
                selectedIcon.setImageResource(R.drawable.rz);
                selectedLabel.setTextColor(ColorResourcesUtils.getColor(getContext(), R.color.cs));
            }
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        // Each item has its own click listener, so the flag is passed down to all seven; setting
        // it on this layout alone would not stop item taps.
        super.setClickable(clickable);
        backgroundMenu.setClickable(clickable);
        borderMenu.setClickable(clickable);
        ratioMenu.setClickable(clickable);
        stickerMenu.setClickable(clickable);
        filterMenu.setClickable(clickable);
        textMenu.setClickable(clickable);
        addMenu.setClickable(clickable);
    }
}
