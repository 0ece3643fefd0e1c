package unnamed;

import android.graphics.Bitmap;

import com.jalralin.collagemaker.CollageMakerApplication;

/**
 * One photo of the free layout to decode: the photo item, its editor state (model) and the size
 * to decode at. The decoded bitmap stays here until the loader hands it to the item.
 */
public class LoadTask {
    public final int width;
    public final int height;
    public final FreeBorderItem borderItem;
    public final FilterEditorState model;
    public Bitmap bitmap;

    public LoadTask(int width, int height, FreeBorderItem borderItem) {
        this.width = width;
        this.height = height;
        this.borderItem = borderItem;
        this.model = borderItem.itemModel;
    }

    /** Decodes the photo at about width x height; null when it cannot be read. */
    public Bitmap loadBitmap() {
        if (model == null || model.source == null) {
            return null;
        }
        bitmap = BitmapUtils.loadBitmap(CollageMakerApplication.getContext(), width, height, model.source.getUri());
        return bitmap;
    }
}
