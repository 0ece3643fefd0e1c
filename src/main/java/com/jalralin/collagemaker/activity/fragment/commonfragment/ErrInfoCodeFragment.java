/*
 * Reads one optional argument, a wrapper holding three optional listeners, afresh in each callback
 * and forwards dialog events to it: the positive button's click, cancellation and dismissal. Any
 * piece that is absent is skipped, leaving the base dialog's own behaviour.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import unnamed.CommonDialogFragment;
import unnamed.FragmentUtils;

/**
 * The error dialog with an info code (FragmentUtils.showErrorInfoCodeFragment): the
 * "AbsViewClickWrapper" argument supplies the OK button's action and the dismiss/cancel listeners.
 */
public class ErrInfoCodeFragment extends CommonDialogFragment {

    private FragmentUtils.AbsViewClickWrapper getWrapper() {
        Bundle args = getArguments();
        return args == null ? null : (FragmentUtils.AbsViewClickWrapper) args.getParcelable("AbsViewClickWrapper");
    }

    @Override
    public void onStart() {
        super.onStart();
        final FragmentUtils.AbsViewClickWrapper wrapper = getWrapper();
        // Done in onStart because an AlertDialog's buttons exist only once it is shown, and only
        // when the dialog is a platform AlertDialog. Setting the button's listener directly stops
        // it from closing the dialog by itself, which is why the handler dismisses explicitly
        // after running the wrapped action.
        if (wrapper != null && wrapper.getClickListener() != null && getDialog() instanceof AlertDialog) {
            ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wrapper.getClickListener().onClick(v);
                    dismissAllowingStateLoss();
                }
            });
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        FragmentUtils.AbsViewClickWrapper wrapper = getWrapper();
        if (wrapper != null && wrapper.getCancelListener() != null) {
            wrapper.getCancelListener().onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        FragmentUtils.AbsViewClickWrapper wrapper = getWrapper();
        if (wrapper != null && wrapper.getDismissListener() != null) {
            wrapper.getDismissListener().onDismiss(dialog);
        }
    }
}
