/*
 * Paints the collage background through the background item from ItemUtils, but only while a grid
 * container exists and holds no overlay items. It also lazily supplies a fallback pattern bitmap
 * from the app resources.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jalralin.collagemaker.CollageMakerApplication;

import photogridmaker.photocollage.photogrid.R;

import unnamed.ItemUtils;
import unnamed.BackgroundItem2;
import unnamed.BitmapUtils;
import unnamed.GridContainerItem;

public class BackgroundView extends View {
    public Bitmap backgroundBitmap;

    public BackgroundView(Context context, AttributeSet set) {
        super(context, set);
        new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * Decodes the bundled pattern on the first call, or whenever the cached bitmap is no longer
     * valid. It then stores the result in the public field so later calls reuse it.
     */
    public Bitmap getBackgroundBitmap() {
        Context context = CollageMakerApplication.getAppContext();
        if (!BitmapUtils.isValidBitmap(backgroundBitmap)) {
            backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pattern_basic_001);
        }
        return backgroundBitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 背景
        GridContainerItem gridContainerItem = ItemUtils.getGridContainerItem();
        // Draws nothing without a grid container, and also nothing once the container holds any
        // foreground items (GridContainerItem.draw2 then draws the background under them).
        if (gridContainerItem == null) {
            return;
        }

        if (!gridContainerItem.overlayItems.isEmpty()) {
            return;
        }

        // The instanceof test is also false for null, so a missing background item draws nothing.
        BackgroundItem2 item = ItemUtils.getBackgroundItem();
        if (item instanceof BackgroundItem2) {
            item.draw2(canvas);
        }
    }

    /**
     * Intentionally empty; selection has no visual effect on this view.
     */
    public void setIsSelect(boolean isSelect) {
    }
}
