package unnamed;

public final class Defaults {
  /**
   * This is a compile-time constant, so reads from other classes are inlined and do not run the
   * static block.
   */
  public static final int defaultValue = 0;

  static {
    // Touches the class loader when the class is initialized.
    Defaults.class.getClassLoader();
  }
}
