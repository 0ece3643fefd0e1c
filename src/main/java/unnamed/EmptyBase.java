/*
 * Subclass of BaseComponent that adds no fields or methods.
 */
package unnamed;

public class EmptyBase extends BaseComponent {
}
