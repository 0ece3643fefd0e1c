package unnamed;

/** Stand-in for the SK filters' parameter pass (three strengths; defaults 0, 1, 0). */
public class SkParamFilter extends ImageFilter {
    public final float first;
    public final float second;
    public final float third;

    public SkParamFilter() {
        this(0.0F, 1.0F, 0.0F);
    }

    public SkParamFilter(float first, float second, float third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
