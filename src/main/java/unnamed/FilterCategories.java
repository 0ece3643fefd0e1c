package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Builds the frame category bar from the store's edit-frame categories. */
public final class FilterCategories {
    private FilterCategories() {
    }

    /** First tab: the built-in shapes (startIndex -1); then one tab per store category. */
    public static List<CategoryItem> buildCategories() {
        List<CategoryItem> list = new ArrayList<>();
        list.add(new CategoryItem("Basic", -1));
        CloudStoreManager manager = CloudStoreManager.getInstance();
        List<ShapeBean> frames = manager.frames;
        for (Map.Entry<Map<String, LocalizedText>, ArrayList<RemoteResource>> entry
                : manager.editFrameCategories.entrySet()) {
            CategoryItem item = new CategoryItem(titleOf(entry.getKey()), -1);
            for (RemoteResource resource : entry.getValue()) {
                if (!(resource instanceof ShapeBean)) {
                    continue;
                }
                ShapeBean frame = (ShapeBean) resource;
                if (frame.groupId != null && !item.groupIds.contains(frame.groupId)) {
                    item.groupIds.add(frame.groupId);
                }
                int index = frames.indexOf(frame);
                if (index >= 0 && (item.startIndex == -1 || index < item.startIndex)) {
                    item.startIndex = index;
                }
            }
            // A category none of whose frames is listed has nowhere to scroll to.
            if (item.startIndex >= 0) {
                list.add(item);
            }
        }
        return list;
    }

    /** Title in the device language, else English, else any. */
    private static String titleOf(Map<String, LocalizedText> titles) {
        if (titles == null || titles.isEmpty()) {
            return "";
        }
        LocalizedText text = titles.get(Locale.getDefault().getLanguage());
        if (text == null) {
            text = titles.get("en");
        }
        if (text == null) {
            text = titles.values().iterator().next();
        }
        return text != null && text.title != null ? text.title : "";
    }
}
