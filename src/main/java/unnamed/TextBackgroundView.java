package unnamed;

/** View of the text background (label) panel. */
public interface TextBackgroundView extends BaseView {

    void requestRender();
}
