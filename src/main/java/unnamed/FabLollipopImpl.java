/*
 * Elevation handling for a floating action button that relies on platform elevation rather than a
 * drawn shadow. c reads the current elevation from s. j installs a StateListAnimator that animates
 * elevation and translationZ for each view state, and createElevationAnimator builds the per-state
 * animations. d chooses the padding rect: it defers to the superclass or uses zero or negative
 * insets, depending on the same two conditions, F and q(), that o() combines.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButtonImpl;

import java.util.ArrayList;
import java.util.List;

public class FabLollipopImpl extends FloatingActionButtonImpl {
    public FabLollipopImpl(FloatingActionButton floatingActionButton, ShadowViewDelegate shadowViewDelegate) {
        super(floatingActionButton, shadowViewDelegate);
    }

    public float c() {
        return s.getElevation();
    }

    public void d(Rect rect) {
        // With F set the superclass computes the rect; otherwise a true q() gives no padding at
        // all.
        if (((FloatingActionButton.b) t).this$0.F) {
            super.d(rect);
        } else if (q()) {
            rect.set(0, 0, 0, 0);
        } else {
            // Otherwise every side gets minus half the size dimension: a size of 56 gives (0 - 56)
            // / 2 = -28 on all four edges.
            int sizeDimension = s.getSizeDimension();
            sizeDimension = (0 - sizeDimension) / 2;
            rect.set(sizeDimension, sizeDimension, sizeDimension, sizeDimension);
        }
    }

    public void j(float f, float f2, float f3) {
        int i = Build.VERSION.SDK_INT;
        StateListAnimator stateListAnimator = new StateListAnimator();
        // State y animates translationZ to f3, while states z, A and B use f2; each of these first
        // snaps elevation to f with a zero-length animator.
        stateListAnimator.addState(FloatingActionButtonImpl.y, createElevationAnimator(f, f3));
        stateListAnimator.addState(FloatingActionButtonImpl.z, createElevationAnimator(f, f2));
        stateListAnimator.addState(FloatingActionButtonImpl.A, createElevationAnimator(f, f2));
        stateListAnimator.addState(FloatingActionButtonImpl.B, createElevationAnimator(f, f2));
        AnimatorSet animatorSet = new AnimatorSet();
        // The animation for state C runs in sequence. Elevation jumps to f; on SDK 24 and below
        // only, translationZ is held at its current value for 100 ms; then translationZ goes to 0
        // over 100 ms.
        List arrayList = new ArrayList();
        arrayList.add(ObjectAnimator.ofFloat(s, "elevation", new float[]{f}).setDuration(0));
        if (i <= 24) {
            ImageButton imageButton = s;
            arrayList.add(ObjectAnimator.ofFloat(imageButton, View.TRANSLATION_Z, new float[]{imageButton.getTranslationZ()}).setDuration(100));
        }
        ImageButton imageButton2 = s;
        arrayList.add(ObjectAnimator.ofFloat(imageButton2, View.TRANSLATION_Z, new float[]{0.0f}).setDuration(100));
        animatorSet.playSequentially((Animator[]) arrayList.toArray(new Animator[0]));
        animatorSet.setInterpolator(FloatingActionButtonImpl.x);
        stateListAnimator.addState(FloatingActionButtonImpl.C, animatorSet);
        // State D sets both elevation and translationZ to 0.
        stateListAnimator.addState(FloatingActionButtonImpl.D, createElevationAnimator(0.0f, 0.0f));
        s.setStateListAnimator(stateListAnimator);
        if (o()) {
            s();
            throw null;
        }
    }

    public void h() {
        s();
        throw null;
    }

    public void i(int[] iArr) {
    }

    public void n(ColorStateList colorStateList) {
    }

    public void r() {
    }

    public final Animator createElevationAnimator(float f, float f2) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Elevation jumps to f instantly while translationZ animates to f2 over 100 ms, both under
        // interpolator x.
        animatorSet.play(ObjectAnimator.ofFloat(s, "elevation", new float[]{f}).setDuration(0)).with(ObjectAnimator.ofFloat(s, View.TRANSLATION_Z, new float[]{f2}).setDuration(100));
        animatorSet.setInterpolator(FloatingActionButtonImpl.x);
        return animatorSet;
    }

    public void g() {
    }

    public boolean o() {
        // True when F is set or q() is false, which are the two cases where d does not return an
        // empty rect.
        return ((FloatingActionButton.b) t).this$0.F || !q();
    }
}
