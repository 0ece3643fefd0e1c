/*
 * Binds the panel's one view for Butter Knife. The constructor finds the required view with id a0r
 * in source, checks that it is a RecyclerView and stores it in the target's mRecyclerView. unbind
 * clears that field and drops the target.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import photogridmaker.photocollage.photogrid.R;
import butterknife.internal.Utils;


public class BodyAbsStickerPanel_ViewBinding implements Unbinder {
  public BodyAbsStickerPanel target;

  public BodyAbsStickerPanel_ViewBinding(BodyAbsStickerPanel target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(Utils.findRequiredView(source, R.id.a0r, "field 'mRecyclerView'"), R.id.a0r, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BodyAbsStickerPanel target = this.target;
    // The target is nulled on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
