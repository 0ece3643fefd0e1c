package unnamed;

/** Presenter of the sticker cutout tool; the tool's work is done by the fragment and its editor. */
public class StickerCutoutPresenter extends BaseImagePresenter<StickerCutoutView> {
}
