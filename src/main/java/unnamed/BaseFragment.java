/*
 * Runs an editor panel through the fragment lifecycle: onAttach keeps the host, onCreateView
 * inflates and binds, and onViewCreated creates the presenter, so the presenter exists only once a
 * view has been built. Resume, save, restore and destroy are forwarded to it when it exists. Views
 * are unbound in onDestroyView while the presenter lives until onDestroy, so between those two
 * calls it has no bound views.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.jalralin.collagemaker.CollageMakerApplication;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the editor panels: inflates getLayoutId(), binds the ButterKnife views and, when
 * createPresenter() gives one, runs a presenter with this fragment as its view.
 */
public abstract class BaseFragment<V, P extends BasePresenter> extends Fragment {
    public AppCompatActivity mActivity;
    /**
     * Application context, usable before the fragment is attached; it is not the themed activity.
     */
    public Context mContext = CollageMakerApplication.getAppContext();
    public P mPresenter;
    public Unbinder mUnbinder;

    /** The panel's layout resource. */
    protected abstract int getLayoutId();

    /** The presenter of this panel, or null for a panel without one. */
    public P createPresenter() {
        return null;
    }

    public String getLogTag() {
        return getClass().getSimpleName();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an AppCompatActivity; any other activity makes this cast throw.
        mActivity = (AppCompatActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            // Unchecked cast: the fragment is assumed to be the presenter's view type V, and
            // because of erasure a mismatch shows only when the presenter calls the view.
            mPresenter.attachView((V) this);
            Activity activity = getActivity();
            mPresenter.onCreate(activity != null ? activity.getIntent() : null, getArguments(), savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPresenter != null) {
            mPresenter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Skipped on a first creation, where there is no state bundle; onViewStateRestored follows
        // onViewCreated, so the presenter has already been made.
        if (savedInstanceState != null && mPresenter != null) {
            mPresenter.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            // Cleared so a later onDestroyView does not unbind twice.
            mUnbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    /** Removes the fragment of the given class from this panel's activity. */
    public void navigateTo(Class<?> toClazz) {
        FragmentUtils.removeFragment(mActivity, toClazz);
    }
}
