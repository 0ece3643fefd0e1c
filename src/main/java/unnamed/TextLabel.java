/*
 * A BaseLabel that adds a public text field, null until it is set.
 */
package unnamed;

public class TextLabel extends BaseLabel {
    public CharSequence text;
}
