package unnamed;

/** The ad settings PromoterHelper was set up with; none are configured in this build. */
public final class AdConfig {
}
