package unnamed;

/**
 * One photo slot of a free-layout preset, in percent of the canvas: the centre (left, top) and
 * the size, plus a pixel offset added to both axes.
 */
public class LayoutEntry {
    public int id;
    public int left;
    public int top;
    public int size;
    public int offset;
}
