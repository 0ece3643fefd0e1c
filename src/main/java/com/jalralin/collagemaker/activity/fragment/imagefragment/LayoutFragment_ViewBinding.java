/*
 * Looks up the five views of LayoutFragment's layout by id and assigns them to its @BindView
 * fields, and unbind nulls them again; a second unbind throws IllegalStateException.
 * findRequiredView fails if an id is missing, and castView fails on a wrong view type. No click
 * listeners are set here, since LayoutFragment wires its ratio button itself in onViewCreated.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import photogridmaker.photocollage.photogrid.R;
import butterknife.internal.Utils;


public class LayoutFragment_ViewBinding implements Unbinder {
  public LayoutFragment target;

  public LayoutFragment_ViewBinding(LayoutFragment target, View source) {
    this.target = target;

    target.mTemplatesRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.a70, "field 'mTemplatesRecyclerView'"), R.id.a70, "field 'mTemplatesRecyclerView'", RecyclerView.class);
    target.mBtnRatio = Utils.castView(Utils.findRequiredView(source, R.id.ua, "field 'mBtnRatio'"), R.id.ua, "field 'mBtnRatio'", RelativeLayout.class);
    target.mTvRatio = Utils.castView(Utils.findRequiredView(source, R.id.ub, "field 'mTvRatio'"), R.id.ub, "field 'mTvRatio'", TextView.class);
    // mViewLine is a plain View, so it needs no cast.
    target.mViewLine = Utils.findRequiredView(source, R.id.a6z, "field 'mViewLine'");
    target.mIvShadow = Utils.castView(Utils.findRequiredView(source, R.id.a71, "field 'mIvShadow'"), R.id.a71, "field 'mIvShadow'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    LayoutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.mTemplatesRecyclerView = null;
    target.mBtnRatio = null;
    target.mTvRatio = null;
    target.mViewLine = null;
    target.mIvShadow = null;
  }
}
