/*
 * Falling confetti: each particle is a rectangle half as tall as it is wide, moves down by speed
 * times fraction and wraps past the bottom edge.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Confetti falling from the top edge, each piece at its own speed, wrapping round. */
public final class ParticleEffectOne extends ParticleEffect {
    public ParticleEffectOne(Context context, ParticleConfig config) {
        super(config);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, Rect bounds, float fraction) {
        for (int i = 0; i < x.length; i++) {
            // Example: y 0.8 with speed 1.2 at fraction 0.5 gives 1.4 % 1 = 0.4, so the piece
            // reappears near the top.
            float py = (y[i] + fraction * speed[i]) % 1f;
            float px = bounds.left + x[i] * bounds.width();
            float top = bounds.top + py * bounds.height();
            paint.setColor(color[i]);
            canvas.drawRect(px, top, px + size[i], top + size[i] * 0.5f, paint);
        }
    }
}
