/*
 * Shared stateless test that passes when Analytics.resolve maps the value to anything other than
 * zero.
 */
package unnamed;

public final class NonZeroPredicate implements ZeroTest {
   public static final ZeroTest INSTANCE = new NonZeroPredicate();

   @Override
   public final boolean test(int value) {
      return Analytics.resolve(value) != 0;
   }
}
