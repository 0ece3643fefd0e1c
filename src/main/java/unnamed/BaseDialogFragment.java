/*
 * Base class for dialog fragments that inflate a layout id chosen by the subclass, bind its views
 * with ButterKnife and show it as an untitled, wrap-content dialog with a transparent window
 * background. Subclasses supply the layout and the tag used when the dialog is shown. The binding
 * made in onCreateView is released in onDestroyView. The host activity captured in onAttach is
 * kept for subclasses to use.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalralin.collagemaker.CollageMakerApplication;

public abstract class BaseDialogFragment extends DialogFragment {
    public Context appContext = CollageMakerApplication.getContext();
    public AppCompatActivity hostActivity;

    public Unbinder binding;

    public abstract int getLayoutId();

    public abstract String getFragmentTag();

    /**
     * Any exception from show is printed and swallowed, so a failed show leaves the caller running
     * without the dialog.
     */
    public void showDialog(FragmentManager manager) {
        try {
            show(manager, getFragmentTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not an AppCompatActivity.
        hostActivity = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        binding = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // binding stays null if onCreateView never ran, so the check avoids a NullPointerException
        // here.
        if (binding != null) {
            binding.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setStyle(STYLE_NO_FRAME, android.R.style.Theme);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The window is resized only when a dialog exists, and it is sized to wrap the inflated
        // layout.
        if (dialog != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger2.log("BaseDialogFragment", "Screen");
    }

    /**
     * As in showDialog, a failure is printed and swallowed, not propagated.
     */
    public void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The no-title feature is requested on the freshly built dialog because window features
        // must be requested before content is added to the window.
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // hide the title bar.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
