/*
 * Binds BorderFragment's two labels, two seek bars and border row to its fields. Nothing is wired
 * for clicks, so unbind only clears the fields and throws if it has already run.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import photogridmaker.photocollage.photogrid.R;
import butterknife.internal.Utils;


public class BorderFragment_ViewBinding implements Unbinder {
    public BorderFragment target;

    public BorderFragment_ViewBinding(BorderFragment target, View source) {
        this.target = target;

        // findRequiredView fails when the id is absent, and castView fails when the view is not
        // the stated class.
        target.mBorderLevel = Utils.castView(Utils.findRequiredView(source, R.id.e1, "field 'mBorderLevel'"), R.id.e1, "field 'mBorderLevel'", TextView.class);
        target.mBorderSeekbar = Utils.castView(Utils.findRequiredView(source, R.id.e0, "field 'mBorderSeekbar'"), R.id.e0, "field 'mBorderSeekbar'", SeekBar.class);
        target.mSpaceLevel = Utils.castView(Utils.findRequiredView(source, R.id.a4i, "field 'mSpaceLevel'"), R.id.a4i, "field 'mSpaceLevel'", TextView.class);
        target.mSpaceSeekbar = Utils.castView(Utils.findRequiredView(source, R.id.a4h, "field 'mSpaceSeekbar'"), R.id.a4h, "field 'mSpaceSeekbar'", SeekBar.class);
        target.mBorderLayout = Utils.castView(Utils.findRequiredView(source, R.id.dz, "field 'mBorderLayout'"), R.id.dz, "field 'mBorderLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BorderFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mBorderLevel = null;
        target.mBorderSeekbar = null;
        target.mSpaceLevel = null;
        target.mSpaceSeekbar = null;
        target.mBorderLayout = null;
    }
}
