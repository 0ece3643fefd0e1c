package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.jalralin.collagemaker.CollageMakerApplication;

/**
 * Presenter of the text editor. It binds the shared EditText to the selected TextItem: typing
 * updates the item, {@link #apply()} commits the edited text, and the edit mode (0 font, 1 colour,
 * 2 adjust, 3 curve) is remembered on the item as the tab to reopen.
 */
public class ImageTextPresenter extends BaseImagePresenter<ImageTextView> {

    public EditText editText;
    /** The layout holding the EditText; cleared with it when the editor goes away. */
    public View editTextLayout;
    /** The item's text when editing started. */
    public String originalText;

    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            TextItem item = ItemUtils.getSelectedTextItem();
            if (item == null || s == null) {
                return;
            }
            item.setText(s.toString());
            item.rebuildLayout(true, true);
            if (mView != null) {
                mView.setCancelVisible(!TextUtils.isEmpty(s));
                mView.onLayoutChanged(item.getLineCount(), item.alignment);
                mView.refreshView();
            }
        }
    };

    public ImageTextPresenter(EditText editText) {
        this.editText = editText;
        if (editText != null && editText.getParent() instanceof View) {
            editTextLayout = (View) editText.getParent();
        }
        // The text being edited: the selected one, or a new sample text added to the canvas.
        TextItem item = ItemUtils.getOrCreateTextItem(CollageMakerApplication.getAppContext());
        originalText = item != null ? item.text : null;
    }

    /** Writes the EditText's content to the selected item and marks the scene changed. */
    public void apply() {
        TextItem item = ItemUtils.getSelectedTextItem();
        if (item == null || editText == null || editText.getText() == null) {
            return;
        }
        String text = editText.getText().toString();
        if (!TextUtils.equals(text, item.text) || !TextUtils.equals(text, originalText)) {
            item.setText(text);
            item.rebuildLayout(true, true);
            if (hasValidModel()) {
                sceneModel.changed = true;
            }
        }
    }

    /** Remembers the tab being edited (0 font, 1 colour, 2 adjust, 3 curve) on the item. */
    public void setEditMode(int mode) {
        TextItem item = ItemUtils.getSelectedTextItem();
        if (item != null) {
            item.textBlend = mode;
        }
    }

    /** Focuses the EditText on the item's text, follows its changes and shows the keyboard. */
    public void openKeyboard() {
        if (editText == null) {
            return;
        }
        TextItem item = ItemUtils.getSelectedTextItem();
        editText.removeTextChangedListener(textWatcher);
        if (item != null && item.text != null && !TextUtils.equals(editText.getText(), item.text)) {
            editText.setText(item.text);
            editText.setSelection(editText.length());
        }
        editText.addTextChangedListener(textWatcher);
        editText.requestFocus();
        KeyboardUtil.showKeyboard(editText);
    }

    /** Stops following the EditText and hides the keyboard; the text stays as typed. */
    public void releaseEditor() {
        if (editText == null) {
            return;
        }
        editText.removeTextChangedListener(textWatcher);
        editText.clearFocus();
        KeyboardUtil.hideKeyboard(editText);
    }
}
