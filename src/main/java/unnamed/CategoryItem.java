package unnamed;

import java.util.ArrayList;
import java.util.List;

/** One tab of the frame category bar. */
public class CategoryItem {
    public String title;
    /** groupId values of the frames in this category. */
    public List<String> groupIds = new ArrayList<>();
    /** Position of its first frame among the downloaded frames; -1 is the built-in entries. */
    public int startIndex;

    public CategoryItem(String title, int startIndex) {
        this.title = title;
        this.startIndex = startIndex;
    }
}
