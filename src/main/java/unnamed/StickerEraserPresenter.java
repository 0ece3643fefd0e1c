package unnamed;

/**
 * Presenter of the photo-on-photo sticker eraser. The erase/restore strokes live on the selected
 * CustomStickerItem and the panel edits them directly; the presenter links the panel to the grid
 * display.
 */
public class StickerEraserPresenter extends BaseImagePresenter<EraserView> {
}
