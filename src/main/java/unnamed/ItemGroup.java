package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A titled group of cutout backgrounds; the item given to the constructor is the first one. */
public class ItemGroup {
    public final List<CutoutBgBean> items = new ArrayList<>();

    public ItemGroup(CutoutBgBean first) {
        items.add(first);
    }

    public void addItem(CutoutBgBean item) {
        items.add(item);
    }
}
