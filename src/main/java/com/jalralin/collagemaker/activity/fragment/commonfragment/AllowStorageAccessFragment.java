/*
 * Shows a dialog asking the user to allow storage access and reports the answer to a Listener: OK
 * calls onConfirm, and closing the dialog without confirming calls onDismiss.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import photogridmaker.photocollage.photogrid.R;

import unnamed.BaseDialogFragment;

public class AllowStorageAccessFragment extends BaseDialogFragment implements View.OnClickListener {

    @BindView(R.id.fc)
    public AppCompatImageView mBtnClose;

    @BindView(R.id.ex)
    public View mBtnOK;

    public boolean confirmed;
    /**
     * Set by the host; while it is null, clicks and dismissal only close the dialog.
     */
    public Listener listener;

    public interface Listener {

        void onConfirm();

        void onDismiss();

    }

    @Override
    public int getLayoutId() {
        return R.layout.an;
    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBtnOK.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Both buttons close the dialog; only OK sets confirmed and calls onConfirm.
        dismissSafely();
        if (view == mBtnOK) {
            confirmed = true;
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Once confirmed is set, the dismissal is no longer passed on to the listener.
        if (listener != null && !confirmed) {
            listener.onDismiss();
        }
    }

}
