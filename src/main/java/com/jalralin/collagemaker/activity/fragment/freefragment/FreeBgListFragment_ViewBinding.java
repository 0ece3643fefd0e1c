/*
 * Connects FreeBgListFragment's fields and click handlers to its inflated layout and disconnects
 * them again. The three view fields are looked up and cast, and the confirm and close views
 * forward clicks through a DebouncedClickListener to fragment.onClick, which switches on the view
 * id.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DebouncedClickListener;
import butterknife.internal.Utils;

public class FreeBgListFragment_ViewBinding implements Unbinder {
    public FreeBgListFragment target;
    public View closeView;
    public View confirmView;

    /**
     * Butter Knife's findRequiredView throws when an id is missing from the layout, so each id
     * here must exist in R.layout.d5.
     */
    public FreeBgListFragment_ViewBinding(final FreeBgListFragment fragment, View view) {
        this.target = fragment;
        fragment.mRecyclerView = Utils.castView(Utils.findRequiredView(view, R.id.ds, "field 'mRecyclerView'"), R.id.ds, "field 'mRecyclerView'", RecyclerView.class);
        fragment.mTitleLayout = Utils.castView(Utils.findRequiredView(view, R.id.di, "field 'mTitleLayout'"), R.id.di, "field 'mTitleLayout'", RelativeLayout.class);
        fragment.mTvTitle = Utils.castView(Utils.findRequiredView(view, R.id.dh, "field 'mTvTitle'"), R.id.dh, "field 'mTvTitle'", TextView.class);
        View findRequiredView = Utils.findRequiredView(view, R.id.f8, "method 'onClick'");
        this.confirmView = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                fragment.onClick(view);
            }
        });
        findRequiredView = Utils.findRequiredView(view, R.id.ey, "method 'onClick'");
        this.closeView = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                fragment.onClick(view);
            }
        });
    }

    /**
     * A second call throws because target is already null; clearing the listeners and fields stops
     * the views and the fragment from referencing each other.
     */
    @Override
    public void unbind() {
        FreeBgListFragment targetPoster = this.target;
        if (targetPoster == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            targetPoster.mRecyclerView = null;
            targetPoster.mTitleLayout = null;
            targetPoster.mTvTitle = null;
            this.confirmView.setOnClickListener(null);
            this.confirmView = null;
            this.closeView.setOnClickListener(null);
            this.closeView = null;
        }
    }
}
