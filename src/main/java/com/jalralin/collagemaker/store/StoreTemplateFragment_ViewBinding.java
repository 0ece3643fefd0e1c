/*
 * Binds and releases the two view fields of StoreTemplateFragment for ButterKnife. The constructor
 * looks up the required views in the source view, and unbind clears them exactly once.
 */
package com.jalralin.collagemaker.store;

import android.view.View;

import butterknife.Unbinder;

import com.jalralin.collagemaker.activity.widget.CustomTabLayout;

import photogridmaker.photocollage.photogrid.R;
import butterknife.internal.Utils;


public class StoreTemplateFragment_ViewBinding implements Unbinder {
    public StoreTemplateFragment target;

    public StoreTemplateFragment_ViewBinding(StoreTemplateFragment target, View source) {
        this.target = target;

        // findRequiredView throws when the id is absent, and castView checks that the view is a
        // CustomTabLayout.
        target.mTabLayout = Utils.castView(Utils.findRequiredView(source, R.id.a6x, "field 'mTabLayout'"), R.id.a6x, "field 'mTabLayout'", CustomTabLayout.class);
        target.mTopSpace = Utils.findRequiredView(source, R.id.a8k, "field 'mTopSpace'");
    }

    @Override
    public void unbind() {
        StoreTemplateFragment target = this.target;
        // A second unbind throws, because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mTopSpace = null;
    }
}
