/*
 * Stateless ZeroTest singleton that accepts only codes 0 through 3: for example 3 passes, while -1
 * and 4 fail.
 */
package unnamed;

public final class SmallRangeValidator implements ZeroTest {
   static {
      INSTANCE = new SmallRangeValidator();
   }

   @Override
   public final boolean isValidCode(int code) {
      boolean valid;
      if (code == 0 || code == 1 || code == 2 || code == 3) {
         valid = true;
      } else {
         valid = false;
      }

      return valid;
   }

   public static final ZeroTest INSTANCE;
}
