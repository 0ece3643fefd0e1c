package unnamed;

/** Base of the result pages: their presenter is an ImageResultPresenter (saving, sharing). */
public abstract class BaseResultActivity extends BaseActivity3 {

    @Override
    public BasePresenter createPresenter() {
        return new ImageResultPresenter();
    }
}
