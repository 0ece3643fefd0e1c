/*
 * Binds three views of the cutout panel for Butter Knife. The constructor finds the required views
 * in source: the RecyclerView with id a0r, the plain View with id u0 and the TextView with id a8c.
 * Each one is assigned to the matching target field. unbind nulls all three fields and the target,
 * and a second call throws.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import photogridmaker.photocollage.photogrid.R;
import butterknife.internal.Utils;


public class CutoutStickerPanel_ViewBinding implements Unbinder {
  public CutoutStickerPanel target;

  public CutoutStickerPanel_ViewBinding(CutoutStickerPanel target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(Utils.findRequiredView(source, R.id.a0r, "field 'mRecyclerView'"), R.id.a0r, "field 'mRecyclerView'", RecyclerView.class);
    // The field is a plain View, so only the lookup is needed and there is no type check.
    target.mLayoutToastDelete = Utils.findRequiredView(source, R.id.u0, "field 'mLayoutToastDelete'");
    target.mToastDelete = Utils.findRequiredViewAsType(Utils.findRequiredView(source, R.id.a8c, "field 'mToastDelete'"), R.id.a8c, "field 'mToastDelete'", TextView.class);
  }

  @Override
  public void unbind() {
    CutoutStickerPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLayoutToastDelete = null;
    target.mToastDelete = null;
  }
}
