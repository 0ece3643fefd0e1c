package unnamed;

/**
 * A foreground image of a template page; edge holds left, top, right and bottom as fractions of
 * the page.
 */
public class FgItem {
    public String name;
    public String mode;
    public float[] edge;
}
