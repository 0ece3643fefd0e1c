/*
 * Binds ImageRotateFragment's scale bar, zoom buttons and labels, and wires nine clickable views.
 * Eight of them (zoom in, zoom out, rotate 90, four moves and reset) call onBtnClick, which
 * switches on the clicked id; the ninth calls onClickBtnApply. Each clickable view is kept in a
 * field so unbind can remove its listener. The two zoom views are also set on the fragment as
 * mBtnZoomIn and mBtnZoomOut, which setZoomInEnabled and setZoomOutEnabled read. Every lookup is
 * required, so the layout must contain each id.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.jalralin.collagemaker.activity.widget.RotateScaleBar;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DebouncedClickListener;
import butterknife.internal.Utils;

public class ImageRotateFragment_ViewBinding implements Unbinder {
  public ImageRotateFragment target;

  public View viewZoomIn;

  public View viewZoomOut;

  public View viewRotate90;

  public View viewMoveUp;

  public View viewMoveDown;

  public View viewMoveLeft;

  public View viewMoveRight;

  public View viewReset;

  public View viewApply;

  public ImageRotateFragment_ViewBinding(final ImageRotateFragment target, View source) {
    this.target = target;

    View view;
    target.mRotateScaleBar = Utils.castView(Utils.findRequiredView(source, R.id.a1o, "field 'mRotateScaleBar'"), R.id.a1o, "field 'mRotateScaleBar'", RotateScaleBar.class);
    // One lookup serves as both the field and the click target, so its message names both uses if
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.hw, "field 'mBtnZoomIn' and method 'onBtnClick'");
    target.mBtnZoomIn = Utils.castView(view, R.id.hw, "field 'mBtnZoomIn'", AppCompatImageView.class);
    viewZoomIn = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onBtnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.hx, "field 'mBtnZoomOut' and method 'onBtnClick'");
    target.mBtnZoomOut = Utils.castView(view, R.id.hx, "field 'mBtnZoomOut'", AppCompatImageView.class);
    viewZoomOut = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onBtnClick(clickedView);
      }
    });
    // These labels get no listener; only their text colour or font is changed by the fragment.
    target.mTvZoomIn = Utils.castView(Utils.findRequiredView(source, R.id.acb, "field 'mTvZoomIn'"), R.id.acb, "field 'mTvZoomIn'", TextView.class);
    target.mTvZoomOut = Utils.castView(Utils.findRequiredView(source, R.id.acc, "field 'mTvZoomOut'"), R.id.acc, "field 'mTvZoomOut'", TextView.class);
    target.mTvRotate90 = Utils.castView(Utils.findRequiredView(source, R.id.abg, "field 'mTvRotate90'"), R.id.abg, "field 'mTvRotate90'", TextView.class);
    // The clickable rotate view gy and the label mTvRotate90 are separate ids, and only gy
    // receives clicks.
    view = Utils.findRequiredView(source, R.id.gy, "method 'onBtnClick'");
    viewRotate90 = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onBtnClick(clickedView);
      }
    });
    // The four move views pass their own view to onBtnClick, which picks the direction from the
    // id.
    view = Utils.findRequiredView(source, R.id.hu, "method 'onBtnClick'");
    viewMoveUp = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onBtnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fq, "method 'onBtnClick'");
    viewMoveDown = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onBtnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ga, "method 'onBtnClick'");
    viewMoveLeft = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onBtnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.gw, "method 'onBtnClick'");
    viewMoveRight = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onBtnClick(clickedView);
      }
    });
    // The reset view gu reaches the branch of onBtnClick that undoes all adjustments and returns
    // the scale bar to 0.
    view = Utils.findRequiredView(source, R.id.gu, "method 'onBtnClick'");
    viewReset = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onBtnClick(clickedView);
      }
    });
    // Apply goes to its own method so that applied is set before the fragment is removed.
    view = Utils.findRequiredView(source, R.id.ey, "method 'onClickBtnApply'");
    viewApply = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onClickBtnApply(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ImageRotateFragment target = this.target;
    // A repeated unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, the fragment's setZoomInEnabled and setZoomOutEnabled return early.
    target.mRotateScaleBar = null;
    target.mBtnZoomIn = null;
    target.mBtnZoomOut = null;
    target.mTvZoomIn = null;
    target.mTvZoomOut = null;
    target.mTvRotate90 = null;

    // Each of the nine views loses its listener before its reference is dropped, so no click can
    // reach the released fragment.
    viewZoomIn.setOnClickListener(null);
    viewZoomIn = null;
    viewZoomOut.setOnClickListener(null);
    viewZoomOut = null;
    viewRotate90.setOnClickListener(null);
    viewRotate90 = null;
    viewMoveUp.setOnClickListener(null);
    viewMoveUp = null;
    viewMoveDown.setOnClickListener(null);
    viewMoveDown = null;
    viewMoveLeft.setOnClickListener(null);
    viewMoveLeft = null;
    viewMoveRight.setOnClickListener(null);
    viewMoveRight = null;
    viewReset.setOnClickListener(null);
    viewReset = null;
    viewApply.setOnClickListener(null);
    viewApply = null;
  }
}
