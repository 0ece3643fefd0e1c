/*
 * Binds the views of an inflated BatchEditActivity layout to the activity's fields, and releases
 * them again. The constructor looks up each required view by id in the given root and casts it to
 * its field's type. unbind() can run once per binding: it drops the target reference and then
 * nulls every field it set, so a second call fails.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jalralin.baseutils.widget.SpeedRecyclerView;
import com.jalralin.collagemaker.activity.widget.BatchLayoutView;
import com.jalralin.collagemaker.activity.widget.BatchToolsMenuLayout;

import photogridmaker.photocollage.photogrid.R;
import butterknife.internal.Utils;


public class BatchEditActivity_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind(); its being null marks the bindings as already
     * cleared.
     */
    public BatchEditActivity target;

    /**
     * ButterKnife's findRequiredView throws when the id is missing under source, and castView
     * throws when the view is not of the requested class, so a layout change surfaces here at bind
     * time rather than later as a null field.
     */
    public BatchEditActivity_ViewBinding(BatchEditActivity target, View source) {
        this.target = target;

        target.mBatchToolsMenuLayout = Utils.castView(Utils.findRequiredView(source, R.id.dn, "field 'mBatchToolsMenuLayout'"), R.id.dn, "field 'mBatchToolsMenuLayout'", BatchToolsMenuLayout.class);
        target.mBtnBack = Utils.castView(Utils.findRequiredView(source, R.id.f0, "field 'mBtnBack'"), R.id.f0, "field 'mBtnBack'", LinearLayout.class);
        target.mBtnSave = Utils.castView(Utils.findRequiredView(source, R.id.gz, "field 'mBtnSave'"), R.id.gz, "field 'mBtnSave'", FrameLayout.class);
        target.mEditPage = Utils.castView(Utils.findRequiredView(source, R.id.lo, "field 'mEditPage'"), R.id.lo, "field 'mEditPage'", TextView.class);
        target.mSpeedRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.a4m, "field 'mSpeedRecyclerView'"), R.id.a4m, "field 'mSpeedRecyclerView'", SpeedRecyclerView.class);
        target.mFitLayoutView = Utils.castView(Utils.findRequiredView(source, R.id.n5, "field 'mFitLayoutView'"), R.id.n5, "field 'mFitLayoutView'", BatchLayoutView.class);
        target.mSeekBar = Utils.castView(Utils.findRequiredView(source, R.id.dm, "field 'mSeekBar'"), R.id.dm, "field 'mSeekBar'", SeekBar.class);
        target.mBtnFilter = Utils.castView(Utils.findRequiredView(source, R.id.fv, "field 'mBtnFilter'"), R.id.fv, "field 'mBtnFilter'", AppCompatImageView.class);
        target.mTvFilter = Utils.castView(Utils.findRequiredView(source, R.id.aa9, "field 'mTvFilter'"), R.id.aa9, "field 'mTvFilter'", TextView.class);
        target.mBgRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.ds, "field 'mBgRecyclerView'"), R.id.ds, "field 'mBgRecyclerView'", RecyclerView.class);
        // Left as a plain View with no cast, so any view type under this id binds.
        target.mTopBar = Utils.findRequiredView(source, R.id.a8m, "field 'mTopBar'");
        target.mBannerAdLayout = Utils.castView(Utils.findRequiredView(source, R.id.c5, "field 'mBannerAdLayout'"), R.id.c5, "field 'mBannerAdLayout'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        BatchEditActivity target = this.target;
        // Guards against a double unbind; the second call finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before the fields, so a failure while nulling them still leaves this binding
        // marked as cleared.
        this.target = null;

        target.mBatchToolsMenuLayout = null;
        target.mBtnBack = null;
        target.mBtnSave = null;
        target.mEditPage = null;
        target.mSpeedRecyclerView = null;
        target.mFitLayoutView = null;
        target.mSeekBar = null;
        target.mBtnFilter = null;
        target.mTvFilter = null;
        target.mBgRecyclerView = null;
        target.mTopBar = null;
        target.mBannerAdLayout = null;
    }
}
