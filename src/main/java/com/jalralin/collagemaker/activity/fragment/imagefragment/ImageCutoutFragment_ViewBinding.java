/*
 * Connects five LinearLayout buttons in an inflated layout to an ImageCutoutFragment. The
 * constructor finds each view by id and stores it in the matching fragment field. It then sends
 * that view's clicks through a debounced listener to the fragment's single onClick method. The
 * binding keeps its own references to the views so that unbind, which may run only once, can
 * detach the listeners and null both its own fields and the fragment's.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DebouncedClickListener;
import butterknife.internal.Utils;

public class ImageCutoutFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses it as the marker that the bindings are
     * still live.
     */
    public ImageCutoutFragment target;
    /**
     * Each *ButtonView field keeps the raw view so unbind can still remove the click listener
     * after the matching fragment field has been nulled.
     */
    public View cutoutButtonView;
    public View shapeButtonView;
    public View aiButtonView;
    public View eraserButtonView;
    public View repairButtonView;

    public ImageCutoutFragment_ViewBinding(final ImageCutoutFragment fragment, View view) {
        this.target = fragment;

        // findRequiredView throws with a message that includes this description string when the id
        // is absent from the layout, so all five ids must exist in the fragment's layout.
        View cutoutButton = Utils.findRequiredView(view, R.id.fh, "field 'mBtnCutout' and method 'onClick'");
        fragment.mBtnCutout = Utils.castView(cutoutButton, R.id.fh, "field 'mBtnCutout'", LinearLayout.class);
        this.cutoutButtonView = cutoutButton;
        // Clicks pass through DebouncedClickListener before reaching fragment.onClick, which tells
        // the buttons apart by view id. The other four buttons repeat this same pattern.
        cutoutButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                fragment.onClick(view);
            }
        });

        View shapeButton = Utils.findRequiredView(view, R.id.h3, "field 'mBtnShape' and method 'onClick'");
        fragment.mBtnShape = Utils.castView(shapeButton, R.id.h3, "field 'mBtnShape'", LinearLayout.class);
        this.shapeButtonView = shapeButton;
        shapeButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                fragment.onClick(view);
            }
        });

        View aiButton = Utils.findRequiredView(view, R.id.fi, "field 'mBtnAI' and method 'onClick'");
        fragment.mBtnAI = Utils.castView(aiButton, R.id.fi, "field 'mBtnAI'", LinearLayout.class);
        this.aiButtonView = aiButton;
        aiButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                fragment.onClick(view);
            }
        });

        View eraserButton = Utils.findRequiredView(view, R.id.fl, "field 'mBtnEraser' and method 'onClick'");
        fragment.mBtnEraser = Utils.castView(eraserButton, R.id.fl, "field 'mBtnEraser'", LinearLayout.class);
        this.eraserButtonView = eraserButton;
        eraserButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                fragment.onClick(view);
            }
        });

        View repairButton = Utils.findRequiredView(view, R.id.fm, "field 'mBtnRepair' and method 'onClick'");
        fragment.mBtnRepair = Utils.castView(repairButton, R.id.fm, "field 'mBtnRepair'", LinearLayout.class);
        this.repairButtonView = repairButton;
        repairButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                fragment.onClick(view);
            }
        });
    }


    /**
     * Clearing target first means a second call finds null and throws, instead of dereferencing
     * view fields that are already null.
     */
    @Override
    public void unbind() {
        ImageCutoutFragment localTarget = this.target;
        if (localTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        localTarget.mBtnCutout = null;
        localTarget.mBtnShape = null;
        localTarget.mBtnAI = null;
        localTarget.mBtnEraser = null;
        localTarget.mBtnRepair = null;

        // Removing the listener drops the anonymous listener, which holds a reference to the
        // fragment, from the view.
        this.cutoutButtonView.setOnClickListener(null);
        this.cutoutButtonView = null;
        
        this.shapeButtonView.setOnClickListener(null);
        this.shapeButtonView = null;
        
        this.aiButtonView.setOnClickListener(null);
        this.aiButtonView = null;
        
        this.eraserButtonView.setOnClickListener(null);
        this.eraserButtonView = null;
        
        this.repairButtonView.setOnClickListener(null);
        this.repairButtonView = null;
    }
}
