/*
 * Singleton holding one xn3, one yn3 and one bo3, all created when the class loads.
 */
package unnamed;

public final class Registries {
  public static final Registries INSTANCE = new Registries();

  public final xn3 primaryRegistry = new xn3();

  public final yn3 secondaryRegistry = new yn3();

  public final bo3 tertiaryRegistry = new bo3();

  public Registries() {
  }

}
