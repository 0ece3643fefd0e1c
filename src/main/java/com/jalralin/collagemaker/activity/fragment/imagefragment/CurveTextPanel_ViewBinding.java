/*
 * Binds CurveTextPanel's centred seek bar and sends clicks on the reset button (R.id.ep) to
 * onClick through DebouncedClickListener. The button is kept in resetButton so that unbind can
 * detach its listener. unbind throws if the bindings were already cleared.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.Unbinder;

import com.jalralin.collagemaker.activity.widget.CenterSeekBar;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DebouncedClickListener;
import butterknife.internal.Utils;

public class CurveTextPanel_ViewBinding implements Unbinder {
    public CurveTextPanel target;

    public View resetButton;

    public CurveTextPanel_ViewBinding(final CurveTextPanel target, View source) {
        this.target = target;

        // findRequiredView throws when the id is missing, and castView requires a CenterSeekBar.
        target.sbCurve = Utils.castView(Utils.findRequiredView(source, R.id.a27, "field 'sbCurve'"), R.id.a27, "field 'sbCurve'", CenterSeekBar.class);
        View view = Utils.findRequiredView(source, R.id.ep, "method 'onClick'");
        resetButton = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View p0) {
                target.onClick(p0);
            }

        });
    }

    @Override
    public void unbind() {
        // A null target means unbind already ran.
        CurveTextPanel target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.sbCurve = null;

        // Removing the listener drops the reference the anonymous class holds to the fragment.
        resetButton.setOnClickListener(null);
        resetButton = null;
    }
}
