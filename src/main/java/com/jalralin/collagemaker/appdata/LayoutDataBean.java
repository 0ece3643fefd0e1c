/*
 * Copies the settings of a LayoutInfo into a parcelable holder and converts its path data into
 * arrays of points for drawing collage areas. fromSource is the usual entry point. toPointArrays
 * then reads baseSize, closed and paths to build one PointF array per area, scaled so that
 * baseSize maps to 100. Parceling writes and reads the fields in one matching order, which differs
 * from the field declaration order.
 */
package com.jalralin.collagemaker.appdata;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalralin.collagemaker.store.bean.LayoutPathData;

import java.util.List;

import unnamed.AppLogger;
import unnamed.LayoutInfo;
import unnamed.LayoutUtils;

public class LayoutDataBean implements Parcelable {

    private boolean sizeFixed;
    private boolean closed;
    private boolean autoMargin;
    private boolean keepRatio;
    private boolean fitWidth;
    private boolean fitHeight;
    private boolean showBorder;
    private int baseSize;
    private int spacing;
    private int borderWidth;
    private List<LayoutPathData> paths;

    public static LayoutDataBean fromSource(LayoutInfo layout) {
        LayoutDataBean layoutBean = new LayoutDataBean();
        layoutBean.fitWidth = layout.isFitWidth();
        layoutBean.fitHeight = layout.isFitHeight();
        layoutBean.autoMargin = layout.isAutoMargin();
        layoutBean.closed = layout.isClosed();
        layoutBean.keepRatio = layout.isKeepRatio();
        layoutBean.sizeFixed = layout.isSizeFixed();
        layoutBean.showBorder = layout.isShowBorder();
        layoutBean.baseSize = layout.getBaseSize();
        layoutBean.spacing = layout.getSpacing();
        layoutBean.borderWidth = layout.getBorderWidth();
        layoutBean.paths = layout.getPaths();
        // For size-fixed layouts the copied autoMargin flag is replaced: it becomes true exactly
        // when LayoutUtils.hasBorder reports no border for borderWidth.
        if (layoutBean.sizeFixed) {
            layoutBean.autoMargin = !LayoutUtils.hasBorder(layoutBean.borderWidth);
        }
        return layoutBean;
    }

    /**
     * Returns null when the bean or its path list is null, when any path entry is null, or when an
     * entry yields no coordinates; otherwise each result array holds the points of one area.
     */
    public static PointF[][] toPointArrays(LayoutDataBean layoutBean) {
        if (layoutBean == null || layoutBean.paths == null) return null;

        int max = 100;

        // Example: baseSize 200 gives scaleRatio 0.5, so a stored point (120, 80) becomes (60,
        // 40).
        float scaleRatio = (float) max / layoutBean.baseSize;
        PointF[][] areaPaths = new PointF[layoutBean.paths.size()][];
        for (int i = 0; i < layoutBean.paths.size(); i++) {
            LayoutPathData pathBean = layoutBean.paths.get(i);
            if (pathBean == null) return null;

            float[] x = pathBean.getPointsX();
            float[] y = pathBean.getPointsY();

            // Width and height are used only by the margin form below, where they turn the right
            // and bottom margins into coordinates.
            boolean hasSize = pathBean.getWidth() > 0 && pathBean.getHeight() > 0;
            // A four-value x array is read as a rectangle left, top, right, bottom and expanded to
            // its corners in the order top-left, top-right, bottom-right, bottom-left; e.g.
            // {0,0,50,100} becomes {0,0,50,0,50,100,0,100}.
            if (x != null && x.length == 4) {
                float x1 = x[0]; // left
                float y1 = x[1];  // top
                float x2 = x[2];  // right
                float y2 = x[3]; // bottom
                x = new float[]{x1, y1, x2, y1, x2, y2, x1, y2};
            }
            // Only when no x array exists, a four-value y array is read as margins inside the
            // path's width and height; e.g. width 300, height 200 and margins {10,20,30,40} give
            // the rectangle from 10,20 to 270,160.
            if (x == null && y != null && y.length == 4 && hasSize) {
                float x1 = y[0]; // margin-left
                float y1 = y[1]; // margin-top
                float x2 = pathBean.getWidth() - y[2]; // margin-right
                float y2 = pathBean.getHeight() - y[3]; // margin-Bottom

                // Out-of-range or crossed margins are only logged; the rectangle is still built
                // from them.
                if (x1 < 0 || x1 > pathBean.getWidth()) {
                    AppLogger.log("LayoutDataBean", "异常：margin-left间距不在size的宽度的范围内");
                }
                if (x2 < 0 || x2 > pathBean.getWidth()) {
                    AppLogger.log("LayoutDataBean", "异常：margin-right间距不在size的宽度的范围内");
                }
                if (x1 > x2) {
                    AppLogger.log("LayoutDataBean", "异常：margin-left > margin-right");
                }
                if (y1 < 0 || y1 > pathBean.getHeight()) {
                    AppLogger.log("LayoutDataBean", "异常：margin-top间距不在size的高度的范围内");
                }
                if (y2 < 0 || y2 > pathBean.getHeight()) {
                    AppLogger.log("LayoutDataBean", "异常：margin-Bottom间距不在size的高度的范围内");
                }
                if (y1 > y2) {
                    AppLogger.log("LayoutDataBean", "异常：margin-top > margin-bottom");
                }
                x = new float[]{x1, y1, x2, y1, x2, y2, x1, y2};
            }
            if (x == null) return null;
            // A closed path gets one extra slot for the end marker; for eight values this is 5
            // points instead of 4.
            int pointSize = layoutBean.closed ? x.length / 2 + 1 : x.length / 2;
            PointF[] areaPath = new PointF[pointSize];

            // The loop runs over whole x/y pairs, so with an odd number of values the trailing one
            // is dropped.
            for (int j = 0; j < x.length / 2; j++) {
                int idx = j * 2;
                int idx1 = idx + 1;
                if (idx1 >= x.length) break;

                PointF point = new PointF();
                point.x = x[idx] * scaleRatio;
                point.y = x[idx1] * scaleRatio;
                areaPath[j] = point;
            }

            // a closed path ends with a (-1, -1) marker point
            if (layoutBean.closed) {
                areaPath[x.length / 2] = new PointF(-1, -1);
            }
            areaPaths[i] = areaPath;
        }

        return areaPaths;
    }



    public List<LayoutPathData> getPaths() {
        return paths;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isAutoMargin() {
        return autoMargin;
    }

    public boolean isShowBorder() {
        return showBorder;
    }

    public boolean isSizeFixed() {
        return sizeFixed;
    }

    public LayoutDataBean() {

    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one side without the other would
     * shift every later value.
     */
    protected LayoutDataBean(Parcel in) {
        fitWidth = in.readByte() != 0;
        fitHeight = in.readByte() != 0;
        keepRatio = in.readByte() != 0;
        showBorder = in.readByte() != 0;
        autoMargin = in.readByte() != 0;
        closed = in.readByte() != 0;
        baseSize = in.readInt();
        spacing = in.readInt();
        // Path entries are rebuilt through LayoutPathData.CREATOR, matching writeTypedList on the
        // write side.
        paths = in.createTypedArrayList(LayoutPathData.CREATOR);
        borderWidth = in.readInt();
        sizeFixed = in.readByte() != 0;
    }

    public static final Creator<LayoutDataBean> CREATOR = new Creator<LayoutDataBean>() {
        @Override
        public LayoutDataBean createFromParcel(Parcel in) {
            return new LayoutDataBean(in);
        }

        @Override
        public LayoutDataBean[] newArray(int size) {
            return new LayoutDataBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (fitWidth ? 1 : 0));
        dest.writeByte((byte) (fitHeight ? 1 : 0));
        dest.writeByte((byte) (keepRatio ? 1 : 0));
        dest.writeByte((byte) (showBorder ? 1 : 0));

        dest.writeByte((byte) (autoMargin ? 1 : 0));
        dest.writeByte((byte) (closed ? 1 : 0));
        dest.writeInt(baseSize);
        dest.writeInt(spacing);
        dest.writeTypedList(paths);
        dest.writeInt(borderWidth);
        dest.writeByte((byte) (sizeFixed ? 1 : 0));
    }
}
