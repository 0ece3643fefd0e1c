/*
 * Marks the presenter as touched on every touch event. On an up event over a non-clickable view,
 * it performs a click. It returns false, so the view still handles the touch as usual.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class ViewTouchListener implements View.OnTouchListener {
  public final AdPresenter owner;

  public ViewTouchListener(AdPresenter adPresenter) {
    this.owner = adPresenter;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent motionEvent) {
    owner.touchState.touched = true;
    if (view != null && !view.isClickable() && motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
      view.performClick();
    }
    return false;
  }
}
