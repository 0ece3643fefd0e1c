package unnamed;

/**
 * Listener of the colour picker in SectionAdapter's header row; it belongs to that adapter and
 * hands a tapped colour swatch (view type 2) or the own-photo slot (type 4) on to the adapter's
 * header listener.
 */
public class HeaderColorListener implements ColorPickerAdapter.OnColorSelectListener {
    public final SectionAdapter adapter;

    public HeaderColorListener(SectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onColorSelected(int position) {
        int type = adapter.adapter.getItemViewType(position);
        if (adapter.headerListener != null && (type == 2 || type == 4)) {
            adapter.headerListener.onHeaderColorSelected(position, adapter.adapter.getItemColor(position));
        }
    }
}
