/*
 * Holds the adjustment values, each paired with a location taken from newLocation(). Field
 * initializers run in declaration order, so newLocation is called once per location field from top
 * to bottom. Inserting or reordering fields changes which call each location comes from. All
 * values are floats except the two tint colours, which are ints.
 */
package unnamed;

/**
 * Stand-in for the adjustment filter (light, colour, detail tools): holds the values and their
 * uniform locations; the tint colours are set through HighlightsTintColorTask and
 * ShadowsTintColorTask.
 */
public class ToolFilter extends ImageFilter {
    public final int shadowsLocation = newLocation();
    public float shadows;
    public final int highlightsLocation = newLocation();
    public float highlights;
    public final int brightnessLocation = newLocation();
    public float brightness;
    public final int contrastLocation = newLocation();
    public float contrast;
    public final int saturationLocation = newLocation();
    public float saturation;
    public final int warmthLocation = newLocation();
    public float warmth;
    public final int greenLocation = newLocation();
    public float green;
    public final int vignetteLocation = newLocation();
    public float vignette;
    public final int grainLocation = newLocation();
    public float grain;
    public final int grainSizeLocation = newLocation();
    public float grainSize;
    public final int fadeLocation = newLocation();
    public float fade;
    public final int highlightsTintLocation = newLocation();
    public float highlightsTint;
    public final int shadowsTintLocation = newLocation();
    public float shadowsTint;
    public final int hueLocation = newLocation();
    public float hue;
    /**
     * The colour fields hold packed int colours, unlike the float amounts above.
     */
    public final int highlightsTintColorLocation = newLocation();
    public int highlightsTintColor;
    public final int shadowsTintColorLocation = newLocation();
    public int shadowsTintColor;
}
