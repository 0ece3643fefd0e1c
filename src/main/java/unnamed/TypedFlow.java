/*
 * Narrows Source by fixing its second type parameter to Target, adding no members.
 */
package unnamed;

public interface TypedFlow<T> extends Source<T, Target> {

}
