/*
 * Handles a show animation on the owner's animatedView. At start, it makes the view visible, sends
 * accessibility event 32 and asks a View parent to reapply insets; at end, it sets full alpha and
 * drops the owner's animation.
 */
package unnamed;

import android.view.View;

import java.util.WeakHashMap;

public class ShowAnimationListener extends AnimatorListener {
   public final AnimatedViewHost owner;

   public ShowAnimationListener(AnimatedViewHost owner) {
      this.owner = owner;
   }

   @Override
   public void onAnimationEnd(View view) {
      this.owner.animatedView.setAlpha(1.0F);
      // The listener is removed before the field is cleared, because the field is the only path to
      // the animation here.
      this.owner.animation.setListener(null);
      this.owner.animation = null;
   }

   @Override
   public void onAnimationStart(View view) {
      this.owner.animatedView.setVisibility(0);
      this.owner.animatedView.sendAccessibilityEvent(32);
      if (this.owner.animatedView.getParent() instanceof View) {
         View parent = (View)this.owner.animatedView.getParent();
         WeakHashMap animators = vh2.a;
         parent.requestApplyInsets();
      }

   }
}
