/*
 * Connects the fragment's click handler to the view with id gl inside the fragment's root view,
 * routing taps through a DebouncedClickListener to target.onClick. unbind reverses this once and
 * throws if it is called again.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.view.View;

import butterknife.Unbinder;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DebouncedClickListener;
import butterknife.internal.Utils;

public class ProCelebrateFragment_ViewBinding implements Unbinder {
    public ProCelebrateFragment target;

    public View clickView;

    public ProCelebrateFragment_ViewBinding(ProCelebrateFragment target, View source) {
        this.target = target;

        View view;
        // This throws if the id is absent, and the description names the handler in the error.
        view = Utils.findRequiredView(source, R.id.gl, "method 'onClick'");
        clickView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // target is nulled below, so a second unbind always ends here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;

        // The anonymous listener captures the fragment, so clearing it stops the view from keeping
        // the fragment reachable.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
