package unnamed;

/**
 * Holds computeRatio, which MirrorImageItem uses. (The Firebase component-factory half of this
 * merged class, which only Firebase's internals reached, is left out.)
 */
public final class ContextComponentFactory {
   public static final ContextComponentFactory INSTANCE = new ContextComponentFactory();

   /**
    * Example: base 2, scale 3, total 10, divisor 2 gives (10 - 6) / 2 = 2. A divisor of 0 gives
    * infinity or NaN.
    */
   public static float computeRatio(float base, float scale, float total, float divisor) {
      return (total - base * scale) / divisor;
   }
}
