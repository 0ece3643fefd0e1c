package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A plain message dialog: the arguments' "error report description" is shown with its
 * "error info code", and an OK button closes it. Subclasses add the action of the button.
 */
public abstract class CommonDialogFragment extends BaseDialogFragment {
    public static final String KEY_DESCRIPTION = "error report description";
    public static final String KEY_INFO_CODE = "error info code";

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public String getFragmentTag() {
        return getClass().getName();
    }

    /** The dialog is built in onCreateDialog; there is no layout to inflate. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public String getMessage() {
        Bundle args = getArguments();
        if (args == null) {
            return "";
        }
        String message = args.getString(KEY_DESCRIPTION, "");
        int code = args.getInt(KEY_INFO_CODE, 0);
        return code != 0 ? message + " (" + code + ")" : message;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getMessage())
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
