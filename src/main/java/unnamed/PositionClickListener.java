package unnamed;

import android.view.View;

/**
 * Click on a swatch of the colour picker list: remembers it as the checked position, where the
 * picker icon is shown, and tells the adapter's listener when it has one (the cutout background
 * list's header); other panels apply the colour through their own item click handling.
 */
public class PositionClickListener implements View.OnClickListener {
    private final ColorPickerAdapter adapter;
    private final int position;

    public PositionClickListener(ColorPickerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.checkedPosition != position) {
            adapter.checkedPosition = position;
            adapter.notifyDataSetChanged();
        }
        if (adapter.listener != null) {
            adapter.listener.onColorSelected(position);
        }
    }
}
