package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewpager.widget.ViewPager;

import com.jalralin.collagemaker.activity.widget.HorizontalTabPageIndicator;

import photogridmaker.photocollage.photogrid.R;
import unnamed.BaseStickerPanel;
import unnamed.BitmapLoader;
import unnamed.BitmapUtils;
import unnamed.CloudStoreManager;
import unnamed.FragmentUtils;
import unnamed.GraphicItemManager;
import unnamed.ItemUtils;
import unnamed.Logger2;
import unnamed.PhotoManager;
import unnamed.StickerGroupItem;
import unnamed.StickerItem;
import unnamed.StickerPagerAdapter;
import unnamed.WatermarkGraphicItem;

/**
 * The body tattoo picker: one page per tattoo sticker group of the store (sticker type 2), in the
 * sticker tool's layout. Picking a tattoo replaces the current one on the canvas and opens
 * ImageTattooFragment to erase parts of it and set its opacity.
 */
public class TattooFragment extends BaseStickerPanel {
    /** Set when a tattoo was applied (read by the result page); cleared when a new edit starts. */
    public static boolean sApplied;

    /** Part of the canvas width a new tattoo takes. */
    public static final float TATTOO_WIDTH_RATIO = 0.5f;

    public HorizontalTabPageIndicator mPageIndicator;
    public ViewPager mViewPager;
    public AppCompatImageButton mBtnApply;

    @Override
    public int getLayoutId() {
        return R.layout.dr;
    }

    @Override
    public String getScreenName() {
        return "TattooFragment";
    }

    @Override
    public String getStickerName(int position) {
        return "Tattoo";
    }

    @Override
    public StickerItem getStickerItem(int position) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // No generated view binding exists for this fragment, so the views are looked up here.
        mPageIndicator = view.findViewById(R.id.yp);
        mViewPager = view.findViewById(R.id.acp);
        mBtnApply = view.findViewById(R.id.ey);
        mBtnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFragment(TattooFragment.class);
            }
        });
        reloadTattooPanels();
        mViewPager.setAdapter(new StickerPagerAdapter(getChildFragmentManager(), 1));
        mPageIndicator.setViewPager(mViewPager);
        View store = view.findViewById(R.id.hf);
        if (store != null) {
            store.setVisibility(View.GONE);
        }
    }

    /** Fills the shared page lists with the tattoo groups. */
    public void reloadTattooPanels() {
        sStickerPanelIcon.clear();
        sStickerPanelClass.clear();
        sStickerPanelLabel.clear();
        sStickerPanelNew.clear();
        sStickerPanelPro.clear();
        for (StickerGroupItem group : CloudStoreManager.getInstance().stickers) {
            if (group.stickerType != 2 || sStickerPanelLabel.contains(group.packageKey)) {
                continue;
            }
            sStickerPanelIcon.add(group.iconUrl);
            sStickerPanelClass.add("CloudStickerPanel");
            sStickerPanelLabel.add(group.packageKey);
            sStickerPanelNew.add(false);
            sStickerPanelPro.add(group.isVipOnly());
        }
    }

    /**
     * Puts the picked tattoo on the canvas, centred and half the canvas wide, replacing the
     * previous one, then switches to the tattoo editor.
     */
    public void addTattoo(StickerItem item) {
        if (item == null || item.uri == null || activity == null) {
            return;
        }
        Bitmap bitmap = BitmapLoader.load(mContext, item.uri);
        if (!BitmapUtils.isValid(bitmap)) {
            Logger2.log("TattooFragment", "load tattoo failed: " + item.uri);
            return;
        }
        Rect canvas = PhotoManager.canvasRect;
        WatermarkGraphicItem tattoo = new WatermarkGraphicItem();
        tattoo.uri = item.uri;
        tattoo.setLayoutWidth(canvas.width());
        tattoo.layoutHeight = canvas.height();
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h, w / 2f, h / 2f};
        System.arraycopy(points, 0, tattoo.originalPoints, 0, points.length);
        float scale = canvas.width() * TATTOO_WIDTH_RATIO / w;
        tattoo.scale = scale;
        tattoo.matrix.reset();
        tattoo.matrix.postScale(scale, scale);
        tattoo.matrix.postTranslate((canvas.width() - w * scale) / 2f, (canvas.height() - h * scale) / 2f);
        tattoo.matrix.mapPoints(tattoo.points, tattoo.originalPoints);

        ItemUtils.removeTattooItem();
        GraphicItemManager manager = GraphicItemManager.getInstance();
        manager.addItem(tattoo);
        manager.clearSelection();
        manager.setSelectedItem(tattoo);
        sApplied = false;
        notifyViewChanged();

        removeFragment(TattooFragment.class);
        FragmentUtils.addFragmentToMainContainer(activity, ImageTattooFragment.class, null, false, true, true);
    }

    /** Removes the fragment of that class from the activity. */
    public void removeFragment(Class<?> cls) {
        if (activity != null) {
            FragmentUtils.removeFragment(activity, cls);
        }
    }
}
