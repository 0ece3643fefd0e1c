/*
 * Observable source that sets up the mirror background item for a presenter and reports whether
 * that worked. subscribe reuses the background item from ItemUtils or creates and registers a new
 * MirrorImageItem. It sizes the item to the bounds, turns it by the scale value as whole degrees,
 * and gives it the image source, crop filter and GPU filter before calling initialize. On success
 * it clears the holder's pending flag, releases items through ItemUtils, sets the item as the
 * replacement in GraphicItemManager and applies the holder's layout. It emits one Boolean and then
 * completes.
 */
package unnamed;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import android.graphics.Rect;

import java.util.Objects;

public final class MirrorInitializer implements ObservableOnSubscribe<Boolean> {
  
  public final MirrorPresenter presenter;
  public final Rect bounds;
  public final float scale;
  public final ImageSource source;
  public final FilterItem rotation;
  public final GpuFilter mirrorFilter;

  public MirrorInitializer(MirrorPresenter presenter, Rect bounds, float scale, ImageSource source, FilterItem rotation, GpuFilter mirrorFilter) {
    this.presenter = presenter;
    this.bounds = bounds;
    this.scale = scale;
    this.source = source;
    this.rotation = rotation;
    this.mirrorFilter = mirrorFilter;
  }

  @Override
  public final void subscribe(ObservableEmitter<Boolean> emitter) {

    MirrorPresenter presenter = this.presenter;
    Rect bounds = this.bounds;
    int width = bounds.width();
    int height = bounds.height();
    // The cast truncates toward zero, so 90.7 becomes 90 degrees.
    int degree = (int) this.scale;
    ImageSource source = this.source;
    FilterItem crop = this.rotation;
    GpuFilter filter = this.mirrorFilter;

    MirrorHolder mirrorHolder = presenter.mirrorHolder;
    // Throws NullPointerException before anything is emitted when the presenter has no mirror
    // holder.
    Objects.requireNonNull(mirrorHolder);
    Logger2.c("ItemMirrorHelper", "initMirror");
    mirrorHolder.item = ItemUtils.getBackgroundItem();
    if (mirrorHolder.item == null) {
      mirrorHolder.item = new MirrorImageItem();
      GraphicItemManager.getInstance().add(mirrorHolder.item);
    }
    mirrorHolder.item.layoutWidth = width;
    // A non-positive width is still kept; it is only logged, and density is ensured.
    if (width <= 0) {
      Logger2.c("restoreState", "layoutWidth is set to 0:");
      DensityUtils.ensureDensity();
    }
    mirrorHolder.item.layoutHeight = height;
    mirrorHolder.item.addDegree(degree);
    mirrorHolder.item.setPrimarySource(source);
    mirrorHolder.item.cropFilter = crop;
    mirrorHolder.item.gpuFilter = filter;
    boolean success = mirrorHolder.item.initialize();
    boolean flag = false;
    if (success) {
      mirrorHolder.pending = false;
      ItemUtils.releaseAll();
      MirrorImageItem item = mirrorHolder.item;
      GraphicItemManager.getInstance().replace(item);
      int index = mirrorHolder.index;
      // flag is first the applyLayout argument, true only in mode 3, and then becomes the emitted
      // result; a failed initialize emits false.
      if (mirrorHolder.mode == 3) {
        flag = true;
      }
      mirrorHolder.applyLayout(index, flag);
      flag = true;
    }
    Boolean result = flag;

    ObservableEmitter<Boolean> emitter2 = emitter;
    emitter2.onNext(result);
    emitter2.onComplete();
  }

}
