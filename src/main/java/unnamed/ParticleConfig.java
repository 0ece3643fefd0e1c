package unnamed;

import android.content.Context;
import android.graphics.Color;

/** Sizes and colours shared by the celebration's particle effects, scaled to the screen density. */
public final class ParticleConfig {
    public final float minSize;
    public final float maxSize;
    public final int count;
    public final int[] colors = {Color.parseColor("#FFC107"), Color.parseColor("#FF5252"),
            Color.parseColor("#40C4FF"), Color.parseColor("#69F0AE"), Color.parseColor("#E040FB")};

    public ParticleConfig(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        minSize = 4f * density;
        maxSize = 10f * density;
        count = 60;
    }
}
