package unnamed;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/** One recorded mosaic stroke: its path, brush, and the stamps/textures it laid down. */
public class MosaicLayer {
    public Path path;
    public String name;
    public float brushWidth;
    public BrushType type;
    public boolean strokeFlag;
    public List<Bitmap> bitmaps;
    public List<Float> rotations;
    public List<Rect> rects;
    public List<BrushStamp> stamps = new ArrayList<>();
}
