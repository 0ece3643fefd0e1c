package unnamed;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageBgListFragment;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;

/**
 * "Select" entry of the background list: the colour picked on the canvas becomes the grid's
 * solid background colour (mode 1), and the entry shows it.
 */
public class SelectBgCallback implements ItemView.OnColorPickListener {
    private final ImageBgListFragment fragment;

    public SelectBgCallback(ImageBgListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onColorPick(int pickedColor) {
        GridContainerItem container = fragment.mGridContainerItem;
        if (container == null || container.backgroundItem == null) {
            return;
        }
        BackgroundItem2 background = container.backgroundItem;
        background.bgColor = pickedColor;
        container.setBackgroundType(1);
        background.changed = true;
        if (fragment.adapter != null) {
            fragment.adapter.setSelectedColor(pickedColor);
        }
        fragment.notifyLayoutChanged(2);
    }
}
