package unnamed;

/**
 * A text box of a template page. Positions and widths are in percent of the page.
 */
public class TextItem2 {
    public boolean disableSelect;
    public String text;
    /** Font file name inside the template package, or null for the default font. */
    public String font;
    public boolean hasEdge;
    public float centerX;
    public float centerY;
    public float width;
    public float top;
    public float left;
    public float maxWidth;
    public int textSize;
    public String textColor;
    public String textAlignment;
    /** Fixed-height text box: fitted to height instead of width (PhotoManager). Not in the page JSON, so false unless set. */
    public boolean fitHeight;
    /** Box height in percent of the page, read with fitHeight. */
    public float height;
}
