/*
 * List adapter for gallery folders that builds each row in code, with a square cover and a
 * weighted label, and reuses recycled rows by child position. Each bind loads the cover through
 * the shared MediaThumbnailLoader, writes the folder's display name and count, and tints the row
 * when selectStatus is set. The folders list is public and read directly, so callers call
 * notifyDataSetChanged after changing it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the gallery's folder list: cover, name and count; the chosen folder is highlighted.
 */
public class MediaFolderAdapter extends BaseAdapter {
    public final Context context;
    public final MediaThumbnailLoader thumbnailLoader;
    public List<MediaFolderInfo> folders = new ArrayList<>();

    public MediaFolderAdapter(Context context, MediaThumbnailLoader thumbnailLoader) {
        this.context = context;
        this.thumbnailLoader = thumbnailLoader;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return folders == null ? 0 : folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        ImageView cover;
        TextView name;
        // Reuse depends on the child order built below: index 0 is the cover and index 1 the
        // label, so a layout change must keep that order.
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
            cover = (ImageView) row.getChildAt(0);
            name = (TextView) row.getChildAt(1);
        } else {
            // The 56 dp cover and 8 dp padding are converted to pixels for each newly built row.
            int coverSize = DensityUtils.dpToPx(context, 56.0F);
            int padding = DensityUtils.dpToPx(context, 8.0F);
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            cover = new ImageView(context);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(cover, new LinearLayout.LayoutParams(coverSize, coverSize));
            name = new TextView(context);
            name.setPadding(padding * 2, 0, 0, 0);
            // Zero width with weight 1 lets the label take all the row width left after the cover.
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
        }
        MediaFolderInfo info = folders.get(position);
        // load is called even for an empty path, so the loader clears any old image from a
        // recycled row.
        thumbnailLoader.load(info.imagePath, cover);
        // INVISIBLE keeps the cover's space, so labels stay aligned when a folder has no cover.
        cover.setVisibility(TextUtils.isEmpty(info.imagePath) ? View.INVISIBLE : View.VISIBLE);
        String label = FilterNameUtils.getFolderName(info.folderName);
        // A folder with 12 entries reads "Name (12)"; a count of 0 or less shows the name alone.
        name.setText(info.count > 0 ? label + " (" + info.count + ")" : label);
        // Both branches set a colour, so a recycled row never keeps an old highlight.
        row.setBackgroundColor(info.selectStatus ? Color.parseColor("#33000000") : Color.TRANSPARENT);
        return row;
    }
}
