package unnamed;

import com.jalralin.collagemaker.store.bean.LayoutPathData;

import java.util.List;

/**
 * A layout description as read from a layout package: its cell paths on a baseSize square and how
 * the collage may fit, space and border them. com.jalralin.collagemaker.appdata.LayoutDataBean
 * copies it (fromSource).
 */
public class LayoutInfo {
    public boolean fitWidth;
    public boolean fitHeight;
    public boolean autoMargin;
    public boolean closed;
    public boolean keepRatio;
    public boolean sizeFixed;
    public boolean showBorder;
    public int baseSize;
    public int spacing;
    public int borderWidth;
    public List<LayoutPathData> paths;

    public boolean isFitWidth() {
        return fitWidth;
    }

    public boolean isFitHeight() {
        return fitHeight;
    }

    public boolean isAutoMargin() {
        return autoMargin;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isKeepRatio() {
        return keepRatio;
    }

    public boolean isSizeFixed() {
        return sizeFixed;
    }

    public boolean isShowBorder() {
        return showBorder;
    }

    public int getBaseSize() {
        return baseSize;
    }

    public int getSpacing() {
        return spacing;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public List<LayoutPathData> getPaths() {
        return paths;
    }
}
