package unnamed;

/**
 * A pager adapter that gives HorizontalTabPageIndicator an icon and two marks per tab.
 */
public interface IconPagerAdapter {
    /** An Integer drawable id, another model Glide can load, or null for no icon. */
    Object getTabIcon(int position);

    boolean isProTab(int position);

    boolean isNewTab(int position);
}
