/*
 * Full-size frame that wraps one content view and reports every touch to a TouchTracker without
 * taking the event. When its children are removed, it destroys any VideoScreen children after they
 * are detached.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

public final class TouchInterceptLayout extends FrameLayout {
   public final TouchTracker touchListener;

   public TouchInterceptLayout(Context context, View content, TouchTracker touchListener) {
      super(context);
      // -1 is MATCH_PARENT for both width and height.
      this.setLayoutParams(new LayoutParams(-1, -1));
      this.addView(content);
      this.touchListener = touchListener;
   }

   @Override
   public final boolean onInterceptTouchEvent(MotionEvent event) {
      this.touchListener.track(event);
      // Returning false means the event is only observed, and it still reaches the child views.
      return false;
   }

   @Override
   public final void removeAllViews() {
      // VideoScreen children are collected before removal, because the view list is empty once
      // super.removeAllViews has run.
      ArrayList screens = new ArrayList();
      int index = 0;

      for(int childIndex = 0; childIndex < this.getChildCount(); ++childIndex) {
         View child = this.getChildAt(childIndex);
         if (child != null && child instanceof VideoScreen) {
            screens.add((VideoScreen)child);
         }
      }

      super.removeAllViews();

      // Each screen is destroyed only after it has been detached from this layout.
      for(int size = screens.size(); index < size; ++index) {
         ((VideoScreen)screens.get(index)).destroy();
      }

   }
}
