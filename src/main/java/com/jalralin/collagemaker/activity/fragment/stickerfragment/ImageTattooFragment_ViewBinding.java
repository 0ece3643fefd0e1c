/*
 * Binds an ImageTattooFragment's views from its inflated root view. The constructor looks up four
 * required views by id, casts each one and stores it in a field of the target, so it must run
 * before the fragment reads those fields. unbind clears the same fields and may succeed only once.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.jalralin.collagemaker.activity.widget.SeekBarWithTextView;

import photogridmaker.photocollage.photogrid.R;
import butterknife.internal.Utils;


public class ImageTattooFragment_ViewBinding implements Unbinder {
    public ImageTattooFragment target;

    public ImageTattooFragment_ViewBinding(ImageTattooFragment target, View source) {
        this.target = target;

        // findRequiredView throws when the id is missing from source, and castView throws when the
        // view is not of the given class.
        target.mSeekBar = Utils.castView(Utils.findRequiredView(source, R.id.a6v, "field 'mSeekBar'"), R.id.a6v, "field 'mSeekBar'", SeekBarWithTextView.class);
        target.mBtnEraser = Utils.castView(Utils.findRequiredView(source, R.id.hk, "field 'mBtnEraser'"), R.id.hk, "field 'mBtnEraser'", LinearLayout.class);
        target.mBtnOpacity = Utils.castView(Utils.findRequiredView(source, R.id.hl, "field 'mBtnOpacity'"), R.id.hl, "field 'mBtnOpacity'", LinearLayout.class);
        target.mBtnAdd = Utils.castView(Utils.findRequiredView(source, R.id.er, "field 'mBtnAdd'"), R.id.er, "field 'mBtnAdd'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        ImageTattooFragment target = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mSeekBar = null;
            target.mBtnEraser = null;
            target.mBtnOpacity = null;
            target.mBtnAdd = null;
        }
    }
}
