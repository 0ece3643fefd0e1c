/*
 * Hosts a list of ParticleAnimators. start attaches one shared update listener that invalidates
 * the view on every frame of any animator, and onDraw paints every animator's effect in list
 * order, so later ones lie on top. Callers fill animators before start and call stop to detach and
 * cancel them.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/** Draws the running particle animators (the pro celebration) on top of each other. */
public class ParticlesView extends View {
    public final ArrayList<ParticleAnimator> animators = new ArrayList<>();
    /**
     * A single listener instance serves all animators, so stop removes exactly what start added.
     */
    private final ValueAnimator.AnimatorUpdateListener redraw = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            invalidate();
        }
    };

    public ParticlesView(Context context) {
        super(context);
    }

    public ParticlesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        for (ParticleAnimator animator : animators) {
            animator.addUpdateListener(redraw);
            animator.start();
        }
    }

    public void stop() {
        for (ParticleAnimator animator : animators) {
            animator.removeUpdateListener(redraw);
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ParticleAnimator animator : animators) {
            animator.draw(canvas);
        }
    }
}
