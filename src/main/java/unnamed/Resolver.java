/*
 * Contract that maps a glyph name to a resolved entry.
 */
package unnamed;

public interface Resolver {
    ResolvedEntry resolve(String glyphName);
}
