/*
 * Contract that returns an array of size specs.
 */
package unnamed;

public interface SizeProvider {
    SizeSpec[] getSizes();
}
