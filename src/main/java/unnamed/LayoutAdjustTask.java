/*
 * Runs as the body of an RxJava Observable. It takes the presenter's scene model, or the container
 * from ItemUtils when there is none, and stores the new border points on it. Then it rebuilds each
 * cell's shape from the point array at the same index, refreshes the container's transform, emits
 * the container and completes.
 */
package unnamed;

import android.graphics.PointF;

import java.util.Arrays;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Lays the remaining grid cells out on new layout points (after a cell was deleted), then emits
 * the container once.
 */
public final class LayoutAdjustTask implements ObservableOnSubscribe<Object> {
    private final BaseImagePresenter presenter;
    private final PointF[][] points;

    public LayoutAdjustTask(BaseImagePresenter presenter, PointF[][] points) {
        this.presenter = presenter;
        this.points = points;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) {
        GridContainerItem container = presenter.sceneModel != null ? presenter.sceneModel : ItemUtils.getGridContainerItem();
        if (container != null && points != null) {
            container.borderPoints = points;
            // Cells and point arrays are paired by index. With 4 point arrays and 3 cells only the
            // first 3 are updated, so neither list is read past its end.
            int count = Math.min(points.length, container.gridItems.size());
            for (int i = 0; i < count; i++) {
                container.gridItems.get(i).updateGridPoints(Arrays.asList(points[i]), container.getPercentageLimit(),
                        container.getCollageRadius(), container.getAbnormalPercentage(), container.layoutWidth,
                        container.layoutHeight, true, null);
            }
            container.refreshTransform();
            emitter.onNext(container);
        }
        // Completion is signalled even when nothing was emitted (no container or null points), so
        // subscribers get an empty stream rather than waiting.
        emitter.onComplete();
    }
}
