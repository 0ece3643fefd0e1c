package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageMosaicBrushFragment;

/**
 * Compare button of the mosaic editor: while it is held, the photo is shown without the mosaic
 * strokes (MosaicBrushItem.hideStrokes); releasing it brings them back.
 */
public class TouchListener2 implements View.OnTouchListener {
    private final ImageMosaicBrushFragment fragment;

    public TouchListener2(ImageMosaicBrushFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        MosaicBrushItem item = ItemUtils.getMosaicBrushItem();
        if (item == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                item.hideStrokes = true;
                v.setPressed(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                item.hideStrokes = false;
                v.setPressed(false);
                break;
            default:
                return true;
        }
        if (fragment.mItemView != null) {
            fragment.mItemView.invalidate();
        }
        return true;
    }
}
