package unnamed;

import android.view.View;

/**
 * Click on a swatch of the colour picker list: remembers it as the checked position, where the
 * picker icon is shown. Applying the colour is left to the panel's own item click handling.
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
    }
}
