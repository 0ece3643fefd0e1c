package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class MvpFragment<V extends MvpView, P extends BaseMvpPresenter<V>> extends BaseFilterFragment implements MvpView<P> {

	public P presenter;

	@Override
	public void J2(Activity activity) {
		super.J2(activity);
	}

	@Override
	public void H2(Bundle savedInstanceState) {
		Z = true;
		this.presenter.onCreate(this.activity != null ? this.activity.getIntent() : null, C, savedInstanceState);
	}

	@Override
	public View M2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.M2(inflater, container, savedInstanceState);
	}

	@Override
	public void K2(Context context) {
		super.K2(context);
	}

	@Override
	public void P2() {
		Z = true;
		if (this.presenter != null) {
			Objects.requireNonNull(this.presenter);
		}
	}

	@Override
	public void L2(Bundle savedInstanceState) {
		super.L2(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public void O2() {
		super.O2();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void W2(Bundle outState) {
		Logger2.log(getScreenName(), "onSaveInstanceState");
		if (this.presenter != null) {
			this.presenter.onSaveInstanceState(outState);
		}
	}

	@Override
	public void a3(Bundle savedInstanceState) {
		Z = true;
		Logger2.log(getScreenName(), "onViewStateRestored");
		if (savedInstanceState != null) {
			this.presenter.onRestoreInstanceState(savedInstanceState);
		}
	}

	@Override
	public void V2() {
		Z = true;
		if (this.presenter != null) {
			Objects.requireNonNull(this.presenter);
		}
	}

	@Override
	public void X2() {
		Z = true;
	}

	@Override
	public void T2() {
		Z = true;
		if (this.presenter != null) {
			Objects.requireNonNull(this.presenter);
		}
	}

	@Override
	public void Y2() {
		Z = true;
	}

	@Override
	public void Z2(View view, Bundle savedInstanceState) {
		super.Z2(view, savedInstanceState);
		P createPresenter = createPresenter();
		this.presenter = createPresenter;
		if (createPresenter != null) {
			createPresenter.attachView(this);
		}
	}

	@Override
	public void N2() {
		super.N2();
		if (this.presenter != null) {
			this.presenter.onDestroy();
		}
	}

	@Subscribe
	public void onEvent(Object message) {
	}

	public abstract P createPresenter();
}
