/*
 * Binds the two font recycler views into TextFontPanel and routes clicks on the store button to
 * target.onClick. The button's view is kept in storeView because unbind needs it to detach the
 * listener.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DebouncedClickListener;
import butterknife.internal.Utils;

public class TextFontPanel_ViewBinding implements Unbinder {
  public TextFontPanel target;

  public View storeView;

  public TextFontPanel_ViewBinding(TextFontPanel target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.castView(
        Utils.findRequiredView(source, R.id.ni, "field 'mRecyclerView'"),
        R.id.ni, "field 'mRecyclerView'", RecyclerView.class);
    target.mSpecialFontRecyclerView = Utils.castView(
        Utils.findRequiredView(source, R.id.a4l, "field 'mSpecialFontRecyclerView'"),
        R.id.a4l, "field 'mSpecialFontRecyclerView'", RecyclerView.class);
    // This view fills no field and is bound only for its click handler, so the description names
    // just the method.
    view = Utils.findRequiredView(source, R.id.hg, "method 'onClick'");
    storeView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TextFontPanel target = this.target;
    // A second unbind throws because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSpecialFontRecyclerView = null;

    // Removing the listener drops the anonymous instance that captured target, so the button no
    // longer keeps the panel reachable.
    storeView.setOnClickListener(null);
    storeView = null;
  }
}
