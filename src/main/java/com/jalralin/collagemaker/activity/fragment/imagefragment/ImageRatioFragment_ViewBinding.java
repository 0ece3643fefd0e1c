/*
 * Binds the ratio list, title and apply-menu views onto ImageRatioFragment. It also wires the
 * apply and cancel buttons to onClickBtnApply and onClickBtnCancel through DebouncedClickListener.
 * The two clickable views are kept in this binding only so unbind can detach their listeners, and
 * they are never assigned to the fragment.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DebouncedClickListener;
import butterknife.internal.Utils;

public class ImageRatioFragment_ViewBinding implements Unbinder {
  public ImageRatioFragment target;

  public View viewApply;

  public View viewCancel;

  public ImageRatioFragment_ViewBinding(final ImageRatioFragment target, View source) {
    this.target = target;

    View view;
    target.mRatioRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.a0h, "field 'mRatioRecyclerView'"), R.id.a0h, "field 'mRatioRecyclerView'", RecyclerView.class);
    target.mRatioTitle = Utils.castView(Utils.findRequiredView(source, R.id.a0i, "field 'mRatioTitle'"), R.id.a0i, "field 'mRatioTitle'", TextView.class);
    target.mApplyMenuView = Utils.findRequiredView(source, R.id.cj, "field 'mApplyMenuView'");
    // The ids ey and f8 are looked up only for their clicks. If either is absent, the failure
    // message names the method it was meant for.
    view = Utils.findRequiredView(source, R.id.ey, "method 'onClickBtnApply'");
    viewApply = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onClickBtnApply(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.f8, "method 'onClickBtnCancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onClickBtnCancel(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ImageRatioFragment target = this.target;
    // A repeated unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRatioRecyclerView = null;
    target.mRatioTitle = null;
    target.mApplyMenuView = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // released fragment.
    viewApply.setOnClickListener(null);
    viewApply = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
