package unnamed;

/** The tattoo editing panel as its presenter sees it. */
public interface ImageAttachView extends CollageEditView {
    /** A tattoo is being prepared: editing controls are switched off. */
    void onTattooPreparing();

    /** Closes the tattoo panel. */
    void closeTattooPanel();
}
