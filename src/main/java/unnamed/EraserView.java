package unnamed;

/** The photo-on-photo sticker eraser panel as its presenter sees it. */
public interface EraserView extends CollageEditView {
}
