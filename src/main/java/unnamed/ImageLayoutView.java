package unnamed;

/** View of the layout (template) panel of the grid editor. */
public interface ImageLayoutView extends CollageEditView {

    /** Shows or hides the tools menu. */
    void onStateChanged(boolean isShow, boolean animate);
}
