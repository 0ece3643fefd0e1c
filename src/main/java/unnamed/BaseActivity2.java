package unnamed;

/** Base of the grid result page (see BaseResultActivity). */
public abstract class BaseActivity2 extends BaseResultActivity {
}
