/*
 * Immutable key made from a name, two ErrorInfo values, a width and a height. The constructor
 * checks its arguments, and equals and hashCode use all five fields, so the key works in
 * hash-based maps.
 */
package unnamed;

import java.util.Objects;

public final class RenderKey {
   public RenderKey(String name, ErrorInfo eglConfig, ErrorInfo eglDisplay, int pbufferWidth, int pbufferHeight) {
      boolean valid;
      // At least one dimension must be zero: for example (0, 480) and (640, 0) pass, but (640,
      // 480) fails checkArgument.
      if (pbufferWidth == 0) {
         valid = true;
      } else {
         valid = pbufferHeight == 0;
      }

      Tracker.checkArgument(valid);
      Tracker.checkNotNull(name);
      this.key = name;
      Objects.requireNonNull(eglConfig);
      this. first = eglConfig;
      this.  second = eglDisplay;
      this. width = pbufferWidth;
      this.height = pbufferHeight;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
          return true;
      }

      if (other != null) {
         if (RenderKey.class == other.getClass()) {
            RenderKey that = (RenderKey)other;
            // The two ints are compared first, and the string and object equality checks run only
            // if both dimensions match.
            if (this.width == that.width && this.height == that.height && this.key.equals(that.key) && this. first.equals(that. first) && this.  second.equals(that.  second)) {
               return true;
            }
         }
          return false;
      }
       return false;
   }

   @Override
   public final int hashCode() {
      // Width and height are folded in first, then the key through combineHash, then first and
      // second, each step multiplied by 31.
      return (MessageFormatter.combineHash(this.key, ((this.width + 527) * 31 + this.height) * 31, 31) + this. first.hashCode()) * 31 + this.  second.hashCode();
   }

  public final  ErrorInfo first;

  public final ErrorInfo second;

   public final int width;
   public final int height;
   public final String key;
}
