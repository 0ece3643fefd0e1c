package unnamed;

import android.graphics.Color;

/** Sets the shadows tint colour of a ToolFilter as an RGB vector (0..1), at the next draw. */
public class ShadowsTintColorTask implements Runnable {
    private final ToolFilter filter;
    private final int color;

    public ShadowsTintColorTask(ToolFilter filter, int color) {
        this.filter = filter;
        this.color = color;
    }

    @Override
    public void run() {
        filter.setFloatVec3(filter.shadowsTintColorLocation, new float[]{
                Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f});
    }
}
