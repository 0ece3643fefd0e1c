/*
 * A sticker panel whose list items do nothing when tapped. The base panel drives the lifecycle.
 * Names are built by formatting "AnimationSticker_" with the position through StringFormat. No
 * position has a sticker item. onViewCreated only attaches a click listener with an empty handler
 * to the bound RecyclerView.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import photogridmaker.photocollage.photogrid.R;

import unnamed.BaseStickerPanel;
import unnamed.RecyclerItemClickListener;
import unnamed.StickerItem;
import unnamed.StringFormat;

public class BodyAbsStickerPanel extends BaseStickerPanel {

    public static final int emptyPosition = 0;

    @BindView(R.id.a0r)
    public RecyclerView mRecyclerView;

    @Override
    public int getLayoutId()
    {
        return photogridmaker.photocollage.photogrid.R.layout.cf;
    }

    @Override
    public String getStickerName(int position)
    {
        return StringFormat.format("AnimationSticker_", position);
    }

    @Override
    public StickerItem getStickerItem(int position) {
        // Returns null for every position, so the base panel never gets an item from this panel.
        return null;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState)
    {
        super.onViewCreated(v, savedInstanceState);
        // The listener is built on mRecyclerView, so the binding must already have set that field,
        // which happens before onViewCreated runs.
        new RecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // Items in this panel have no click action.
            }
        };
    }

    @Override
    public String getScreenName() {
        return "DarkForcesStickerPanel";
    }
}
