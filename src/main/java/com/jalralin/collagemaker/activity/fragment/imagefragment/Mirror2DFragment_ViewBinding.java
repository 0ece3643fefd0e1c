/*
 * Connects a Mirror2DFragment to the views of its inflated layout, and later disconnects it,
 * following ButterKnife's Unbinder contract. The constructor looks up 51 required views under
 * source: 25 RoundedImageView buttons, 25 TextView labels and one HorizontalScrollView. It casts
 * each one, writes it into the matching fragment field, and gives every button a listener that
 * forwards clicks to the fragment's single onClickView method. The button views are also kept in
 * this object's own fields so that unbind can detach their listeners later. unbind clears every
 * fragment field and every listener and may run only once per instance, and nothing restores the
 * bindings afterwards.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.makeramen.roundedimageview.RoundedImageView;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DebouncedClickListener;
import butterknife.internal.Utils;

/**
 * Holds the state that has to survive from binding to unbinding: the fragment being bound and each
 * clickable view whose listener must be removed later. One instance serves one fragment and one
 * view tree, because the constructor is the only place any binding happens.
 */
public class Mirror2DFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields this instance fills. unbind sets it to null, and that null is how a
     * second unbind call is detected.
     */
    public Mirror2DFragment target;
    /**
     * Each of these 25 fields keeps, as a plain View, the button found for the matching mBtn2D_M
     * field of the fragment, solely so unbind can call setOnClickListener(null) on it. The labels
     * and the scroll list get no such field because no listener is attached to them. The
     * declaration order is lexical (M0, then M10 to M19, then M1) and has no effect, since the
     * constructor fills them from M0 to M24.
     */
    public View mBtn2D_M0View;
    public View mBtn2D_M10View;
    public View mBtn2D_M11View;
    public View mBtn2D_M12View;
    public View mBtn2D_M13View;
    public View mBtn2D_M14View;
    public View mBtn2D_M15View;
    public View mBtn2D_M16View;
    public View mBtn2D_M17View;
    public View mBtn2D_M18View;
    public View mBtn2D_M19View;
    public View mBtn2D_M1View;
    public View mBtn2D_M20View;
    public View mBtn2D_M21View;
    public View mBtn2D_M22View;
    public View mBtn2D_M23View;
    public View mBtn2D_M24View;
    public View mBtn2D_M2View;
    public View mBtn2D_M3View;
    public View mBtn2D_M4View;
    public View mBtn2D_M5View;
    public View mBtn2D_M6View;
    public View mBtn2D_M7View;
    public View mBtn2D_M8View;
    public View mBtn2D_M9View;

    /**
     * Binds in a fixed pattern. For each button it finds the view, casts it into the fragment
     * field, remembers it and installs a forwarding listener; after that it binds the 25 labels
     * and the scroll list without listeners. source must be a root under which all 51 IDs exist,
     * and target must be non-null because its fields are written at once. If a lookup or cast
     * fails, the exception stops the constructor part-way, leaving earlier target fields set and
     * earlier listeners installed, with no Unbinder returned to undo them.
     */
    public Mirror2DFragment_ViewBinding(final Mirror2DFragment target, View source) {
        this.target = target;
        // findRequiredView searches under source for the ID and throws when it is absent. The
        // description string names both the field and the click method, so the error message
        // points at everything that depends on this view.
        View view = Utils.findRequiredView(source, R.id.qu, "field 'mBtn2D_M0' and method 'onClickView'");
        // castView checks that the found view is a RoundedImageView before it is stored, and fails
        // with an exception carrying the same field description when the layout uses another
        // widget type under this ID.
        target.mBtn2D_M0 = Utils.castView(view, R.id.qu, "field 'mBtn2D_M0'", RoundedImageView.class);
        // The raw view is kept here as well as in the fragment field. unbind nulls
        // target.mBtn2D_M0, and this.target itself, before it removes listeners, so at that point
        // it can only reach the view through this field.
        this.mBtn2D_M0View = view;
        // The anonymous listener captures target, the final constructor parameter, so the view
        // keeps the fragment reachable until unbind replaces the listener with null. A separate
        // listener object is created for each button, 25 in all.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Every button forwards to the same onClickView and passes the clicked view, which
                // is the only value here that tells the 25 buttons apart. The call sits in
                // onDebouncedClick, so whatever handling DebouncedClickListener applies to a raw
                // click happens before the fragment is reached.
                target.onClickView(v);
            }
        });
        // Buttons M1 to M24 repeat the M0 steps exactly; only the ID, the fragment field and the
        // stored View field change. All three must stay matched, since unbind removes listeners
        // only through the stored View fields.
        view = Utils.findRequiredView(source, R.id.qv, "field 'mBtn2D_M1' and method 'onClickView'");
        target.mBtn2D_M1 = Utils.castView(view, R.id.qv, "field 'mBtn2D_M1'", RoundedImageView.class);
        this.mBtn2D_M1View = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.r6, "field 'mBtn2D_M2' and method 'onClickView'");
        target.mBtn2D_M2 = Utils.castView(view, R.id.r6, "field 'mBtn2D_M2'", RoundedImageView.class);
        this.mBtn2D_M2View = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb, "field 'mBtn2D_M3' and method 'onClickView'");
        target.mBtn2D_M3 = Utils.castView(view, R.id.rb, "field 'mBtn2D_M3'", RoundedImageView.class);
        this.mBtn2D_M3View = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rc, "field 'mBtn2D_M4' and method 'onClickView'");
        target.mBtn2D_M4 = Utils.castView(view, R.id.rc, "field 'mBtn2D_M4'", RoundedImageView.class);
        this.mBtn2D_M4View = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rd, "field 'mBtn2D_M5' and method 'onClickView'");
        target.mBtn2D_M5 = Utils.castView(view, R.id.rd, "field 'mBtn2D_M5'", RoundedImageView.class);
        this.mBtn2D_M5View = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.re, "field 'mBtn2D_M6' and method 'onClickView'");
        target.mBtn2D_M6 = Utils.castView(view, R.id.re, "field 'mBtn2D_M6'", RoundedImageView.class);
        this.mBtn2D_M6View = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rf, "field 'mBtn2D_M7' and method 'onClickView'");
        target.mBtn2D_M7 = Utils.castView(view, R.id.rf, "field 'mBtn2D_M7'", RoundedImageView.class);
        this.mBtn2D_M7View = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rg, "field 'mBtn2D_M8' and method 'onClickView'");
        target.mBtn2D_M8 = Utils.castView(view, R.id.rg, "field 'mBtn2D_M8'", RoundedImageView.class);
        this.mBtn2D_M8View = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rh, "field 'mBtn2D_M9' and method 'onClickView'");
        target.mBtn2D_M9 = Utils.castView(view, R.id.rh, "field 'mBtn2D_M9'", RoundedImageView.class);
        this.mBtn2D_M9View = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.qw, "field 'mBtn2D_M10' and method 'onClickView'");
        target.mBtn2D_M10 = Utils.castView(view, R.id.qw, "field 'mBtn2D_M10'", RoundedImageView.class);
        this.mBtn2D_M10View = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.qx, "field 'mBtn2D_M11' and method 'onClickView'");
        target.mBtn2D_M11 = Utils.castView(view, R.id.qx, "field 'mBtn2D_M11'", RoundedImageView.class);
        this.mBtn2D_M11View = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.qy, "field 'mBtn2D_M12' and method 'onClickView'");
        target.mBtn2D_M12 = Utils.castView(view, R.id.qy, "field 'mBtn2D_M12'", RoundedImageView.class);
        this.mBtn2D_M12View = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.qz, "field 'mBtn2D_M13' and method 'onClickView'");
        target.mBtn2D_M13 = Utils.castView(view, R.id.qz, "field 'mBtn2D_M13'", RoundedImageView.class);
        this.mBtn2D_M13View = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.r0, "field 'mBtn2D_M14' and method 'onClickView'");
        target.mBtn2D_M14 = Utils.castView(view, R.id.r0, "field 'mBtn2D_M14'", RoundedImageView.class);
        this.mBtn2D_M14View = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.r1, "field 'mBtn2D_M15' and method 'onClickView'");
        target.mBtn2D_M15 = Utils.castView(view, R.id.r1, "field 'mBtn2D_M15'", RoundedImageView.class);
        this.mBtn2D_M15View = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.r2, "field 'mBtn2D_M16' and method 'onClickView'");
        target.mBtn2D_M16 = Utils.castView(view, R.id.r2, "field 'mBtn2D_M16'", RoundedImageView.class);
        this.mBtn2D_M16View = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.r3, "field 'mBtn2D_M17' and method 'onClickView'");
        target.mBtn2D_M17 = Utils.castView(view, R.id.r3, "field 'mBtn2D_M17'", RoundedImageView.class);
        this.mBtn2D_M17View = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.r4, "field 'mBtn2D_M18' and method 'onClickView'");
        target.mBtn2D_M18 = Utils.castView(view, R.id.r4, "field 'mBtn2D_M18'", RoundedImageView.class);
        this.mBtn2D_M18View = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.r5, "field 'mBtn2D_M19' and method 'onClickView'");
        target.mBtn2D_M19 = Utils.castView(view, R.id.r5, "field 'mBtn2D_M19'", RoundedImageView.class);
        this.mBtn2D_M19View = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.r7, "field 'mBtn2D_M20' and method 'onClickView'");
        target.mBtn2D_M20 = Utils.castView(view, R.id.r7, "field 'mBtn2D_M20'", RoundedImageView.class);
        this.mBtn2D_M20View = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.r8, "field 'mBtn2D_M21' and method 'onClickView'");
        target.mBtn2D_M21 = Utils.castView(view, R.id.r8, "field 'mBtn2D_M21'", RoundedImageView.class);
        this.mBtn2D_M21View = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.r9, "field 'mBtn2D_M22' and method 'onClickView'");
        target.mBtn2D_M22 = Utils.castView(view, R.id.r9, "field 'mBtn2D_M22'", RoundedImageView.class);
        this.mBtn2D_M22View = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.r_, "field 'mBtn2D_M23' and method 'onClickView'");
        target.mBtn2D_M23 = Utils.castView(view, R.id.r_, "field 'mBtn2D_M23'", RoundedImageView.class);
        this.mBtn2D_M23View = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClickView(v);
            }
        });
        // M24 is the last button. Once this block finishes, all 25 stored View fields are
        // non-null, which unbind relies on when it calls setOnClickListener on each of them
        // without a null check.
        view = Utils.findRequiredView(source, R.id.ra, "field 'mBtn2D_M24' and method 'onClickView'");
        target.mBtn2D_M24 = Utils.castView(view, R.id.ra, "field 'mBtn2D_M24'", RoundedImageView.class);
        this.mBtn2D_M24View = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClickView(v);
            }
        });
        // The labels are bound with the lookup and the cast nested in one statement because
        // nothing else about them needs keeping: no listener is attached, so no View field is
        // stored and unbind only has to null the fragment field. Their description names only the
        // field, since no method depends on these views.
        target.mTv2D_M0 = Utils.castView(Utils.findRequiredView(source, R.id.a8x, "field 'mTv2D_M0'"), R.id.a8x, "field 'mTv2D_M0'", TextView.class);
        target.mTv2D_M1 = Utils.castView(Utils.findRequiredView(source, R.id.a8y, "field 'mTv2D_M1'"), R.id.a8y, "field 'mTv2D_M1'", TextView.class);
        target.mTv2D_M2 = Utils.castView(Utils.findRequiredView(source, R.id.a99, "field 'mTv2D_M2'"), R.id.a99, "field 'mTv2D_M2'", TextView.class);
        target.mTv2D_M3 = Utils.castView(Utils.findRequiredView(source, R.id.a9e, "field 'mTv2D_M3'"), R.id.a9e, "field 'mTv2D_M3'", TextView.class);
        target.mTv2D_M4 = Utils.castView(Utils.findRequiredView(source, R.id.a9f, "field 'mTv2D_M4'"), R.id.a9f, "field 'mTv2D_M4'", TextView.class);
        target.mTv2D_M5 = Utils.castView(Utils.findRequiredView(source, R.id.a9g, "field 'mTv2D_M5'"), R.id.a9g, "field 'mTv2D_M5'", TextView.class);
        target.mTv2D_M6 = Utils.castView(Utils.findRequiredView(source, R.id.a9h, "field 'mTv2D_M6'"), R.id.a9h, "field 'mTv2D_M6'", TextView.class);
        target.mTv2D_M7 = Utils.castView(Utils.findRequiredView(source, R.id.a9i, "field 'mTv2D_M7'"), R.id.a9i, "field 'mTv2D_M7'", TextView.class);
        target.mTv2D_M8 = Utils.castView(Utils.findRequiredView(source, R.id.a9j, "field 'mTv2D_M8'"), R.id.a9j, "field 'mTv2D_M8'", TextView.class);
        target.mTv2D_M9 = Utils.castView(Utils.findRequiredView(source, R.id.a9k, "field 'mTv2D_M9'"), R.id.a9k, "field 'mTv2D_M9'", TextView.class);
        target.mTv2D_M10 = Utils.castView(Utils.findRequiredView(source, R.id.a8z, "field 'mTv2D_M10'"), R.id.a8z, "field 'mTv2D_M10'", TextView.class);
        target.mTv2D_M11 = Utils.castView(Utils.findRequiredView(source, R.id.a90, "field 'mTv2D_M11'"), R.id.a90, "field 'mTv2D_M11'", TextView.class);
        target.mTv2D_M12 = Utils.castView(Utils.findRequiredView(source, R.id.a91, "field 'mTv2D_M12'"), R.id.a91, "field 'mTv2D_M12'", TextView.class);
        target.mTv2D_M13 = Utils.castView(Utils.findRequiredView(source, R.id.a92, "field 'mTv2D_M13'"), R.id.a92, "field 'mTv2D_M13'", TextView.class);
        target.mTv2D_M14 = Utils.castView(Utils.findRequiredView(source, R.id.a93, "field 'mTv2D_M14'"), R.id.a93, "field 'mTv2D_M14'", TextView.class);
        target.mTv2D_M15 = Utils.castView(Utils.findRequiredView(source, R.id.a94, "field 'mTv2D_M15'"), R.id.a94, "field 'mTv2D_M15'", TextView.class);
        target.mTv2D_M16 = Utils.castView(Utils.findRequiredView(source, R.id.a95, "field 'mTv2D_M16'"), R.id.a95, "field 'mTv2D_M16'", TextView.class);
        target.mTv2D_M17 = Utils.castView(Utils.findRequiredView(source, R.id.a96, "field 'mTv2D_M17'"), R.id.a96, "field 'mTv2D_M17'", TextView.class);
        target.mTv2D_M18 = Utils.castView(Utils.findRequiredView(source, R.id.a97, "field 'mTv2D_M18'"), R.id.a97, "field 'mTv2D_M18'", TextView.class);
        target.mTv2D_M19 = Utils.castView(Utils.findRequiredView(source, R.id.a98, "field 'mTv2D_M19'"), R.id.a98, "field 'mTv2D_M19'", TextView.class);
        target.mTv2D_M20 = Utils.castView(Utils.findRequiredView(source, R.id.a9_, "field 'mTv2D_M20'"), R.id.a9_, "field 'mTv2D_M20'", TextView.class);
        target.mTv2D_M21 = Utils.castView(Utils.findRequiredView(source, R.id.a9a, "field 'mTv2D_M21'"), R.id.a9a, "field 'mTv2D_M21'", TextView.class);
        target.mTv2D_M22 = Utils.castView(Utils.findRequiredView(source, R.id.a9b, "field 'mTv2D_M22'"), R.id.a9b, "field 'mTv2D_M22'", TextView.class);
        target.mTv2D_M23 = Utils.castView(Utils.findRequiredView(source, R.id.a9c, "field 'mTv2D_M23'"), R.id.a9c, "field 'mTv2D_M23'", TextView.class);
        target.mTv2D_M24 = Utils.castView(Utils.findRequiredView(source, R.id.a9d, "field 'mTv2D_M24'"), R.id.a9d, "field 'mTv2D_M24'", TextView.class);
        // The scroll list is bound last and is required like every other view. A layout that lacks
        // it fails the constructor only after all buttons and labels are bound and their listeners
        // set.
        target.mScrollList = Utils.castView(Utils.findRequiredView(source, R.id.pn, "field 'mScrollList'"), R.id.pn, "field 'mScrollList'", HorizontalScrollView.class);
    }

    /**
     * Releases what the constructor set, in a fixed order: take the target, clear the fragment's
     * fields, then detach and drop each button listener. It can run only once. A second call
     * throws IllegalStateException with the message Bindings already cleared, because the first
     * call set target to null. Apart from their click listeners, the views themselves are left as
     * they are.
     */
    @Override
    public void unbind() {
        // Copied to a local so the fragment stays reachable for the field writes below after
        // this.target is cleared.
        Mirror2DFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // From this line on the binding no longer refers to the fragment, and any later unbind
        // call on this instance throws.
        this.target = null;
        // All 51 fragment fields set by the constructor (25 buttons, 25 labels and the scroll
        // list) are nulled, so the fragment no longer holds the view tree. Fragment code that
        // reads these fields afterwards gets null.
        target.mBtn2D_M0 = null;
        target.mBtn2D_M1 = null;
        target.mBtn2D_M2 = null;
        target.mBtn2D_M3 = null;
        target.mBtn2D_M4 = null;
        target.mBtn2D_M5 = null;
        target.mBtn2D_M6 = null;
        target.mBtn2D_M7 = null;
        target.mBtn2D_M8 = null;
        target.mBtn2D_M9 = null;
        target.mBtn2D_M10 = null;
        target.mBtn2D_M11 = null;
        target.mBtn2D_M12 = null;
        target.mBtn2D_M13 = null;
        target.mBtn2D_M14 = null;
        target.mBtn2D_M15 = null;
        target.mBtn2D_M16 = null;
        target.mBtn2D_M17 = null;
        target.mBtn2D_M18 = null;
        target.mBtn2D_M19 = null;
        target.mBtn2D_M20 = null;
        target.mBtn2D_M21 = null;
        target.mBtn2D_M22 = null;
        target.mBtn2D_M23 = null;
        target.mBtn2D_M24 = null;
        target.mTv2D_M0 = null;
        target.mTv2D_M1 = null;
        target.mTv2D_M2 = null;
        target.mTv2D_M3 = null;
        target.mTv2D_M4 = null;
        target.mTv2D_M5 = null;
        target.mTv2D_M6 = null;
        target.mTv2D_M7 = null;
        target.mTv2D_M8 = null;
        target.mTv2D_M9 = null;
        target.mTv2D_M10 = null;
        target.mTv2D_M11 = null;
        target.mTv2D_M12 = null;
        target.mTv2D_M13 = null;
        target.mTv2D_M14 = null;
        target.mTv2D_M15 = null;
        target.mTv2D_M16 = null;
        target.mTv2D_M17 = null;
        target.mTv2D_M18 = null;
        target.mTv2D_M19 = null;
        target.mTv2D_M20 = null;
        target.mTv2D_M21 = null;
        target.mTv2D_M22 = null;
        target.mTv2D_M23 = null;
        target.mTv2D_M24 = null;
        target.mScrollList = null;
        // Each listener is replaced with null before the stored reference is dropped, which breaks
        // the chain from the view to the anonymous listener and, through it, to the captured
        // fragment. No null check is needed because the constructor returns only after setting all
        // 25 stored views.
        this.mBtn2D_M0View.setOnClickListener(null);
        this.mBtn2D_M0View = null;
        this.mBtn2D_M1View.setOnClickListener(null);
        this.mBtn2D_M1View = null;
        this.mBtn2D_M2View.setOnClickListener(null);
        this.mBtn2D_M2View = null;
        this.mBtn2D_M3View.setOnClickListener(null);
        this.mBtn2D_M3View = null;
        this.mBtn2D_M4View.setOnClickListener(null);
        this.mBtn2D_M4View = null;
        this.mBtn2D_M5View.setOnClickListener(null);
        this.mBtn2D_M5View = null;
        this.mBtn2D_M6View.setOnClickListener(null);
        this.mBtn2D_M6View = null;
        this.mBtn2D_M7View.setOnClickListener(null);
        this.mBtn2D_M7View = null;
        this.mBtn2D_M8View.setOnClickListener(null);
        this.mBtn2D_M8View = null;
        this.mBtn2D_M9View.setOnClickListener(null);
        this.mBtn2D_M9View = null;
        this.mBtn2D_M10View.setOnClickListener(null);
        this.mBtn2D_M10View = null;
        this.mBtn2D_M11View.setOnClickListener(null);
        this.mBtn2D_M11View = null;
        this.mBtn2D_M12View.setOnClickListener(null);
        this.mBtn2D_M12View = null;
        this.mBtn2D_M13View.setOnClickListener(null);
        this.mBtn2D_M13View = null;
        this.mBtn2D_M14View.setOnClickListener(null);
        this.mBtn2D_M14View = null;
        this.mBtn2D_M15View.setOnClickListener(null);
        this.mBtn2D_M15View = null;
        this.mBtn2D_M16View.setOnClickListener(null);
        this.mBtn2D_M16View = null;
        this.mBtn2D_M17View.setOnClickListener(null);
        this.mBtn2D_M17View = null;
        this.mBtn2D_M18View.setOnClickListener(null);
        this.mBtn2D_M18View = null;
        this.mBtn2D_M19View.setOnClickListener(null);
        this.mBtn2D_M19View = null;
        this.mBtn2D_M20View.setOnClickListener(null);
        this.mBtn2D_M20View = null;
        this.mBtn2D_M21View.setOnClickListener(null);
        this.mBtn2D_M21View = null;
        this.mBtn2D_M22View.setOnClickListener(null);
        this.mBtn2D_M22View = null;
        this.mBtn2D_M23View.setOnClickListener(null);
        this.mBtn2D_M23View = null;
        // M24 is the last one. After this line the instance holds no views and no fragment, and
        // nothing in it can bind them again.
        this.mBtn2D_M24View.setOnClickListener(null);
        this.mBtn2D_M24View = null;
    }
}
