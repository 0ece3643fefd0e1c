package unnamed;

/**
 * Listener of the colour picker in SectionAdapter's header row; it belongs to that adapter.
 * ColorPickerAdapter.OnColorSelectListener declares no callbacks yet, so there is nothing to
 * forward.
 */
public class HeaderColorListener implements ColorPickerAdapter.OnColorSelectListener {
    public final SectionAdapter adapter;

    public HeaderColorListener(SectionAdapter adapter) {
        this.adapter = adapter;
    }
}
