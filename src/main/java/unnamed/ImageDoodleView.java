package unnamed;

/** View of the doodle (freehand drawing) panel. */
public interface ImageDoodleView extends CollageEditView {

    /** Redraws the doodle layer after a stroke change (undo, redo, apply). */
    default void invalidateView() {
        notifyLayoutChanged(1);
    }
}
