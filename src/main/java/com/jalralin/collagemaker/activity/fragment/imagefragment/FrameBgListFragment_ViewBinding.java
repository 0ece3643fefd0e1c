/*
 * Finds the required RecyclerView with id ds in the given view and stores it in mRecyclerView;
 * unbind clears it and the target, and a second unbind throws IllegalStateException.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import photogridmaker.photocollage.photogrid.R;
import butterknife.internal.Utils;


public class FrameBgListFragment_ViewBinding implements Unbinder {
  public FrameBgListFragment target;

  public FrameBgListFragment_ViewBinding(FrameBgListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.ds, "field 'mRecyclerView'"), R.id.ds, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FrameBgListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
