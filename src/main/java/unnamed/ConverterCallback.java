/*
 * Fixes TypedCallback's second type parameter to FieldValueWriter, leaving only the first open.
 */
package unnamed;

public interface ConverterCallback<T> extends TypedCallback<T, FieldValueWriter> {}
