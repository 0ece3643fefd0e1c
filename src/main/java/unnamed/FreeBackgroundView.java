package unnamed;

/** View side of the free editor's background detail panel (FreeBackgroundFragment), driven by FreeBackgroundPresenter. */
public interface FreeBackgroundView extends BaseView<FreeBackgroundPresenter> {
}
