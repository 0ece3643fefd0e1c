package unnamed;

import android.content.Context;

import com.jalralin.collagemaker.CollageMakerApplication;

/**
 * A presenter of an editor panel: mContext is the application context.
 */
public class BaseMvpPresenter<V> extends BasePresenter<V> {

    public Context mContext;

    public BaseMvpPresenter() {
        mContext = CollageMakerApplication.getAppContext();
    }

}
