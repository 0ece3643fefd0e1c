/*
 * Parcelable snapshot of a collage layout: flags, size, rotation and a list of item states. from
 * builds it from layout package data, and toPointArrays turns it into scaled polygon point arrays.
 * The parcel constructor and writeToParcel must keep the same field order, with each boolean
 * stored as one byte.
 */
package unnamed;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LayoutDataBean implements Parcelable {
    public boolean showTop;

    public boolean showBottom;

    public boolean showLeft;

    public boolean showRight;

    public boolean roundedCorners;

    /**
     * When set, toPointArrays appends an extra (-1, -1) point to every polygon.
     */
    public boolean mirrored;

    public int width;

    public int height;

    public List<ItemState> polygons; // item state in layout.

    public int rotation;            // which layout.

    /**
     * Set from keepPathData; when true, from recomputes roundedCorners from the layout catalog.
     */
    public boolean visible;

    public static final Parcelable.Creator<LayoutDataBean> CREATOR =
            new Creator<LayoutDataBean>() {
                @Override
                public LayoutDataBean createFromParcel(Parcel source) {
                    return new LayoutDataBean(source);
                }

                @Override
                public LayoutDataBean[] newArray(int size) {
                    return new LayoutDataBean[size];
                }
            };

    public LayoutDataBean() {}

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one without the
     * other shifts and corrupts every later field.
     */
    public LayoutDataBean(Parcel parcel) {
        showTop = parcel.readByte() != 0;
        showBottom = parcel.readByte() != 0;
        showLeft = parcel.readByte() != 0;
        showRight = parcel.readByte() != 0;
        roundedCorners = parcel.readByte() != 0;
        mirrored = parcel.readByte() != 0;
        width = parcel.readInt();
        height = parcel.readInt();
        polygons = parcel.createTypedArrayList(ItemState.CREATOR);
        rotation = parcel.readInt();
        visible = parcel.readByte() != 0;
    }

    /**
     * Flags are copied by assignment, not by matching names. For example, isProLayout goes to
     * showTop, enableDrag to roundedCorners and layoutId to rotation.
     */
    public static LayoutDataBean from(PackageInfo2 data) {
        LayoutDataBean dataBean = new LayoutDataBean();
        dataBean.showTop = data.isProLayout;
        dataBean.showBottom = data.isNewLayout;
        dataBean.mirrored = data.isAbnormity;
        dataBean.roundedCorners = data.enableDrag;
        dataBean.showLeft = data.isIrregular;
        dataBean.showRight = data.enableRound;
        dataBean.visible = data.keepPathData;
        dataBean.width = data.width;
        dataBean.height = data.height;
        dataBean.rotation = data.layoutId;
        dataBean.polygons = data.tiles;
        // When visible is set, roundedCorners is overwritten. It becomes true unless the layout id
        // is in the catalog's normal set, so the value copied from enableDrag no longer applies.
        if (dataBean.visible) {
          boolean isNormalLayout = LayoutCatalog.containsNormal(data.layoutId);
          dataBean.roundedCorners = !isNormalLayout;
        }
        return dataBean;
    }

    /**
     * Builds one point array per item, scaled so the layout width maps to 100. For example, width
     * 500 gives zoom 0.2, so x 250 becomes 50. Returns null if the bean, its list or any item is
     * null, or if an item has neither a rect nor usable margins.
     */
    public static PointF[][] toPointArrays(LayoutDataBean dataBean) {
        if (dataBean == null || dataBean.polygons == null) {
            return null;
        }

        // A width of zero makes the zoom infinite, so every scaled coordinate becomes infinite, or
        // NaN for a zero coordinate.
        float zoomValue = 100f / dataBean.width;
        // One slot per item, filled in order; any early return discards the slots already built.
        PointF[][] polygons = new PointF[dataBean.polygons.size()][];
        for (int i = 0; i < dataBean.polygons.size(); i++) {
            PointF[] points;
            // customLayout stays true unless the item has a positive width and height, and margins
            // are used only when it is false.
            boolean customLayout = true;
            ItemState state = dataBean.polygons.get(i);
            if (state == null) {
                return null;
            }

            float[] rect = state.rect;
            float[] margin = state.margins;
            int width = state.width;
            int height = state.height;
            if (width > 0 && height > 0) {
                customLayout = false;
            }

            // Only four-value rects are expanded to four corners; a rect of any other length is
            // kept as is and read as pairs below.
            if ((rect != null && rect.length == 4)) {
                // [left, top, right, bottom] => [left, top, right, top, right, bottom, left, bottom]
                float left = rect[0];
                float top = rect[1];
                float right = rect[2];
                float bottom = rect[3];
                rect = new float[] {
                        left, top,
                        right, top,
                        right, bottom,
                        left, bottom
                };
            }
            // Margins are insets from the item size. For width 200 and a right margin of 20, the
            // right edge is 180.
            if (rect == null && margin != null && margin.length == 4 && !customLayout) {
                // margin => [left, top, right, bottom]
                float lp = margin[0];
                float tp = margin[1];
                float fp = width - margin[2];
                float bp = height - margin[3];
                // These checks only log edges that are out of range or crossed; the rectangle is
                // still built from the same values.
                if (lp < 0 || lp > width) {
                    Logger2.log("LayoutDataBean",
                            "异常：margin-left间距不在size的宽度的范围内");
                }
                if (fp < 0 || fp > state.width) {
                    Logger2.log("LayoutDataBean",
                            "异常：margin-right间距不在size的宽度的范围内");
                }
                if (lp > fp) {
                    Logger2.log("LayoutDataBean",
                            "异常：margin-left > margin-right");
                }
                if (tp < 0 || tp > state.height) {
                    Logger2.log("LayoutDataBean",
                            "异常：margin-top间距不在size的高度的范围内");
                }
                if (bp < 0 || bp > state.height) {
                    Logger2.log("LayoutDataBean",
                            "异常：margin-Bottom间距不在size的高度的范围内");
                }
                if (tp > bp) {
                    Logger2.log("LayoutDataBean",
                            "异常：margin-top > margin-bottom");
                }
                rect = new float[] {
                        lp, tp,
                        fp, tp,
                        fp, bp,
                        lp, bp
                };
            }

            // Getting here without a rect means the item had neither a rect nor margins with a
            // positive size, and the whole result becomes null.
            if (rect == null) {
                return null;
            }

            // A mirrored bean reserves one extra slot at the end of each polygon for the marker
            // point.
            int count = dataBean.mirrored ? 1 : 0;
            points = new PointF[rect.length / 2 + count];
            // Only whole x,y pairs are read, so an odd-length rect drops its last value; five
            // values give two points.
            for (int j = 0; j < rect.length / 2; j++) {
                if ((j * 2 + 1) >= rect.length) {
                    break;
                }
                PointF point = new PointF();
                point.x = zoomValue * rect[j * 2];
                point.y = zoomValue * rect[j * 2 + 1];
                points[j] = point;
            }

            if (count != 0) {
                // The marker sits right after the last real point.
                points[rect.length / 2] = new PointF(-1, -1);
            }
            polygons[i] = points;
        }
        return polygons;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.showTop ? 1 : 0));
        dest.writeByte((byte) (this.showBottom ? 1 : 0));
        dest.writeByte((byte) (this.showLeft ? 1 : 0));
        dest.writeByte((byte) (this.showRight ? 1 : 0));
        dest.writeByte((byte) (this.roundedCorners ? 1 : 0));
        dest.writeByte((byte) (this.mirrored ? 1 : 0));
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        // Written as a typed list so the parcel constructor can rebuild it with ItemState.CREATOR.
        dest.writeTypedList(this.polygons);
        dest.writeInt(this.rotation);
        dest.writeByte((byte) (this.visible ? 1 : 0));
    }
}
