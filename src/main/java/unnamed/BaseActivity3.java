/*
 * Builds the screen in a fixed order: it inflates getLayoutId(), binds the ButterKnife views, then
 * creates the presenter, gives it this activity as context and view, and starts it with the launch
 * intent, its extras and the saved state. Each later lifecycle callback goes to the superclass
 * first and then to the presenter, if there is one. When inflation throws, onCreate returns before
 * binding, so mPresenter and unbinder stay null and every later forward is skipped.
 */
package unnamed;

import android.os.Bundle;

import com.jalralin.collagemaker.activity.BaseActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A screen with a layout bound by ButterKnife and a presenter that follows its lifecycle.
 */
public abstract class BaseActivity3 extends BaseActivity {

    public BasePresenter mPresenter;
    public Unbinder unbinder;
    /** Set when the layout could not be inflated; the screen then binds nothing and subclasses stop. */
    public boolean mIsLoadXmlError;

    public abstract int getLayoutId();

    public abstract BasePresenter createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(getLayoutId());
        } catch (Exception e) {
            Logger2.log(getTAG(), "setContentView failed: " + e);
            mIsLoadXmlError = true;
            return;
        }
        unbinder = ButterKnife.bind(this);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            // The context is set before attachView and onCreate so the presenter can use it from
            // its first call.
            mPresenter.context = this;
            mPresenter.attachView(this);
            mPresenter.onCreate(getIntent(), getIntent() == null ? null : getIntent().getExtras(), savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mPresenter != null) {
            mPresenter.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPresenter != null) {
            mPresenter.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (mPresenter != null) {
            mPresenter.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter's onDestroy runs before unbind, so it still sees the bound views.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
