package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The horizontal row that holds HorizontalTabPageIndicator's tabs, styled by a theme attribute.
 */
public class TabContainerLayout extends LinearLayout {
    public TabContainerLayout(Context context, int themeAttr) {
        super(context, null, themeAttr);
        setOrientation(HORIZONTAL);
    }
}
