/*
 * A base fragment that wires a presenter into the fragment lifecycle and registers the fragment
 * with the default EventBus. The presenter is created and given the view in onViewCreated. It then
 * receives onCreate in onActivityCreated, with the activity's intent, the arguments and the saved
 * state, and later onResume, onSaveInstanceState, onRestoreInstanceState and onDestroy. Bus
 * registration happens in onCreate, is repeated in onCreateView when it has been dropped, and is
 * removed in onDestroyView. Subclasses supply the presenter through createPresenter.
 */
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

public abstract class MvpBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends BaseFragment<V, P> implements BaseView<P> {
    /**
     * Stays null until onViewCreated runs, and each new view gets a new presenter from
     * createPresenter.
     */
    public P presenter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onViewCreated, so the presenter exists here unless
        // createPresenter returned null. The intent is null when mActivity is unset, because only
        // onAttach(Activity) assigns it.
        if (presenter != null) {
            Activity activity = mActivity;
            presenter.onCreate(activity != null ? activity.getIntent() : null, getArguments(), savedInstanceState);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not an AppCompatActivity.
        mActivity = (AppCompatActivity) activity;
        Logger2.log(getLogTag(), "attach to activity");
    }

    public abstract P createPresenter(V view);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus throws if an already registered subscriber registers again, so this check is
        // needed. The call registers the fragment again after onDestroyView unregistered it for a
        // previous view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.log(getLogTag(), "onDestroy");
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the registration in onCreateView, so a fragment whose view is recreated
        // rejoins the bus.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger2.log(getLogTag(), "onSaveInstanceState");
        if (presenter != null) {
            // Lets the presenter add its own state to the outgoing bundle.
            presenter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            Objects.requireNonNull(presenter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            Objects.requireNonNull(presenter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            Objects.requireNonNull(presenter);
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger2.log(getLogTag(), "Screen");
        // The unchecked cast to V is not verified at runtime because of erasure, so subclasses
        // must actually implement V.
        presenter = createPresenter((V) this);
        if (presenter != null) {
            presenter.attachView((V) this);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Logger2.log(getLogTag(), "onViewStateRestored");
        // This runs after onViewCreated has assigned the presenter, and the presenter only
        // restores state when a saved bundle exists.
        if (savedInstanceState != null) {
            presenter.onRestoreInstanceState(savedInstanceState);
        }

    }

    /**
     * The Object parameter means that, with the default bus's event inheritance, this subscriber
     * matches every posted event. The base class ignores them.
     */
    @Subscribe
    public void onEvent(Object event) {

    }

    @Override
    public void navigateTo(Class<?> toClazz) {
        FragmentUtils.removeFragment(mActivity, toClazz);
    }
}
