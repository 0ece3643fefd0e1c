package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalralin.collagemaker.CollageMakerApplication;

/**
 * A presenter of a screen: it gets the screen's view and follows the screen's lifecycle.
 */
public class BasePresenter<V> {

    public Context context;
    public V mView;

    public BasePresenter() {
        this(CollageMakerApplication.getAppContext());
    }

    public BasePresenter(Context context) {
        this.context = context;
    }

    public void attachView(V view) {
        this.mView = view;
    }

    public String getPresenterName() {
        return getClass().getSimpleName();
    }

    public boolean isLoading() {
        return false;
    }

    /** Called from the screen's onCreate with its intent, its arguments and its saved state. */
    public boolean onCreate(Intent intent, Bundle args, Bundle savedInstanceState) {
        Logger2.log(getPresenterName(), "onCreate");
        return false;
    }

    public boolean onStart() {
        return false;
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public boolean onDestroy() {
        Logger2.log(getPresenterName(), "onDestroy");
        return false;
    }
}
