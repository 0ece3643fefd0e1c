/*
 * Binds the panel's RecyclerView for Butter Knife. The constructor finds the required view with id
 * a0r in source and checks its type before storing it in mRecyclerView. unbind nulls that field
 * and the target, and a second call throws.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import photogridmaker.photocollage.photogrid.R;
import butterknife.internal.Utils;


public class GeneralStickerPanel_ViewBinding implements Unbinder {
  public GeneralStickerPanel target;

  public GeneralStickerPanel_ViewBinding(GeneralStickerPanel target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(Utils.findRequiredView(source, R.id.a0r, "field 'mRecyclerView'"), R.id.a0r, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GeneralStickerPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
