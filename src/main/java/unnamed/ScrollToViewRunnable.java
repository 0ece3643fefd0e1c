/*
 * Scrolls the edit tools menu so a given view's left edge sits at the scroll start, clamped at the
 * end of the content.
 */
package unnamed;

import android.view.View;

import com.jalralin.collagemaker.activity.widget.EditToolsMenuLayout;
import com.jalralin.collagemaker.activity.widget.MyHorizontalScrollView;

import java.util.Objects;

/**
 * 移动到view
 */

public class ScrollToViewRunnable implements Runnable {
    public final EditToolsMenuLayout layout;
    public final View view;

    public ScrollToViewRunnable(EditToolsMenuLayout layout, View view) {
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void run() {
        // Example: with a 1000 px container, a 400 px screen and the view's left edge at 800, 200
        // is less than 400, so the target becomes 1000 − 400 = 600 instead of 800. A view at left
        // 100 keeps 100.
        int maxScrollX = layout.container.getWidth() - view.getLeft();
        int scrollX = view.getLeft();
        if (maxScrollX < DensityUtils.getScreenWidth(layout.getContext())) {
            // 配置scrollX不超过边界
            scrollX = layout.container.getWidth() - DensityUtils.getScreenWidth(layout.getContext());
        }
        MyHorizontalScrollView scrollView = layout.scrollView;
        int target = Math.min(view.getLeft(), scrollX);
        Objects.requireNonNull(scrollView);
        scrollView.post(new ScrollToPositionRunnable(scrollView, target));
    }
}
