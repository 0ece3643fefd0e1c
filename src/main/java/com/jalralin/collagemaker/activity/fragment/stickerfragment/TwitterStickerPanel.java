/*
 * Shows a fixed array of drawables in a six-column grid built with an inline adapter. A tap turns
 * the cell's position into a StickerItem whose uri is an android.resource URI for that drawable,
 * and hands both to onStickerSelected from the base panel.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import photogridmaker.photocollage.photogrid.R;

import unnamed.BaseStickerPanel;
import unnamed.DensityUtils;
import unnamed.RecyclerItemClickListener;
import unnamed.StickerItem;
import unnamed.StringFormat;

/**
 * The built-in emoji page of the sticker tool: a grid of the emoji images shipped with the app;
 * tapping one puts it on the canvas.
 */
public class TwitterStickerPanel extends BaseStickerPanel {

    /** The built-in emoji images. */
    public static final int[] EMOJI_IDS = {R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3, R.drawable.emoji_4};

    public RecyclerView mRecyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.da;
    }

    @Override
    public String getStickerName(int position) {
        return StringFormat.format("TwitterSticker_", position);
    }

    @Override
    public StickerItem getStickerItem(int position) {
        // Out-of-range positions return null instead of throwing, so a stale position cannot index
        // past the array.
        if (position < 0 || position >= EMOJI_IDS.length) {
            return null;
        }
        StickerItem item = new StickerItem();
        item.uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + EMOJI_IDS[position]);
        return item;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        mRecyclerView = v.findViewById(R.id.a0r);
        // Six emojis per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 6));
        mRecyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView imageView = new ImageView(parent.getContext());
                // Each cell fills its column, a sixth of the grid's width, and is 56dp tall with
                // 8dp of padding on every side. At density 2.0 that is 112 px tall with 16 px of
                // padding.
                imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtils.dpToPx(mContext, 56.0F)));
                int pad = DensityUtils.dpToPx(mContext, 8.0F);
                imageView.setPadding(pad, pad, pad, pad);
                return new RecyclerView.ViewHolder(imageView) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((ImageView) holder.itemView).setImageResource(EMOJI_IDS[position]);
            }

            @Override
            public int getItemCount() {
                return EMOJI_IDS.length;
            }
        });
        // Created for its effect on mRecyclerView; the instance is not stored. Each tap rebuilds
        // the StickerItem through getStickerItem.
        new RecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                onStickerSelected(position, getStickerItem(position));
            }
        };
    }

    @Override
    public String getScreenName() {
        return "TwitterStickerPanel";
    }
}
