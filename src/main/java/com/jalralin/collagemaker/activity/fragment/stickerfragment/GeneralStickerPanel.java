/*
 * A sticker panel whose list items do nothing when tapped. getStickerName and getStickerItem
 * return null for every position. onViewCreated attaches a click listener with an empty handler to
 * the RecyclerView bound from id a0r, after the base panel's setup has run.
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

public class GeneralStickerPanel extends BaseStickerPanel {

    public static final int emptyPosition = 0;

    @BindView(R.id.a0r)
    public RecyclerView mRecyclerView;

    @Override
    public int getLayoutId() {
        return photogridmaker.photocollage.photogrid.R.layout.da;
    }

    @Override
    public String getStickerName(int position) {
        // No name is produced for any position, so a caller must accept null here.
        return null;
    }

    @Override
    public StickerItem getStickerItem(int position) {
        return null;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState)
    {
        super.onViewCreated(v, savedInstanceState);
        new RecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // Items in this panel have no click action.
            }
        };
    }

    @Override
    public String getScreenName() {
        return "GeneralStickerPanel";
    }
}
