/*
 * Two boolean queries: whether the object is enabled and whether it is valid.
 */
package unnamed;

public interface Validatable {
    boolean isEnabled();

    boolean isValid();
}
