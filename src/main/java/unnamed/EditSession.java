package unnamed;

import android.content.Context;

/**
 * State of the current editing flow shared between the picker and the editors: the data handed
 * from one screen to the next, a result waiting for the editor, and whether the editor is
 * restoring a saved state.
 */
public final class EditSession {
    private static EditSession sInstance;

    /** Data handed between the picker and the editor; screens drop it when the flow ends. */
    public Object data;
    /** A result the editor has not picked up yet. */
    public Object pendingResult;
    public boolean isRestoring;

    private EditSession() {
    }

    /** The context is not kept; callers may pass null. */
    public static synchronized EditSession getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EditSession();
        }
        return sInstance;
    }
}
