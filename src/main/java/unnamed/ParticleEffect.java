/*
 * Base of the particle effects: it builds config.count particles once, with random positions,
 * sizes, speeds and colours, and subclasses turn them into drawing for a given fraction. The five
 * arrays are parallel and indexed by particle.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

/** A set of particles drawn at a point of their animation (fraction 0..1) inside bounds. */
public abstract class ParticleEffect {
    protected final ParticleConfig config;
    protected final Random random = new Random();
    protected float[] x;
    protected float[] y;
    protected float[] size;
    protected float[] speed;
    protected int[] color;

    protected ParticleEffect(ParticleConfig config) {
        this.config = config;
        int n = config.count;
        x = new float[n];
        y = new float[n];
        size = new float[n];
        speed = new float[n];
        color = new int[n];
        for (int i = 0; i < n; i++) {
            // x and y lie in 0..1 as fractions of the bounds, so the same particles fit any view
            // size.
            x[i] = random.nextFloat();
            y[i] = random.nextFloat();
            size[i] = config.minSize + random.nextFloat() * (config.maxSize - config.minSize);
            // Speed ranges from 0.5 up to 1.5; the effects multiply it by the fraction.
            speed[i] = 0.5f + random.nextFloat();
            color[i] = config.colors[random.nextInt(config.colors.length)];
        }
    }

    public abstract void draw(Canvas canvas, Paint paint, Rect bounds, float fraction);

    /** Drops the particles; the effect draws nothing afterwards. */
    public void destroy() {
        // Every array gets length 0, so subclasses that loop up to x.length draw nothing.
        x = y = size = speed = new float[0];
        color = new int[0];
    }
}
