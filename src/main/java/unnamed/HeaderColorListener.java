package unnamed;

/**
 * Listener of the colour picker in SectionAdapter's header row; it belongs to that adapter and
 * hands a tapped colour swatch (view type 2) on to the adapter's header listener.
 */
public class HeaderColorListener implements ColorPickerAdapter.OnColorSelectListener {
    public final SectionAdapter adapter;

    public HeaderColorListener(SectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onColorSelected(int position) {
        if (adapter.headerListener != null && adapter.adapter.getItemViewType(position) == 2) {
            adapter.headerListener.onHeaderColorSelected(position, adapter.adapter.getItemColor(position));
        }
    }
}
