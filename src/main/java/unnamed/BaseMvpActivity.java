package unnamed;

/** A screen with a layout and a presenter (see BaseActivity3). */
public abstract class BaseMvpActivity extends BaseActivity3 {
}
