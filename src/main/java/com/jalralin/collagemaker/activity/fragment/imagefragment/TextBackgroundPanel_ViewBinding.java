/*
 * Copies six views from the inflated layout into fields of TextBackgroundPanel when constructed,
 * and nulls those fields again in unbind. Two linear layouts, an opacity seek bar and three text
 * views are bound; none get click listeners.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import photogridmaker.photocollage.photogrid.R;
import butterknife.internal.Utils;


public class TextBackgroundPanel_ViewBinding implements Unbinder {
  public TextBackgroundPanel target;

  /**
   * Each lookup uses ButterKnife's findRequiredView and castView, which throw an
   * IllegalStateException naming the quoted field if the id is missing from source or the view has
   * another type. Binding therefore fails at construction rather than leaving a null field.
   */
  public TextBackgroundPanel_ViewBinding(TextBackgroundPanel target, View source) {
    this.target = target;

    target.mColorLayout = Utils.castView(
        Utils.findRequiredView(source, R.id.a7f, "field 'mColorLayout'"),
        R.id.a7f, "field 'mColorLayout'", LinearLayout.class);
    target.mGradientLayout = Utils.castView(
        Utils.findRequiredView(source, R.id.a7g, "field 'mGradientLayout'"),
        R.id.a7g, "field 'mGradientLayout'", LinearLayout.class);
    target.mOpacitySeekbar = Utils.castView(
        Utils.findRequiredView(source, R.id.yk, "field 'mOpacitySeekbar'"),
        R.id.yk, "field 'mOpacitySeekbar'", SeekBar.class);
    target.mTvOpacity = Utils.castView(
        Utils.findRequiredView(source, R.id.a7q, "field 'mTvOpacity'"),
        R.id.a7q, "field 'mTvOpacity'", TextView.class);
    target.mTvTextOpacity = Utils.castView(
        Utils.findRequiredView(source, R.id.ab5,"field 'mTvTextOpacity'"),
        R.id.ab5, "field 'mTvTextOpacity'", TextView.class);
    target.mTvTextBg = Utils.castView(
        Utils.findRequiredView(source, R.id.a_d, "field 'mTvTextBg'"),
        R.id.a_d, "field 'mTvTextBg'", TextView.class);
  }

  @Override
  public void unbind() {
    TextBackgroundPanel target = this.target;
    // Only one unbind is allowed. Because target is set to null just below, a second call reaches
    // this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mColorLayout = null;
    target.mGradientLayout = null;
    target.mOpacitySeekbar = null;
    target.mTvOpacity = null;
    target.mTvTextOpacity = null;
    target.mTvTextBg = null;
  }
}
