/*
 * Binds the fragment's pack list, scroll layout and panel container from the inflated view and
 * clears the same three fields on unbind.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jalralin.collagemaker.activity.widget.TouchScrollLinearLayout;

import photogridmaker.photocollage.photogrid.R;
import butterknife.internal.Utils;


public class ImageCutoutBgFragment_ViewBinding implements Unbinder {
    public ImageCutoutBgFragment target;

    public ImageCutoutBgFragment_ViewBinding(ImageCutoutBgFragment target, View source) {
        this.target = target;

        // findRequiredView throws when the id is absent from the layout, naming the field in its
        // message.
        target.mRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.a1v, "field 'mRecyclerView'"), R.id.a1v, "field 'mRecyclerView'", RecyclerView.class);
        target.ivScroll = Utils.castView(Utils.findRequiredView(source, R.id.tc, "field 'ivScroll'"), R.id.tc, "field 'ivScroll'", TouchScrollLinearLayout.class);
        target.container = Utils.castView(Utils.findRequiredView(source, R.id.jk, "field 'container'"), R.id.jk, "field 'container'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ImageCutoutBgFragment target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.ivScroll = null;
        target.container = null;
    }
}
