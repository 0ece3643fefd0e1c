/*
 * Shows a vertical list whose first row is a horizontal colour picker and whose other rows each
 * show one map section: a title and a horizontal strip of cutout background items. Positions map
 * to sections in the map's iteration order, offset by one for the header. The header's holder,
 * list, layout manager and picker adapter are created once and kept in fields, so rebinding keeps
 * the picker's state, while each section bind builds a fresh item adapter. setScrollTarget records
 * the selected item and requests a one-time scroll that the next bind of that section performs.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCutoutBgFragment;

import java.util.LinkedHashMap;
import java.util.List;

import photogridmaker.photocollage.photogrid.R;

public class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Section title to item group; the map's iteration order decides which row shows each section.
     */
    public LinkedHashMap<String, ItemGroup> sectionItems;
    public OnHeaderClickListener headerListener;
    public OnItemClickListener itemListener;
    public HeaderViewHolder headerHolder;
    /**
     * Taken from the first header holder bound and kept afterwards; together with the cached
     * header holder, later binds reuse the same list and layout manager.
     */
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public ColorPickerAdapter adapter;
    /**
     * Passed as-is to every section adapter as its selectedIds, so all sections share this one
     * list.
     */
    public List<String> sectionTitles;
    /**
     * Selected section index (0-based, header excluded) and item index within it; -1 means nothing
     * is selected.
     */
    public int selectedSection = -1;
    public int selectedOffset = -1;
    /**
     * Set by setScrollTarget and cleared by the first bind of the selected section, so the strip
     * scrolls to the item once rather than on every rebind.
     */
    public boolean pendingScroll = false;
    /**
     * Selected swatch in the header picker; setScrollTarget sets it to -1, so choosing a section
     * item clears the colour selection.
     */
    public int scrollPosition = 0;
    public int defaultPosition = ColorPickerAdapter.DEFAULT_COLOR;

    public SectionAdapter(Context context, LinkedHashMap<String, ItemGroup> sectionItems) {
        this.context = context;
        this.sectionItems = sectionItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is returned only for position 0, so the header is built once and every other row
        // gets a new section holder.
        if (viewType == 0) {
            // The header holder is created once and reused
            if (headerHolder == null) {
                View headerView = LayoutInflater.from(context).inflate(R.layout.ey, null);
                headerHolder = new HeaderViewHolder(headerView);
            }
            return headerHolder;
        } else {
            View sectionView = LayoutInflater.from(context).inflate(R.layout.ev, null);
            return new SectionViewHolder(sectionView);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.a1u);
        }
    }

    public class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public RecyclerView recyclerView;

        public SectionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.ab2);
            recyclerView = itemView.findViewById(R.id.a1v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return 0;
        return 1;
    }

    /**
     * Selects item itemIndex of section sectionIndex and clears the header selection; nothing
     * moves until that section's row is next bound.
     */
    public void setScrollTarget(int sectionIndex, int itemIndex) {
        this.selectedSection = sectionIndex;
        this.selectedOffset = itemIndex;
        this.scrollPosition = -1;
        this.pendingScroll = true;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder hv = (HeaderViewHolder) holder;
            if (recyclerView == null) {
                recyclerView = hv.recyclerView;
            }
            RecyclerView recyclerView = this.recyclerView;
            if (layoutManager == null) {
                layoutManager = new LinearLayoutManager(context, 0, false);
            }
            recyclerView.setLayoutManager(layoutManager);
            // Read before the adapter is set again, so the picker can return to where the user had
            // scrolled.
            int scrollCoordinates = layoutManager.findFirstVisibleItemPosition();
            layoutManager.findLastVisibleItemPosition();
            if (adapter == null) {
                adapter = new ColorPickerAdapter(context, false);
                adapter.largeLayout = true;
                adapter.initShape();
            }
            adapter.fillColor = defaultPosition;
            adapter.setSelectedPosition(scrollPosition);
            adapter.setHeaderFooter(false, true);
            recyclerView.setAdapter(adapter);
            // A selection among the last five swatches is scrolled to directly; otherwise the
            // earlier first visible position is restored. With 30 swatches, scrollPosition 27
            // scrolls to 27, while 10 or -1 scrolls back to the old first visible item.
            recyclerView.scrollToPosition(scrollPosition > adapter.getItemCount() - 5 ? scrollPosition : scrollCoordinates);

            // A new listener is attached on each bind, replacing the previous one.
            adapter.listener = new HeaderColorListener(this);
        } else if (holder instanceof SectionViewHolder) {
            // Position 0 is the header, so sections start at 1
            int sectionIndex = position - 1;
            SectionViewHolder sv = (SectionViewHolder) holder;
            int i = 0;
            String sectionTitle = "";
            // Walks the keys in iteration order to find the sectionIndex-th title, so each bind
            // costs time linear in the number of sections.
            for (String title : sectionItems.keySet()) {
                if (i == sectionIndex) {
                    sectionTitle = title;
                    break;
                }
                i++;
            }
            ItemGroup data = sectionItems.get(sectionTitle);
            // When the map has no group for the title, the holder keeps whatever it showed before.
            if (data == null) return;

            // Titles containing %%% are shown as an empty grey bar instead of text.
            if (sectionTitle.contains("%%%")) {
                sv.titleView.setText("");
                sv.titleView.setBackgroundColor(Color.parseColor("#57595D"));
            } else {
                sv.titleView.setText(sectionTitle);
                sv.titleView.setBackground(null);
            }
            // A new layout manager and adapter are made on every bind, so a strip does not keep
            // its own scroll position; only pendingScroll moves it.
            sv.recyclerView.setLayoutManager(new LinearLayoutManager(context, 0, false));
            CutoutBgAdapter adapter = new CutoutBgAdapter(context, data.items);
            adapter.selectedIds = sectionTitles;
            // Only the selected section passes its item index; every other section gets -1, so
            // nothing is highlighted there. After setScrollTarget(2, 4), the row at position 3
            // highlights item 4.
            int selectedPosition = (this.selectedSection == sectionIndex) ? this.selectedOffset : -1;
            if (this.selectedSection == sectionIndex) {
                if (pendingScroll) {
                    sv.recyclerView.scrollToPosition(selectedOffset);
                    pendingScroll = false;
                }
            }

            adapter.selectedPosition = selectedPosition;
            adapter.listener = new CutoutBgAdapter.SelectionListener() {
                @Override
                public void onItemSelected(CutoutBgBean item, int itemPosition) {
                    // A set itemListener must be an ImageCutoutBgFragment, or the cast throws.
                    if (itemListener != null) {
                        ((ImageCutoutBgFragment) itemListener).applyItem(item, sectionIndex, itemPosition);
                    }
                }
            };
            sv.recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public int getItemCount() {
        // One row per section plus the header row, so an empty map still shows the picker.
        return sectionItems.size() + 1;
    }

    public interface OnHeaderClickListener {
        /** The header's colour swatch (or, at position 1, the own-photo slot) at the picker position was tapped. */
        void onHeaderColorSelected(int position, int color);
    }

    public interface OnItemClickListener {

    }
}
