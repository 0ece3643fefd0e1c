/*
 * Connects ImageMirrorFragment to its layout. It looks up both mode buttons and both selection
 * indicators in the source view and stores them in the fragment's fields. Button clicks go through
 * DebouncedClickListener to onClickView. unbind reverses this and fails if it is called twice.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DebouncedClickListener;
import butterknife.internal.Utils;

public class ImageMirrorFragment_ViewBinding implements Unbinder {
  public ImageMirrorFragment target;

  /**
   * The clicked views are kept so unbind can detach their listeners after the fragment's fields
   * are cleared.
   */
  public View mBtnMirror2DView;
  public View mBtnMirror3DView;

  public ImageMirrorFragment_ViewBinding(final ImageMirrorFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.wk, "field 'mBtnMirror2D' and method 'onClickView'");
    target.mBtnMirror2D = Utils.findRequiredViewAsType(view, R.id.wk, "field 'mBtnMirror2D'", TextView.class);
    mBtnMirror2DView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wl, "field 'mBtnMirror3D' and method 'onClickView'");
    target.mBtnMirror3D = Utils.findRequiredViewAsType(view, R.id.wl, "field 'mBtnMirror3D'", TextView.class);
    mBtnMirror3DView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickView(v);
      }
    });
    target.mSelected2D = Utils.findRequiredView(source, R.id.a38, "field 'mSelected2D'");
    target.mSelected3D = Utils.findRequiredView(source, R.id.a39, "field 'mSelected3D'");
  }

  @Override
  public void unbind() {
    ImageMirrorFragment target = this.target;
    // Clearing target marks the bindings as released, so a second unbind throws instead of
    // silently repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnMirror2D = null;
    target.mBtnMirror3D = null;
    target.mSelected2D = null;
    target.mSelected3D = null;

    mBtnMirror2DView.setOnClickListener(null);
    mBtnMirror2DView = null;
    mBtnMirror3DView.setOnClickListener(null);
    mBtnMirror3DView = null;
  }
}
