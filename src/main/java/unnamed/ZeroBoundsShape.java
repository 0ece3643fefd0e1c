/*
 * Layer that draws nothing and reports empty bounds.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public class ZeroBoundsShape extends BaseLayer {
    public ZeroBoundsShape(LayerHost layer, LayerModel shapeGroup) {
        super(layer, shapeGroup);
    }

    @Override
    public void drawContent(Canvas canvas, Matrix matrix, int i) {
    }

    @Override
    public void computeBounds(RectF bounds, Matrix parentMatrix, boolean applyParents) {
        super.computeBounds(bounds, parentMatrix, applyParents);
        // The superclass computation runs first, then its result is overwritten with an all-zero
        // rectangle.
        bounds.set(0.0F, 0.0F, 0.0F, 0.0F);
    }
}
