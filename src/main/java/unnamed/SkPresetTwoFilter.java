package unnamed;

/** Stand-in for one fixed pass of the SK sketch filters (see ImageFilter). */
public class SkPresetTwoFilter extends ImageFilter {
}
