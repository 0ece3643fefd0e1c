package unnamed;

/**
 * Interface fields are implicitly public static final, so DEFAULT is one shared instance.
 */
public interface Factory {

  /**
   * The default implementation of the Factory interface.
   */
  static Factory DEFAULT = new DefaultFactoryImpl();
}
