/*
 * Ties one ParticleEffect to a three-second animator, so the effect is drawn at the animator's
 * current fraction, in the given bounds and with the given paint.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Runs one particle effect from fraction 0 to 1 over three seconds. */
public final class ParticleAnimator extends ValueAnimator {
    public final ParticleEffect particleEffect;
    public final Rect bounds;
    public final Paint paint;

    public ParticleAnimator(ParticleEffect particleEffect, Rect bounds, Paint paint) {
        this.particleEffect = particleEffect;
        this.bounds = bounds;
        this.paint = paint;
        setFloatValues(0f, 1f);
        setDuration(3000L);
    }

    public void draw(Canvas canvas) {
        // Drawing leaves the animator unchanged; redraws are triggered by whoever listens for its
        // updates, as ParticlesView does.
        particleEffect.draw(canvas, paint, bounds, getAnimatedFraction());
    }
}
