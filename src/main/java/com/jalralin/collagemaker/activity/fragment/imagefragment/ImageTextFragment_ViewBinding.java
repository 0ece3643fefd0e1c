/*
 * Connects the views of a text-editing panel layout to the fields of an ImageTextFragment by
 * resource id, and sends taps on seven of them through DebouncedClickListener to the fragment's
 * single onClick method. The constructor does every lookup and listener setup at once. unbind
 * later nulls the same fragment fields and strips the listeners from the views this binding kept.
 * Construction and unbind pair one to one: the binding holds the target until unbind, and a second
 * unbind call throws.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DebouncedClickListener;
import butterknife.internal.Utils;

/**
 * Holds the fragment until unbind clears it; a null target marks the binding as already released.
 */
public class ImageTextFragment_ViewBinding implements Unbinder {
  public ImageTextFragment target;

  /**
   * Each viewX field keeps a view that got a click listener, so unbind can remove that listener
   * even after the fragment's own field for it has been nulled.
   */
  public View viewBtnApply;

  public View viewBtnBackground;

  public View viewRlCurve;

  /**
   * These four views are looked up only for their click handler, so the fragment has no field for
   * them and this binding is the only holder of the reference.
   */
  public View viewA1j;

  public View viewA1h;

  public View viewA1g;

  public View viewA1b;

  /**
   * Every lookup uses findRequiredView, which throws if the id is absent from source. castView
   * also throws if the view is not of the given class, and the quoted text names the field or
   * method in that error. Each listener view is stored before the next lookup reuses the local
   * variable view.
   */
  public ImageTextFragment_ViewBinding(final ImageTextFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ey, "field 'mBtnApply' and method 'onClick'");
    target.mBtnApply = Utils.castView(view, R.id.ey, "field 'mBtnApply'", AppCompatImageView.class);
    viewBtnApply = view;
    // Taps reach the fragment through onDebouncedClick, and every listener passes the tapped view
    // on, so the fragment's one onClick receives which view was tapped.
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBtnKeyboard = Utils.castView(Utils.findRequiredView(source, R.id.g9, "field 'mBtnKeyboard'"), R.id.g9, "field 'mBtnKeyboard'", AppCompatImageView.class);
    target.mBtnFontColor = Utils.castView(Utils.findRequiredView(source, R.id.g0, "field 'mBtnFontColor'"), R.id.g0, "field 'mBtnFontColor'", AppCompatImageView.class);
    target.mBtnFont = Utils.castView(Utils.findRequiredView(source, R.id.fy, "field 'mBtnFont'"), R.id.fy, "field 'mBtnFont'", AppCompatImageView.class);
    target.mBtnAdjust = Utils.castView(Utils.findRequiredView(source, R.id.fz, "field 'mBtnAdjust'"), R.id.fz, "field 'mBtnAdjust'", AppCompatImageView.class);
    target.mTextLayout = Utils.castView(Utils.findRequiredView(source, R.id.a7p, "field 'mTextLayout'"), R.id.a7p, "field 'mTextLayout'", ViewGroup.class);
    target.mTextTabLayout = Utils.castView(Utils.findRequiredView(source, R.id.a7s, "field 'mTextTabLayout'"), R.id.a7s, "field 'mTextTabLayout'", ViewGroup.class);
    target.mBottomChildLayout = Utils.castView(Utils.findRequiredView(source, R.id.e4, "field 'mBottomChildLayout'"), R.id.e4, "field 'mBottomChildLayout'", KPSwitchFSPanelFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.f1, "field 'mBtnBackground' and method 'onClick'");
    target.mBtnBackground = Utils.castView(view, R.id.f1, "field 'mBtnBackground'", AppCompatImageView.class);
    viewBtnBackground = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onClick(p0);
      }
    });
    // mSpace, like rlCurve below, is stored as a plain View, so no cast is needed.
    target.mSpace = Utils.findRequiredView(source, R.id.a4c, "field 'mSpace'");
    target.mBtnCurveText = Utils.castView(Utils.findRequiredView(source, R.id.fg, "field 'mBtnCurveText'"), R.id.fg, "field 'mBtnCurveText'", ImageView.class);
    target.mNewMarkCurve = Utils.castView(Utils.findRequiredView(source, R.id.xu, "field 'mNewMarkCurve'"), R.id.xu, "field 'mNewMarkCurve'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.a1d, "field 'rlCurve' and method 'onClick'");
    target.rlCurve = view;
    viewRlCurve = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scrollView = Utils.castView(Utils.findRequiredView(source, R.id.a2e, "field 'scrollView'"), R.id.a2e, "field 'scrollView'", HorizontalScrollView.class);
    view = Utils.findRequiredView(source, R.id.a1j, "method 'onClick'");
    viewA1j = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a1h, "method 'onClick'");
    viewA1h = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a1g, "method 'onClick'");
    viewA1g = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a1b, "method 'onClick'");
    viewA1b = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ImageTextFragment target = this.target;
    // Calling unbind twice fails here instead of reaching the listener fields below, which would
    // already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    target.mBtnApply = null;
    target.mBtnKeyboard = null;
    target.mBtnFontColor = null;
    target.mBtnFont = null;
    target.mBtnAdjust = null;
    target.mTextLayout = null;
    target.mTextTabLayout = null;
    target.mBottomChildLayout = null;
    target.mBtnBackground = null;
    target.mSpace = null;
    target.mBtnCurveText = null;
    target.mNewMarkCurve = null;
    target.rlCurve = null;
    target.scrollView = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the fragment; the fields are nulled right after.
    viewBtnApply.setOnClickListener(null);
    viewBtnApply = null;
    viewBtnBackground.setOnClickListener(null);
    viewBtnBackground = null;
    viewRlCurve.setOnClickListener(null);
    viewRlCurve = null;
    viewA1j.setOnClickListener(null);
    viewA1j = null;
    viewA1h.setOnClickListener(null);
    viewA1h = null;
    viewA1g.setOnClickListener(null);
    viewA1g = null;
    viewA1b.setOnClickListener(null);
    viewA1b = null;
  }
}
