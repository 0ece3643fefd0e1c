/*
 * Applies a fixed int to a ValueTarget. The int is given directly or copied from a ValueHolder
 * when the setter is built.
 */
package unnamed;

public final class IntValueSetter implements ValueApplier {
   public final int value;

   public IntValueSetter(int value) {
      this.value = value;
   }

   public IntValueSetter(ValueHolder holder) {
      this.value = holder.value;
   }

   @Override
   public void apply(Object target) {
      ((ValueTarget)target).setValue(this.value);
   }
}
