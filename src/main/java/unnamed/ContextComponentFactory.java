package unnamed;

import android.content.Context;

public final class ContextComponentFactory implements jq {
   public static final ContextComponentFactory INSTANCE = new ContextComponentFactory();

   /**
    * Example: base 2, scale 3, total 10, divisor 2 gives (10 - 6) / 2 = 2. A divisor of 0 gives
    * infinity or NaN.
    */
   public static float computeRatio(float base, float scale, float total, float divisor) {
      return (total - base * scale) / divisor;
   }

   @Override
   public Object c(hq container) {
      return new ContextComponent(container.a(Context.class), container.a(AppHandle.class).getKey(), container.b(ComponentEntry.class), container.c(LabelProvider.class));
   }
}
