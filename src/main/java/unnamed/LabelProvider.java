/*
 * Supplies a text label through one getter.
 */
package unnamed;

public interface LabelProvider {
    String getLabel();
}
