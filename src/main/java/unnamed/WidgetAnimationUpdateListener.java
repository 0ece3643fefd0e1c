/*
 * Forwards each animation frame to an animation handler. On every update it reads the swap helper
 * and swap item from the listener, which must be an ItemSwapConsumer. It casts them to the
 * animator controller and its handler and calls onUpdate with the controller, without reading the
 * ValueAnimator itself.
 */
package unnamed;

import android.animation.ValueAnimator;

import java.util.Objects;

public final class WidgetAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final com.jalralin.collagemaker.activity.widget.AnimatorController.AnimatorHolderBase.AnimatorListener listener;

    public WidgetAnimationUpdateListener(com.jalralin.collagemaker.activity.widget.AnimatorController.AnimatorHolderBase.AnimatorListener animatorListener) {
        this.listener = animatorListener;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ItemSwapConsumer itemSwapConsumer = (ItemSwapConsumer) this.listener;
        com.jalralin.collagemaker.activity.widget.AnimatorController animatorController = (com.jalralin.collagemaker.activity.widget.AnimatorController) itemSwapConsumer.swapHelper;
        com.jalralin.collagemaker.activity.widget.AnimatorController.AnimationHandler animationHandler = (com.jalralin.collagemaker.activity.widget.AnimatorController.AnimationHandler) itemSwapConsumer.swapItem;
        // A null controller fails here, before onUpdate is called.
        Objects.requireNonNull(animatorController);
        animationHandler.onUpdate(animatorController);
    }
}
