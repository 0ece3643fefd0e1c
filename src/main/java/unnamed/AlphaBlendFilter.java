package unnamed;

/** Stand-in for the blend of the filtered picture with the original: mix is the original's share. */
public class AlphaBlendFilter extends TwoInputFilter {
    public final int mixLocation = newLocation();
    public float mix;
}
