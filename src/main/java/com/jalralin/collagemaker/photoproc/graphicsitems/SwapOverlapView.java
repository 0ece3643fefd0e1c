/*
 * Transparent overlay that delegates drawing to the swap overlay drawer from ItemUtils. The
 * instanceof check also skips null, so nothing is drawn when there is no drawer.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ItemUtils;
import unnamed.SwapOverlayDrawer;

public class SwapOverlapView extends View {
    public SwapOverlapView(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);

        SwapOverlayDrawer drawer = ItemUtils.getSwapOverlayDrawer();
        if (drawer instanceof SwapOverlayDrawer) {
            drawer.draw(canvas);
        }
    }
}
