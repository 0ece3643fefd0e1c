/*
 * Binds five LinearLayout buttons of FreeStickerCutoutFragment to its fields and sends clicks from
 * every one of them to the same target.onClick(View) through DebouncedClickListener. The handler
 * must therefore tell the buttons apart by the View it receives. Each button is also stored in its
 * own field here, so that unbind can remove its listener after the target's fields are cleared. A
 * second unbind throws IllegalStateException.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DebouncedClickListener;
import butterknife.internal.Utils;

public class FreeStickerCutoutFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeat call is detected.
     */
    public FreeStickerCutoutFragment target;

    /**
     * Held separately from the target's fields because unbind nulls those fields before it
     * detaches the listeners.
     */
    public View cutoutView;
    public View shapeView;
    public View aiView;
    public View eraserView;
    public View repairView;

    public FreeStickerCutoutFragment_ViewBinding(final FreeStickerCutoutFragment target, View source) {
        this.target = target;

        // The description text appears in ButterKnife's error if the id is missing or has the
        // wrong type.
        View view = Utils.findRequiredView(source, R.id.fh, "field 'mBtnCutout' and method 'onClick'");
        target.mBtnCutout = Utils.castView(view, R.id.fh, "field 'mBtnCutout'", LinearLayout.class);
        cutoutView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View paramAnonymousView) {
                // All five listeners call this same method with the clicked view.
                target.onClick(paramAnonymousView);
            }
        });
        // The local is reused, but the previous button was already saved in cutoutView, so its
        // listener can still be removed.
        view = Utils.findRequiredView(source, R.id.h3, "field 'mBtnShape' and method 'onClick'");
        target.mBtnShape = Utils.castView(view, R.id.h3, "field 'mBtnShape'", LinearLayout.class);
        shapeView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View paramAnonymousView) {
                target.onClick(paramAnonymousView);
            }
        });
        view = Utils.findRequiredView(source, R.id.fi, "field 'mBtnAI' and method 'onClick'");
        target.mBtnAI = Utils.castView(view, R.id.fi, "field 'mBtnAI'", LinearLayout.class);
        aiView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View paramAnonymousView) {
                target.onClick(paramAnonymousView);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl, "field 'mBtnEraser' and method 'onClick'");
        target.mBtnEraser = Utils.castView(view, R.id.fl, "field 'mBtnEraser'", LinearLayout.class);
        eraserView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View paramAnonymousView) {
                target.onClick(paramAnonymousView);
            }
        });
        view = Utils.findRequiredView(source, R.id.fm, "field 'mBtnRepair' and method 'onClick'");
        target.mBtnRepair = Utils.castView(view, R.id.fm, "field 'mBtnRepair'", LinearLayout.class);
        repairView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View paramAnonymousView) {
                target.onClick(paramAnonymousView);
            }
        });
    }

    @Override
    public void unbind() {
        FreeStickerCutoutFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mBtnCutout = null;
        target.mBtnShape = null;
        target.mBtnAI = null;
        target.mBtnEraser = null;
        target.mBtnRepair = null;

        // The listeners are removed through the saved views, because target.mBtnCutout and the
        // other fields were nulled above.
        cutoutView.setOnClickListener(null);
        cutoutView = null;
        shapeView.setOnClickListener(null);
        shapeView = null;
        aiView.setOnClickListener(null);
        aiView = null;
        eraserView.setOnClickListener(null);
        eraserView = null;
        repairView.setOnClickListener(null);
        repairView = null;
    }
}
