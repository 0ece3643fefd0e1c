/*
 * A marker interface that adds only a type parameter to Listener and declares no methods.
 */
package unnamed;

public interface TypedCallback<T> extends Listener {}
