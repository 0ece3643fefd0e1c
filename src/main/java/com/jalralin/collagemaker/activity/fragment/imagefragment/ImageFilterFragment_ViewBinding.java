/*
 * Butter Knife binding for ImageFilterFragment: the constructor finds R.id.ey in the source view
 * and routes its debounced clicks to onClickBtnApply. unbind clears the listener and both
 * references; a second unbind throws IllegalStateException.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.Unbinder;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DebouncedClickListener;
import butterknife.internal.Utils;

public class ImageFilterFragment_ViewBinding implements Unbinder {
  public ImageFilterFragment fragment;

  public View clickView;

  public ImageFilterFragment_ViewBinding(final ImageFilterFragment fragment, View source) {
    this.fragment = fragment;

    View view;
    view = Utils.findRequiredView(source, R.id.ey, "method 'onClickBtnApply'");
    clickView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clicked) {
        fragment.onClickBtnApply(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    fragment = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
