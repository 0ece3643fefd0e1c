/*
 * Binds the apply button to FreeFilterFragment.onClickBtnApply through a debounced click listener,
 * and keeps that view so unbind can detach it.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.view.View;

import butterknife.Unbinder;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DebouncedClickListener;
import butterknife.internal.Utils;

public class FreeFilterFragment_ViewBinding implements Unbinder {

  public FreeFilterFragment target;

  public View source;

  public FreeFilterFragment_ViewBinding(final FreeFilterFragment target, View view) {

    this.target = target;

    View view1 = Utils.findRequiredView(view, R.id.ey, "method 'onClickBtnApply'");
    this.source = view1;
    view1.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onClickBtnApply(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (this.target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
      this.source.setOnClickListener(null);
      this.source = null;
    }
  }
}
