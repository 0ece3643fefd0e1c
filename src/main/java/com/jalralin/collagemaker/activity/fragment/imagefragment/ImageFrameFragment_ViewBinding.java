/*
 * Butter Knife binding for ImageFrameFragment. The constructor finds the three tab labels and
 * three indicators by id and wires four buttons (frame, adjust, background, apply) to onClickView
 * through debounced listeners. It keeps the button views so that unbind can detach their listeners
 * and clear the fragment's fields.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DebouncedClickListener;
import butterknife.internal.Utils;

public class ImageFrameFragment_ViewBinding implements Unbinder {
  public ImageFrameFragment target;

  public View viewFrame;

  public View viewAdjust;

  public View viewBackground;

  public View viewApply;

  @UiThread
  public ImageFrameFragment_ViewBinding(final ImageFrameFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field in that error.
    target.mTvFrame = Utils.castView(Utils.findRequiredView(source, R.id.aah, "field 'mTvFrame'"), R.id.aah, "field 'mTvFrame'", TextView.class);
    target.mTvAdjust = Utils.castView(Utils.findRequiredView(source, R.id.a_c, "field 'mTvAdjust'"), R.id.a_c, "field 'mTvAdjust'", TextView.class);
    target.mTvBackground = Utils.castView(Utils.findRequiredView(source, R.id.a_e, "field 'mTvBackground'"), R.id.a_e, "field 'mTvBackground'", TextView.class);
    target.mSelectedFrame = Utils.findRequiredView(source, R.id.a36, "field 'mSelectedFrame'");
    target.mSelectedAdjust = Utils.findRequiredView(source, R.id.a32, "field 'mSelectedAdjust'");
    target.mSelectedBackground = Utils.findRequiredView(source, R.id.a34, "field 'mSelectedBackground'");
    // All four buttons call the same onClickView, which picks the action from the view's id.
    view = Utils.findRequiredView(source, R.id.g1, "method 'onClickView'");
    viewFrame = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et, "method 'onClickView'");
    viewAdjust = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f2, "method 'onClickView'");
    viewBackground = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ey, "method 'onClickView'");
    viewApply = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageFrameFragment target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields so any later unbind fails fast.
    this.target = null;

    target.mTvFrame = null;
    target.mTvAdjust = null;
    target.mTvBackground = null;
    target.mSelectedFrame = null;
    target.mSelectedAdjust = null;
    target.mSelectedBackground = null;

    // Detaching the listeners stops debounced clicks from reaching the fragment after unbinding.
    viewFrame.setOnClickListener(null);
    viewFrame = null;
    viewAdjust.setOnClickListener(null);
    viewAdjust = null;
    viewBackground.setOnClickListener(null);
    viewBackground = null;
    viewApply.setOnClickListener(null);
    viewApply = null;
  }
}
