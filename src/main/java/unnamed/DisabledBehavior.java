/*
 * A BaseBehavior whose isEnabled always reports false.
 */
package unnamed;

public class DisabledBehavior extends BaseBehavior {
   @Override
   public boolean isEnabled() {
      return false;
   }
}
