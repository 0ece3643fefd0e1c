package unnamed;

/** View of the text background (label) panel. */
public interface TextBackgroundView extends BaseView {

    void requestRender();

    /** Shows the selected text's background opacity on the panel. */
    void refreshOpacity();
}
