package unnamed;

/** Presenter of the text background panel; the panel edits the selected item directly. */
public class TextBackgroundPresenter extends BaseMvpPresenter<TextBackgroundView> {
}
