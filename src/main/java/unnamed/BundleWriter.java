package unnamed;

/**
 * Implementations cast the argument to Bundle, so other types fail.
 */
public interface BundleWriter {
  /** Writes the data to a bundle. */
  void write(Object bundle);
}
