package unnamed;

import android.graphics.PointF;

/**
 * A photo slot of a template page: its mask name and the corner points in percent of the page.
 */
public class ImageItem4 {
    public String mask;
    public PointF[] points;
}
