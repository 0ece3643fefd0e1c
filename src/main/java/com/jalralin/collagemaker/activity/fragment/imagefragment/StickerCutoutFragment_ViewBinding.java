/*
 * Binds five LinearLayout buttons from a fragment's layout into the fragment's fields and routes
 * their clicks to its onClick method through DebouncedClickListener. unbind reverses this: it
 * clears the fragment's fields, then removes each listener using the binding's own saved
 * references. It follows the same construct-once, unbind-once contract as the other generated
 * bindings.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DebouncedClickListener;
import butterknife.internal.Utils;

public class StickerCutoutFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; a null value marks the bindings as cleared.
   */
  public StickerCutoutFragment target;

  /**
   * Kept separately from target.mBtnCutout so unbind can still reach the view to detach its
   * listener after that field is nulled.
   */
  public View viewCutout;

  public View viewShape;

  public View viewAI;

  public View viewEraser;

  public View viewRepair;

  /**
   * Requires source to contain all five ids as LinearLayouts. A missing id or wrong type throws,
   * and any buttons bound earlier stay bound.
   */
  public StickerCutoutFragment_ViewBinding(final StickerCutoutFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fh, "field 'mBtnCutout' and method 'onClick'");
    target.mBtnCutout = Utils.castView(view, R.id.fh, "field 'mBtnCutout'", LinearLayout.class);
    viewCutout=view;
    // Captures the final parameter target, so removing the listener in unbind is what ends the
    // link back to the fragment.
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        // All five buttons share this one handler, which tells them apart only by the View passed
        // in.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.h3, "field 'mBtnShape' and method 'onClick'");
    target.mBtnShape = Utils.castView(view, R.id.h3, "field 'mBtnShape'", LinearLayout.class);
    viewShape=view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fi, "field 'mBtnAI' and method 'onClick'");
    target.mBtnAI = Utils.castView(view, R.id.fi, "field 'mBtnAI'", LinearLayout.class);
    viewAI=view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl, "field 'mBtnEraser' and method 'onClick'");
    target.mBtnEraser = Utils.castView(view, R.id.fl, "field 'mBtnEraser'", LinearLayout.class);
    viewEraser=view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fm, "field 'mBtnRepair' and method 'onClick'");
    target.mBtnRepair = Utils.castView(view, R.id.fm, "field 'mBtnRepair'", LinearLayout.class);
    viewRepair=view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    StickerCutoutFragment target = this.target;
    // Calling unbind twice throws here instead of hitting null view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnCutout = null;
    target.mBtnShape = null;
    target.mBtnAI = null;
    target.mBtnEraser = null;
    target.mBtnRepair = null;

    // Removes the listener before dropping the reference; the order of the five pairs does not
    // matter.
    viewCutout.setOnClickListener(null);
    viewCutout = null;
    viewShape.setOnClickListener(null);
    viewShape = null;
    viewAI.setOnClickListener(null);
    viewAI = null;
    viewEraser.setOnClickListener(null);
    viewEraser = null;
    viewRepair.setOnClickListener(null);
    viewRepair = null;
  }
}
