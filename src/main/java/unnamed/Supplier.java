package unnamed;

/**
 * Produces an object on each call. The interface sets no rule about null or reuse.
 */
public interface Supplier {
    Object supply();
}
