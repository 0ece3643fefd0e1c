package unnamed;

/** Presenter of the curved-text panel; the panel bends the selected item directly. */
public class CurveTextPanelPresenter extends BaseMvpPresenter<Object> {
}
