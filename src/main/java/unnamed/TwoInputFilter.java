package unnamed;

/** Stand-in for a filter with a second input texture (see ImageFilter). */
public class TwoInputFilter extends ImageFilter {
    public int secondTexture = -1;
    public boolean secondTextureReady;
}
