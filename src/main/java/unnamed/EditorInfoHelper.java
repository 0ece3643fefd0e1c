/*
 * Static helpers for an input-method EditorInfo: one checks a single char for a surrogate, and one
 * stores surrounding text and selection bounds in the editor's extras Bundle under the
 * EditorInfoCompat keys.
 */
package unnamed;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.inputmethod.EditorInfo;

public final class EditorInfoHelper {
    public static final String[] EMPTY_STRING_ARRAY = new String[0];

    /**
     * Type 0 tests for a low surrogate and type 1 for a high one; any other type returns false
     * without reading the char.
     */
    public static boolean isSurrogateAt(CharSequence charSequence, int i, int type) {
        if (type == 0) {
            return Character.isLowSurrogate(charSequence.charAt(i));
        }
        if (type != 1) {
            return false;
        }
        return Character.isHighSurrogate(charSequence.charAt(i));
    }

    public static void setSurroundingText(EditorInfo editorInfo, CharSequence charSequence, int selectionHead, int selectionEnd) {
        if (editorInfo.extras == null) {
            editorInfo.extras = new Bundle();
        }
        // Copies the text into a SpannableStringBuilder, so later edits to the caller's text do
        // not change what is stored. Null stays null.
        CharSequence surroundingText = charSequence != null ? new SpannableStringBuilder(charSequence) : null;
        editorInfo.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", surroundingText);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selectionHead);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selectionEnd);
    }
}
