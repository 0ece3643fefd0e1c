package unnamed;

/** Presenter of DiversityActivity: the pages hold their own state, so it only follows the lifecycle. */
public class DiversityPresenter extends BasePresenter<Object> {

    @Override
    public String getPresenterName() {
        return "DiversityPresenter";
    }
}
