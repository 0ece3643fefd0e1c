package unnamed;

/** The home screen, as its presenter (ImageMainPresenter) sees it. */
public interface ImageMainView {
}
