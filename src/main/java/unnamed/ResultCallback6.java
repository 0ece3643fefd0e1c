/*
 * RxJava Consumer whose behaviour is chosen by kind. Kind 1 handles a boolean result for an
 * ImageCutoutBgFragment, and any other kind installs a sticker adapter on a CutoutStickerPanel.
 * showImageSize and onUriResult treat target as an ImageCropActivity and a CloudStoreManager
 * instead. So each instance must be built with a target of the type that the called method or kind
 * casts to, or a ClassCastException follows.
 */
package unnamed;

import android.view.View;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.ImageCropActivity;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCutoutBgFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.CutoutStickerPanel;

import java.util.List;
import java.util.Objects;

import photogridmaker.photocollage.photogrid.R;

public final class ResultCallback6 implements io.reactivex.functions.Consumer<Object> {
   public ResultCallback6(Object target, int kind) {
      this.kind = kind;
      this . target = target;
   }

   public void showImageSize(int width, int height) {
      ImageCropActivity activity = (ImageCropActivity)  target;
      // For example, width 1080 and height 720 show "1080X720".
      activity.titleView.setText(width + "X" + height);
      activity.titleView.setVisibility(View.VISIBLE);
      // Removing pending 8197 messages before sending a new one leaves only one queued, timed one
      // second from the latest call.
      activity.handler.removeMessages(8197);
      activity.handler.sendEmptyMessageDelayed(8197, 1000);
   }


   /** onNext of the cutout-background photo task (kind 1) and of the cutout sticker load (other kinds). */
   @Override
   public void accept(Object result) {
      onResult(result);
   }

   public void onResult(Object result) {
      switch (this.kind) {
         default: {
            List stickerModels = (List)result;
            int index = CutoutStickerPanel.emptyPosition;
            CutoutStickerPanel self = (CutoutStickerPanel)   target;
            Objects.requireNonNull( self);
            self.stickerAdapter = new StickerAdapter(CollageMakerApplication.getContext(),  self.stickerModels);
            self.mRecyclerView.setAdapter( self.stickerAdapter);
            self.updateToastScreenY();
            Logger2.log("CutoutStickerPanel", "initCutoutStickerModel finished...");
            break;
         }
         case 1: {
            Boolean aBoolean = (Boolean)result;
            int defaultIndex = ImageCutoutBgFragment.DEFAULT_INDEX;
            ImageCutoutBgFragment self = (ImageCutoutBgFragment)  target;
            Objects.requireNonNull(self);
            // Unboxing throws NullPointerException on a null result. On false, the failure is
            // logged, a toast is shown and Glide's memory cache is cleared.
            if (!aBoolean) {
                Logger2.log("ImageCutoutBgFragment", "processSelectBgUri: fail");
               AppUtils.showToast(self.appContext.getString(R.string.fb), 0);
               System.gc();
               com.bumptech.glide.Glide.get(CollageMakerApplication.getContext()).clearMemory();
            }
            break;
         }
      }

   }

   public void onUriResult(String str) {
      CloudStoreManager manager = (CloudStoreManager)  target;
      if (str != null) {
         manager.loadFilters();
         // Runs only when a non-null string arrives; a null string sends message 83 instead.
         manager.flushPendingItems();
      } else {
         manager.handler.sendEmptyMessage(83);
      }

      // Reset on both branches, so filterUpdating is false whenever onUriResult returns normally.
      manager.filterUpdating.set(false);
   }

  public final int kind;

  public final  Object target;
}
