/*
 * Declares a single test that says whether a given int value is accepted.
 */
package unnamed;

public interface IntMatcher {

	boolean accepts(int i);
    
}
