package unnamed;

import photogridmaker.photocollage.photogrid.R;

/**
 * The store tabs that lay their rows out as the filter tab does (stickers, backgrounds, a
 * section's items): the store row R.layout.fe, two header rows, a 15 dp header offset and a 20 dp
 * gap above each row.
 */
public abstract class StoreTabFragment extends BaseStoreFragment {

    @Override
    public int getItemLayoutId() {
        return R.layout.fe;
    }

    @Override
    public int getHeaderItemCount() {
        return 2;
    }

    @Override
    public int getHeaderOffset() {
        return DensityUtils.dp2px(getContext(), 15);
    }

    @Override
    public int getItemTopMargin() {
        return DensityUtils.dp2px(getContext(), 20);
    }
}
