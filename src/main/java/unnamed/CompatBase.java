/*
 * Subclass of AbstractCompat that adds no members and inherits all its behaviour.
 */
package unnamed;

public class CompatBase extends AbstractCompat {}
