/*
 * Binds the mosaic brush layout's three views onto an ImageMosaicBrushFragment: the two
 * LinearLayout buttons and the RecyclerView. Unbind clears them again. Every lookup is required,
 * so source must already hold all three ids when the constructor runs.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import photogridmaker.photocollage.photogrid.R;
import butterknife.internal.Utils;


public class ImageMosaicBrushFragment_ViewBinding implements Unbinder {
  public ImageMosaicBrushFragment target;

  public ImageMosaicBrushFragment_ViewBinding(ImageMosaicBrushFragment target, View source) {
    this.target = target;

    target.mBtnMosaic = Utils.castView(Utils.findRequiredView(source, R.id.gh, "field 'mBtnMosaic'"), R.id.gh, "field 'mBtnMosaic'", LinearLayout.class);
    target.mBtnEraser = Utils.castView(Utils.findRequiredView(source, R.id.ft, "field 'mBtnEraser'"), R.id.ft, "field 'mBtnEraser'", LinearLayout.class);
    target.rvMosaic = Utils.castView(Utils.findRequiredView(source, R.id.a1v, "field 'rvMosaic'"), R.id.a1v, "field 'rvMosaic'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ImageMosaicBrushFragment target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnMosaic = null;
    target.mBtnEraser = null;
    target.rvMosaic = null;
  }
}
