package unnamed;

/**
 * Saved values of the free-layout ratio panel.
 */
public final class Constants2 {
    /** Saved free ratio meaning "fill the whole canvas" (the 0:1 list item). */
    public static final String FULL_RATIO = "Full";
    /** Saved free ratio meaning "a ratio chosen in the custom ratio dialog" (as AppConfig.customRatio). */
    public static final String CUSTOM_RATIO = AppConfig.customRatio;

    private Constants2() {
    }
}
