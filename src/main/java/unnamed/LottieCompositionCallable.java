/*
 * Loads a Lottie composition from a raw resource inside a Callable, using the given view's
 * context.
 */
package unnamed;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;

import java.util.concurrent.Callable;

public class LottieCompositionCallable implements Callable {
  public final LottieAnimationView animationView;
  public final int resId;

  public LottieCompositionCallable(LottieAnimationView animationView, int resId) {
    this.animationView = animationView;
    this.resId = resId;
  }

  @Override
  public Object call() {
    // When K is true, the load gets a cache key built from the context and resource id; otherwise
    // the key passed is null.
    if (animationView.K) {
      Context context = animationView.getContext();
      return CompositionFactory.loadFromRawRes(context, resId, CompositionFactory.cacheKeyForRawRes(context, resId));
    }
    return CompositionFactory.loadFromRawRes(animationView.getContext(), resId, null);
  }
}
