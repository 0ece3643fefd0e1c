/*
 * Binds FrameFragment's frame and category strips from its inflated view by resource id, and
 * clears both fields on unbind. findRequiredView fails when a view is missing, and a second unbind
 * throws IllegalStateException.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import photogridmaker.photocollage.photogrid.R;

import butterknife.internal.Utils;

public class FrameFragment_ViewBinding implements Unbinder {
    public FrameFragment target;

    public FrameFragment_ViewBinding(FrameFragment frameFragment, View source) {
        this.target = frameFragment;
        frameFragment.mFrameRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.nr, "field 'mFrameRecyclerView'"), R.id.nr,
                "field 'mFrameRecyclerView'", RecyclerView.class);
        frameFragment.mFrameCategryRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.i8, "field 'mFrameCategryRecyclerView'"), R.id.i8,
                "field 'mFrameCategryRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FrameFragment frameFragment = this.target;
        if (frameFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first makes any later unbind throw instead of nulling fields again.
            this.target = null;
            frameFragment.mFrameRecyclerView = null;
            frameFragment.mFrameCategryRecyclerView = null;
        }
    }
}
