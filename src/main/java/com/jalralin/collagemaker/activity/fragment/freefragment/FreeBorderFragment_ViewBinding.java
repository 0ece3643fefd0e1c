/*
 * Assigns each of FreeBorderFragment's seven view fields from the inflated source view, casting
 * each to its declared type. It sets no listeners, because the fragment wires its seekbars and
 * colour list itself in onViewCreated. unbind nulls every field again.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import photogridmaker.photocollage.photogrid.R;
import butterknife.internal.Utils;


public class FreeBorderFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null value means the binding is already released.
     */
    public FreeBorderFragment target;

    public FreeBorderFragment_ViewBinding(FreeBorderFragment target, View source) {
        this.target = target;

        // findRequiredView throws when an id is missing, and castView throws when the view has
        // another type; the quoted text names the field in those errors.
        target.mBorderLevel = Utils.castView(Utils.findRequiredView(source, R.id.e1, "field 'mBorderLevel'"), R.id.e1, "field 'mBorderLevel'", TextView.class);
        target.mBorderSeekbar = Utils.castView(Utils.findRequiredView(source, R.id.e0, "field 'mBorderSeekbar'"), R.id.e0, "field 'mBorderSeekbar'", SeekBar.class);
        target.mSpaceLevel = Utils.castView(Utils.findRequiredView(source, R.id.a4i, "field 'mSpaceLevel'"), R.id.a4i, "field 'mSpaceLevel'", TextView.class);
        target.mSpaceSeekbar = Utils.castView(Utils.findRequiredView(source, R.id.a4h, "field 'mSpaceSeekbar'"), R.id.a4h, "field 'mSpaceSeekbar'", SeekBar.class);
        target.mBorderLayout = Utils.castView(Utils.findRequiredView(source, R.id.dz, "field 'mBorderLayout'"), R.id.dz, "field 'mBorderLayout'", LinearLayout.class);
        target.mSpaceIcon = Utils.castView(Utils.findRequiredView(source, R.id.a4g, "field 'mSpaceIcon'"), R.id.a4g, "field 'mSpaceIcon'", AppCompatImageView.class);
        target.mColorSelectorRv = Utils.castView(Utils.findRequiredView(source, R.id.jd, "field 'mColorSelectorRv'"), R.id.jd, "field 'mColorSelectorRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FreeBorderFragment target = this.target;
        // A second unbind throws instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // After this the fragment's view fields are all null, so nothing may use them until a new
        // binding is made.
        target.mBorderLevel = null;
        target.mBorderSeekbar = null;
        target.mSpaceLevel = null;
        target.mSpaceSeekbar = null;
        target.mBorderLayout = null;
        target.mSpaceIcon = null;
        target.mColorSelectorRv = null;
    }
}
