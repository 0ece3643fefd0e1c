/*
 * Extends TouchHelper to follow one active pointer through multi-touch gestures. onTouchEvent
 * updates the active pointer id and index before delegating to the parent class, and getActiveX
 * and getActiveY read positions at that index.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

@TargetApi(5)
public class MultiPointerTouchHelper extends TouchHelper {
   public int activePointerId = -1;
   public int activePointerIndex = 0;

   public MultiPointerTouchHelper(Context context) {
      super(context);
   }

   @Override
   public float getActiveX(MotionEvent event) {
      float x;
      // findPointerIndex returns -1 when the id is absent, which makes getX(int) throw; the catch
      // then falls back to the first pointer's position.
      try {
         x = event.getX(this.activePointerIndex);
      } catch (Exception e) {
         x = event.getX();
      }

      return x;
   }

   @Override
   public float getActiveY(MotionEvent event) {
      float y;
      try {
         y = event.getY(this.activePointerIndex);
      } catch (Exception e) {
         y = event.getY();
      }

      return y;
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      // Masked action codes are 0 for ACTION_DOWN, 1 for ACTION_UP, 3 for ACTION_CANCEL and 6 for
      // ACTION_POINTER_UP; bits 8 to 15 carry the index of the pointer that changed.
      int action = event.getAction() & 255;
      if (action != 0) {
         if (action != 1 && action != 3) {
            if (action == 6) {
               int pointerIndex = (event.getAction() & '\uff00') >> 8;
               if (event.getPointerId(pointerIndex) == this.activePointerId) {
                  // the active pointer went up, continue with the other one
                  int newIndex;
                  // Lifting the active pointer at index 0 moves tracking to index 1, and lifting
                  // it at any other index moves tracking to 0; the last touch position is then
                  // reseeded from the pointer now tracked.
                  if (pointerIndex == 0) {
                     newIndex = 1;
                  } else {
                     newIndex = 0;
                  }

                  this.activePointerId = event.getPointerId(newIndex);
                  this.lastTouchX = event.getX(newIndex);
                  this.lastTouchY = event.getY(newIndex);
               }
            }
         } else {
            this.activePointerId = -1;
         }
      } else {
         this.activePointerId = event.getPointerId(0);
      }

      // With no active pointer, id 0 is looked up instead.
      int pointerId = this.activePointerId;
      if (pointerId == -1) {
         pointerId = 0;
      }

      this.activePointerIndex = event.findPointerIndex(pointerId);
      super.onTouchEvent(event);
      return true;
   }
}
