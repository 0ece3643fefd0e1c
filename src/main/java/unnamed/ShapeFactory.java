/*
 * Builds Path outlines inside a size-by-size square centred at (size/2, size/2). createPath picks
 * the outline by its int constant, and any unknown value draws the circle. The star, hexagon and
 * diamond all come from polygon, which spaces vertices evenly on a circle starting at the top.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.RectF;

/** Outlines of the frame / mask shapes, fitted into a square of the given size. */
public class ShapeFactory {
    public static final int CIRCLE = 0;
    public static final int ROUND_RECT = 1;
    public static final int HEART = 2;
    public static final int STAR = 3;
    public static final int HEXAGON = 4;
    public static final int DIAMOND = 5;

    public static Path createPath(float size, int shapeType) {
        Path path = new Path();
        float c = size / 2f;
        switch (shapeType) {
            case ROUND_RECT:
                // The corner radius is an eighth of the side, e.g. 12.5 for size 100.
                path.addRoundRect(new RectF(0, 0, size, size), size / 8f, size / 8f, Path.Direction.CW);
                break;
            case HEART: {
                path.moveTo(c, size * 0.9f);
                // Two mirrored cubic curves run from the bottom point (c, 0.9·size) up to the top
                // notch (c, 0.25·size) and back down.
                path.cubicTo(-size * 0.15f, size * 0.4f, size * 0.2f, -size * 0.1f, c, size * 0.25f);
                path.cubicTo(size * 0.8f, -size * 0.1f, size * 1.15f, size * 0.4f, c, size * 0.9f);
                path.close();
                break;
            }
            case STAR:
                // Ten vertices that alternate outer and inner radius give a five-pointed star.
                polygon(path, c, 10, true);
                break;
            case HEXAGON:
                polygon(path, c, 6, false);
                break;
            case DIAMOND:
                polygon(path, c, 4, false);
                break;
            case CIRCLE:
            default:
                path.addCircle(c, c, c, Path.Direction.CW);
                break;
        }
        return path;
    }

    private static void polygon(Path path, float c, int corners, boolean star) {
        for (int i = 0; i < corners; i++) {
            // Starts at -π/2, the top in y-down screen coordinates, and steps 2π/corners; 4
            // corners give top, right, bottom and left, which is the diamond.
            double a = -Math.PI / 2 + i * 2 * Math.PI / corners;
            // Odd star vertices use 45% of the radius, e.g. 22.5 for size 100.
            float r = star && (i % 2 == 1) ? c * 0.45f : c;
            float x = (float) (c + r * Math.cos(a));
            float y = (float) (c + r * Math.sin(a));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
    }
}
