package unnamed;

/**
 * Starting place of one free-layout photo: its centre as fractions of the canvas (relativeX,
 * relativeY), its size as a fraction of the canvas (scale) and a pixel offset added to both axes.
 */
public class ItemTransform {
    public float relativeX = 0.5f;
    public float relativeY = 0.5f;
    public float scale = 0.5f;
    public int offset;
}
