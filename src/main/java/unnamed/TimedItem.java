/*
 * Base for items shown only inside a time window and drawn with bounds. startTime and endTime
 * bound the window inclusively and default to 0 and Integer.MAX_VALUE. isVisibleAt also needs the
 * visible flag: with startTime 1000 and endTime 3000, a visible item shows at 3000 but not at
 * 3001. The three bound sizes start as 5, 2 and 2 dp converted to pixels. saveState and
 * restoreState carry them, with the window, after the base state.
 */
package unnamed;

import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;

import com.jalralin.collagemaker.CollageMakerApplication;

public abstract class TimedItem extends BaseItem {
    public int startTime = 0;
    public int endTime = Integer.MAX_VALUE;
    public RectF boundRect = new RectF();
    public DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.DITHER_FLAG| Paint.ANTI_ALIAS_FLAG| Paint.FILTER_BITMAP_FLAG);
    /** BaseItem's constructor has set context (the application context) before these run. */
    public int boundPadding = DensityUtils.dpToPx(context, 5.0f);
    public int boundWidth = DensityUtils.dpToPx(context, 2.0f);
    public int boundRoundCornerWidth = DensityUtils.dpToPx(context, 2.0f);

    @Override
    public void restoreState() {
        super.restoreState();
        startTime = state.getInt("StartTime", 0);
        endTime = state.getInt("EndTime", Integer.MAX_VALUE);
        // The bound sizes are read without defaults, unlike the two times.
        boundWidth = state.getInt("BoundWidth");
        boundPadding = state.getInt("BoundPadding");
        boundRoundCornerWidth = state.getInt("BoundRoundCornerWidth");
    }

    @Override
    public void saveState() {
        super.saveState();
        state.putInt("StartTime", startTime);
        state.putInt("EndTime", endTime);
        state.putInt("BoundWidth", boundWidth);
        state.putInt("BoundPadding", boundPadding);
        state.putInt("BoundRoundCornerWidth", boundRoundCornerWidth);
    }

    public boolean isInTimeRange(long time) {
        return time >= startTime && time <= endTime;
    }

    @Override
    public boolean isVisibleAt(long time) {
        return visible && isInTimeRange(time);
    }
}
