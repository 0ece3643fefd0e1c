package unnamed;

/** View side of the free editor's background list (FreeBgListFragment), driven by FreeBackgroundPresenter. */
public interface BgListView extends BaseView<FreeBackgroundPresenter> {
}
