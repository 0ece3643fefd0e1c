/*
 * Binds the list, title bar and title text of ImageBgListFragment by id, and routes clicks on the
 * f8 and ey views through debounced listeners to its onClick. unbind clears those fields and
 * listeners, and a second call throws because target is already null.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DebouncedClickListener;
import butterknife.internal.Utils;

public class ImageBgListFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. A null value marks the bindings as cleared.
     */
    public ImageBgListFragment target;

    public View applyView;

    public View cancelView;

    public ImageBgListFragment_ViewBinding(final ImageBgListFragment target, View source) {
        this.target = target;

        View view;
        // Utils.findRequiredView throws IllegalStateException if a view is missing, so the layout
        // must contain all three ids.
        target.mRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.ds, "field 'mRecyclerView'"), R.id.ds, "field 'mRecyclerView'", RecyclerView.class);
        target.mTitleLayout = Utils.castView(Utils.findRequiredView(source, R.id.di, "field 'mTitleLayout'"), R.id.di, "field 'mTitleLayout'", RelativeLayout.class);
        target.mTvTitle = Utils.castView(Utils.findRequiredView(source, R.id.dh, "field 'mTvTitle'"), R.id.dh, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.f8, "method 'onClick'");
        applyView = view;
        // The click is forwarded with the clicked view, which onClick uses to tell apply from
        // cancel by id.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ey, "method 'onClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ImageBgListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is set to null before the fields are cleared, so any later unbind call fails the
        // check above.
        this.target = null;
        target.mRecyclerView = null;
        target.mTitleLayout = null;
        target.mTvTitle = null;

        // Removing the listeners stops clicks after unbind from reaching a fragment whose views
        // were cleared.
        applyView.setOnClickListener(null);
        applyView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
