package unnamed;

/** Presenter of the text adjust panel; the panel edits the selected item directly. */
public class TextAdjustPresenter extends BaseMvpPresenter<TextAdjustView> {
}
