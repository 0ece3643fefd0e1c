/*
 * Confirmation fragment shown over the image edit or free-layout activity. While it is resumed,
 * the host's mask view is visible. Two views just remove the fragment. Confirm either removes it
 * and posts a ResetEvent, when it was opened from another fragment, or leaves through the host
 * activity's own exit path. The fromFragment flag, read from the arguments when the view is
 * created, chooses between those two confirm paths.
 */
package com.jalralin.collagemaker.activity.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.ImageFreeActivity;

import photogridmaker.photocollage.photogrid.R;

import unnamed.ResetEvent;
import unnamed.UiUtils;
import unnamed.FragmentUtils;
import unnamed.BaseFilterFragment;
import org.greenrobot.eventbus.EventBus;

public class ConfirmDiscardFragment extends BaseFilterFragment {
    /**
     * Decides whether confirm resets through the event bus or exits the host activity.
     */
    public boolean fromFragment;
    @BindView(R.id.f8)
    public TextView mBtnCancel;
    @BindView(R.id.fe)
    public TextView mBtnConfirm;

    /**
     * The mask is hidden only when the host is ImageEditActivity or
     * ImageFreeActivity; other hosts are left unchanged.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppCompatActivity activity = this.mActivity;
        if (activity instanceof ImageEditActivity) {
            UiUtils.setVisibilityIfChanged(((ImageEditActivity) activity).mMaskView, View.GONE);
        } else if (activity instanceof ImageFreeActivity) {
            UiUtils.setVisibilityIfChanged(((ImageFreeActivity) activity).mMaskView, View.GONE);
        }
    }

    /**
     * This mirrors onPause and shows the same mask view.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppCompatActivity activity = this.mActivity;
        if (activity instanceof ImageEditActivity) {
            UiUtils.setVisibilityIfChanged(((ImageEditActivity) activity).mMaskView, View.VISIBLE);
        } else if (activity instanceof ImageFreeActivity) {
            UiUtils.setVisibilityIfChanged(((ImageFreeActivity) activity).mMaskView, View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Bundle arguments = getArguments();
        // Without arguments, fromFragment stays false, so confirm takes the activity path.
        if (arguments != null) {
            this.fromFragment = arguments.getBoolean("DISCARD_DIALOG_FROM_FRAGMENT");
        }
        // Capitalizes each word of the confirm label in place; the cancel label goes through a
        // helper that also takes the context.
        this.mBtnConfirm.setText(UiUtils.capitalizeWords(this.mBtnConfirm.getText().toString()));
        UiUtils.capitalizeTextView(this.mBtnCancel, this.mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cj;
    }

    @Override
    public String getScreenName() {
        return "ConfirmDiscardFragment";
    }

    @OnClick({R.id.f8, R.id.jk, R.id.fe})
    public void onClick(View view) {
        int id = view.getId();
        // The cancel button and jk both only close the dialog, with no other effect.
        if (id == R.id.f8 || id == R.id.jk) {
            FragmentUtils.removeFragment(this.mActivity, ConfirmDiscardFragment.class);
        } else if (id == R.id.fe) {
            if (this.fromFragment) {
                // The dialog is removed first, then a ResetEvent is posted on the default bus for
                // its subscribers to handle.
                FragmentUtils.removeFragment(this.mActivity, ConfirmDiscardFragment.class);
                EventBus.getDefault().post(new ResetEvent());
            } else if (getActivity() instanceof ImageFreeActivity) {
                ImageFreeActivity imageFreeActivity = (ImageFreeActivity) getActivity();
                imageFreeActivity.mAppExitUtils.backHomeFromFreeActivity(imageFreeActivity, true);
                // Set right after the exit call, recording on the free activity that it is
                // leaving.
                imageFreeActivity.mExitPending = true;
            } else if (getActivity() instanceof ImageEditActivity) {
                ((ImageEditActivity) getActivity()).backEdit();
            }
        }
    }
}
