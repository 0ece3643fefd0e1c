/*
 * Mutable holder for one ImageSource, set at construction and replaceable later.
 */
package unnamed;

public class ModelHolder {
    public ImageSource state;

    public ModelHolder(ImageSource imageSource) {
        this.state = imageSource;
    }
}
