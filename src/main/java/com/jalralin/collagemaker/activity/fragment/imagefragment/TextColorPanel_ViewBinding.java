/*
 * Binds seventeen views of the inflated layout into TextColorPanel, and routes clicks on five of
 * them (text color, font label, font border, font color and font gradient) to target.onClick
 * through DebouncedClickListener subclasses. The binding keeps its own references to those five
 * clickable views so unbind can detach their listeners after the panel's fields are cleared. The
 * constructor and unbind must pair one to one, since unbind throws when the target is already
 * gone.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jalralin.collagemaker.activity.widget.SeekBarWithTextView;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DebouncedClickListener;
import butterknife.internal.Utils;

public class TextColorPanel_ViewBinding implements Unbinder {
  public TextColorPanel target;

  public View textColorView;

  public View fontLabelView;

  public View fontBorderView;

  public View fontColorView;

  public View fontGradientView;

  /**
   * target is final because the anonymous click listeners below capture it and call its onClick.
   */
  public TextColorPanel_ViewBinding(final TextColorPanel target, View source) {
    this.target = target;

    View view;
    target.mColorSelectorRv = Utils.castView(
        Utils.findRequiredView(source, R.id.jd, "field 'mColorSelectorRv'"),
        R.id.jd, "field 'mColorSelectorRv'", RecyclerView.class);
    target.mOpacitySeekbar = Utils.castView(
        Utils.findRequiredView(source, R.id.yk, "field 'mOpacitySeekbar'"),
        R.id.yk, "field 'mOpacitySeekbar'", SeekBarWithTextView.class);
    target.mLabelSeekbar = Utils.castView(
        Utils.findRequiredView(source, R.id.tr, "field 'mLabelSeekbar'"),
        R.id.tr, "field 'mLabelSeekbar'", SeekBarWithTextView.class);
    target.mBorderSeekbar = Utils.castView(
        Utils.findRequiredView(source, R.id.e0, "field 'mBorderSeekbar'"),
        R.id.e0, "field 'mBorderSeekbar'", SeekBarWithTextView.class);
    // The same view found here fills the field and carries the click listener, so the description
    // string names both, and any lookup failure message mentions both.
    view = Utils.findRequiredView(source, R.id.abx, "field 'mTvTextColor' and method 'onClick'");
    target.mTvTextColor = Utils.castView(view, 
        R.id.abx, "field 'mTvTextColor'", TextView.class);
    // Kept so unbind can remove the listener. Otherwise the view would keep the anonymous
    // listener, and through it the panel, reachable.
    textColorView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aag, "field 'mFontLabel' and method 'onClick'");
    target.mFontLabel = Utils.castView(view, 
        R.id.aag, "field 'mFontLabel'", TextView.class);
    fontLabelView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aad,"field 'mFontBorder' and method 'onClick'");
    target.mFontBorder = Utils.castView(view, 
        R.id.aad, "field 'mFontBorder'", TextView.class);
    fontBorderView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    target.llFontContainer = Utils.castView(Utils.findRequiredView(source, R.id.v1,"field 'llFontContainer'"), R.id.v1, "field 'llFontContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.aae,"field 'mFontColor' and method 'onClick'");
    target.mFontColor = Utils.castView(view, 
        R.id.aae, "field 'mFontColor'", TextView.class);
    fontColorView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aaf, "field 'mFontGradient' and method 'onClick'");
    target.mFontGradient = Utils.castView(view, 
        R.id.aaf, "field 'mFontGradient'", TextView.class);
    fontGradientView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    target.tvBorderAlpha = Utils.castView(Utils.findRequiredView(source, R.id.a_h,"field 'tvBorderAlpha'"), R.id.a_h, "field 'tvBorderAlpha'", TextView.class);
    // pointColor and pointGradient are bound as plain View with no castView, so any view type at
    // those ids is accepted.
    target.pointColor = Utils.findRequiredView(source, R.id.zc,"field 'pointColor'");
    target.pointGradient = Utils.findRequiredView(source, R.id.zd,"field 'pointGradient'");
    target.mTextAlphaLayout = Utils.castView(Utils.findRequiredView(source, R.id.v9,"field 'mTextAlphaLayout'"), R.id.v9, "field 'mTextAlphaLayout'", LinearLayout.class);
    target.mLabelAlphaLayout = Utils.castView(Utils.findRequiredView(source, R.id.v5,"field 'mLabelAlphaLayout'"), R.id.v5, "field 'mLabelAlphaLayout'", LinearLayout.class);
    target.mborderAlphaLayout = Utils.castView(Utils.findRequiredView(source, R.id.uz,"field 'mborderAlphaLayout'"), R.id.uz, "field 'mborderAlphaLayout'", LinearLayout.class);
    target.mRlvMultiColors = Utils.castView(Utils.findRequiredView(source, R.id.a1m,"field 'mRlvMultiColors'"), R.id.a1m, "field 'mRlvMultiColors'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TextColorPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are touched, so a repeated unbind fails at the check
    // above instead of nulling fields twice.
    this.target = null;

    target.mColorSelectorRv = null;
    target.mOpacitySeekbar = null;
    target.mLabelSeekbar = null;
    target.mBorderSeekbar = null;
    target.mTvTextColor = null;
    target.mFontLabel = null;
    target.mFontBorder = null;
    target.llFontContainer = null;
    target.mFontColor = null;
    target.mFontGradient = null;
    target.tvBorderAlpha = null;
    target.pointColor = null;
    target.pointGradient = null;
    target.mTextAlphaLayout = null;
    target.mLabelAlphaLayout = null;
    target.mborderAlphaLayout = null;
    target.mRlvMultiColors = null;

    // Listeners are detached through the binding's own view references, not the panel's fields,
    // which are already null at this point. Each view is dropped afterwards.
    textColorView.setOnClickListener(null);
    textColorView = null;
    fontLabelView.setOnClickListener(null);
    fontLabelView = null;
    fontBorderView.setOnClickListener(null);
    fontBorderView = null;
    fontColorView.setOnClickListener(null);
    fontColorView = null;
    fontGradientView.setOnClickListener(null);
    fontGradientView = null;
  }
}
