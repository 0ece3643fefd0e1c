package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class HideOnAnimationEndListener extends AnimatorListenerAdapter {
   public final View target;

   public HideOnAnimationEndListener(View view) {
      super();
      this.target = view;
   }

   @Override
   public void onAnimationEnd(Animator animator) {
      super.onAnimationEnd(animator);
      // The view stops drawing but keeps its layout space, unlike GONE.
      this.target.setVisibility(View.INVISIBLE);
   }
}
