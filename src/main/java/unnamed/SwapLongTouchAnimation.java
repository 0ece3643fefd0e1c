/*
 * Grows a swap overlay item over 400 ms, from its current scale to 1.3 times that, about the
 * centre of its display rect. Each run divides the interpolated target scale by the item's current
 * scale to get a step factor. It applies that factor to the item and its display rect, invalidates
 * both views and reposts itself until progress reaches 1. On the first frame only, the rect and
 * the item's matrix are shifted by half the size difference between the host view and the dragged
 * view.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

public class SwapLongTouchAnimation extends ScaleAnimationRunnable {
   public RectF previousRect;
   public GridImageItem selectionSource;
   public SwapOverlayDrawer swapItem;
   public Matrix transformMatrix = new Matrix();
   public boolean offsetApplied = false;
   public View draggedView;

   public SwapLongTouchAnimation(View view, View dragged, GridImageItem selection, SwapOverlayDrawer swapItem) {
      // Start and end scales are fixed here. For example, an item at scale 2.0 animates toward
      // 2.6, centred where its rect was at construction.
      super(view, swapItem.getScale(), swapItem.getScale() * 1.3F, swapItem.displayRect.centerX(), swapItem.displayRect.centerY());
      this.previousRect = new RectF();
      this.draggedView = dragged;
      this.selectionSource = selection;
      this.swapItem = swapItem;
      this.previousRect.set(swapItem.displayRect);
   }

   @Override
   public int getDuration() {
      return 400;
   }

   @Override
   public void run() {
      // When the views or item are missing, no work is done and nothing is reposted, so the
      // animation stops.
      if (this.swapItem instanceof SwapOverlayDrawer && this.mView != null && this.draggedView != null && this.selectionSource instanceof GridImageItem) {
         this.transformMatrix.reset();
         this.previousRect.set(this.swapItem.displayRect);
         float progress = this.getProgress();
         float startScale = this.mStartScale;
         // Dividing by the current scale turns the absolute target into a step. With a current
         // scale of 2.0 and a target of 2.3, the item is scaled by 1.15.
         float scale = GeometryUtils.interpolate(this.mEndScale, startScale, progress, startScale) / this.swapItem.getScale();
         if (!this.offsetApplied) {
            this.offsetApplied = true;
            // Half the size difference, so widths of 1080 and 1000 give an offsetX of 40.
            float offsetX = (this.mView.getWidth() - this.draggedView.getWidth()) / 2.0F;
            float offsetY = (this.mView.getHeight() - this.draggedView.getHeight()) / 2.0F;
            Logger2.debug("SwapLongTouchAnimationRunnable", "offsetX=" + offsetX + ", offsetY=" + offsetY);
            this.previousRect.offset(offsetX, offsetY);
            this.swapItem.matrix.postTranslate(offsetX, offsetY);
            Logger2.debug("SwapLongTouchAnimationRunnable", "mPreviousDisplayRectF=" + this.previousRect + ", mSelectedRect=" + this.selectionSource.getViewPortBounds());
         }

         float centerX = this.previousRect.centerX();
         float centerY = this.previousRect.centerY();
         this.swapItem.scaleBy(scale, centerX, centerY);
         // The same factor and centre go into a fresh matrix, so the rect is scaled exactly as the
         // item was.
         this.transformMatrix.postScale(scale, scale, centerX, centerY);
         RectF mapped = new RectF();
         this.transformMatrix.mapRect(mapped, this.previousRect);
         this.previousRect.set(mapped);
         this.swapItem.displayRect.set(mapped);
         this.mView.invalidate();
         this.draggedView.invalidate();
         // Reposting stops once progress reaches 1, so the last frame lands on the end scale.
         if (progress < 1.0F) {
            this.mView.postOnAnimation(this);
         }
      }

   }
}
