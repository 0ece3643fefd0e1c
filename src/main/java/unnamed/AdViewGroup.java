/*
 * A ViewGroup that lays out only its child at index 0 and centers it. Measuring takes that child's
 * own size, or the ad size in pixels when there is no visible child, then applies the suggested
 * minimum and the parent's MeasureSpec.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public final class AdViewGroup extends ViewGroup {

  protected AdViewGroup() {
    super(null);
  }

  public void setAdSize(AdSize adSize) {
    throw null;
  }

  public void setAdUnitId(String adUnitId) {
    throw null;
  }

  public AdListener getAdListener() {
    throw null;
  }

  public AdSize getAdSize() {
    throw null;
  }

  public String getAdUnitId() {
    throw null;
  }

  public void setAdListener(AdListener listener) {
    throw null;
  }

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    View child = this.getChildAt(0);
    if (child != null && child.getVisibility() != GONE) {
      int width = child.getMeasuredWidth();
      int height = child.getMeasuredHeight();
      // Centering example: l=0, r=400 and child width 320 give childLeft (400-0-320)/2 = 40; a
      // child wider than the parent gets a negative offset.
      int childLeft = (r - l - width) / 2;
      int childTop = (b - t - height) / 2;
      child.layout(childLeft, childTop, childLeft + width, childTop + height);
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = 0;
    int height = 0;
    View child = this.getChildAt(0);
    if (child == null || child.getVisibility() == GONE) {
      AdSize adSize = null;
      try {
        adSize = getAdSize();
      } catch (NullPointerException e) {
        CacheLogger.error("Unable to retrieve ad size.", e);
      }
      if (adSize != null) {
        Context context = getContext();
        width = adSize.getWidthInPixels(context);
        height = adSize.getHeightInPixels(context);
      }
    } else {
      measureChild(child, widthMeasureSpec, heightMeasureSpec);
      width = child.getMeasuredWidth();
      height = child.getMeasuredHeight();
    }

    width = Math.max(width, getSuggestedMinimumWidth());
    height = Math.max(height, getSuggestedMinimumHeight());

    // resolveSize keeps the wanted size under UNSPECIFIED, caps it under AT_MOST and uses the spec
    // size under EXACTLY.
    setMeasuredDimension(resolveSize(width, widthMeasureSpec),
            resolveSize(height, heightMeasureSpec));
  }
}
