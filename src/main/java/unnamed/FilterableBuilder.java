/*
 * Self-typed builder contract: addFilter registers a callback for a class and returns the builder
 * type.
 */
package unnamed;

public interface FilterableBuilder<T extends FilterableBuilder<T>> {
    <U> T addFilter(Class<U> cls, ConverterCallback<? super U> converterCallback);
}
