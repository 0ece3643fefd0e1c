/*
 * Immutable pairing of a name with an enabled flag.
 */
package unnamed;

public final class NamedFlag {
   public final boolean enabled;
   public final String name;

   public NamedFlag(boolean enabled, String name) {
      this.enabled = enabled;
      this.name = name;
   }
}
