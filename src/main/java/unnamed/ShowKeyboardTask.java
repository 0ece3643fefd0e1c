/*
 * Refocuses the activity's EditText and asks the input method manager to show the soft keyboard
 * for it. It does nothing when the field is absent or the activity is finishing.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jalralin.collagemaker.activity.ImageEditActivity;

/** Gives the editor's text field the soft keyboard again (after a full-screen ad closed). */
public final class ShowKeyboardTask implements Runnable {
    private final ImageEditActivity activity;

    public ShowKeyboardTask(ImageEditActivity activity, int unused) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EditText editText = activity.mEditText;
        if (editText == null || activity.isFinishing()) {
            return;
        }
        // Focus is requested first, since the input method shows the keyboard for the focused
        // field.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
