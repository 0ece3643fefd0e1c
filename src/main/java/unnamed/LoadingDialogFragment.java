/*
 * Shows a non-cancelable, indeterminate progress spinner as a dialog fragment. The whole dialog is
 * built in onCreateDialog, so no layout id or content view is supplied.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A modal "busy" dialog with a spinner (FragmentUtils.showDialogFragment). */
public class LoadingDialogFragment extends BaseDialogFragment {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public String getFragmentTag() {
        return LoadingDialogFragment.class.getName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fragment flag blocks back-press dismissal and setCanceledOnTouchOutside blocks
        // outside taps, so only code can close the dialog.
        setCancelable(false);
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
