/*
 * Burst from the centre of the bounds: x picks each spark's direction, speed sets how far it
 * travels, and all sparks fade together as the fraction rises.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Sparks bursting out of the centre and fading as they travel. */
public final class ParticleEffectTwo extends ParticleEffect {
    public ParticleEffectTwo(Context context, ParticleConfig config) {
        super(config);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, Rect bounds, float fraction) {
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float reach = Math.min(bounds.width(), bounds.height()) * 0.5f;
        for (int i = 0; i < x.length; i++) {
            // Example: x 0.25 gives angle π/2; with speed 1, reach 100 and fraction 0.5, the spark
            // sits 50 px below the centre at alpha 127.
            double angle = x[i] * 2 * Math.PI;
            float r = fraction * speed[i] * reach;
            paint.setColor(color[i]);
            paint.setAlpha((int) (255 * (1f - fraction)));
            canvas.drawCircle(cx + (float) Math.cos(angle) * r, cy + (float) Math.sin(angle) * r,
                    size[i] * 0.5f, paint);
        }
        // The paint is left fully opaque for whoever uses it next.
        paint.setAlpha(255);
    }
}
