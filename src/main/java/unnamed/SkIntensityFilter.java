package unnamed;

/** Stand-in for the SK intensity pass. */
public class SkIntensityFilter extends ImageFilter {
    public final float intensity;

    public SkIntensityFilter(float intensity) {
        this.intensity = intensity;
    }
}
