package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment that owns a presenter and forwards lifecycle calls to it. The presenter is null until
 * Z2 runs.
 */
public abstract class MvpBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends BaseFragment implements BaseView<P> {
    public P presenter;

    @Override
    public void H2(Bundle savedInstanceState) {
        Z = true;
        if (presenter != null) {
            Activity activity = mActivity;
            // The presenter receives the activity's intent, or null when no activity is attached.
            presenter.onCreate(activity != null ? activity.getIntent() : null, C, savedInstanceState);
        }
    }

    @Override
    public void J2(Activity activity) {
        Z = true;
        mActivity = (AppCompatActivity) activity;
        Logger2.log(getLogTag(), "attach to activity");
    }

    public abstract P createPresenter(V view);

    @Override
    public void K2(Context context) {
        super.K2(context);
    }

    @Override
    public void L2(Bundle savedInstanceState) {
        super.L2(savedInstanceState);
        // Registers with the event bus. Keep this paired with the unregister in O2 so registration
        // does not outlive the fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public View M2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.M2(inflater, container, savedInstanceState);

    }

    @Override
    public void N2() {
        Z = true;
        Logger2.log(getLogTag(), "onDestroy");
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void O2() {
        super.O2();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void P2() {
        Z = true;
    }

    @Override
    public void V2() {
        Z = true;
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void W2(Bundle outState) {
        Logger2.log(getLogTag(), "onSaveInstanceState");
        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void X2() {
        Z = true;
        if (presenter != null) {
            Objects.requireNonNull(presenter);
        }
    }

    @Override
    public void Y2() {
        Z = true;
        if (presenter != null) {
            Objects.requireNonNull(presenter);
        }
    }

    @Override
    public void T2() {
        Z = true;
        if (presenter != null) {
            Objects.requireNonNull(presenter);
        }
    }


    @Override
    public void Z2(View view, Bundle savedInstanceState) {
        Logger2.log(getLogTag(), "Screen");
        // A new presenter replaces the old one each time Z2 runs, with this fragment as its view.
        presenter = createPresenter((V) this);
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void a3(Bundle savedInstanceState) {
        Z = true;
        Logger2.log(getLogTag(), "onViewStateRestored");
        if (savedInstanceState != null) {
            presenter.onRestoreInstanceState(savedInstanceState);
        }

    }

    /**
     * No-op receiver that subclasses override to handle bus events.
     */
    @Subscribe
    public void onEvent(Object event) {

    }

    @Override
    public void navigateTo(Class<?> toClazz) {
        // Removes the fragment of the given class from the activity. It does not open it.
        FragmentUtils.removeFragment(mActivity, toClazz);
    }
}
