package unnamed;

/** View of the text colour panel (text, label and border colours of the selected text). */
public interface TextColorView extends BaseView {

    /** Redraws the canvas layers named by flags (1 items). */
    void notifyLayoutChanged(int flags);
}
