package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * One mirror layout of {@link MirrorImageItem}: a source crop in image pixels ({@link #clipRect},
 * rounded into {@link #srcRect}) drawn into several destination rects, each through its own flip
 * matrix. Either the fixed form (rectA..rectD with matrixA..matrixC, the first rect unflipped) or
 * the array form ({@link #rects} with one matrix each) is used. {@link #mode} tells which axis the
 * crop pans along, {@link #bounds} is the area the tiles cover in view pixels.
 */
public class ImageSlot {
    public int sliceCount;
    public RectF clipRect;
    public final Rect srcRect = new Rect();
    public RectF bounds;
    public int mode = -1;

    public RectF rectA, rectB, rectC, rectD;
    public Matrix matrixA, matrixB, matrixC;

    public RectF[] rects;
    public Matrix[] matrices;

    private ImageSlot(int sliceCount, RectF clipRect, int mode, RectF bounds) {
        this.sliceCount = sliceCount;
        this.clipRect = clipRect != null ? new RectF(clipRect) : new RectF();
        this.clipRect.round(srcRect);
        this.mode = mode;
        this.bounds = bounds;
    }

    /** A single unflipped tile. */
    public ImageSlot(int sliceCount, RectF clipRect, RectF rectA, RectF bounds) {
        this(sliceCount, clipRect, -1, bounds);
        this.rectA = rectA;
    }

    /** Two tiles, the second drawn through matrixA. */
    public ImageSlot(int sliceCount, RectF clipRect, RectF rectA, RectF rectB, Matrix matrixA, int mode, RectF bounds) {
        this(sliceCount, clipRect, mode, bounds);
        this.rectA = rectA;
        this.rectB = rectB;
        this.matrixA = matrixA;
    }

    /** Four tiles, the last three drawn through matrixA..matrixC. */
    public ImageSlot(int sliceCount, RectF clipRect, RectF rectA, RectF rectB, RectF rectC, RectF rectD,
                     Matrix matrixA, Matrix matrixB, Matrix matrixC, int mode, RectF bounds) {
        this(sliceCount, clipRect, mode, bounds);
        this.rectA = rectA;
        this.rectB = rectB;
        this.rectC = rectC;
        this.rectD = rectD;
        this.matrixA = matrixA;
        this.matrixB = matrixB;
        this.matrixC = matrixC;
    }

    /** Any number of tiles, each with its own matrix. */
    public ImageSlot(int sliceCount, RectF clipRect, RectF[] rects, Matrix[] matrices, int mode, RectF bounds) {
        this(sliceCount, clipRect, mode, bounds);
        this.rects = rects;
        this.matrices = matrices;
    }
}
