package unnamed;

/**
 * Pages whose visits are tracked for analytics and full-screen ads.
 */
public enum PageType {
    ResultPage
}
