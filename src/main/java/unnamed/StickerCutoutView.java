package unnamed;

/** The sticker cutout tool as its presenter sees it. */
public interface StickerCutoutView extends CollageEditView {
    /** The cut-out changed (a stroke, a shape or the AI mask). */
    void onCutoutChanged();

    /** File name prefix of the saved cut-out pictures. */
    String getLogPrefix();

    /** The busy hint of a running cutout is to be shown. */
    void onShowHint();

    /** Folder the cutout models and pictures live under. */
    String getModelDirectory();
}
