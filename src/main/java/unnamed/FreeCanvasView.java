package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * The free layout's background layer: a view of the container's size, placed under the item view,
 * that draws the shared FreeBackgroundItem.
 */
public class FreeCanvasView extends View {
    public int canvasWidth;
    public int canvasHeight;

    public FreeCanvasView(Context context, int width, int height) {
        super(context);
        this.canvasWidth = width;
        this.canvasHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(canvasWidth, canvasHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        FreeBackgroundItem background = FreeDataManager.getInstance().backgroundItem;
        if (background != null) {
            background.draw2(canvas);
        }
    }
}
